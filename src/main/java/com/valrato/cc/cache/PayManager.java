/*
 * Gathers payment, socket, profile-view, emoji and room-entry helpers around one shared static
 * activity that every getInstance call replaces. Payment runs in steps: getPingCharge asks the api
 * for a charge, PingChargeCallback stores the order number and price in the static fields and
 * launches the payment screen with REQUEST_PAY, and handlePayResult later reads that screen's
 * result, tracks it with the stored price and reports it with the stored order number. The socket
 * methods sign a JSON message with a time seed, and the view helpers fill layouts with views built
 * on the current activity.
 */
package com.valrato.cc.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.activity.GuidActivityNew;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.adapter.EmoticonAdapter;
import com.valrato.cc.adapter.ExpressionPagerAdapter;
import com.valrato.cc.api.ChatSocket;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.astro.AppInfo;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.model.EnterRoom;
import com.valrato.cc.rong.chat.PasteEditText;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ExpandGridView;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.chart.StringUtil;

public class PayManager {

	private static final String WX_TYPE = "wx";
	private static final String ALIPAY_TYPE = "alipay";

	/**
	 * Request code checked by handlePayResult; PingChargeCallback starts the payment screen with
	 * the same value written as a literal.
	 */
	private static final int REQUEST_PAY = 10000;

	/**
	 * Replaced by each getInstance call and read directly by PingChargeCallback, so all work uses
	 * the most recently passed activity.
	 */
	static BaseActivity activity;

	/**
	 * Written by PingChargeCallback when a charge arrives and read by handlePayResult, so they
	 * describe only the latest charge.
	 */
	static String orderNo;
	static long chargeValue;

	private static PayManager instance = null;
	public static String CHANNEL_REQ_TYPE = "channel_req";
	public static String CHANNEL_RESP_TYPE = "channel_resp";
	public static String CHANNEL_CONTENT_UPDATE_TYPE = "channel_content_update";

	private PayManager() {
	}

	/**
	 * The progress dialog stays until handlePayResult gets RESULT_OK or PingChargeCallback reports
	 * a failure; the first argument sent is always the alipay constant, with the caller's type
	 * second.
	 */
	public void getPingCharge(final String usePayType, final long sellingPrice) {
		activity.showDialog();
		activity.api().getPingCharge(ALIPAY_TYPE, usePayType,
				new PingChargeCallback(this, sellingPrice));
	}

	/**
	 * Acts only on request code REQUEST_PAY together with RESULT_OK; any other pair is ignored.
	 * data must carry extras, because getExtras is dereferenced directly.
	 */
	public void handlePayResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PAY) {
			if (resultCode == Activity.RESULT_OK) {
				activity.dismissDialog();
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息

				// cancel, success and fail each get a toast and a tracked event carrying the
				// stored price; any other result string gets neither, but is still reported below.
				if (TextUtils.equals(result, "cancel")) {
					ToastUtils.show(activity, "你已取消订单");
					EventTracker.getInstance(activity).addUserEvent("click_salestar_pay_cancle", chargeValue);

				} else if (TextUtils.equals(result, "success")) {
					ToastUtils.show(activity, "支付成功");
					EventTracker.getInstance(activity).addUserEvent("click_salestar_pay_done", chargeValue);
				} else if (TextUtils.equals(result, "fail")) {
					ToastUtils.show(activity, "支付失败请重试");
					EventTracker.getInstance(activity).addUserEvent("click_salestar_pay_fail", chargeValue);

				}

				// Sent for every RESULT_OK outcome, using the orderNo stored by the last
				// successful charge request.
				activity.api().deleteBuyRecord(result, orderNo, new DeleteBuyRecordCallback(this));

			}
		}
	}

	public static final String LOGIN_TYPE = "login";

	/**
	 * Opens url through the activity's api with a null third argument.
	 */
	public static void goToUrl(String url) {
		activity.api().go(activity, url, null);
	}

	/**
	 * The color tables are built only when the instance is first created, from the activity passed
	 * at that time.
	 */
	public static PayManager getInstance(BaseActivity context) {
		activity = context;
		if (instance == null) {
			instance = new PayManager();
			initLuckColors();
			initFiveElementColors();
		}
		return instance;
	}

	/**
	 * Sends the event name to the analytics agent with the current activity.
	 */
	public void setUserEvent(String event) {
		MobclickAgent.onEvent(activity, event);
	}

	public void initWebSocket(String type) {
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		String userId = AppConfig.getUserId();

		// The hash is the MD5 of apiKey, seed and secret joined by two colons, so a seed of 42
		// hashes apiKey::42::secret; the seed itself is sent alongside the hash.
		long seed = System.currentTimeMillis();
		String str1 = AppConfig.getApiKey() + "::" + seed + "::"
				+ AppConfig.getSecret();

		String hash = Md5Util.md5(str1);
		try {
			data.put("apikey", AppConfig.getApiKey());
			data.put("seed", String.valueOf(seed));
			data.put("hash", hash);
			data.put("agent", "ccb.andr");
			data.put("vs", AppInfo.getVersion(activity));
			data.put("channel", AppInfo.getChannel(activity));
			data.put("userId", userId);
			// type comes from the caller; a JSONException is only printed, and the message is
			// still sent with whatever fields were filled in.
			json.put("type", type);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChatSocket.getInstance().send(json.toString());

	}

	public void unbindWebSocket() {
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		String userId = AppConfig.getUserId();

		long seed = System.currentTimeMillis();
		String str1 = AppConfig.getApiKey() + "::" + seed + "::"
				+ AppConfig.getSecret();

		String hash = Md5Util.md5(str1);
		try {
			data.put("apikey", AppConfig.getApiKey());
			data.put("seed", String.valueOf(seed));
			data.put("hash", hash);
			data.put("agent", "ccb.andr");
			data.put("vs", AppInfo.getVersion(activity));
			data.put("channel", AppInfo.getChannel(activity));
			data.put("userId", userId);
			// Same signed payload as initWebSocket, with the type fixed to unbind.
			json.put("type", "unbind");
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChatSocket.getInstance().send(json.toString());
	}

	public void showUserInfo(View view, String sex, String personalTag) {
		View ll_astro = view.findViewById(R.id.ll_astro);
		LinearLayout ll_no_astro = (LinearLayout) view.findViewById(R.id.ll_no_astro);
		ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		TextView tv_user_tag = (TextView) view.findViewById(R.id.tv_user_tag);
		View vv_fengexian = view.findViewById(R.id.vertival_view);

		tv_user_tag.setTextColor(activity.getResources().getColor(R.color.white));
		// The tagged block shows only when both sex and tag are non-blank; a sex other than m or f
		// keeps whatever icon and backgrounds the views already had.
		if (!StringUtil.isBlank(sex) && !StringUtil.isBlank(personalTag)) {
			ll_astro.setVisibility(View.VISIBLE);
			ll_no_astro.setVisibility(View.GONE);
			if ("m".equals(sex)) {
				iv_sex.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_xingbienan));
				ll_astro.setBackgroundResource(R.drawable.personal_sex_astro_bg_nan);
				vv_fengexian.setBackgroundResource(R.drawable.line_nansheng);
			} else if ("f".equals(sex)) {
				iv_sex.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_xingbienv));
				ll_astro.setBackgroundResource(R.drawable.personal_sex_astro_bg_nv);
				vv_fengexian.setBackgroundResource(R.drawable.line_nvsheng);
			}
			tv_user_tag.setText(personalTag);
		} else {
			ll_astro.setVisibility(View.GONE);
			ll_no_astro.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * 显示认证信息
	 *
	 * @param text            认证文字--用|分割
	 * @param view
	 * @param showOrhide      是否显示认证信息-true显示     false显示未认证提示
	 * @param certWithDivider 1和2对应不同的文字大小与分割线高度
	 */
	public void showCertWithText(String text, View view, boolean showOrhide, int certWithDivider) {
		LinearLayout ll_authentication = (LinearLayout) view.findViewById(R.id.ll_authentication);
		ll_authentication.removeAllViews();
		ll_authentication.setPadding((int) activity.getResources().getDimension(R.dimen.x10),
				0, (int) activity.getResources().getDimension(R.dimen.x10), 0);
		ll_authentication.setBackgroundResource(R.drawable.personal_cert2_bg);

		float textSize = 0f;

		LinearLayout.LayoutParams vertical_line_parms = null;
		// Only divider styles 1 and 2 set the text size and divider params; style 2 uses the
		// larger text and the taller divider.
		if (certWithDivider == 1) {
			textSize = activity.getResources().getDimension(R.dimen.x20);
			vertical_line_parms = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.x2),
					(int) activity.getResources().getDimension(R.dimen.x30),
					17);
		} else if (certWithDivider == 2) {
			textSize = activity.getResources().getDimension(R.dimen.x22);
			vertical_line_parms = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.x2),
					(int) activity.getResources().getDimension(R.dimen.x34),
					17);
		}

		// The certified row needs non-blank text and showOrhide true; otherwise the layout shows a
		// single not-yet-certified hint.
		if (StringUtil.isNotBlank(text) && showOrhide && ll_authentication != null) {
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			params2.gravity = Gravity.CENTER;

			vertical_line_parms.setMargins((int) activity.getResources().getDimension(R.dimen.x10),
					0, (int) activity.getResources().getDimension(R.dimen.x10), 0);

			// Two separate divider views are needed because a view can be added to a parent only
			// once.
			View view1 = new View(activity);
			view1.setLayoutParams(vertical_line_parms);
			view1.setBackgroundResource(R.drawable.fengexian_vertical);
			View view2 = new View(activity);
			view2.setLayoutParams(vertical_line_parms);
			view2.setBackgroundResource(R.drawable.fengexian_vertical);

			if (!StringUtil.isBlank(text)) {
				String[] astros = splitCertText(text);
				// Only the first three parts are drawn, with a divider before the second and
				// third; A|B|C becomes A, divider, B, divider, C, and a fourth part is dropped.
				for (int i = 0; i < astros.length; i++) {
					switch (i) {
						case 0:
							TextView textView1 = new TextView(activity);
							textView1.setTextColor(activity.getResources().getColor(R.color.white));
							textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							textView1.setLayoutParams(params2);
							textView1.setSingleLine(true);
							textView1.setGravity(Gravity.CENTER);
							textView1.setText(astros[0]);
							ll_authentication.addView(textView1);
							break;
						case 1:
							ll_authentication.addView(view1);

							TextView textView2 = new TextView(activity);
							textView2.setTextColor(activity.getResources().getColor(R.color.white));
							textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							textView2.setLayoutParams(params2);
							textView2.setSingleLine(true);
							textView2.setGravity(Gravity.CENTER);
							textView2.setText(astros[1]);
							ll_authentication.addView(textView2);
							break;
						case 2:
							ll_authentication.addView(view2);

							TextView textView3 = new TextView(activity);
							textView3.setTextColor(activity.getResources().getColor(R.color.white));
							textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
							textView3.setLayoutParams(params2);
							textView3.setSingleLine(true);
							textView3.setGravity(Gravity.CENTER);
							textView3.setText(astros[2]);
							ll_authentication.addView(textView3);

							break;
					}
				}
			}
		} else {
			/**
			 * 还没有认证
			 */
			ll_authentication.setBackgroundColor(activity.getResources().getColor(R.color.white));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

			// The side padding set at the top applies only to the certified row; the hint clears
			// it.
			ll_authentication.setPadding(0, 0, 0, 0);

			TextView textView = new TextView(activity);
			textView.setLayoutParams(params1);
			textView.setText("还没有认证哦~");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(activity.getResources().getColor(R.color.cece_vip_text_8f8f8f));
			ll_authentication.addView(textView);

		}
	}

	/**
	 * chooseSignBirth is ignored, and sunSign is shown as the personal tag.
	 */
	public void showUserInfo(View view, String sex, String sunSign,
							 String chooseSignBirth) {
		showUserInfo(view, sex, sunSign);
	}

	/**
	 * Returns null for blank text; showCertWithText checks for blank text first, so it always
	 * receives an array.
	 */
	private String[] splitCertText(String certWithText) {
		String[] astros = null;
		if (!StringUtil.isBlank(certWithText)) {
			astros = StringUtil.split(certWithText, "|");
		}
		return astros;
	}

	/**
	 * Ten colors, indexes 0 to 9, read from the activity that created the instance.
	 */
	private static void initLuckColors() {
		luckColors = new int[]{
				activity.getResources().getColor(R.color.cece7_luck_color_0),
				activity.getResources().getColor(R.color.cece7_luck_color_1),
				activity.getResources().getColor(R.color.cece7_luck_color_2),
				activity.getResources().getColor(R.color.cece7_luck_color_3),
				activity.getResources().getColor(R.color.cece7_luck_color_4),
				activity.getResources().getColor(R.color.cece7_luck_color_5),
				activity.getResources().getColor(R.color.cece7_luck_color_6),
				activity.getResources().getColor(R.color.cece7_luck_color_7),
				activity.getResources().getColor(R.color.cece7_luck_color_8),
				activity.getResources().getColor(R.color.cece7_luck_color_9)

		};
	}

	private static void initFiveElementColors() {
		// Five colors, in the order gold, wood, water, fire, soil.
		fiveElementColors = new int[]{
				// 金木水火土
				activity.getResources().getColor(R.color.gold),
				activity.getResources().getColor(R.color.wood),
				activity.getResources().getColor(R.color.water),
				activity.getResources().getColor(R.color.fire),
				activity.getResources().getColor(R.color.soil)

		};
	}

	private static int[] luckColors = null;
	private static int[] fiveElementColors = null;

	/**
	 * 隐藏虚拟键盘
	 */
	public void hideKeyboard() {
		// 隐藏键盘
		InputMethodManager manager = ((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, or
		// when no view has focus, because the window token comes from the focused view.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void initChatEmoji(ViewPager vp_simley, PasteEditText et_sendmessage) {
		setupEmojiPager(vp_simley, et_sendmessage);
	}

	/**
	 * 初始化表情
	 */
	private void setupEmojiPager(ViewPager vp_simley, PasteEditText et_sendmessage) {
		// The 76 names ee_1 to ee_76 are split over four pages, which the pager shows in order.
		List<String> smileyNames = buildEmojiNames(76);

		List<View> views = new ArrayList<View>();
		View gv1 = createEmojiPage(smileyNames, et_sendmessage, 1);
		View gv2 = createEmojiPage(smileyNames, et_sendmessage, 2);
		View gv3 = createEmojiPage(smileyNames, et_sendmessage, 3);
		View gv4 = createEmojiPage(smileyNames, et_sendmessage, 4);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);

		vp_simley.setAdapter(new ExpressionPagerAdapter(views));
	}

	/**
	 * 构建表情名字
	 */
	private List<String> buildEmojiNames(int count) {
		List<String> smileyNames = new ArrayList<>();

		for (int i = 1; i <= count; i++) {
			smileyNames.add("ee_" + i);
		}
		return smileyNames;
	}

	/**
	 * 创建视图页，用来放表情
	 */
	private View createEmojiPage(List<String> smileyNames, PasteEditText et_sendmessage, int type) {

		View gridView = View.inflate(activity, R.layout.expression_gridview, null);

		ExpandGridView gv = (ExpandGridView) gridView.findViewById(R.id.gridview);
		List<String> emojiNames = new ArrayList<>();
		// Pages 1 to 3 take 20 names each, at indexes 0-19, 20-39 and 40-59; page 4 takes the
		// rest, which for 76 names is ee_61 to ee_76, 16 items. A type outside 1 to 4 yields a
		// page holding only the delete cell.
		if (type == 1) {
			emojiNames.addAll(smileyNames.subList(0, 20));
		} else if (type == 2) {
			emojiNames.addAll(smileyNames.subList(20, 40));
		} else if (type == 3) {
			emojiNames.addAll(smileyNames.subList(40, 60));
		} else if (type == 4) {
			emojiNames.addAll(smileyNames.subList(60, smileyNames.size()));
		}

		// Every page ends with a delete cell, so the pages hold 21, 21, 21 and 17 items; the click
		// listener gets the same adapter to resolve taps.
		emojiNames.add("delete_expression");
		EmoticonAdapter gridAdapter = new EmoticonAdapter(activity, 1, emojiNames);
		gv.setAdapter(gridAdapter);
		SmileyClickListener listener = new SmileyClickListener(this, gridAdapter, et_sendmessage);
		gv.setOnItemClickListener(listener);
		return gridView;
	}

	/**
	 * Seven fixed chart labels in a fixed order; a new list is built on each call.
	 */
	public List<String> getAstroData() {
		List<String> astroDataList = new ArrayList<>();
		astroDataList.add("全能行运盘 日运周运都很方便");
		astroDataList.add("月运三限盘 心理占星师常用");
		astroDataList.add("月运返照盘 预测每月重要领域");
		astroDataList.add("年运次限盘 心里占星师常用");
		astroDataList.add("年运返照盘 预测每年重要领域");
		astroDataList.add("年运太阳弧 预测人生重要事件");
		astroDataList.add("年运法达盘 古典占星师最爱");
		return astroDataList;
	}

	public void enterRoom(final EnterRoom enterRoom) {
		boolean isLogin = LoginChecker.checkIsLogin();
		// A logged-out user is sent to GuidActivityNew for a result with request code 7070, and
		// nothing else happens.
		if (!isLogin) {
			ActivityTransitions
					.startActivityForResultSlideInRight(
							activity,
							GuidActivityNew.class,
							7070);
		} else {
			final Intent intent = new Intent(activity,
					RoomChatActivity.class);
			// The chat credentials are stored globally before the request; the session id is also
			// sent as the second argument of beforeEnterRoom.
			AppConfig.chatUserName = enterRoom.getStaffId();
			AppConfig.chatPassword = enterRoom.getSessionId();

			intent.putExtra("roomId", enterRoom.getRoomId());
			intent.putExtra("staffName", enterRoom.getStaffName());
			intent.putExtra("staffIcon", enterRoom.getStaffIcon());
			intent.putExtra("roomPerson", enterRoom.getRoomPerson());
			intent.putExtra("ticket", enterRoom.getTicket());
			if (enterRoom.getRoomUserAsk() != null) {
				intent.putExtra("roomUserAsk", enterRoom.getRoomUserAsk());
			}

			// When a user question is present, the current activity is finished before the dialog
			// is shown and the request is made, while the static activity field still points to
			// it.
			if (enterRoom.getRoomUserAsk() != null) {
				activity.finish();
			}
			activity.showDialog();

			// EnterRoomCallback receives the prepared intent; this method does not start it.
			activity.api().beforeEnterRoom(enterRoom.getRoomId(), AppConfig.chatPassword,
					new EnterRoomCallback(this, intent));
		}

	}
}
