/*
 * Base screen that most activities extend, built on a swipe-back activity. It locks the screen to
 * portrait and builds two dialogs when the activity is created: a wait dialog that the show and
 * dismiss helpers use, and a confirm dialog for when the account is logged in elsewhere. That
 * confirm dialog passes the activity to LogoutClickListener and ReLoginClickListener. The exit
 * path then runs through logout() and LogoutCallback. The class also reports resume and pause to
 * the analytics agent, routes in-app URLs, reads JSON fields with defaults, and keeps the
 * bind-mobile flags as strings in AppConfig.
 */
package com.valrato.cc.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ShareUtils2;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.swipelayout.app.SwipeBackActivity;
import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends SwipeBackActivity {
    private Dialog waitDialog;
    private View dialogView;
    /**
     * Package-private so that ReLoginClickListener can dismiss it.
     */
    ConfirmDialog reloginDialog;
    public IWXAPI wxApi;
    public String pendingUrl;
    protected TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is already portrait when its window is
        // created.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Also builds reloginDialog, so both dialogs exist before any other method of the activity
        // runs.
        initWaitDialog();
    }

    /**
     * Does nothing if the swipe-back helper or its layout is absent. Otherwise it passes 1 to
     * enable edge tracking and -1 to disable it.
     */
    protected void setEdgeTracking(boolean enabled){
        if(swipeBackHelper!=null && swipeBackHelper.getSwipeBackLayout()!=null){
            if(enabled){
                swipeBackHelper.getSwipeBackLayout().setEdgeTrackingEnabled(1);
            }else{
                swipeBackHelper.getSwipeBackLayout().setEdgeTrackingEnabled(-1);
            }
        }
    }

    /**
     * Flags are stored as strings. Only the exact value "true" counts, so a missing or null value
     * reads as false.
     */
    public boolean isBindMobile(){
        return TextUtils.equals(AppConfig.var("isMobilePhone"), "true")?true:false;
    }
    protected boolean isOnlyBindMobile(){
        return TextUtils.equals(AppConfig.var("isOnlyBindMobile"), "true")?true:false;
    }

    public void setUserBindMobile(String str){
        AppConfig.setvar("isMobilePhone", str);
    }

    protected void setOnlyBindMobile(String str){
        AppConfig.setvar("isOnlyBindMobile", str);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Any exception from show is logged and swallowed, so a dialog that cannot be shown never
     * crashes the caller.
     */
    public void showDialog() {
        if (waitDialog == null) {
            return;
        }
        try {
            waitDialog.show();
        } catch (Exception e) {
            SilentLog.d("BaseActivity", "dialog", e);
        }
    }

    /**
     * Unlike showDialog, this has no null check or exception guard, so it depends on onCreate
     * having run initWaitDialog. It also sets dialogView again as the content view before showing
     * it.
     */
    public void showDialogWithText(String text) {
        ((TextView) dialogView.findViewById(R.id.tv_dialog_text)).setText(text);
        waitDialog.setContentView(dialogView);
        waitDialog.show();
    }

    /**
     * Only dismisses a dialog that is showing. Exceptions are logged and swallowed, as in
     * showDialog.
     */
    public void dismissDialog() {
        if (waitDialog == null) {
            return;
        }
        if (waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (Exception e) {
                SilentLog.d("BaseActivity", "dialog", e);
            }
        }
    }

    private void initWaitDialog() {
        waitDialog = new Dialog(this, R.style.app_dialog);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(this).inflate(R.layout.app_dialog, null);
        waitDialog.setContentView(dialogView);
        waitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        waitDialog.setCanceledOnTouchOutside(false);
        initReloginDialog();
    }

    /**
     * The positive button, exit, starts logout through LogoutClickListener. The negative button,
     * re-login, dismisses the dialog and logs in to chat again.
     */
    private void initReloginDialog() {
        reloginDialog = new ConfirmDialog(this).setTitle("确定重新登录吗").setMessage("你的账号在其他设备登录")
                .setPositiveButton("退出", new LogoutClickListener(this))
                .setNegativeButton("重新登录", new ReLoginClickListener(this));
    }

    public void showReloginDialog() {
        SilentLog.i("php", "出现了重新登录的dialog");
        if (reloginDialog == null) {
            return;
        }
        try {
            reloginDialog.show();
        } catch (Exception e) {
            SilentLog.d("BaseActivity", "dialog", e);
        }

    }

    /**
     * LogoutCallback handles the server's reply to the reset. On success it clears local data and
     * ends the process.
     */
    void logout() {
        api().reset(new LogoutCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the screen y coordinate of the view's bottom edge. For example, a view whose top is
     * at y=200 with height 50 gives 250.
     */
    public int getLocation(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[1] + v.getHeight();
    }

    public ApiClient api() {
        return ApiClient.getInstance();
    }

    protected String saveBitmap(Bitmap bitmap, String filename){
        return ShareUtils2.saveBitmap(this, bitmap, filename);
    }

    public void back(View view) {
        finish();
        overridePendingTransition(0, R.anim.activity_close_to_right);
    }

    /**
     * Every way of closing the activity, including the system back action, uses the
     * slide-out-to-right animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_to_right);
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy so the wait dialog is not left attached to a destroyed
        // window.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * A null URL is ignored. For the ceceapp scheme, host "chart" opens ChartActivity with the
     * "cmd" query value, and host "app" does nothing. Any other URL goes through api().go if it
     * contains "valrato", otherwise through direct_go.
     */
    public void handleUrl(String url){
        if(url!=null) {
            if (url.startsWith("ceceapp://")) {
                Uri uri = Uri.parse(url);
                if(uri.getHost().equals("chart")){
                    String cmd = uri.getQueryParameter("cmd");
                    Intent intent=new Intent(this, ChartActivity.class);
                    intent.putExtra("cmd", cmd);
                    startActivity(intent);
                }else if(uri.getHost().equals("app")){

                }
            } else {
                if (url.contains("valrato")) {
                    api().go(this, url, null);
                } else {
                    api().direct_go(this, url);
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or cannot be read as a string. Read errors are logged,
     * not thrown.
     */
    public String jvar(JSONObject json, String name) {
        String val = null;
        if (json.has(name)) {
            try {
                val = json.getString(name);
            } catch (JSONException je) {
                SilentLog.e(getClass().getSimpleName(), name + " not found.", je);
            }
        }
        return val;
    }

    /**
     * Returns 0 when the key is absent or not convertible to a long. This means a stored 0 and a
     * missing key look the same.
     */
    public long jlong(JSONObject json, String name) {
        long val = 0;
        if (json.has(name)) {
            try {
                val = json.getLong(name);
            } catch (JSONException je) {
                SilentLog.e(getClass().getSimpleName(), name + " not found.", je);
            }
        }
        return val;
    }

    /**
     * Same contract as jlong, for int values.
     */
    public int jint(JSONObject json, String name) {
        int val = 0;
        if (json.has(name)) {
            try {
                val = json.getInt(name);
            } catch (JSONException je) {
                SilentLog.e(getClass().getSimpleName(), name + " not found.", je);
            }
        }
        return val;
    }

    /**
     * Hides the keyboard by passing the given view's window token. Any exception is logged and
     * swallowed.
     */
    public void hideSoftKeyboard(View anyView) {
        if (anyView == null)
            return;
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(this.INPUT_METHOD_SERVICE);

            // 隐藏软键盘
            imm.hideSoftInputFromWindow(anyView.getWindowToken(), 0);
        } catch (Exception e) {
            SilentLog.e("HIDE_SOFT_KB_EXP", e.getMessage());
        }
    }

    /**
     * Returns full screen width and the height minus 128dp converted to pixels. For example, at
     * density 3, 128dp is 384px, so a 1920px-high screen gives 1536.
     */
    public int[] getSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float wdp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, getResources().getDisplayMetrics());
        int height = (int) (dm.heightPixels - wdp);
        return new int[]{width,height};
    }
}
