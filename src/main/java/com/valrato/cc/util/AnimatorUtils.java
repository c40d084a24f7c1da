/*
 * Thin helpers that build ObjectAnimator or AnimatorSet instances on a view's properties and start
 * them at once. None returns the animator, so callers cannot cancel or chain them, and each call
 * starts a new, independent animation.
 */
package com.valrato.cc.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 常用的属性动画
 */
public class AnimatorUtils {

    private static final long ROTATION_DURATION = 200;

    /**
     * Both rotation helpers start from getRotation, so a flip that is interrupted halfway
     * continues from its current angle instead of jumping back.
     */
    public static void setRotationTo0(View view) {
        ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 0f).setDuration(ROTATION_DURATION).start();
    }

    public static void setRotationTo180(View view) {
        ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 180f).setDuration(ROTATION_DURATION).start();
    }

    public static void startSimpleAlpha(View view, long duration, float... values) {
        startSimpleAnimation(view, "alpha", duration, values);
    }

    /**
     * With a single value the animator runs from the property's current value to it; with two or
     * more it steps through them in order over the whole duration.
     */
    public static void startSimpleAnimation(View view, String property, long duration, float... values) {
        startSimpleAnimation(view, property, duration, null, values);
    }

    public static void startSimpleAnimation(View view, String property, long duration,
                                            Animator.AnimatorListener listener, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * 横向和纵向一起按 values 缩放
     */
    public static void startSimpleScale(View view, long duration, float... values) {
        // The same values drive scaleX and scaleY, so the view keeps its aspect ratio.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),
                ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(duration);
        set.start();
    }

    /**
     * 多个动画同时播放
     */
    public static void startAnimatorSet(long duration, Animator.AnimatorListener listener, ObjectAnimator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set's duration replaces any duration the passed animators already had.
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
