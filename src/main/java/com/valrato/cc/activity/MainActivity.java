/*
 * Hosts the two-page home screen, live rooms and personal homepage, in a FragmentViewPager, and
 * starts shared services: JPush, the PayManager websocket, a "roomUpdate" handler on ChatSocket,
 * and receivers for chat broadcasts and system-dialog closes. The unread count is refreshed on
 * resume and on each chat broadcast. Login-gated actions start GuidActivityNew with request 7070,
 * and results are handed to listeners registered through the setters. Leaving needs two back
 * presses within two seconds and sends an "unbind" message first.
 */
package com.valrato.cc.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import app.chart.StringUtil;
import com.valrato.cc.api.ChatSocket;
import com.valrato.cc.astro.AppInfo;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.fragment.LiveRoomFragment;
import com.valrato.cc.fragment.PersonalHomepageFragment;
import com.valrato.cc.listener.LoginCallback;
import com.valrato.cc.listener.UserIconUploadListener;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.push.JpushReceiver;
import com.valrato.cc.rong.chat.MessageActivityR;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.FragmentViewPager;
import com.valrato.cc.view.TabBottomView;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements  View.OnClickListener,
		TagAliasCallback {
	private ChatMessageReceiver chatReceiver;
	public static final int REQUEST_CODE_LOGIN = 3001;
	private ImageView createRoomButton;
	FragmentViewPager viewPager;
	private List<Fragment> fragments;

	/**
	 * Both listeners are set from outside through the setters below; onActivityResult calls them
	 * without a null check, so they must be registered before the matching result arrives.
	 */
	private LoginCallback userSelfListener;
	private UserIconUploadListener uploadIconListener;
	TextView unreadView;
	TabBottomView tabBar;

	public void setmUpLoadIconListener(UserIconUploadListener mUpLoadIconListener) {
		this.uploadIconListener = mUpLoadIconListener;
	}

	public void setmUserSelfListener(LoginCallback mUserSelfListener) {
		this.userSelfListener = mUserSelfListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setEdgeTracking(false);
		setContentView(R.layout.activity_main);
		// init runs after setContentView because initViewPager looks up the pager view.
		// setupListeners runs after initViews because it uses createRoomButton.
		init();
		initViews();
		setupListeners();
		registerRoomUpdateListener();
	}

	private void registerRoomUpdateListener() {
		// Messages of type "roomUpdate" arriving on the shared ChatSocket go to
		// MainRoomUpdateListener.
		ChatSocket.getInstance().addWebMessage("roomUpdate", new MainRoomUpdateListener(this));
	}

	private void init() {
		initFragments();
		initViewPager();
		registerReceivers();
		initJpushApp(getIntent());
		initWebSocket2();
	}

	/**
	 * Public so it can be called again with a newer intent. Setup failures are caught and logged,
	 * so the "url" extra is still handled afterwards.
	 */
	public void initJpushApp(Intent _intent) {
		try {
			//初始化极光推送
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
			//设置jpush别名
			if (api().check()) {
				// The alias is the user id and is set only when api().check() passes; the outcome
				// comes back through gotResult.
				JPushInterface.setAlias(this, AppConfig.var("userId"), this);
			}
			//通知栏样式定制
			BasicPushNotificationBuilder p = new BasicPushNotificationBuilder(
					MainActivity.this);
			p.notificationDefaults = Notification.DEFAULT_LIGHTS; // 设置为使用呼吸灯
			// Builder id 1 uses the notification light and id 2 uses sound.
			JPushInterface.setPushNotificationBuilder(1, p);
			BasicPushNotificationBuilder _p = new BasicPushNotificationBuilder(
					MainActivity.this);
			_p.notificationDefaults = Notification.DEFAULT_SOUND;// 设置为使用声音
			JPushInterface.setPushNotificationBuilder(2, _p);
		} catch (Throwable e) {
			SilentLog.e("MAINAPP", "error to init jpush.",e);
		}
		handleIntentUrl(_intent);

	}

	private void handleIntentUrl(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("url")) {
				String url = intent.getStringExtra("url");
				// Only intents that carry a "url" extra reach handleUrl.
				handleUrl(url);
			}
		}
	}

	/**
	 * 注册新消息广播和Home键广播
	 */
	private void registerReceivers() {
		chatReceiver = new ChatMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(
				RongChatManager.getInstance().getNewMessageBroadcastAction());
		// The broadcast is ordered and this receiver has priority 3; it aborts the broadcast after
		// handling it, so lower-priority receivers do not get it.
		intentFilter.setPriority(3);
		registerReceiver(chatReceiver, intentFilter);
		homeWatcher = new HomeWatcherReceiver();
        // This action's "reason" extra tells the home key, recent apps, lock and assist apart.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, homeFilter);

	}
	private void initViews() {
		unreadView = (TextView) findViewById(R.id.tv_unread);
		tabBar = (TabBottomView) findViewById(R.id.tbv_main);
		createRoomButton = (ImageView) findViewById(R.id.iv_main_create_room);
		tabBar.setOnTabClickPosition(new MainTabSelectListener(this));
	}

	private void setupListeners() {
		JpushReceiver.getPushNotify(new MainNotifyListener(this));
		RongIMClient.setConnectionStatusListener(new MainConnectionStatusListener(this));

		createRoomButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SilentLog.d("mainactivity","main onPause");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_create_room:
			if (!LoginChecker.checkIsLogin()) {
	            // 7070 is the request code that onActivityResult matches to a successful login.
	            ActivityTransitions.startActivityForResultSlideInRight(this, GuidActivityNew.class, 7070);
			} else {
				ActivityTransitions.startActivityBottmoToTop(this,
						RoomCreateActivity.class);
			}
			break;
		default:
			break;
		}
	}

	private void initFragments() {
		Fragment fragment1 = new LiveRoomFragment();
		Fragment fragment2 = new PersonalHomepageFragment();
		fragments = new ArrayList<Fragment>();
		fragments.add(fragment1);
		fragments.add(fragment2);
	}

	private void initViewPager() {
		viewPager = (FragmentViewPager) findViewById(R.id.main_container_id);
		MainPagerAdapter adapter = new MainPagerAdapter(
				getSupportFragmentManager());
		// With only two pages, an offscreen limit of 3 keeps both fragments alive when switching
		// tabs.
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SilentLog.d("HomeFrag", "requestCode: " + requestCode
				+ " resultCode" + resultCode);
		// Only request 7070 with result 7071 counts as a login. Result 9092 is treated as an icon
		// upload for any request code and reads "isSuccess" (default false) and "key" from data.
		if (requestCode == 7070 && resultCode == 7071) {
			userSelfListener.userLogin();
		} else if (resultCode == 9092) {
			boolean isSuccess = data.getBooleanExtra("isSuccess", false);
			String key = data.getStringExtra("key");
			uploadIconListener.userUploadIcon(key, isSuccess);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshUnreadCount();
	}


	@Override
	public void onBackPressed() {
		handleBackPress(getString(R.string.click_two_times));
	}


	/**
	 * Starting at 0 makes the first press always show the toast. After a press at t, a second at
	 * t+1500 exits, while one at t+2500 shows the toast again and restarts the window.
	 */
	private long lastBackPressTime = 0;
	// 两秒内连按两次返回键才退出
	private void handleBackPress(final String msg) {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			ToastUtils.show(this, msg);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// Clearing the static flag marks this as an exit through back rather than through the
			// home key.
			homePressed =false;
			sendUnbindMessage(MainActivity.this);
			finish();
		}
	}

	private void sendUnbindMessage(Context context) {
		SilentLog.d("HomeReceiver", "unbind");
		JSONObject root = new JSONObject();
		JSONObject data = new JSONObject();

		String userId = AppConfig.getUserId();
		long time = System.currentTimeMillis();
		// The hash is MD5 of "apikey::time::secret", and the same time is sent as "seed" so the
		// other side can recompute it.
		String hash = Md5Util.md5(AppConfig.getApiKey() + "::" + time + "::"
				+ AppConfig.getSecret());

		try {
			data.put("apikey", AppConfig.getApiKey());
			data.put("seed", String.valueOf(time));
			data.put("hash", hash);
			data.put("agent", "ccb.andr");
			data.put("vs", AppInfo.getVersion(context));
			data.put("channel", AppInfo.getChannel(context));
			data.put("userId", userId);

			root.put("type", "unbind");
			root.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChatSocket.getInstance().send(root.toString());
	}
	
	@Override 
	protected void onDestroy() {
		// Both receivers are unregistered here because init registered them for the activity's
		// lifetime.
		if (chatReceiver != null)
			unregisterReceiver(chatReceiver);
		if (homeWatcher != null)
			unregisterReceiver(homeWatcher);
		SilentLog.d("mainactivity","main onDes");
		super.onDestroy(); 
	}

	private class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null fragment list reports zero pages.
			return null == fragments ? 0 : fragments.size();
		}

	}

	private class ChatMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if ("LoginSucessRongYun".equals(type)) {
				SilentLog.i("chatr", "接收到登录消息从MainActivity");
			} else if ("receive_message".equals(type)) {
				SilentLog.i("chatr", "接收到正常消息从MainActivity");
			}
			// Every broadcast type refreshes the count, not only the two that are logged.
			refreshUnreadCount();
			abortBroadcast();
		}

	}

	final void refreshUnreadCount() {
		// Without a stored user id nothing is refreshed. The count itself arrives asynchronously
		// in MainUnreadCallback, and chatDb is opened lazily and shared with updateUnreadBadge.
		if (StringUtil.isBlank(AppConfig.getUserId()))
			return;
		if (chatDb == null)
			chatDb = DbCacheManager.getChatDb();
		RongIMClient.getInstance().getTotalUnreadCount(new MainUnreadCallback(this));
	}

	com.lidroid.xutils.DbUtils chatDb;

	private class RefreshUnreadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			refreshUnreadCount();
			return null;
		}

	}

	/**
	 * Static and public so other classes can read it: the home key sets it true and a double-back
	 * exit sets it false.
	 */
	public static boolean homePressed = false;
	private HomeWatcherReceiver homeWatcher;
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String TAG = "HomeReceiver";
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private static final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SilentLog.d(TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                SilentLog.d(TAG, "reason: " + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                	SilentLog.d("mainactivity","main home press");
					// The home key and the lock both unbind the PayManager websocket, but only the
					// home key sets homePressed; recent apps and assist are only logged.
					PayManager.getInstance(MainActivity.this).unbindWebSocket();

                    homePressed = true;
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    SilentLog.d("mainactivity","activity switch");
                    SilentLog.d(TAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK_KEY.equals(reason)) {
                    SilentLog.d(TAG, "lock");
                    SilentLog.d("mainactivity","activity lock");
                    PayManager.getInstance(MainActivity.this).unbindWebSocket();
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    SilentLog.d(TAG, "assist");
                }
            }
        }
    }

	private void initWebSocket2() {
		// Opens the PayManager websocket with "login" at startup; the home-key and lock handlers
		// above unbind it.
		PayManager.getInstance(this).initWebSocket("login");
	}

	private void updateUnreadBadge() {
		// Counting happens only for a logged-in user; otherwise the stored "unread" value stays
		// unchanged.
		if(LoginChecker.checkIsLogin()){
			if (chatDb == null)
				chatDb = DbCacheManager.getChatDb();
			try {
				long chatUnreadCount = 0;
				List<ChatRecord> crs = chatDb
						.findAll(com.lidroid.xutils.db.sqlite.Selector
								.from(ChatRecord.class)
								.where("data_type", "=",
										"person")
								.and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("unRead", ">", "0")));
				if (crs != null) {
					for (int i = 0; i < crs.size(); i++) {
						chatUnreadCount += crs.get(i).getUnRead();
					}
				}
				ChatRecord crt = chatDb
						.findFirst(com.lidroid.xutils.db.sqlite.Selector
								.from(ChatRecord.class)
								.where("data_type", "=",
										"system")
								.and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("unRead", ">", "0")));

				if (crt != null) {
					// The system records add 1 whatever their own count is. For example, person
					// records with 3 and 2 unread plus a system record with 5 store 6.
					chatUnreadCount++;
				}

				AppConfig.setlvar("unread", chatUnreadCount);
			} catch (com.lidroid.xutils.exception.DbException e) {
				// On a database error the error is logged and no new count is stored.
				SilentLog.e("ERROR", "mainactivity " +e.toString());
			}
		}

	}

	public void showMessage(View view) {
		// Same login gate as the create-room button: without login it opens GuidActivityNew with
		// request 7070, otherwise the message list.
		if (!LoginChecker.checkIsLogin()) {
			ActivityTransitions.startActivityForResultSlideInRight(this, GuidActivityNew.class, 7070);
		} else {
			ActivityTransitions.startActivitySlideInRight(MainActivity.this, MessageActivityR.class);
		}
	}

	@Override
	public void gotResult(int responseCode, String arg1, Set<String> arg2) {
		// Only response code 0 marks "pushid_status" as 1; other codes leave it unchanged.
		if (responseCode == 0) {
			AppConfig.setlvar("pushid_status", 1L);
		}
	}
	
}
