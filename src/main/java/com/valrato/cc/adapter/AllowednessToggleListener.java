/*
 * Toggles one AllowednessModel's state string on click: "true" becomes "false", and anything else,
 * including null, becomes "true". In "start" mode, closing also resets a non-null offset to "0.0".
 * It edits the adapter's items list directly, then calls notifyDataSetChanged so getView redraws
 * the icon and detail.
 */
package com.valrato.cc.adapter;

import android.view.View;

/**
 * 应卦点击监听器
 */
class AllowednessToggleListener implements View.OnClickListener {

    final AllowednessAdapter adapter;
    final int position;

    AllowednessToggleListener(AllowednessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String state = adapter.items.get(position).getState();//应卦开放状态

        if (state != null && state.equals("true")) {
            // 关闭
            adapter.items.get(position).setState("false");
            if (adapter.mode.equals("start")) {
                // 关闭星体应卦解释
                if (adapter.items.get(position).getOffset() != null) {
                    adapter.items.get(position).setOffset("0.0");
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // 开放
            adapter.items.get(position).setState("true");
        }

        adapter.notifyDataSetChanged();

    }

}
