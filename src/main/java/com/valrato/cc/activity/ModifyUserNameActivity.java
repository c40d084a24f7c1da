/*
 * Screen for changing the user name. The clear icon empties the field. Saving rejects blank input
 * with a toast; otherwise it shows a progress dialog and sends the name through
 * api().setUserNameOrPwd with a ModifyUserNameCallback.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

/**
 * 修改用户名
 */
public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView saveView;
    private EditText nameEdit;
    /**
     * Holds the text read when save is tapped; it is assigned before the blank check, so it may
     * hold a rejected value.
     */
    String userName;
    private ImageView clearIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modiy_username);

        initViews();
        bindListeners();
    }

    private void initViews() {
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        nameEdit = (EditText) findViewById(R.id.et_modify_name);
        saveView = (TextView) findViewById(R.id.tv_app_share);
        TextView titleView = (TextView) findViewById(R.id.tv_app_title);
        titleView.setText("用户名");
        saveView.setText("保存");
    }

    private void bindListeners() {
        saveView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                nameEdit.setHint("请输入姓名");
                nameEdit.setText("");
                break;
            case R.id.tv_app_share:
                userName = nameEdit.getText().toString();
                // Blank input stops here with a toast, and no request is sent.
                if (StringUtil.isBlank(userName)) {
                    ToastUtils.show(this, "用户名不能为空");
                } else {
                    // The dialog is shown before the request goes out, so it is already up while
                    // the callback is pending.
                    showDialog();
                    api().setUserNameOrPwd(userName, null, new ModifyUserNameCallback(this));
                }
                break;
        }
    }

}
