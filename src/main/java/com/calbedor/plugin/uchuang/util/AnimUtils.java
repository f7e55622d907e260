/*
 * Starts property animations on a view and returns the running ObjectAnimator, so callers can
 * cancel it or add listeners. The overloads without a duration delegate with a duration of 0.
 */
package com.calbedor.plugin.uchuang.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

public class AnimUtils {

    /**
     * Delegates with duration 0, so the rotation is given no set length.
     */
    public static ObjectAnimator startRotateAnim(View v, float startDegree, float endDegree) {
        return startRotateAnim(v, startDegree, endDegree, 0);
    }

    public static ObjectAnimator startRotateAnim(View v, float startDegree, float endDegree, int duration) {
        // Animates the View "rotation" property in degrees; for example, 0 to 180 turns the view
        // half a turn.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", startDegree, endDegree);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                // Logs every frame's rotation value under the "sampledev" tag, so longer
                // animations write one debug line per frame.
                Log.d("sampledev", value + "");
            }
        });
        anim.start();
        return anim;
    }

    public static ObjectAnimator startTransitionAnim(View v, String translationOrientation,
                                                     float... transitionDistance) {
        return startTransitionAnim(v, translationOrientation, 0, transitionDistance);
    }

    /**
     * translationOrientation is used directly as the property name, and transitionDistance holds
     * the keyframe values in pixels; for example, (0f, 200f) slides the view from its layout
     * position to 200 pixels along that axis.
     */
    public static ObjectAnimator startTransitionAnim(View v, String translationOrientation, long duration,
                                                     float... transitionDistance) {
        //平移，第二个参数可填"translationX"或"translationY"
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, translationOrientation, transitionDistance);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = ((Float) (animator.getAnimatedValue())).floatValue();
            }
        });
        anim.start();

        return anim;
    }
}
