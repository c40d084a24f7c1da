/*
 * Shows another room user's profile and the actions on it. onCreate reads the userId extra, binds
 * views and asks getRoomUserInfo to fill the screen through UserInfoCallback. Reply and report
 * return to the caller through setResult codes 1002 (the name) and 2003 (the user id). Chat opens
 * ChatActivityR and creates or resets the local person ChatRecord for this user. Blocking is
 * offered only when the viewer is the room host, and the report panel slides up from the screen
 * bottom.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.model.RoomUserInfo;
import com.valrato.cc.rong.chat.ChatActivityR;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

/**
 * @see - 个人资料信息
 */
public 
class RoomUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A fresh RoomUserInfo, which reply and chat read for the name and icon.
	 */
	RoomUserInfo userInfo;
	private String userId;
	/**
	 * Chooses between follow and unfollow. It starts false, so the first tap follows.
	 */
	boolean isFollowed;
	TextView nameText, ticketText, noticeText, followText, fansText;
	ImageView iconView;
	com.lidroid.xutils.BitmapUtils bitmapUtils;
	private RelativeLayout shareLayout;
	private ImageView reportIcon, closeIcon;
	private TextView chatText, replyText;
	private TextView blockText, reportText, cancelText;
	RelativeLayout shareInLayout;
	LinearLayout reportLayout;
	private int screenHeight;
	private int[] location;
	private com.lidroid.xutils.DbUtils chatDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEdgeTracking(false);
		setContentView(R.layout.activity_room_user_info);
		initViews();
		bindListeners();
		loadUserInfo();
	}

	private void loadUserInfo() {
		api().getRoomUserInfo(userId, new UserInfoCallback(this));
	}

	private void initViews() {
		userId = getIntent().getStringExtra("userId");
		nameText = (TextView) findViewById(R.id.tv_myself_name);
		iconView = (ImageView) findViewById(R.id.iv_myself_icon);
		bitmapUtils = DbCacheManager.getBitmapUtils(this, R.drawable.empty_photo);

		shareLayout = (RelativeLayout) findViewById(R.id.rl_room_share);
		reportIcon = (ImageView) findViewById(R.id.iv_room_report);
		chatText = (TextView) findViewById(R.id.tv_room_user_chat);
		followText = (TextView) findViewById(R.id.tv_room_user_follow);
		replyText = (TextView) findViewById(R.id.tv_room_user_reply);
		fansText = (TextView) findViewById(R.id.tv_room_user_funs);
		ticketText = (TextView) findViewById(R.id.tv_room_ticket);
		noticeText = (TextView) findViewById(R.id.tv_room_user_notice);
		closeIcon = (ImageView) findViewById(R.id.iv_room_close);

		reportLayout = (LinearLayout) findViewById(R.id.ll_room_report);
		blockText = (TextView) findViewById(R.id.tv_add_block);
		reportText = (TextView) findViewById(R.id.tv_add_report);
		cancelText = (TextView) findViewById(R.id.tv_add_cancel);
		shareInLayout = (RelativeLayout) findViewById(R.id.rl_share_in);
		chatDb = DbCacheManager.getChatDb(); 
		userInfo = new RoomUserInfo();
		// 如果不是主播 不显示禁言按钮
		if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
			blockText.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		shareLayout.setOnClickListener(this);
		reportIcon.setOnClickListener(this);
		chatText.setOnClickListener(this);
		replyText.setOnClickListener(this);
		followText.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		blockText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

	}

	/**
	 * 弹出举报面板
	 */
	private void showReportPanel() {
		// The panel starts offset by screenHeight minus its top y, which puts it just below the
		// screen bottom, and slides up into place. Example: a screen 1920 px high with the panel
		// top at 1500 starts it 420 px lower.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();

		// 设置举报面板显示的动画
		
		location = new int[2];
		// 获取举报面板在窗口中的位置
		reportLayout.getLocationInWindow(location);
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, screenHeight - location[1], 0f);

		// 设置动画持续时长
		animation.setDuration(500);
		// 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
		animation.setInterpolator(new DecelerateInterpolator(1.0f));
		// Without fill-after the panel would jump back to its offset start when the 500 ms
		// animation ends.
		animation.setFillAfter(true);
		// 设置动画的加速变化 先慢后快：AccelerateInterpolator 先快后慢：DecelerateInterpolator
		// 保持匀速：LinearInterpolator
		reportLayout.startAnimation(animation);
	}

	// 清除举报面板的动画
	final void hideReportPanel() {

		// Clearing drops the fill-after end state, so the next showReportPanel starts from a fresh
		// offset.
		reportLayout.clearAnimation();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_room_close:
			finish();
			break;

		case R.id.iv_room_report:
			reportLayout.setVisibility(View.VISIBLE);
			showReportPanel();
			shareInLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_room_user_follow:

			if (isFollowed) {
				api().getUnfollows(userId, new UnfollowUserCallback(this));
			} else {
				api().getFollows(userId, new FollowUserCallback(this));
			}
			break;
		case R.id.tv_room_user_reply:
			Intent intent = new Intent();
			// Adds a trailing space after the name, and result code 1002 tells the caller this is
			// a reply.
			intent.putExtra("userName", userInfo.getUserName() + " ");
			setResult(1002, intent);
			finish();
			break;
		case R.id.tv_room_user_chat:

			Intent intent2 = new Intent(this, ChatActivityR.class);
			intent2.putExtra("toName", userInfo.getUserName());
			intent2.putExtra("targetId", userId);
			intent2.putExtra("toIcon", userInfo.getUserIcon());
			ActivityTransitions.startActivitySlideInRight(this, intent2);
			// 数据存储相关

			ChatRecord c = null;
			// A failed query is only logged, so it is handled like "no record", and a new record
			// is then saved.
			try {
				c = chatDb
						.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(ChatRecord.class).where("data_type", "=", "person").and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("fromId", "=", userId)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no record, one is saved with 0 unread. With one, its unread count is taken from
			// the global "unread" total and reset; for example, a total of 7 and a record count of
			// 3 leave 4.
			if (c == null) {
				ChatRecord chatRecord = new ChatRecord();
				chatRecord.setUnRead(0);
				chatRecord.setData_type("person");
				chatRecord.setLastTime(System.currentTimeMillis());
				chatRecord.setFromId(userId);
				chatRecord.setImageUrl(userInfo.getUserIcon());
				chatRecord.setThreadName(userInfo.getUserName());
				chatRecord.setLastMessage("");
				try {
					chatDb.save(chatRecord);
				} catch (com.lidroid.xutils.exception.DbException e) {
					e.printStackTrace();
				}
			} else {
				int i = c.getUnRead();
				AppConfig.setlvar("unread", AppConfig.lvar("unread") - i);
				c.setUnRead(0);
				c.setLastTime(System.currentTimeMillis());
				try {
					chatDb.update(c);
				} catch (com.lidroid.xutils.exception.DbException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.tv_add_block:
			String roomId = getIntent().getStringExtra("roomId");
			// Needs a non-empty roomId extra and a host viewer, and passes the host's chatPassword
			// with the target user id.
			if (!TextUtils.isEmpty(roomId) && TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
				blockText.setVisibility(View.VISIBLE);
				api().roomGagUser(roomId, AppConfig.chatPassword, userId, new GagUserCallback(this));
			} else {
				ToastUtils.show(this, "只有主播才能拉黑噢～");
			}
			break;
		case R.id.tv_add_report:
			Intent intent3 = new Intent();
			intent3.putExtra("reportUserId", userId);
			// Result code 2003 hands the reported user id back to the caller.
			setResult(2003, intent3);
			finish();
			break;
		case R.id.tv_add_cancel:
			reportLayout.setVisibility(View.GONE);
			hideReportPanel();
			shareInLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Zero for both resources turns off the exit transition animation.
		overridePendingTransition(0, 0);

	}
}
