/*
 * When the top popup closes, this rotates headerPullImage back to 0; unlike the bottom and right
 * listeners, it changes no visibility.
 */
package com.valrato.cc.chart;

import android.widget.PopupWindow;

import com.valrato.cc.util.AnimatorUtils;

class TopPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChartActivity activity;

    TopPopupDismissListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AnimatorUtils.setRotationTo0(activity.headerPullImage);
    }
}
