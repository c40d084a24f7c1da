/*
 * Listens to the first phase of the dice shake in DiceActivity. On start it pins the question
 * field below view_dice at its current height, centers it vertically and makes the shake button
 * unclickable. On end it restyles the button with a fixed waiting text, starts the second animator
 * given to the constructor and shows diceLayout.
 */
package com.valrato.cc.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valrato.live.R;

class DiceAnimatorListener implements Animator.AnimatorListener {
    final DiceActivity activity;
    /**
     * The follow-up animator, separate from the one this listener is attached to; onAnimationEnd
     * starts it.
     */
    final ObjectAnimator animator;

    DiceAnimatorListener(DiceActivity activity, ObjectAnimator animator) {
		this.activity = activity;
		this.animator = animator;
	}
	@Override
    public void onAnimationStart(Animator animator) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.view_dice);
        // Copies the field's current height into the new params, so it keeps its size instead of
        // taking the WRAP_CONTENT height.
        params.height = activity.etQuestion.getHeight();
        activity.etQuestion.setGravity(Gravity.CENTER_VERTICAL);
        activity.etQuestion.setLayoutParams(params);
        activity.shakeBtn.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.shakeBtn.setBackgroundResource(R.drawable.dice_tv_click_stroke);
        activity.shakeBtn.setText("\u9ab0\u5b50\u6b63\u5728\u542f\u793a\u4e2d...");
        // this.animator is the constructor's follow-up animator; the parameter of the same name,
        // which is the animator that just ended, shadows it.
        this.animator.start();
        activity.diceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator p1) {
    }

    @Override
    public void onAnimationRepeat(Animator p1) {
    }
}
