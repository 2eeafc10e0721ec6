/*
 * Animator update listener that invalidates the stored view on every animation frame. This makes
 * the view redraw with the current animated values.
 */
package b.c.a.a.n;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class a_2 implements ValueAnimator.AnimatorUpdateListener {

    public final View a;

    public a_2(FabTransformationBehavior fabtransformationbehavior, View view) {
        a = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        a.invalidate();
    }
}
