/*
 * Shows the time zone list from RegionData so the user can pick one. The current zone from the
 * nowtimezone extra is handed to the adapter, and the click listener receives the same adapter.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.StringArrayAdapter;
import com.valrato.cc.astro.RegionData;
import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

public class AddTimeZoneActivity extends BaseActivity {

    private ListView timeZoneList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        initViews();
        Intent intent = getIntent();
        String nowTZStr = intent.getStringExtra("nowtimezone");
        // The adapter is built with the application context and receives the current zone string,
        // which is null when the extra is absent.
        StringArrayAdapter timeZoneAdapter = new StringArrayAdapter(getApplicationContext(),
                RegionData.getTimezoneList(), nowTZStr);
        timeZoneList.setAdapter(timeZoneAdapter);
        timeZoneList.setOnItemClickListener(new AddTimeZoneItemClickListener(this, timeZoneAdapter));
    }

    private void initViews() {
        timeZoneList = (ListView) findViewById(R.id.lv_time_zone);
        TextView title = (TextView) findViewById(R.id.tv_app_title);
        title.setText("选择时区");
    }
}
