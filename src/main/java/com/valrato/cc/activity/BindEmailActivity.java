/*
 * Shows the email-binding screen in one of three states, chosen from the launching intent's
 * "email" and "emailActive" extras, and sends an address to the server. onCreate must run
 * initViews before bindListeners, because the listeners are attached to views that initViews looks
 * up. A confirm tap sends the text of oldEmailInput and a resend tap sends the text of emailInput.
 * Both go through bindEmail, which rejects empty text before it shows the wait dialog and calls
 * userBindEmail. A rebind tap resets the screen to the unbound state so a different address can be
 * entered.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldEmailInput;

    private Button confirmButton;

    private TextView rebindText;

    private RelativeLayout noticeLayout;

    private TextView noticeText;

    private TextView resendText;

    private EditText emailInput;

    /**
     * bindLayout holds the entry form and bindShowLayout shows an address that is already set;
     * every branch in initViews and onClick makes exactly one of them visible.
     */
    private LinearLayout bindLayout, bindShowLayout;

    /*************************************
     * 重写方法
     *************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);

        initViews();
        bindListeners();
    }

    /*************************************
     * 自定义方法
     *************************************/

    /**
     * 初始化视图
     */
    private void initViews() {
        bindLayout = (LinearLayout) findViewById(R.id.ll_bind);
        bindShowLayout = (LinearLayout) findViewById(R.id.ll_bind_show);
        oldEmailInput = (EditText) findViewById(R.id.et_bind_old);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("绑定邮箱");

        emailInput = (EditText) findViewById(R.id.et_email_address);
        confirmButton = (Button) findViewById(R.id.bt_email_confirm);
        noticeText = (TextView) findViewById(R.id.tv_email_notice);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_email_notice);
        resendText = (TextView) findViewById(R.id.tv_email_resend);
        // A missing extra defaults to 0, so an intent that carries an email but no "emailActive"
        // takes the second branch below.
        int emailActive = getIntent().getIntExtra("emailActive", 0);
        String email = getIntent().getStringExtra("email");


        rebindText = (TextView) findViewById(R.id.tv_email_rebind);
        if (!TextUtils.isEmpty(email) && emailActive == 1) {
            emailInput.setText(email);
            confirmButton.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
            emailInput.setEnabled(false);
            bindLayout.setVisibility(View.GONE);
            bindShowLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(email) && emailActive == 0) {
            emailInput.setText(email);
            emailInput.setEnabled(false);
            confirmButton.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            bindShowLayout.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            bindShowLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置点击监听
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        rebindText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_email_confirm:
                String oldEmail = oldEmailInput.getText().toString();
                bindEmail(oldEmail);

                break;

            // Resend reuses the address in the disabled emailInput, which initViews filled from
            // the "email" extra.
            case R.id.tv_email_resend:

                String email = emailInput.getText().toString();
                bindEmail(email);

                break;

            case R.id.tv_email_rebind:
                // Reverses the bound layout that initViews set up: it shows confirm, hides both
                // notices, re-enables and clears both inputs, and switches back to the form.
                confirmButton.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
                emailInput.setEnabled(true);
                emailInput.setText("");
                oldEmailInput.setText("");
                bindLayout.setVisibility(View.VISIBLE);
                bindShowLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * 绑定邮箱
     *
     * @param oldEmail 要绑定的邮箱
     */
    private void bindEmail(String oldEmail) {
        // TextUtils.isEmpty treats null and "" the same way; the text is not trimmed, so input
        // made only of spaces passes this check.
        if (TextUtils.isEmpty(oldEmail)) {
            ToastUtils.show(this, "邮箱不能为空");
        } else {
            // The wait dialog is shown only when a request is actually sent, never for the
            // empty-input toast.
            showDialog();
            api().userBindEmail(oldEmail, new BindEmailCallback(this));
        }
    }
}
