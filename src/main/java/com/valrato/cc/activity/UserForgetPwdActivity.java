/*
 * Runs password recovery as a step machine, with onClick dispatching on step. Step 0 reads the
 * account and sends it to findPwdByEmail or findPwdByMobile. Step 1 closes for an email account or
 * submits the SMS code. Step 2 sends the new password. step never changes in this class; it is
 * package-visible so the ForgetPwd* callbacks and handlers, which receive this activity, can move
 * it forward along with account, countdown and the layouts.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

/**
 * 找回密码：手机号收验证码后设置新密码，或向邮箱发送找回邮件
 * step 0 填写账号，1 填写验证码（邮箱时为完成），2 填写新密码
 */
public class UserForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText accountInput;
    private EditText captchaInput;
    private EditText newPwdInput;
    View accountLayout;
    View messageLayout;
    View newPwdLayout;
    TextView topText;
    TextView emailTab;
    TextView nextButton;
    TextView sendCodeButton;
    int step = 0;
    String account;
    /**
     * The dial code used by both getVerificationCode and submitVerificationCode; nothing in this
     * class changes it.
     */
    String countryCode = "86";
    int countdown = 60;
    final Runnable countdownRunnable = new ForgetPwdCountdownRunnable(this);
    final Handler countdownHandler = new ForgetPwdCountdownHandler(this);
    final Handler smsHandler = new ForgetPwdSmsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_foget_psw);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("找回密码");
        accountLayout = findViewById(R.id.user_forget);
        messageLayout = findViewById(R.id.ll_forget_message);
        newPwdLayout = findViewById(R.id.ll_forget_pwd);
        topText = (TextView) findViewById(R.id.tv_top);
        emailTab = (TextView) findViewById(R.id.tv_forget_email);
        accountInput = (EditText) findViewById(R.id.et_forget_account);
        captchaInput = (EditText) findViewById(R.id.et_register_captchas);
        newPwdInput = (EditText) findViewById(R.id.et_register_new);
        nextButton = (TextView) findViewById(R.id.bt_forget_next);
        sendCodeButton = (TextView) findViewById(R.id.tv_register_captchas);
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // unregisterAllEventHandler in onDestroy is what detaches this handler again.
        SMSSDK.registerEventHandler(new ForgetPwdSmsEventHandler(this));
        accountInput.postDelayed(new ForgetPwdRunnable(this), 500);
    }

    /**
     * 聚焦输入框并弹出软键盘
     */
    void focusAndShowKeyboard(View input) {
        // Making the view focusable in touch mode lets requestFocus take effect on a touch screen
        // before showSoftInput asks for the keyboard with no flags.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(input, 0);
    }

    @Override
    public void onClick(View v) {
        // The resend button is checked before step, so it works at any step. It reuses the account
        // stored at step 0.
        if (v.getId() == R.id.tv_register_captchas) {
            // 重新获取验证码
            showDialog();
            sendCodeButton.setClickable(false);
            SMSSDK.getVerificationCode(countryCode, account);
            return;
        }
        switch (step) {
            case 0:
                account = accountInput.getText().toString().trim();
                // The email test runs first, so a string passing both tests takes the email path.
                if (CommonUtils2.isEmail(account)) {
                    showDialog();
                    api().findPwdByEmail(account, new ForgetPwdEmailCallback(this));
                } else if (CommonUtils2.isMobile(account)) {
                    showDialog();
                    api().findPwdByMobile(account, new ForgetPwdSendCodeCallback(this));
                } else {
                    ToastUtils.show(this, "请输入正确的手机号或邮箱");
                }
                break;
            case 1:
                // Tested on account again rather than on a stored mode, so an email account
                // finishes at step 1 without reading any code.
                if (CommonUtils2.isEmail(account)) {
                    finish();
                    break;
                }
                String code = captchaInput.getText().toString().trim();
                // The code is trimmed first, so one made only of spaces counts as empty.
                if (StringUtil.isBlank(code)) {
                    ToastUtils.show(this, "验证码不能为空");
                } else {
                    showDialog();
                    SMSSDK.submitVerificationCode(countryCode, account, code);
                }
                break;
            case 2:
                // Unlike the code, the password is not trimmed before the blank check or the
                // request, and no dialog is shown for this call.
                String password = newPwdInput.getText().toString();
                if (StringUtil.isBlank(password)) {
                    ToastUtils.show(this, "输入的密码不能为空");
                } else {
                    api().resetPwdByMobile(account, password, new ForgetPwdResetCallback(this));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
        // Removing the pending countdownRunnable keeps a tick from running against this activity
        // after it is destroyed.
        countdownHandler.removeCallbacks(countdownRunnable);
    }
}
