package com.valrato.cc.activity;

import android.view.View;

/**
 * 关闭弹窗的事件处理
 */
class OptionDismissListener implements View.OnClickListener {

    final OptionActivity activity;

    OptionDismissListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    /**
     * Closes the options dialog and does nothing else.
     */
    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();

    }
}
