/*
 * Runs the settings screen: it looks up the layout's rows, makes this activity their single click
 * handler, shows the app version and the current cache size, and sets the notification toggle from
 * the stored "isOpen" flag. Row clicks open other screens, start a share, open the app-market
 * page, or show a confirmation dialog. That dialog passes its action code to
 * OptionClearCacheListener. onCreate must run initViews before bindListeners, and bindListeners
 * before the optional auto-click of the share row, because each step uses what the one before it
 * set up.
 */
package com.valrato.cc.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.rong.chat.ChatActivityR;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CacheUtil;
import com.valrato.cc.util.ShareHelper;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选项
 */
public class OptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown checked when the stored "isOpen" flag is false (see initViews); its changes go to
     * OptionNotificationSwitchListener rather than to onClick.
     */
    private ToggleButton mNoticeToggle;
    private Button mLogoutButton;
    private RelativeLayout mCacheLayout;
    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mShareLayout;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mExtraLayout;
    private RelativeLayout mRateLayout;
    private RelativeLayout mBlockLayout;
    private TextView mCacheText, mVersionText;
    /**
     * Holds the dialog from the latest showConfirmDialog call; each call replaces it.
     */
    ConfirmDialog dialog;

	/**
	 * One Umeng social service per activity, created with the "com.umeng.share" descriptor and
	 * handed to ShareHelper each time the share row is used.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_data);

        // Must run first: it assigns every view field, and bindListeners and the version text
        // below dereference them.
        initViews();
        bindListeners();

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            // Appending "" means a null versionName shows as the text "null" instead of passing
            // null to setText.
            String version = info.versionName + "";
            mVersionText.setText("" + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The cache size is read once here; it is not refreshed on later resumes.
        showCacheSize();
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // When launched with the extra type "web_share", the share row is clicked in code so
        // sharing starts as soon as the screen opens; this works only because bindListeners has
        // already made this activity that row's listener.
        if ("web_share".equals(type)) {
            mShareLayout.performClick();
        }
    }


    /**
     * Shows CacheUtil's total cache size; any exception is only printed, and the text keeps its
     * previous value.
     */
    final void showCacheSize() {
        try {
            String cacheSize = CacheUtil.getTotalCacheSize(this);
            mCacheText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        mLogoutButton.setOnClickListener(this);
        mCacheLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mExtraLayout.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mBlockLayout.setOnClickListener(this);
        // The toggle reports check changes to its own listener, so it has no case in onClick.
        mNoticeToggle.setOnCheckedChangeListener(new OptionNotificationSwitchListener(this));
    }

    private void initViews() {
        mCacheLayout = (RelativeLayout) findViewById(R.id.rl_2);
        mFeedbackLayout = (RelativeLayout) findViewById(R.id.rl_3);
        mShareLayout = (RelativeLayout) findViewById(R.id.rl_4);
        mAboutLayout = (RelativeLayout) findViewById(R.id.rl_5);
        mExtraLayout = (RelativeLayout) findViewById(R.id.rl_6);
        mRateLayout = (RelativeLayout) findViewById(R.id.rl_7);
        mBlockLayout = (RelativeLayout) findViewById(R.id.rl_9);
        mNoticeToggle = (ToggleButton) findViewById(R.id.tb_option_notice);
        mCacheText = (TextView) findViewById(R.id.tv_cache);
        mVersionText = (TextView) findViewById(R.id.tv_version);
        mLogoutButton = (Button) findViewById(R.id.log_out);
        TextView textView = (TextView) findViewById(R.id.tv_app_title);
        textView.setText("设置");
        //是否开启通知
        if (!AppConfig.getBoolean("isOpen")) {
            mNoticeToggle.setChecked(true);
        } else {
            mNoticeToggle.setChecked(false);
        }
    }


    /**
     * Action codes: 8 (logout) sets a title and a message, 3 (clear cache) sets only a title, and
     * any other value leaves both null.
     */
    private void showConfirmDialog(int from) {
        String title = null;
        String meg = null;
        if (from == 8) {
            title = "确定要退出登录吗？";
            meg = "确定真的要退出登录吗？";
        } else if (from == 3) {  //清除缓存
            title = "确定要清除缓存吗？";
        }
        // "取消" on the positive button goes to OptionDismissListener. "确定" on the negative button
        // goes to OptionClearCacheListener together with `from`, so that one listener receives
        // both code 8 and code 3.
        dialog = new ConfirmDialog(this)
                .setTitle(title)
                .setMessage(meg)
                .setPositiveButton("取消", new OptionDismissListener(this))
                .setNegativeButton("确定", new OptionClearCacheListener(this, from));
        dialog.show();
    }

    //复制asset资源文件到缓存目录中
    void copyAssetToCache(String destFilePath) {
        //拼接文件名
        File file = new File(AppConfig.getFileCachePath() + "/" + destFilePath);
        SilentLog.d("ass", file.exists());
        try {
            // Copies only when the file is missing, so an existing file is never overwritten; the
            // asset name also serves as the path relative to the file cache directory.
            if (!file.exists()) {
                InputStream is = getAssets().open(destFilePath);

                // Same location as `file` above, built with the parent/child constructor instead
                // of joining with "/".
                File outFile = new File(AppConfig.getFileCachePath(), destFilePath);
                OutputStream os = new FileOutputStream(outFile);
                copyStream(is, os);
                if (is != null) {
                    is.close();
                }
                os.flush();
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            // Any I/O failure, such as a missing asset, is only printed, and the caller gets no
            // sign of it.
            e.printStackTrace();
        }
    }

    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        // Writes just the `len` bytes read each time; for a 2500-byte asset the reads return 1024,
        // 1024 and 452, then -1 ends the loop.
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }

    /**
     * 注销账户
     */
    void resetAccount() {
        // Clears every notification this app has posted before asking api() to reset the account;
        // the result arrives in OptionLogoutCallback.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        api().reset(new OptionLogoutCallback(this));
    }

    /**
     * 分享
     */
    private void shareApp(String content) {
        String url = "http://www.app.example/p_engine/app/live.php";
        if (url != null && !url.equals("")) {
            // The same content string is passed for two of the share arguments, along with a fixed
            // image URL and false.
            ShareHelper.oneKeyShare(this, socialService, url, "http://cdn.app.example/cece_live.png", content, content, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出登录
            case R.id.log_out:
                showConfirmDialog(8);
                break;
            //黑名单
            case R.id.rl_9:
                ActivityTransitions.startActivitySlideInRight(this, UserBlockActivity.class);
                break;
            //清除缓存
            case R.id.rl_2:
                showConfirmDialog(3);
                break;
            //反馈中心
            case R.id.rl_3:
                // Feedback opens a chat whose target is the fixed id "feedback_service_id", with
                // the feedback string as the name and an empty icon.
                Intent intent = new Intent(this, ChatActivityR.class);
                intent.putExtra("toName", getString(R.string.feedback));
                intent.putExtra("targetId", "feedback_service_id");
                intent.putExtra("toIcon", "");
                startActivity(intent);
                break;
            //关于我们
            case R.id.rl_5:
                ActivityTransitions.startActivitySlideInRight(this, AboutUsActivity.class);
                break;
            //去评分
            case R.id.rl_7:
                try {
                    // Clears any default-handler choices stored for this package before opening
                    // the market link.
                    getPackageManager().clearPackagePreferredActivities(getPackageName());
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityTransitions.startActivitySlideInRight(this, goToMarket);
                } catch (Exception e) {
                    // Any exception thrown while clearing preferences or launching the market
                    // intent shows a toast saying no app market is installed.
                    Toast.makeText(this, "你还没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            //分享给好友
            case R.id.rl_4:
                shareApp("测测不错,快来下载吧!");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides out to the right with no enter animation (0), and it applies wherever
        // finish is called, including from listeners.
        overridePendingTransition(0, R.anim.activity_close_to_right);
    }
}
