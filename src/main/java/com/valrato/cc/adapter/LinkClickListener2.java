package com.valrato.cc.adapter;

import android.view.View;

import app.chart.StringUtil;

class LinkClickListener2 implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final String linkUrl;

    LinkClickListener2(ChatMessageAdapter adapter, String linkUrl) {
        this.adapter = adapter;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onClick(View v) {
        // Opens the link of the row it was bound to; a blank or null URL makes the click do nothing.
        if (!StringUtil.isBlank(linkUrl)) {
            adapter.chatActivity.api().go(adapter.chatActivity, linkUrl, null);
        }
    }
}
