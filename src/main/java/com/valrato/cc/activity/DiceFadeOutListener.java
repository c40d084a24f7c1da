/*
 * Builds a 500 ms alpha 0-to-1 fade of shakeBtn, with DiceFadeInAnimatorListener attached, and
 * hands it to DiceAnimatorListener along with the activity.
 */
package com.valrato.cc.activity;

import android.animation.ObjectAnimator;

/**
 * After the shake button has faded out, the dice show and the button fades back in as
 * "骰子正在启示中..."; the roll starts when it is back.
 */
class DiceFadeOutListener extends DiceAnimatorListener {

    DiceFadeOutListener(DiceHandler handler) {
        // The fade must be built in a static helper, because it is an argument to the super call.
        super(handler.activity, fadeIn(handler.activity));
    }

    private static ObjectAnimator fadeIn(DiceActivity activity) {
        // Created here but not started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.shakeBtn, "alpha", 0f, 1f).setDuration(500);
        animator.addListener(new DiceFadeInAnimatorListener(activity));
        return animator;
    }
}
