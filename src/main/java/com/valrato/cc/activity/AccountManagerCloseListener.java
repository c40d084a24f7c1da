package com.valrato.cc.activity;

import android.view.View;

/**
 * 对话框的取消事件监听
 *
 */
class AccountManagerCloseListener implements View.OnClickListener {
    final AccountManagerActivity activity;

    AccountManagerCloseListener(AccountManagerActivity accountManagerActivity) {
        this.activity = accountManagerActivity;
    }

    /**
     * Only dismisses the activity's dialog; no other state changes.
     */
    @Override
    public void onClick(View v) {
        // 关闭弹窗
        this.activity.dialog.dismiss();
    }
}
