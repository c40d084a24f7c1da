/*
 * Login chooser offering WeChat, Weibo and Flyme sign-in plus links to account login and
 * registration. A receiver registered in initLogin and unregistered in onDestroy waits for a
 * "LoginSucess" broadcast; it then logs into Rong chat and finishes with result 7071. Weibo
 * sign-in runs through the Umeng social service: onActivityResult forwards results to its SSO
 * handler, and WeiboLoginHandler turns the credentials it receives into a server login.
 * Registration returns 7071 under request code 7070, which makes this screen send the broadcast
 * itself.
 */
package com.valrato.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.live.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

import sdk.meizu.auth.MzAuthenticator;

/**
 * 重新登陆,可能是没有登陆过，所以需要选择登陆方式
 * 1、登录
 * 2、注册
 */
public class GuidActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * Umeng service used both to start Weibo OAuth and to look up the SSO handler in
     * onActivityResult.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService(
            "com.umeng.login", RequestType.SOCIAL);
    /**
     * Handler that receives the Weibo uid and token and sends them to the server.
     */
    final WeiboLoginHandler weiboHandler = new WeiboLoginHandler(this);
    JSONObject accountJson;
    private LoginReceiver loginReceiver;
    private ImageView wxButton;
    private ImageView weiboButton;
    private ImageView flymeButton;
    private TextView registerButton;
    private TextView loginButton;
    private String fromSource;
    private MzAuthenticator flymeAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid_new);
        initLogin();

    }

    private void initLogin() {
        Intent it = getIntent();
        fromSource = it.getStringExtra("from");
        // The WeChat API object is created and registered here, before loginWithWeixin can send a
        // request with it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Stores the current app version name under "first_installation".
        AppConfig.setvar("first_installation", DeviceUtil.getAppVersionName(this));
        flymeAuth = new MzAuthenticator("YOUR_FLYME_CLIENT_ID", "http://clientxxx.flyme.cn/login.do");
        loginReceiver = new LoginReceiver();
        IntentFilter mainFilter = new IntentFilter("LoginSucess");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(loginReceiver, mainFilter);
        initViews();
        bindListeners();
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // MainActivity is started first only when the screen was opened with "from" set to
            // "logout".
            if ("logout".equals(fromSource)) {
                ActivityTransitions.startActivitySlideInRight(GuidActivityNew.this, MainActivity.class);
            }
            RongChatManager.getInstance().loginRong();
            GuidActivityNew.this.setResult(7071);
            finish();
        }
    }

    private void initViews() {

        wxButton = (ImageView) findViewById(R.id.iv_wx);
        weiboButton = (ImageView) findViewById(R.id.iv_wb);
        flymeButton = (ImageView) findViewById(R.id.iv_flyme);
        loginButton = (TextView) findViewById(R.id.tv_login);
        registerButton = (TextView) findViewById(R.id.tv_register);
        ((TextView) findViewById(R.id.tv_app_title)).setText("登录");
    }

    private void bindListeners() {
        flymeButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx:
                //微信登录
                showDialog();
                loginWithWeixin();
                break;
            case R.id.iv_wb:
                //新浪微博登录
                showDialog();
                loginWithWeibo();
                break;
            case R.id.iv_flyme:
                showDialog();
                // Requests Flyme authorization with the "uc_basic_info" scope; FlymeAuthCallback
                // gets the result.
                flymeAuth.requestImplictAuth(this, "uc_basic_info", new FlymeAuthCallback(this));
                break;
            case R.id.tv_login:
                ActivityTransitions.startActivitySlideInRight(this, UserLoginActivityNew.class);
                break;
            case R.id.tv_register:
                // Started for a result under 7070 so that onActivityResult can recognise a
                // finished registration.
                ActivityTransitions.startActivityForResultSlideInRight(this, UserRegisterActivity.class, 7070);
                break;

        }
    }

    private void loginWithWeixin() {
        // An analytics event is logged before the WeChat request is sent.
        MobclickAgent.onEvent(this, "weixinlog");
        Log.d("xlogin", "oneClickLoginWeixin");
        SendAuth.Req req = new SendAuth.Req();
        // The WeChat request asks for the snsapi_userinfo scope, and the state is "valrato".
        req.scope = "snsapi_userinfo";
        req.state = "valrato";
        wxApi.sendReq(req);

    }

    private void loginWithWeibo() {
        MobclickAgent.onEvent(this, "weibolog");
        // A fresh Sina SSO handler is set on each attempt before OAuth starts.
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareService.doOauthVerify(this, SHARE_MEDIA.SINA, new SinaAuthListener2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("wlogin", requestCode + "  " + resultCode);
        // After a successful registration, this screen sends the "LoginSucess" broadcast itself
        // and refreshes account data. Any other result goes to the Umeng SSO handler registered
        // for that request code, if there is one.
        if (requestCode == 7070 && resultCode == 7071) {
            //注册成功通知
            Intent intent = new Intent();
            intent.setAction("LoginSucess");
            sendBroadcast(intent);
            api().refereshAccountData(accountJson);
            setResult(7071);
            finish();
        } else {
            UMSsoHandler ssoHandler = shareService.getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        setResult(7071);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initLogin so it does not outlive the activity.
        this.unregisterReceiver(loginReceiver);
    }

    /**
     * 微博登录
     */
    class WeiboLoginHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity alive.
         */
        private final WeakReference<GuidActivityNew> activityRef;

        public WeiboLoginHandler(GuidActivityNew mainActivity) {
            activityRef = new WeakReference<GuidActivityNew>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 302601 is handled; msg.obj must be a map carrying "uid" and
                // "access_token". The string concatenation turns a missing value into the text
                // "null".
                case 302601:
                    GuidActivityNew activity = activityRef.get();
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    String uid = "" + map.get("uid");
                    String token = "" + map.get("access_token");
                    Log.i("wlogin", "uid:" + uid);
                    Log.i("wlogin", "token:" + token);
                    // The Weibo login request is sent only when api().check() passes; otherwise
                    // only an error is logged.
                    if (activity.api().check()) {
                        activity.api().weibolog(uid, token, new WeiboLoginCallback(this, activity));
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
