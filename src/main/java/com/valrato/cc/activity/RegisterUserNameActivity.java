/*
 * Shows the nickname screen: it sets the inherited title text to "输入昵称" and registers this
 * activity as the confirm button's click handler.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

public class RegisterUserNameActivity extends BaseActivity implements View.OnClickListener {


    private Button registerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_username);
        initViews();
        bindListeners();
    }


    /**
     * Must run before bindListeners, which uses the registerButton assigned here.
     */
    private void initViews() {
        EditText userNameEditText = (EditText) findViewById(R.id.et_register_name);
        registerButton = (Button) findViewById(R.id.bt_register_ok);
        // titleText is not declared in this class, so it is the field inherited from BaseActivity.
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("输入昵称");
    }

    private void bindListeners() {
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_ok:

        }
    }


}
