/*
 * Starts lifting the gag on the tapped blocked user. It shows the activity's progress dialog, then
 * calls roomRollBackGagUser with that user's id and a RollbackGagCallback, which removes the row
 * or reports the failure.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.api.ApiClient;

class UnblockClickListener implements View.OnClickListener {
    final UserBlockAdapter adapter;
    final int position;

    UnblockClickListener(UserBlockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showDialog();
        ApiClient.getInstance().roomRollBackGagUser(adapter.blocks.get(position).getUserId(),
                new RollbackGagCallback(this));
    }
}
