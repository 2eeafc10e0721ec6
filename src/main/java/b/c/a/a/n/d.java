/*
 * CircularRevealCardView subclass that only forwards the two-argument constructor used for XML
 * inflation.
 */
package b.c.a.a.n;

public class d extends com.google.android.material.circularreveal.cardview.CircularRevealCardView {
    public d(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
