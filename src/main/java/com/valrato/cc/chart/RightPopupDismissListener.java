/*
 * When the right popup closes, this rotates changeStateImage back to 0 and shows relationScroll
 * again. BottomPopupDismissListener does the same but restores natalScroll instead.
 */
package com.valrato.cc.chart;

import android.view.View;
import android.widget.PopupWindow;

import com.valrato.cc.util.AnimatorUtils;

class RightPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChartActivity activity;

    RightPopupDismissListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AnimatorUtils.setRotationTo0(activity.changeStateImage);
        activity.relationScroll.setVisibility(View.VISIBLE);
    }
}
