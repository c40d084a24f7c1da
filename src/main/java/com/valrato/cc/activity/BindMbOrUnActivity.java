/*
 * Links a phone number to the account by SMS verification, and closes itself when a "LoginSucess"
 * broadcast arrives. onCreate wires the views, the click listeners and an incoming-SMS observer,
 * then starts the SMS SDK and registers its event handler. onDestroy removes the SDK handlers, the
 * pending countdown and the broadcast receiver. Tapping the captcha label checks the phone number,
 * stores it in phoneNo and calls mobileuserRegisted. The bind button later submits the typed code
 * together with countryCode and that stored phoneNo. A country picker started with request 8888
 * replaces countryCode when it returns result 8889.
 */
package com.valrato.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.receiver.SmsCodeObserver;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 关联手机号
 */
public class BindMbOrUnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Umeng social service under the "com.umeng.login" descriptor, used by authorizeWeibo to set a
     * Sina SSO handler and start OAuth.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    /**
     * Receives this activity and turns a Sina OAuth result message into a userBindWeibo call; see
     * WeiboBindHandler below.
     */
    final WeiboBindHandler weiboHandler = new WeiboBindHandler(this);
    private EditText newPhoneInput;
    private Button bindButton;
    private RelativeLayout selectPhoneLayout;
    private TextView phoneNoText;
    private LoginReceiver loginReceiver;
    TextView captchaText;
    EditText captchaInput;
    /**
     * Set only when the captcha label is tapped and passes validation; the bind button submits
     * whatever value it holds at that moment.
     */
    String phoneNo;
    /*************************************
     * 重写方法
     *************************************/

    String countryCode = "86";
    /**
     * Countdown value shared with countdownTask and the handlers; all three are built with this
     * activity.
     */
    int countdown = 60;
    final Runnable countdownTask = new MbCountdownTask(this);
    final Handler countdownHandler = new MbCountdownHandler(this);
    final Handler smsResultHandler = new MbSmsResultHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEdgeTracking(false);
        setContentView(R.layout.activity_bind_mb_or_un_phone);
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
        titleText.setText("关联手机号");
        captchaText = (TextView) findViewById(R.id.tv_bind_captchas);
        newPhoneInput = (EditText) findViewById(R.id.et_bind_new);
        captchaInput = (EditText) findViewById(R.id.et_bind_captchas);
        bindButton = (Button) findViewById(R.id.bt_bind_phone);
        // The add slot in the title bar is hidden, and the right icon is replaced with a close
        // image; FinishClickListener is given this activity.
        LinearLayout iv_app_add = (LinearLayout) findViewById(R.id.iv_app_add);
        iv_app_add.setVisibility(View.INVISIBLE);
        ImageView iv_app_right_icon = (ImageView) findViewById(R.id.iv_app_right_icon);
        iv_app_right_icon.setImageResource(R.drawable.close);
        selectPhoneLayout = (RelativeLayout) findViewById(R.id.rl_select_phone);
        phoneNoText = (TextView) findViewById(R.id.tv_phone_no);
        // Prefills the input only when CommonUtils2 returns a non-empty number, so a hint in the
        // layout stays visible otherwise.
        String phone = CommonUtils2.getMobileNo(this);
        if (!TextUtils.isEmpty(phone)) {
            newPhoneInput.setText(phone);
        }

        iv_app_add.setOnClickListener(new FinishClickListener(this));
        // An optional "toast" extra is shown once when the screen opens; null or blank values are
        // skipped.
        String toast = getIntent().getStringExtra("toast");
        if (!StringUtil.isBlank(toast)) {
            ToastUtils.show(this, toast);
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter("LoginSucess");

        registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 设置点击监听并注册短信监听
     */
    private void bindListeners() {
        bindButton.setOnClickListener(this);
        captchaText.setOnClickListener(this);
        selectPhoneLayout.setOnClickListener(this);
        SmsCodeObserver.registerSmsObserver(this, new SmsCodeListener(this));

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_select_phone:
                // The request code 8888 must match the check in onActivityResult.
                ActivityTransitions.startActivityForResultSlideInRight(this, SortCityActivity.class, 8888);
                break;
            case R.id.tv_bind_captchas:

                // The blank check runs before the format check, so an empty field and a malformed
                // number give different toasts.
                phoneNo = newPhoneInput.getText().toString().trim();
                if (!StringUtil.isBlank(phoneNo)) {
                    if (CommonUtils2.isMobile(phoneNo)) {
                        // 获取短信验证码，等待框
                        showDialog();
                        api().mobileuserRegisted(phoneNo, new  SendCodeCallback2(this));

                    } else {
                        ToastUtils.show(this, "请输入正确的手机号");
                    }

                } else {
                    ToastUtils.show(this, "输入的手机号不能为空");
                }

                break;

            case R.id.bt_bind_phone:
                // Only checks that a code was typed; the phone number is not checked again, and
                // phoneNo keeps the value from the last captcha request.
                if (!StringUtil.isBlank(captchaInput.getText().toString().trim())) {
                    // 提交验证码，等待框

                    showDialog();
                    // 提交短信验证码
                    SMSSDK.submitVerificationCode(countryCode, phoneNo, captchaInput.getText().toString().trim());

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
        SMSSDK.registerEventHandler(new BindSmsEventHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's 8888/8889 pair is handled. Its "phoneNo" extra is used as the country
        // code: for example, "852" is shown as "+852" and stored as "852".
        if (requestCode == 8888 && resultCode == 8889) {
            Log.d("city", data.getStringExtra("phoneNo"));
            phoneNoText.setText("+" + data.getStringExtra("phoneNo"));
            countryCode = data.getStringExtra("phoneNo");
        }
    }

    /**
     * 关联新浪微博
     */
    private void authorizeWeibo() {
        // Logs an analytics event, sets a Sina SSO handler on the shared service, then starts
        // OAuth with a listener that receives this activity.
        MobclickAgent.onEvent(this, "weibolog");
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new SinaAuthListener(this));
    }

    // 退出的时候过渡动画
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.top_to_bottom);
    }

    @Override
    protected void onDestroy() {
        // Cleanup releases SDK callbacks first, then stops the countdown callback, then
        // unregisters the broadcast receiver.
        super.onDestroy();
        // 销毁短信回调
        SMSSDK.unregisterAllEventHandler();
        // 销毁短信倒计时
        countdownHandler.removeCallbacks(countdownTask);
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void back(View view) {
        // finish already applies this transition, so this call sets the same animation pair a
        // second time.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.top_to_bottom);
    }

    /**
     * A non-static inner class, so that on the broadcast it can dismiss this activity's dialog and
     * finish it.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissDialog();
            finish();
        }
    }

    /**
     * Keeps the activity in a WeakReference and handles only what 302601; every other message goes
     * straight to super.handleMessage.
     */
    class WeiboBindHandler extends Handler {
        private final WeakReference<BindMbOrUnActivity> activityRef;
        final BindMbOrUnActivity activity = BindMbOrUnActivity.this;

        public WeiboBindHandler(BindMbOrUnActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 302601:
                    BindMbOrUnActivity activity = activityRef.get();
                    Map rs = (Map) msg.obj;
                    // Concatenating with "" turns a missing key into the literal text "null", so a
                    // map without "uid" yields "null" instead of throwing.
                    String uid = "" + rs.get("uid");
                    String accessToken = "" + rs.get("access_token");
                    Log.i("wlogin", "uid:" + uid);
                    // The access token is masked in the log; only the uid is printed.
                    Log.i("wlogin", "token:***");
                    // The bind request is sent only when api().check() passes; otherwise only an
                    // error is logged.
                    if (activity.api().check()) {
                        api().userBindWeibo(uid, accessToken, new UnionBindCallback(this));
                    } else {
                        Log.e("VALRATO", "系统错误");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
