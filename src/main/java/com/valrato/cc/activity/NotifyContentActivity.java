/*
 * Displays a notification's text, passed in the "detail" extra, with a button that opens
 * MainActivity and closes this screen.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

public class NotifyContentActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_content);
        // 初始化界面控件
        initViews();

    }

    private void initViews() {
        TextView notifyContentTextView = (TextView) findViewById(R.id.tv_notify_content);
        TextView openBtn = (TextView) findViewById(R.id.tv_notify_open);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        getIntent().getStringExtra("itemId");
        String detail = getIntent().getStringExtra("detail");
        notifyContentTextView.setText(detail);
        openBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notify_open:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计
        MobclickAgent.onEvent(this, "notify");
    }

    @Override
    public void back(View v) {
        // Closes directly instead of going through the base class's back handling.
        finish();
    }

}
