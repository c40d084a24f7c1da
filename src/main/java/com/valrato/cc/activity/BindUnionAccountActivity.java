/*
 * Shows whether Sina Weibo and WeChat are linked to the account and starts linking for any service
 * that is not. The launch extras "weibo" and "weixin" set the initial bound or unbound state,
 * "type" can hide one of the two rows, and "message" is shown as a toast. A Weibo tap runs Umeng
 * OAuth, and onActivityResult forwards the SSO result to the handler Umeng has for that request
 * code. A WeChat tap sends a SendAuth request through the WeChat SDK. onResume rechecks
 * AppConfig's "bindWX" flag, so the WeChat row switches to bound whenever the activity resumes and
 * the flag reads "true".
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 关联社交帐号
 */
public class BindUnionAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Umeng social service under the "com.umeng.login" descriptor; its config supplies the SSO
     * handlers used in authorizeWeibo and onActivityResult.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    final UnionWeiboBindHandler weiboHandler = new UnionWeiboBindHandler(this);
    TextView weiboStatusText;
    RelativeLayout weiboLayout;
    private RelativeLayout weixinLayout;
    private TextView weixinStatusText;
    /**
     * Weibo id from the "weibo" extra; a blank value means the Weibo row starts unbound and
     * clickable.
     */
    String weiboId;

    /*************************************
     * 重写方法
     *************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_union);

        initViews();
        bindListeners();

    }

    /*************************************
     * 自定义方法
     *************************************/

    private IWXAPI wxApi2;

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("绑定账号");
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_bind_weibo);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_bind_weixin);
        weiboStatusText = (TextView) findViewById(R.id.tv_bind_weibo);
        weixinStatusText = (TextView) findViewById(R.id.tv_bind_weixin);
        weiboId = getIntent().getStringExtra("weibo");
        String weixinId = getIntent().getStringExtra("weixin");
        String type = getIntent().getStringExtra("type");
        // Any other "type", or none, leaves both rows visible.
        if(TextUtils.equals(type,"weibo")){
            weixinLayout.setVisibility(View.GONE);
        }else if(TextUtils.equals(type,"weixin")){
            weiboLayout.setVisibility(View.GONE);
        }
        // Created in initViews and used only by the WeChat row's click, which can fire only after
        // initViews has run.
        wxApi2 = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Only unbound rows get this activity as their click listener; bound rows are turned blue,
        // labelled as bound, and made non-clickable.
        if (StringUtil.isBlank(weiboId)) {
            weiboStatusText.setText("未绑定");
            weiboLayout.setOnClickListener(this);
        } else {
            weiboStatusText.setTextColor(getResources().getColor(R.color.blue1_new_cece));
            weiboStatusText.setText("已绑定");
            weiboLayout.setClickable(false);
        }


        if (StringUtil.isBlank(weixinId)) {
            weixinStatusText.setText("未绑定");
            weixinLayout.setOnClickListener(this);
        } else {
            weixinStatusText.setTextColor(getResources().getColor(R.color.blue1_new_cece));
            weixinStatusText.setText("已绑定");
            weixinLayout.setClickable(false);
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("message"))){
            ToastUtils.show(BindUnionAccountActivity.this, getIntent().getStringExtra("message"));
        }

    }

    /**
     * Left empty because initViews attaches listeners only to rows that are still unbound.
     */
    private void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_bind_weibo:
                // The wait dialog opens before OAuth starts.
                showDialog();
                authorizeWeibo();
                break;
            case R.id.rl_bind_weixin:
                // Requests the "snsapi_userinfo" scope with state "bindwx"; in OAuth the state
                // value comes back with the response.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "bindwx";
                wxApi2.sendReq(req);
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals treats a null flag as not equal, so the row changes only when the flag
        // is exactly "true"; it is never switched back to unbound here.
        if (TextUtils.equals(AppConfig.var("bindWX"), "true")) {
            weixinStatusText.setText("已绑定");
            weixinStatusText.setTextColor(getResources().getColor(R.color.blue1_new_cece));
            weixinLayout.setClickable(false);
        }
    }

    /**
     * 关联新浪微博
     */
    private void authorizeWeibo() {
        MobclickAgent.onEvent(this, "weibolog");
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new ThirdPartyAuthListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When no SSO handler matches requestCode, the result is not forwarded anywhere.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Like the handler on the phone screen, it handles only what 302601, reads "uid" and
     * "access_token" from the Map in msg.obj, and also passes uid to BindUnionCallback.
     */
    class UnionWeiboBindHandler extends Handler {
        private final WeakReference<BindUnionAccountActivity> activityRef;
        final BindUnionAccountActivity activity = BindUnionAccountActivity.this;

        public UnionWeiboBindHandler(BindUnionAccountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 302601:
                    BindUnionAccountActivity activity = activityRef.get();
                    Map rs = (Map) msg.obj;
                    // Concatenating with "" turns a missing key into the literal text "null"
                    // instead of throwing.
                    String uid = "" + rs.get("uid");
                    String accessToken = "" + rs.get("access_token");
                    Log.i("wlogin", "uid:" + uid);
                    Log.i("wlogin", "token:***");
                    if (activity.api().check()) {
                        api().userBindWeibo(uid, accessToken, new BindUnionCallback(this, uid));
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
