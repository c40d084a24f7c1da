/*
 * Binds or changes the account's phone number through SMS verification, in one of two modes chosen
 * by the "isReBind" extra. When isReBind is true, one number is entered and checked with
 * mobileuserRegisted. Otherwise the currently bound number and a new one are both entered and sent
 * to rebindMobilePhone. Either request stores the target number in inputPhone, which the bind
 * button later submits to the SMS SDK with countryCode and the typed code. onCreate sets up views
 * and listeners, then the SDK and its event handler, and onDestroy releases the SDK handlers and
 * the countdown.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.receiver.SmsCodeObserver;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

/**
 * 手机号绑定
 */
public class BindMobilePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPhoneInput;
    private EditText newPhoneInput;
    private Button bindButton;
    private RelativeLayout selectPhoneLayout;
    private TextView phoneNoText;
    /**
     * Boxed Boolean filled from getBooleanExtra with a false default, so after initViews it is
     * never null when it is unboxed in onClick.
     */
    private Boolean reBind;

    TextView captchaText;
    String inputPhone;
    EditText captchaInput;
    /**
     * 0 before initViews runs, -1 in rebind mode, 1 in change mode.
     */
    int bindMode = 0;
    /*************************************
     * 重写方法
     *************************************/

    String countryCode = "86";
    /**
     * Countdown value shared with countdownTask and the handlers; all three are built with this
     * activity.
     */
    int countdown = 60;
    final Runnable countdownTask = new BindPhoneCountdown(this);
    final Handler countdownHandler = new CountdownButtonHandler(this);
    final Handler smsResultHandler = new VerifyCodeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_phone);
        initViews();
        bindListeners();
        initSmsSdk();
    }

    /*************************************
     * 自定义方法
     *************************************/

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("绑定手机号");
        captchaText = (TextView) findViewById(R.id.tv_bind_captchas);
        oldPhoneInput = (EditText) findViewById(R.id.et_bind_old);
        captchaInput = (EditText) findViewById(R.id.et_bind_captchas);
        newPhoneInput = (EditText) findViewById(R.id.et_bind_new);
        bindButton = (Button) findViewById(R.id.bt_bind_phone);
        // Looks up the same id as oldPhoneInput, so hiding or showing it affects that same field.
        EditText oldPhoneView = (EditText) findViewById(R.id.et_bind_old);
        selectPhoneLayout = (RelativeLayout) findViewById(R.id.rl_select_phone);
        phoneNoText = (TextView) findViewById(R.id.tv_phone_no);
        reBind = getIntent().getBooleanExtra("isReBind", false);

        String phone = CommonUtils2.getMobileNo(this);
        // Example: in rebind mode the old field is hidden and a known number prefills the single
        // input. In change mode the known number goes into the old field and the user types the
        // new one.
        if (reBind) {
            oldPhoneView.setVisibility(View.GONE);
            newPhoneInput.setHint("请输入手机号");
            bindMode = -1;
            if (!TextUtils.isEmpty(phone)) {
                newPhoneInput.setText(phone);
            }
        } else {
            oldPhoneView.setVisibility(View.VISIBLE);
            oldPhoneInput.setHint("输入已绑定的手机号");
            newPhoneInput.setHint("请输入新手机号");
            bindMode = 1;
            if (!TextUtils.isEmpty(phone)) {
                oldPhoneInput.setText(phone);
            }
        }
        // An optional "toast" extra is shown once when the screen opens; blank values are skipped.
        String toast = getIntent().getStringExtra("toast");
        if (!StringUtil.isBlank(toast)) {
            ToastUtils.show(this, toast);
        }


    }

    /**
     * 设置点击监听并注册短信监听
     */
    private void bindListeners() {
        bindButton.setOnClickListener(this);
        captchaText.setOnClickListener(this);
        selectPhoneLayout.setOnClickListener(this);
        SmsCodeObserver.registerSmsObserver(this, new BindSmsReceiver(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888 && resultCode == 8889) {
            Log.d("city", data.getStringExtra("phoneNo"));
            phoneNoText.setText("+" + data.getStringExtra("phoneNo"));
            countryCode = data.getStringExtra("phoneNo");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_select_phone:

                // The request code 8888 must match the check in onActivityResult.
                ActivityTransitions.startActivityForResultSlideInRight(this, SortCityActivity.class, 8888);
                break;
            case R.id.tv_bind_captchas:

                String oldPhone = oldPhoneInput.getText().toString().trim();
                inputPhone = newPhoneInput.getText().toString().trim();

                // && binds tighter than ||, so this reads (both fields non-blank) || reBind. In
                // rebind mode the blank check is skipped, and an empty inputPhone goes on to the
                // isMobile checks below.
                if (!StringUtil.isBlank(oldPhone) && !StringUtil.isBlank(inputPhone) || reBind) {

                    // In change mode, entering the same number in both fields stops here, before
                    // any request is made.
                    if (oldPhone.equals(inputPhone) && !reBind) {

                        ToastUtils.show(this, "已绑定此手机号，请继续使用");
                    } else {
                        // Change mode requires both numbers to pass isMobile; rebind mode checks
                        // only inputPhone.
                        if (CommonUtils2.isMobile(oldPhone) && CommonUtils2.isMobile(inputPhone) && !reBind
                                ) {
                            // 获取短信验证码，等待框
                            showDialog();
                            api().rebindMobilePhone(oldPhone, inputPhone, new SendCodeCallback(this));
                        } else if (CommonUtils2.isMobile(inputPhone) && reBind) {
                            // 获取短信验证码，等待框
                            showDialog();
                            api().mobileuserRegisted(inputPhone, new SendCodeCallback(this));
                        } else {
                            ToastUtils.show(this, "请输入正确的手机号");
                        }
                    }
                } else {
                    ToastUtils.show(this, "输入的手机号不能为空");
                }
                break;
            case R.id.bt_bind_phone:
                // Only checks that a code was typed; inputPhone holds whatever the last captcha
                // tap stored.
                if (!StringUtil.isBlank(captchaInput.getText().toString().trim())) {
                    // 提交验证码，等待框
                    showDialog();
                    // 提交短信验证码

                    SMSSDK.submitVerificationCode(countryCode, inputPhone, captchaInput.getText().toString().trim());

                } else {
                    ToastUtils.show(this, "验证码不能为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The SDK is initialised before its event handler is registered; onDestroy removes the handler
     * with unregisterAllEventHandler.
     */
    private void initSmsSdk() {
        // 初始化短信SDK
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // 注册短信回调（记得销毁，避免泄露内存）
        SMSSDK.registerEventHandler(new BindPhoneSmsHandler(this));
    }

    /**
     * Releases the SDK event handlers and removes any pending countdownTask from countdownHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁短信回调
        SMSSDK.unregisterAllEventHandler();
        // 销毁短信倒计时
        countdownHandler.removeCallbacks(countdownTask);
    }

}
