/*
 * Listens to the shake button's fade-in and acts only in onAnimationEnd. There it starts a roll on
 * a new thread, one per fade.
 */
package com.valrato.cc.activity;

import android.animation.Animator;

/**
 * Starts the dice roll (DiceRollRunnable on its own thread) when the shake button has faded in.
 */
class DiceFadeInAnimatorListener implements Animator.AnimatorListener {
    final DiceActivity activity;

    DiceFadeInAnimatorListener(DiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAnimationEnd also follows a cancel, so a cancelled fade still starts a roll.
        new Thread(new DiceRollRunnable(this)).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
