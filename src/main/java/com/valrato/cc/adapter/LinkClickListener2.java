package com.valrato.cc.adapter;

import android.view.View;

import app.chart.StringUtil;

class LinkClickListener2 implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    LinkClickListener2(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's current lastLinkUrl at click time, not a value captured when the
        // listener was built, so a blank or null URL makes the click do nothing.
        if (!StringUtil.isBlank(adapter.lastLinkUrl)) {
            adapter.chatActivity.api().go(adapter.chatActivity, adapter.lastLinkUrl, null);
        }
    }
}
