/*
 * When the bottom popup closes, this rotates changeStateImage back to 0 and makes natalScroll
 * visible again, undoing what was changed while the popup was open.
 */
package com.valrato.cc.chart;

import android.view.View;
import android.widget.PopupWindow;

import com.valrato.cc.util.AnimatorUtils;

class BottomPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChartActivity activity;

    BottomPopupDismissListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        AnimatorUtils.setRotationTo0(activity.changeStateImage);
        activity.natalScroll.setVisibility(View.VISIBLE);
    }
}
