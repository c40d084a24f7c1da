/*
 * Splash screen that either shows a tapped-through ad banner with a countdown or moves on after a
 * short wait. onCreate (unless MainActivity.homePressed is set) binds views and measures the
 * screen, requests a banner when a user name is stored, and posts skipRunnable to
 * countdownHandler. The handler counts incoming messages and calls openNextScreen, which goes to
 * MainActivity or, when the stored version differs, GuidePageActivity. Skip and banner taps also
 * call openNextScreen, and the banner tap then routes targetUrl through handleTargetUrl.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import app.chart.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.cc.util.ShareUtils2;
import com.valrato.live.R;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout bannerLayout;
    ImageView bannerImage;
    int screenWidth;
    int screenHeight;
    BitmapUtils bannerLoader;
    String targetUrl;
    final CountdownHandler countdownHandler = new CountdownHandler();
    private TextView countdownText;
    private int tickCount = 0;
    boolean bannerShown = false;
    int secondsLeft = 5;

    private final Runnable skipRunnable = new SplashTimerRunnable(this);

    /**
     * Each message bumps tickCount. With bannerShown set and secondsLeft 5, messages show "5s"
     * down to "1s", and the sixth message opens the next screen. Without a banner, only the third
     * message opens it.
     */
    class CountdownHandler extends Handler {
        private CountdownHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            tickCount++;

            // If the banner was shown, decrement the counter, otherwise
            // launch the home screen after 3 ticks
            if (bannerShown) {
                if (secondsLeft > 0) {
                    countdownText.setText(secondsLeft + "s");
                    secondsLeft--;
                } else {
                    openNextScreen();
                }
            } else {
                if (tickCount == 3) {
                    openNextScreen();
                }
            }
        }
    }

    private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

    /**
     * Cross-fades the image from transparent to the banner over 350 ms. It sets bannerShown so
     * later handler messages run the countdown instead of the three-tick path.
     */
    void showBanner(ImageView imageView, Bitmap adBanner) {
        final Drawable[] layers = new Drawable[] {
                transparentDrawable, new BitmapDrawable(imageView.getResources(), adBanner),
        };
        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(350);
        bannerShown = true;
        bannerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pending skipRunnable posts are removed first so they cannot fire after leaving. The guide
     * screen shows whenever "first_installation" is blank or differs from the current version
     * name, and that version is then stored so the next launch goes straight to MainActivity.
     */
    private void openNextScreen() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(skipRunnable);
        }
        String isFirst = AppConfig.var("first_installation");

        if (StringUtil.isNotBlank(isFirst) && isFirst.equals(DeviceUtil.getAppVersionName(this))) {
            ActivityTransitions.startActivitySlideInRight(this, MainActivity.class, true);
        } else {
            ActivityTransitions.startActivitySlideInRight(this, GuidePageActivity.class, true);
            AppConfig.setvar("first_installation", DeviceUtil.getAppVersionName(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            ShareUtils2.fullWindow(this);
            super.onCreate(savedInstanceState);
            setEdgeTracking(false);
            setContentView(R.layout.activity_start);

            // When homePressed is set, the splash finishes at once without binding views or
            // starting the countdown.
            if (!MainActivity.homePressed) {

                initViews();

                bannerLoader = new BitmapUtils(this);

                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;

                // The banner is requested only when a user name is stored; the countdown is posted
                // either way.
                if (!TextUtils.isEmpty(AppConfig.var("userName"))) {
                    loadBanner();
                }
                countdownHandler.post(skipRunnable);

                EventTracker.getInstance(this).addUserEvent("app_init");

            } else {
                finish();
            }
        } catch (Exception e) {
            Log.e("startActivity", "onCreate", e);
        }
        // Runs outside the try, so the chat login happens even after an exception or an immediate
        // finish.
        RongChatManager.getInstance().loginRong();
    }

    private void initViews() {
        bannerLayout = (RelativeLayout) findViewById(R.id.rl_baner);
        LinearLayout skipBanner = (LinearLayout) findViewById(R.id.jump_baner);
        bannerImage = (ImageView) findViewById(R.id.iv_baner);
        View goinBanner = findViewById(R.id.goin_baner);
        countdownText = (TextView) findViewById(R.id.tv_last_time);
        goinBanner.setOnClickListener(this);
        skipBanner.setOnClickListener(this);
    }

    private void loadBanner() {
        api().getFirstBanner(new StartAdCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            EventTracker.getInstance(this).addUserEvent("click_start_back");
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            JPushInterface.onResume(this);
            MobclickAgent.onEvent(this, "startapp");
        } catch (Exception e) {
            Log.e("startActivity", "onResume", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            JPushInterface.onPause(this);
        } catch (Exception e) {
            Log.e("startActivity", "onPause", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_baner:
                openNextScreen();
                EventTracker.getInstance(this).addUserEvent("click_start_skip");
                break;
           
            // The next screen is started before the banner's link is handled.
            case R.id.goin_baner:
                openNextScreen();
                handleTargetUrl(targetUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(skipRunnable);
        }
        super.onDestroy();
    }

    /**
     * "/snsuser/123?from=ad" splits into "", "snsuser" and "123?from=ad", and the query is cut to
     * give id "123" for UserInfoActivity. A "/threads" link does nothing, and any other non-blank
     * link goes to api().go.
     */
    private void handleTargetUrl(String targetUrl) {
        EventTracker.getInstance(this).addUserEvent("click_start_act");
        if (targetUrl != null && targetUrl.contains("/threads")) {

        } else if (targetUrl != null && targetUrl.contains("/snsuser")) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            String[] destId = targetUrl.split("/");
            if (destId[2].contains("?")) {
                destId[2] = destId[2].substring(0, destId[2].indexOf("?"));
                intent.putExtra("id", destId[2]);
            } else {
                intent.putExtra("id", destId[2]);
            }
            intent.putExtra("type", "chat");
            ActivityTransitions.startActivitySlideInRight(this, intent);
        } else if (StringUtil.isNotBlank(targetUrl)) {
            api().go(this, targetUrl, null);
        }
    }
}
