/*
 * Shows the earnings screen and gates the WeChat withdrawal flow on two status codes. loadProfit
 * runs on every onResume, so the figures refresh each time the screen returns to the front. A
 * receiver for the "LoginSucess" broadcast is registered in init and unregistered in onDestroy. It
 * closes the progress dialog and marks WeChat as authorized, which lets the next click on the
 * offers button open LiveOffersActivity with today's profit.
 */
package com.valrato.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import java.text.DecimalFormat;

public class MyProfitActivity extends BaseActivity implements View.OnClickListener {

    TextView nowText;
    TextView totalText;
    TextView xpText;
    Button wxOffersButton;
    /**
     * 微信信息
     */
    String wxName;
    /**
     * Passed on with two decimals: 3.5 becomes "3.50" and 12 becomes "12.00".
     */
    double todayProfit;
    private IWXAPI wxApi3;
    private LoginReceiver loginReceiver;
    LinearLayout redLayout;
    LinearLayout tomorrowLayout;

    /**
     * Status codes read by onClick, which acts only on -1 and 1, so a click does nothing while a
     * code still holds its start value of 0.
     */
    int wxAuthStatus = 0;
    int mobileBindStatus = 0;
    int pendingStatus = 0;

    /* ============================ 生命周期 ============================= */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        // 初始化界面
        init();
    }

    /* ============================ 子方法 ============================= */
    private void init() {
        initViews();
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter("LoginSucess");
        // Registered here and released in onDestroy; the two calls must stay paired or the
        // receiver leaks.
        registerReceiver(loginReceiver, filter);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_app_title)).setText("我的收益");
        nowText = (TextView) findViewById(R.id.tv_now);
        totalText = (TextView) findViewById(R.id.tv_total);
        xpText = (TextView) findViewById(R.id.tv_xp);
        wxOffersButton = (Button) findViewById(R.id.bt_wx_offers);
        TextView offersQuestion = (TextView) findViewById(R.id.tv_offers_question);
        redLayout = (LinearLayout) findViewById(R.id.ll_offers_red);
        tomorrowLayout = (LinearLayout) findViewById(R.id.ll_offers_tomorrow);
        LinearLayout appAdd = (LinearLayout) findViewById(R.id.ll_app_add);

        // 添加下划线
        offersQuestion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        offersQuestion.getPaint().setAntiAlias(true);
        offersQuestion.setOnClickListener(this);
        // 注册第三方登录
        wxApi3 = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        appAdd.setOnClickListener(new MyProfitClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures after returning from other
        // screens.
        loadProfit();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_wx_offers:
                if (mobileBindStatus == -1) {
                    ToastUtils.show(this, "您还没有绑定手机");
                    return;
                }

                if (mobileBindStatus == 1) {
                    // The progress dialog stays open across the WeChat request; LoginReceiver
                    // closes it when the login broadcast arrives and then sets wxAuthStatus to 1.
                    if (wxAuthStatus == -1) {
                        showDialog();
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state value "bindwx" travels with the auth request and comes back in
                        // the WeChat response, tying the reply to this request.
                        req.state = "bindwx";
                        wxApi3.sendReq(req);
                    } else if (wxAuthStatus == 1) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
                        intent = new Intent(this, LiveOffersActivity.class);
                        intent.putExtra("today",
                                decimalFormat.format(todayProfit));
                        intent.putExtra("wxName", wxName);
                        ActivityTransitions.startActivitySlideInRight(this, intent);
                    }
                }
                break;
            case R.id.tv_offers_question:
                api().go(this,
                        "http://www.app.example/p_engine/apph5/page.php?id=question&t=%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98",
                        "");
                break;
        }
    }

    private void loadProfit() {
        // Shows the progress dialog, then starts the profit request with a callback holding this
        // activity.
        showDialog();
        api().getProfit(new MyProfitCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissDialog();
            wxAuthStatus = 1;
        }
    }
}
