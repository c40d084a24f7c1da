package com.valrato.cc.activity;

import android.widget.CompoundButton;

import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

/**
 * 屏蔽通知开关处理
 */
class OptionNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final OptionActivity activity;

    OptionNotificationSwitchListener(OptionActivity optionActivity) {
        this.activity = optionActivity;
    }

    /**
     * The switch is inverted against the stored flag: checked means block notifications, so isOpen
     * is saved as false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SilentLog.debug("webView", isChecked);
        if (isChecked) {// 屏蔽通知
            AppConfig.setBoolean("isOpen", false);
        } else {// 显示通知
            AppConfig.setBoolean("isOpen", true);
        }
    }
}
