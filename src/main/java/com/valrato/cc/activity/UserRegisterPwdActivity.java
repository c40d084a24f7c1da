/*
 * Takes the verified number from the "phone" extra and shows it. On a tap it sends the number and
 * the typed password to mobileRegister behind a waiting dialog, and UserRegisterPwdCallback gets
 * this activity for the reply. Only bt_register_user has this listener, so onClick needs no id
 * check.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

/**
 * 注册第二步：为验证过的手机号设置密码，创建账号并登录
 */
public class UserRegisterPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pwd);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("设置密码");
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone_no)).setText(phone);
        passwordInput = (EditText) findViewById(R.id.et_register_pwd);
        findViewById(R.id.bt_register_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sent as typed, without trimming; only a blank value is stopped here.
        String password = passwordInput.getText().toString();
        if (StringUtil.isBlank(password)) {
            ToastUtils.show(this, "输入的密码不能为空");
        } else {
            showDialogWithText(getString(R.string.waite_time));
            api().mobileRegister(phone, password, new UserRegisterPwdCallback(this));
        }
    }
}
