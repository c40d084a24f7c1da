/*
 * Sends the tapped time-zone string back to the caller under the key timezone with result code
 * 7002, then closes AddTimeZoneActivity.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.adapter.StringArrayAdapter;

class AddTimeZoneItemClickListener implements AdapterView.OnItemClickListener {
    final AddTimeZoneActivity activity;
    final StringArrayAdapter adapter;

    AddTimeZoneItemClickListener(AddTimeZoneActivity activity, StringArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The adapter's items are cast to String, so it must hold strings, and the row position
        // indexes the adapter directly.
        String tzstr = (String) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("timezone", tzstr);
        activity.setResult(7002, intent);
        activity.finish();
    }
}
