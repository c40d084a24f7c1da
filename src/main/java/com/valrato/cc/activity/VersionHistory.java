/*
 * Lists the version_history string array one entry per row with the platform's simple_list_item_1
 * layout. Rows follow the array's order, so newest-first depends on how the resource is written.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

/**
 * 版本历史：每个版本一行，最新的在前
 */
public class VersionHistory extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_history);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("版本历史");
        ListView list = (ListView) findViewById(R.id.lv_version_history);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.version_history)));
    }
}
