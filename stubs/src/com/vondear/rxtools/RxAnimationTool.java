// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxAnimationTool.
// zoomIn shrinks a view to a scale and lifts it by a distance; zoomOut brings it back to full size
// and its place. Both animate for 300 ms with Android's ObjectAnimator.
package com.vondear.rxtools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class RxAnimationTool {

    private static final long DURATION = 300;

    public static void zoomIn(View view, float scale, float dist) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale),
                ObjectAnimator.ofFloat(view, "translationY", 0.0f, -dist));
        set.setDuration(DURATION);
        set.start();
    }

    /**
     * @param scale the scale the view starts from
     */
    public static void zoomOut(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f),
                ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0.0f));
        set.setDuration(DURATION);
        set.start();
    }
}
