/*
 * CircularRevealFrameLayout subclass that only forwards the two-argument constructor used for XML
 * inflation.
 */
package b.c.a.a.n;

public class e extends com.google.android.material.circularreveal.CircularRevealFrameLayout {
    public e(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
