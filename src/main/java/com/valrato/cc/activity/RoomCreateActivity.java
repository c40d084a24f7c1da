/*
 * Runs the setup screen a user sees before going live. On creation it binds the views, shows a
 * progress dialog, blocks the start button and asks the API for creation priority through
 * RoomCreateInfoCallback. Three checklist rows feed checkStatus, and the identification button
 * swaps the not-created panel for the create panel only when no entry is 0. Four share icons form
 * a single-choice group: the choice is held both in sharePlatform and in each icon's view tag (1
 * selected, 0 not), and deselectIfSelected clears it. The start button and onResume both go
 * through createRoomIfTitled, which calls beforeCreateRoom only when the title field has text.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AnimatorUtils;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

/**
 * @see - 直播建房间帮助界面 ，成为达人，规则
 */
public class RoomCreateActivity extends BaseActivity implements View.OnClickListener {

	EditText titleInput;
	Button startLiveButton;
	private ImageView closeButton;
	private RelativeLayout roomItem1Layout, roomItem2Layout, roomItem3Layout;
	ImageView roomItem1Icon, roomItem2Icon;
	private ImageView roomItem3Icon;
	private ImageView weixinIcon, qqIcon, circleIcon, weiboIcon;
	LinearLayout notCreatedLayout;
	RelativeLayout createRoomLayout;
	Button identificationButton;
	private RelativeLayout weixinTapLayout, circleTapLayout, qqTapLayout, weiboTapLayout;
	/**
	 * The start button reads ruleStatus and identityStatus, and only when both equal 1 is the room
	 * created with topic 1. Their starting value of 0 sends it down the topic-0 path.
	 */
	int ruleStatus = 0, identityStatus = 0, unusedCount = 0, unusedFlag = 0;

	/**
	 * shareRoomId is the room id that postShare hands to api().shareRoom.
	 */
	String unusedTitle, shareRoomId, unusedSubtitle;
	/**
	 * onResume launches nextIntent and finishes when sharePlatform is SINA.
	 */
	Intent nextIntent;
	/**
	 * Holds one flag per checklist row. onResume sets index 2 to 1, and the identification button
	 * needs all three to be non-zero; for example {1,0,1} stops at i=1 with the toast.
	 */
	final int[] checkStatus = new int[] { 0, 0, 0 };
	// 默认分享类型为朋友圈
	SHARE_MEDIA sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;// 请参照分享类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_create);
		// initViews must run before bindListeners, because the listeners attach to fields that
		// initViews fills.
		initViews();
		bindListeners();
	}

	/**
	 * Finds the views, underlines the three row labels, preselects the circle share option and
	 * starts the creation-priority request.
	 */
	private void initViews() {
		titleInput = (EditText) findViewById(R.id.et_room_create_name);
		startLiveButton = (Button) findViewById(R.id.bt_start_live);
		closeButton = (ImageView) findViewById(R.id.iv_room_create_close);
		notCreatedLayout = (LinearLayout) findViewById(R.id.ll_not_create);
		createRoomLayout = (RelativeLayout) findViewById(R.id.rl_create_room);
		identificationButton = (Button) findViewById(R.id.bt_room_identification);
		titleText = (TextView) findViewById(R.id.tv_app_title);

		TextView roomText1 = (TextView) findViewById(R.id.tv_room_item1);
		TextView roomText2 = (TextView) findViewById(R.id.tv_room_item2);
		TextView roomText3 = (TextView) findViewById(R.id.tv_room_item3);
		roomItem1Layout = (RelativeLayout) findViewById(R.id.rl_room_item1);
		roomItem2Layout = (RelativeLayout) findViewById(R.id.rl_room_item2);
		roomItem3Layout = (RelativeLayout) findViewById(R.id.rl_room_item3);
		roomItem1Icon = (ImageView) findViewById(R.id.iv_room_item1);
		roomItem2Icon = (ImageView) findViewById(R.id.iv_room_item2);
		roomItem3Icon = (ImageView) findViewById(R.id.iv_room_item3);

		circleIcon = (ImageView) findViewById(R.id.iv_share_circle);
		qqIcon = (ImageView) findViewById(R.id.iv_share_qq);
		weiboIcon = (ImageView) findViewById(R.id.iv_share_weibo);
		weixinIcon = (ImageView) findViewById(R.id.iv_share_weixin);

		weixinTapLayout = (RelativeLayout) findViewById(R.id.rl_share_tap1);
		circleTapLayout = (RelativeLayout) findViewById(R.id.rl_share_tap2);
		qqTapLayout = (RelativeLayout) findViewById(R.id.rl_share_tap3);
		weiboTapLayout = (RelativeLayout) findViewById(R.id.rl_share_tap4);
		roomText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		roomText1.getPaint().setAntiAlias(true);// 抗锯齿

		roomText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		roomText2.getPaint().setAntiAlias(true);// 抗锯齿

		roomText3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		roomText3.getPaint().setAntiAlias(true);// 抗锯齿
		// Marks the circle icon as selected at start to match the WEIXIN_CIRCLE default of
		// sharePlatform, so a first tap on it deselects instead of reselecting.
		circleIcon.setTag(1);
		circleTapLayout.setVisibility(View.VISIBLE);
		// Uses the same alpha call, with the same arguments, as each share tap, so the default
		// choice shows its hint just as a tapped one does.
		AnimatorUtils.startSimpleAlpha(circleTapLayout, 3000, 0, 1, 1, 1, 1, 0);
		showDialog();
		// Nothing in this class makes the button clickable again except the empty-title branch of
		// createRoomIfTitled.
		startLiveButton.setClickable(false);
		api().roomCreatePriority(new RoomCreateInfoCallback(this));
	}

	/**
	 * Every view uses this activity as its listener, so onClick dispatches on the view id. The
	 * four tap layouts get no listener and only show hints.
	 */
	private void bindListeners() {
		// 开始直播
		startLiveButton.setOnClickListener(this);
		identificationButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		roomItem1Layout.setOnClickListener(this);
		roomItem2Layout.setOnClickListener(this);
		roomItem3Layout.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		circleIcon.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called with mustTitle false, so coming back with a title already typed requests creation
		// with topic 0, and an empty title does nothing and shows no toast.
		createRoomIfTitled(0, false);
		AppConfig.setBoolean("roomRule", true);
		if (AppConfig.getBoolean("roomRule")) {
			// Marks the third row done: the filled icon and checkStatus[2] = 1 meet the last of
			// the three checks for the identification button.
			roomItem3Icon.setImageResource(R.drawable.room_tuoyuan2);
			checkStatus[2] = 1;
		}

		SilentLog.d("chatRoom", "platform: " + sharePlatform);
		// Only the SINA choice forwards to nextIntent and closes this screen on resume. Any other
		// choice, or null after a deselect, leaves the screen in place.
		if (sharePlatform == SHARE_MEDIA.SINA) {
			ActivityTransitions.startActivitySlideInRight(RoomCreateActivity.this, nextIntent);
			finish();

		}

	}

	@Override
	public void finish() {
		// Every exit, including the close icon and the SINA path in onResume, plays fade_in with
		// top_to_bottom.
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.top_to_bottom);
	}

	/**
	 * Built when the activity is constructed and holds a reference to it.
	 */
	final SocializeListeners.SnsPostListener shareListener = new ShareListener(this);// 分享callback

	/********************
	 * 分享直播间
	 * 
	 * @param from
	 *            分享类型，参照 SHARE_MEDIA
	 */

	void postShare(SHARE_MEDIA from) {
		// Passes the chosen platform into ShareInfoCallback along with the room id, so the reply
		// can be tied to that platform.
		api().shareRoom(shareRoomId, new ShareInfoCallback(this, from));
	}

	/**
	 * If the tapped icon is selected, clears sharePlatform, resets all four icons to their small
	 * images, untags only that icon and returns true, so the caller skips selecting it. Otherwise
	 * it returns false. Example: the circle icon is tagged 1 at start, so its first tap returns
	 * true and sharePlatform becomes null.
	 */
	private boolean deselectIfSelected(ImageView imagev) {
		boolean toRet = true;
		// The reference comparison matches because setTag(1) and Integer.valueOf(1) both yield the
		// cached Integer that Java keeps for -128..127.
		if (imagev.getTag() == Integer.valueOf(1)) {
			sharePlatform = null;
			circleIcon.setImageResource(R.drawable.icon_xiao_pengyouquan);
			qqIcon.setImageResource(R.drawable.icon_xiao_qq);
			weiboIcon.setImageResource(R.drawable.icon_xiao_weibo);
			weixinIcon.setImageResource(R.drawable.icon_xiao_weixinhaoyou);
			imagev.setTag(0);
		} else {
			toRet = false;
		}

		return toRet;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_room_item1:
			// 达人身份认证
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_live_star_identification");
			// A bound mobile opens the H5 page with the user id. Otherwise a dialog is shown and
			// the bind status is fetched through BindCheckCallback.
			if (isBindMobile())
			{
				api().go(RoomCreateActivity.this, "/p_engine/apph5/validate_first.php?id=" + AppConfig.getUserId() + "&menu=none", "我的勋章");
			} else {
				showDialog();
				api().getBind(new BindCheckCallback(this));
			}
			break;
		case R.id.rl_room_item2:
			// 达人证书
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_live_star_certificate");
			// Opens the same page as row 1 when bound; the unbound path differs only in using
			// BindStatusCallback.
			if (isBindMobile())
			{
				api().go(RoomCreateActivity.this, "/p_engine/apph5/validate_first.php?id=" + AppConfig.getUserId() + "&menu=none", "我的勋章");
			} else {
				showDialog();
				api().getBind(new BindStatusCallback(this));
			}
			break;
		case R.id.rl_room_item3:
			ActivityTransitions.startActivitySlideInRight(RoomCreateActivity.this, RoomCeceRuleActivity.class);
			break;
		case R.id.bt_room_identification:
			// The first 0 shows the toast and breaks. The panels swap only when i reaches the last
			// index without having met a 0.
			for (int i = 0; i < checkStatus.length; i++) {
				if (checkStatus[i] == 0) {
					ToastUtils.show(RoomCreateActivity.this, "你还未全部搞定哦");
					break;
				}
				if (i == checkStatus.length - 1) {
					createRoomLayout.setVisibility(View.VISIBLE);
					notCreatedLayout.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.iv_room_create_close:
			finish();
			break;
		case R.id.bt_start_live:
			// Disabled before the request so a second tap cannot start a second create; with an
			// empty title only the toast is shown and the button is enabled again.
			startLiveButton.setClickable(false);
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_live_star");
			// Both branches still need a title; these checks only pick topic 1 or 0.
			if (ruleStatus == 1 && identityStatus == 1 && AppConfig.getBoolean("roomRule")) {
				createRoomIfTitled(1, true);
			} else {
				createRoomIfTitled(0, true);
			}

			break;
		case R.id.iv_share_weixin:
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_livestar_sharewechat");
			// Each share case first tries to deselect. If the icon was not selected, it tags that
			// icon 1 and the others 0, highlights only its image, and shows and animates only its
			// tap layout.
			if (!deselectIfSelected(weixinIcon)) {
				sharePlatform = SHARE_MEDIA.WEIXIN;
				weixinIcon.setTag(Integer.valueOf(1));
				circleIcon.setImageResource(R.drawable.icon_xiao_pengyouquan);
				weiboIcon.setImageResource(R.drawable.icon_xiao_weibo);
				qqIcon.setImageResource(R.drawable.icon_xiao_qq);
				weixinIcon.setImageResource(R.drawable.icon_dianliang_weixinhaoyou);
				circleIcon.setTag(Integer.valueOf(0));
				qqIcon.setTag(Integer.valueOf(0));
				weiboIcon.setTag(Integer.valueOf(0));
				weixinTapLayout.setVisibility(View.VISIBLE);
				circleTapLayout.setVisibility(View.GONE);
				qqTapLayout.setVisibility(View.GONE);
				weiboTapLayout.setVisibility(View.GONE);
				AnimatorUtils.startSimpleAlpha(weixinTapLayout, 3000, 0, 1, 1, 1, 1, 0);
			}

			break;
		case R.id.iv_share_circle:
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_livestar_sharewechatfriends");
			// Unlike the other cases, the tag is set before sharePlatform, which makes no
			// difference since both happen before anything reads them.
			if (!deselectIfSelected(circleIcon)) {
				circleIcon.setTag(Integer.valueOf(1));
				sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
				circleIcon.setImageResource(R.drawable.icon_dianliang_pengyouquan);
				qqIcon.setImageResource(R.drawable.icon_xiao_qq);
				weiboIcon.setImageResource(R.drawable.icon_xiao_weibo);
				weixinIcon.setImageResource(R.drawable.icon_xiao_weixinhaoyou);
				weixinIcon.setTag(Integer.valueOf(0));
				qqIcon.setTag(Integer.valueOf(0));
				weiboIcon.setTag(Integer.valueOf(0));
				circleTapLayout.setVisibility(View.VISIBLE);
				weixinTapLayout.setVisibility(View.GONE);
				qqTapLayout.setVisibility(View.GONE);
				weiboTapLayout.setVisibility(View.GONE);
				AnimatorUtils.startSimpleAlpha(circleTapLayout, 3000, 0, 1, 1, 1, 1, 0);
			}

			break;
		case R.id.iv_share_qq:
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_livestar_shareQQ");
			if (!deselectIfSelected(qqIcon)) {
				sharePlatform = SHARE_MEDIA.QQ;
				qqIcon.setTag(Integer.valueOf(1));
				circleIcon.setImageResource(R.drawable.icon_xiao_pengyouquan);
				weiboIcon.setImageResource(R.drawable.icon_xiao_weibo);
				qqIcon.setImageResource(R.drawable.icon_dianliang_qq);
				weixinIcon.setImageResource(R.drawable.icon_xiao_weixinhaoyou);
				circleIcon.setTag(Integer.valueOf(0));
				weiboIcon.setTag(Integer.valueOf(0));
				weixinIcon.setTag(Integer.valueOf(0));
				qqTapLayout.setVisibility(View.VISIBLE);
				circleTapLayout.setVisibility(View.GONE);
				weixinTapLayout.setVisibility(View.GONE);
				weiboTapLayout.setVisibility(View.GONE);
				AnimatorUtils.startSimpleAlpha(qqTapLayout, 3000, 0, 1, 1, 1, 1, 0);
			}
			break;
		case R.id.iv_share_weibo:
			EventTracker.getInstance(RoomCreateActivity.this).addUserEvent("click_livestar_shareweibo");
			if (!deselectIfSelected(weiboIcon)) {
				sharePlatform = SHARE_MEDIA.SINA;
				// setTag(1) autoboxes to the same cached Integer as Integer.valueOf(1), so the
				// check in deselectIfSelected still matches.
				weiboIcon.setTag(1);
				circleIcon.setImageResource(R.drawable.icon_xiao_pengyouquan);
				qqIcon.setImageResource(R.drawable.icon_xiao_qq);
				weixinIcon.setImageResource(R.drawable.icon_xiao_weixinhaoyou);
				weiboIcon.setImageResource(R.drawable.icon_dianliang_weibo);
				circleIcon.setTag(0);
				qqIcon.setTag(0);
				weixinIcon.setTag(0);
				weiboTapLayout.setVisibility(View.VISIBLE);
				circleTapLayout.setVisibility(View.GONE);
				weixinTapLayout.setVisibility(View.GONE);
				qqTapLayout.setVisibility(View.GONE);
				AnimatorUtils.startSimpleAlpha(weiboTapLayout, 3000, 0, 1, 1, 1, 1, 0);
			}
		// The SINA case reaches default, which only breaks, so the outcome is the same as in the
		// other cases.
		default:
			break;
		}

	}

	/**
	 * Passes topic through to CreateRoomCallback. mustTitle decides whether an empty title gives a
	 * toast and re-enables the start button. A title of spaces counts as filled, since isEmpty
	 * checks only the length.
	 */
	private void createRoomIfTitled(int topic, boolean mustTitle) {
		if (!TextUtils.isEmpty(titleInput.getText().toString())) {
			showDialog();
			api().beforeCreateRoom(new CreateRoomCallback(this, topic, mustTitle));
		} else if (mustTitle) {
			startLiveButton.setClickable(true);
			ToastUtils.show(this, "请给直播写个标题吧!");
		}

	}

}
