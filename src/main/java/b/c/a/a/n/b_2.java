/*
 * Animator listener that installs a drawable as a CircularRevealWidget's reveal overlay while an
 * animation runs, and removes it when the animation ends.
 */
package b.c.a.a.n;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class b_2 extends AnimatorListenerAdapter {

    public final Drawable b;
    public final CircularRevealWidget a;

    public b_2(FabTransformationBehavior fabtransformationbehavior, CircularRevealWidget d, Drawable drawable) {
        super();
        a = d;
        b = drawable;
    }

    /**
     * onAnimationEnd also runs after a cancel, so the overlay is removed either way.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        a.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The drawable passed to the constructor is applied only at start, so it is drawn only
        // while the animation is in progress.
        a.setCircularRevealOverlayDrawable(b);
    }
}
