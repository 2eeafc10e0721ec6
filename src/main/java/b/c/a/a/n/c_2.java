/*
 * When an animation ends, sets the widget's reveal radius to Float.MAX_VALUE. The material library
 * uses that value to mean no reveal circle, so the widget is then drawn without clipping.
 */
package b.c.a.a.n;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class c_2 extends AnimatorListenerAdapter {

    public final CircularRevealWidget a;

    public c_2(FabTransformationBehavior fabtransformationbehavior, CircularRevealWidget d) {
        super();
        a = d;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CircularRevealWidget.RevealInfo revealInfo = a.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        // The changed info is passed back through setRevealInfo so that the widget applies the new
        // radius.
        a.setRevealInfo(revealInfo);
    }
}
