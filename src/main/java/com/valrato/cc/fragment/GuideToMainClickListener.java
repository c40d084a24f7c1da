/*
 * Opens MainActivity with a slide-in-from-right transition when the view it is attached to is
 * clicked, passing true through to ActivityTransitions.
 */
package com.valrato.cc.fragment;

import android.view.View;

import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.util.ActivityTransitions;

class GuideToMainClickListener implements View.OnClickListener {
    final GuidePageFragment1 fragment;

    GuideToMainClickListener(GuidePageFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityTransitions.startActivitySlideInRight(
                fragment.activity,
                MainActivity.class, true);
    }
}
