/*
 * Drives the gift banner of a RoomChatFragment around another animation. The gift icon and count
 * are hidden while that animation runs. When it ends they reappear: the count plays a short scale
 * and the icon slides in. Cancel and repeat are ignored.
 */
package com.valrato.cc.fragment;

import android.animation.Animator;
import android.view.View;

import com.valrato.cc.util.AnimatorUtils;

class RoomAnimationListener implements Animator.AnimatorListener {
    final RoomChatFragment fragment;

    RoomAnimationListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.giftIconView.setVisibility(View.GONE);
        fragment.giftNumStrokeText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.giftIconView.setVisibility(View.VISIBLE);
        fragment.giftNumStrokeText.setVisibility(View.VISIBLE);
        // Scales the count text over 300 ms, using the factors as given.
        AnimatorUtils.startSimpleScale(fragment.giftNumStrokeText, (long) (300), ((float) 1.6), ((float) 1.2),
                ((float) 0.6), ((float) 0.8), 1);
        // Moves the icon from 450 px left of its laid-out position back to its place over 500 ms.
        AnimatorUtils.startSimpleAnimation(fragment.giftIconView, "translationX", (long) (500), new float[]{(float)
                (-450), (float)
                (0)});
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
