/*
 * Only onAnimationEnd acts, so the activity closes after the slide-out has played rather than when
 * it starts. The start and repeat callbacks do nothing.
 */
package com.valrato.cc.activity;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * Closes a bottom sheet screen once its slide-out animation has ended.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final Activity activity;

    SlideOutAnimationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
