package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.util.ActivityTransitions;

// 提现历史记录事件点击事件的监听
class MyProfitClickListener implements View.OnClickListener {

    final MyProfitActivity activity;

    MyProfitClickListener(MyProfitActivity myProfitActivity) {
        this.activity = myProfitActivity;
    }

    /**
     * Opens the withdrawal history screen; the clicked view is not used.
     */
    @Override
    public void onClick(View v) {
        // 查看提现历史记录
        ActivityTransitions
                .startActivitySlideInRight(this.activity, LiveOffersRecordActivity.class);

    }
}
