/*
 * Registers by phone in two actions: a code request, which the server checks before SMSSDK sends,
 * and a code submission. SMS events and results reach the Register* helpers, which receive this
 * activity. The zones the SMS service supports arrive through afterGetCountryList and gate the
 * code request, while the country picker sets countryCode. Weibo registration goes through Umeng
 * OAuth and WeiboAuthListener, then WeiboLoginHandler message 302601, and into weibolog.
 * onActivityResult routes the picker result, the password step's result and the Umeng SSO
 * callback.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.receiver.SmsCodeObserver;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机号注册：获取短信验证码，验证通过后设置密码；也可用微博直接注册登录
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fetched under the "com.umeng.login" descriptor when the activity is built. The same instance
     * takes the Sina SSO handler in onClick and looks it up again in onActivityResult.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    final WeiboLoginHandler weiboHandler = new WeiboLoginHandler(this);
    JSONObject accountData;
    EditText phoneInput;
    EditText captchaInput;
    TextView captchaButton;
    private TextView nextButton;
    private TextView weiboButton;
    private TextView phoneNoText;
    private List<String> supportedZones;

    String countryCode = "86";
    String phoneNumber;
    int countdownSeconds = 60;
    final Runnable countdownTask = new RegisterCountdownRunnable(this);
    /**
     * smsHandler holds a RegisterCountdownHandler and uiHandler a RegisterSmsHandler. onDestroy
     * removes countdownTask only from smsHandler, so stopping the countdown relies on the task
     * being posted there.
     */
    final Handler smsHandler = new RegisterCountdownHandler(this);
    final Handler uiHandler = new RegisterSmsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // bindListeners sets listeners on views that initViews assigns, so running it first would
        // throw NullPointerException.
        initViews();
        bindListeners();
        initSmsSdk();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("注册");
        phoneInput = (EditText) findViewById(R.id.et_register_phone);
        captchaInput = (EditText) findViewById(R.id.et_register_captchas);
        captchaButton = (TextView) findViewById(R.id.tv_register_captchas);
        nextButton = (TextView) findViewById(R.id.bt_register_next);
        weiboButton = (TextView) findViewById(R.id.tv_register);
        phoneNoText = (TextView) findViewById(R.id.tv_phone_no);
        // Waiting 500 ms lets the window attach before the keyboard is asked for.
        phoneInput.postDelayed(new UserRegisterDelayedRunnable(this), 500);
    }

    private void bindListeners() {
        captchaButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        findViewById(R.id.rl_select_phone).setOnClickListener(this);
        SmsCodeObserver.registerSmsObserver(this, new RegisterSmsListener(this));
    }

    private void initSmsSdk() {
        // 初始化短信SDK
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.registerEventHandler(new RegisterSmsEventHandler(this));
        // afterGetCountryList is how the answer lands here. Until it runs, supportedZones is null
        // and onClick skips the zone check.
        SMSSDK.getSupportedCountries();
    }

    /**
     * Keeps the zones the SMS service serves; a code is only asked for a phone in one of them.
     */
    void afterGetCountryList(ArrayList<HashMap<String, Object>> countries) {
        // A new list replaces any earlier one, so a repeated answer doesn't duplicate zones. Each
        // "zone" is cast to String. For example, zones "86" and "852" give a list that lets the
        // default countryCode "86" through.
        supportedZones = new ArrayList<String>();
        for (HashMap<String, Object> country : countries) {
            supportedZones.add((String) country.get("zone"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_phone:
                ActivityTransitions.startActivityForResultSlideInRight(this, SortCityActivity.class, 8888);
                break;
            case R.id.tv_register_captchas:
                // The number is stored when a code is asked for, and bt_register_next submits
                // against this stored value. Editing the field afterwards doesn't change what is
                // verified.
                phoneNumber = phoneInput.getText().toString().trim();
                if (StringUtil.isBlank(phoneNumber)) {
                    ToastUtils.show(this, "输入的手机号不能为空");
                } else if (!CommonUtils2.isMobile(phoneNumber)) {
                    ToastUtils.show(this, "请输入正确的手机号");
                } else if (supportedZones != null && !supportedZones.contains(countryCode)) {
                    ToastUtils.show(this, "暂不支持该国家或地区的手机号");
                } else {
                    // The server checks the number before the SMS service sends the code.
                    showDialog();
                    api().mobileuserRegisted(phoneNumber, new RegisterSendCodeCallback(this));
                }
                break;
            case R.id.bt_register_next:
                String code = captchaInput.getText().toString().trim();
                // phoneNumber is assigned only when the code button is tapped, so this catches a
                // submit before any code request even if the phone field has text.
                if (StringUtil.isBlank(phoneNumber)) {
                    ToastUtils.show(this, "请先获取验证码");
                } else if (StringUtil.isBlank(code)) {
                    ToastUtils.show(this, "验证码不能为空");
                } else {
                    // No dialog or local check is made; the result reaches the event handler
                    // registered in initSmsSdk.
                    SMSSDK.submitVerificationCode(countryCode, phoneNumber, code);
                }
                break;
            case R.id.tv_register:
                showDialog();
                // A fresh SinaSsoHandler is set on each tap before doOauthVerify, so
                // onActivityResult can find it by request code afterwards.
                socialService.getConfig().setSsoHandler(new SinaSsoHandler());
                socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new WeiboAuthListener(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched with request 8888 returning 8889 updates the dial code, shown
        // with a leading "+". data is read without a null check, so that result must carry an
        // intent.
        if (requestCode == 8888 && resultCode == 8889) {
            countryCode = data.getStringExtra("phoneNo");
            phoneNoText.setText("+" + countryCode);
        } else if (requestCode == 7070 && resultCode == 7071) {
            // The password step created the account; the chooser finishes the login.
            setResult(7071);
            finish();
        } else {
            // Any other result goes to the SSO handler registered for that request code, if there
            // is one; otherwise it is dropped.
            UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
        // Stops a pending countdown tick from running after the activity is gone.
        smsHandler.removeCallbacks(countdownTask);
    }

    /**
     * 微博注册登录
     */
    class WeiboLoginHandler extends Handler {
        final UserRegisterActivity registerActivity;
        final WeakReference<UserRegisterActivity> activityRef;

        WeiboLoginHandler(UserRegisterActivity activity) {
            registerActivity = activity;
            activityRef = new WeakReference<UserRegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 302601) {
                UserRegisterActivity activity = activityRef.get();
                // obj must be a Map. "uid" and "access_token" are joined to "", so a missing key
                // becomes the text "null" instead of throwing.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String uid = "" + map.get("uid");
                String token = "" + map.get("access_token");
                if (activity.api().check()) {
                    // UserRegisterLoginCallback receives both this handler and the activity.
                    activity.api().weibolog(uid, token, new UserRegisterLoginCallback(this, activity));
                } else {
                    Log.e("VALRATO", "系统错误");
                }
            }
            super.handleMessage(msg);
        }
    }
}
