/*
 * Runs one live chat room screen: it joins the room over RongIMClient, starts audio recording or
 * playback, and wires every button, list and panel for chat, gifts, likes, sharing, reporting and
 * leaving. Every outgoing event is a TextMessage whose extra holds JSON built by buildBaseJson
 * plus type-specific fields, and all of them go out through sendMessage. A user whose id equals
 * AppConfig.chatUserName gets the host branch everywhere: recording instead of playback, different
 * icon tags, and relaying of clicked items back to their sender through notifyOwnerData. Incoming
 * messages, timers and network results come back through small listener and callback classes that
 * hold this fragment, and they share its package-visible fields and the static roomMessages list.
 */
package com.valrato.cc.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.activity.BuyDiamondActivity;
import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.activity.ImageShowActivity;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.activity.RoomOwnerQuestionActivity;
import com.valrato.cc.activity.RoomUserInfoActivity;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.adapter.ChatRoomAdapter;
import com.valrato.cc.adapter.RoomGiftAdapter;
import com.valrato.cc.adapter.RoomUserAdapter;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.cc.model.RoomGift;
import com.valrato.cc.model.RoomUserInfo;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AnimatorUtils;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.BubbleLayout;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.HorizontalListView;
import com.valrato.cc.view.StrokeTextView;
import com.valrato.live.R;

import hd.hdmedia.HDMediaModule;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomChatFragment extends BaseFragment {

	/**
	 * Each of these strings goes into the "dataType" field of a message extra, so the sender and
	 * every receiver must use the same spelling; CHART_TYPE and DICE_TYPE are public, so they can
	 * be read from outside this class.
	 */
	private static final String CHART_USER_TYPE = "chart_user";
	private static final String IMAGE_USER_TYPE = "image_user";
	private static final String OWNER_EXIT_TYPE = "owner_exit";
	public static final String CHART_TYPE = "chart";
	private static final String IMAGE_TYPE = "image";
	public static final String DICE_TYPE = "dice";
	private static final String DICE_USER_TYPE = "dice_user";
	private static final String GIFT_STAR_TYPE = "gift_star";
	private static final String SEND_LOVE_TYPE = "send_love";
	private static final String GIFT_TIME_TYPE = "gift_time";
	private static final String USER_SHARE_TYPE = "user_share";
	private static final String OWNER_CLOSE_TYPE = "owner_close";
	private static final String ENTER_ROOM_TYPE = "enter_room";
	private static final String LEAVE_ROOM_TYPE = "leave_room";
	private static final String ADD_TICKET_TYPE = "add_ticket";
	private static final String GET_SYSTEM_TYPE = "get_system";
	private static final String EIGHT_ROOM_TYPE = "eight_room";
	private static final String ZIWEI_ROOM_TYPE = "ziwei_room";
	private static final String EIGHT_ROOM_USER_TYPE = "eight_room_user";
	private static final String ZIWEI_ROOM_USER_TYPE = "ziwei_room_user";
	private static final String TEXT_TYPE = "txt";

	ChatRoomAdapter chatAdapter;
	ListView chatListView;
	ImageView chatIcon;
	private ImageView shareIcon;
	private ImageView giftIcon;
	private ImageView closeIcon;
	String roomId;
	private String ownerName;
	private String ownerIconUrl;
	private String ticket;
	private RelativeLayout tabLayout;
	private RelativeLayout infoLayout;
	private ImageView reportIcon;
	private LinearLayout chatLayout;
	private LinearLayout giftLayout;
	RoomGiftAdapter giftGridAdapter;
	List<RoomGift> roomGifts;
	private ImageView ownerIcon;
	private TextView ownerNameText;
	TextView personCountText;
	TextView giftNumText;
	RelativeLayout focusLayout;
	TextView focusText;
	private RelativeLayout infoLayout2;
	private Button giftButton;
	TextView diamondText;
	private BitmapUtils imageLoader;
	private TextView reportCancelText;
	private TextView reportOkText;
	private ImageView closeNoticeIcon;
	RelativeLayout newMsgLayout;
	private ImageView ownerTipsIcon;
	private HorizontalListView enterUserList;
	RoomUserAdapter enterUserAdapter;
	List<RoomUserInfo> roomUsers;
	private ImageView questionIcon;
	private String personCount;
	private String reportedUserId;
	/**
	 * Static, so every instance of this fragment shares one list; initViews replaces it with an
	 * empty list, leaveRoom sets it to null, and setChartPosition checks for null before it reads
	 * the list.
	 */
	public static LinkedList<ChatRoomMessage> roomMessages;
	JSONArray systemMessages;
	long roomStartTime;
	private RelativeLayout loveLayout;
	BubbleLayout loveBubble;
	private TextView giftInfoText;
	private RelativeLayout giftInfoLayout;
	RelativeLayout timeLayout;
	TextView timeText;
	RelativeLayout answerLayout;
	private TextView usernameText;
	ImageView giftIconView;
	private ImageView userIconView;
	StrokeTextView giftNumStrokeText;
	private RelativeLayout buyDiamondLayout;
	/**
	 * Picks the follow button's action: when true a tap calls getUnfollows, otherwise getFollows.
	 */
	boolean isFollowed;
	String diamondCount;
	private LinearLayout weixinLayout;
	private LinearLayout circleLayout;
	private LinearLayout qqLayout;
	private LinearLayout weiboLayout;
	private EditText reportEdit;
	public int roomState;
	public RelativeLayout shareLayout;
	public RelativeLayout reportLayout;
	/**
	 * Chosen once in initViews as a random value from 0 to 3; sendLove uses it both as the bubble
	 * style and as the "loveNum" it sends, so one fragment always sends the same style.
	 */
	private int loveStyleIndex = 0;
	private int loveCount = 0;
	int roomIndex = 0;
	/**
	 * Static, so the close-notice animation in notifyOwnerData plays only once while the process
	 * lives, even across rooms.
	 */
	private static boolean ownerAlertShown = false;
	boolean autoScroll = true;
	/**
	 * leaveRoom reads this flag: when it is true it sends a leave message and exits the chat room,
	 * and when it is false it just finishes the activity.
	 */
	boolean joinedRoom = false;

	/**
	 * Both objects keep a reference to this fragment; uiHandler takes what messages 2, 3 and 4
	 * mean from RoomTimerHandler, and this class only posts or removes those numbers.
	 */
	final SocializeListeners.SnsPostListener snsPostListener = new ShareCompleteListener(this);
	final Handler uiHandler = new RoomTimerHandler(this);
	
	public RoomChatFragment() {
	}

	/**
	 * Only stores the arguments; views and the room connection are set up later in initViews, once
	 * the fragment has a view.
	 */
	public RoomChatFragment(String roomId, String ownerName, String ownerIconUrl,
			String personCount, String ticket) {
		this.roomId = roomId;
		this.ownerName = ownerName;
		this.ownerIconUrl = ownerIconUrl;
		this.ticket = ticket;
		this.personCount = personCount;
		SilentLog.d("chatRoom", "roomId :" + roomId + " "
				+ AppConfig.chatPassword);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_room, container, false);
	}

	/**
	 * Looks up every view and adapter, and then either hands roomState back to the activity when
	 * its status is -1 or runs the full room setup. In the status -1 case, prepareArgs,
	 * imageLoader and exitDialog are never set up.
	 */
	@Override
	protected void initViews(View view) {
		chatListView = (ListView) view.findViewById(R.id.lv_chat_room);
		chatIcon = (ImageView) view.findViewById(R.id.iv_room_chat);
		shareIcon = (ImageView) view.findViewById(R.id.iv_room_share);
		giftIcon = (ImageView) view.findViewById(R.id.iv_room_gift);
		closeIcon = (ImageView) view.findViewById(R.id.iv_room_close);
		tabLayout = (RelativeLayout) view.findViewById(R.id.rl_room_tab);
		infoLayout = (RelativeLayout) view.findViewById(R.id.rl_room_info);
		infoLayout2 = (RelativeLayout) view.findViewById(R.id.rl_room_info_2);
		focusText = (TextView) view.findViewById(R.id.tv_room_focus);
		focusLayout = (RelativeLayout) view.findViewById(R.id.rl_room_focus);
		ownerNameText = (TextView) view.findViewById(R.id.tv_room_owner_name);
		personCountText = (TextView) view.findViewById(R.id.tv_room_person);
		ownerIcon = (ImageView) view.findViewById(R.id.iv_room_owner_icon);
		focusText = (TextView) view.findViewById(R.id.tv_room_focus);
		reportIcon = (ImageView) view.findViewById(R.id.iv_room_report);
		chatLayout = (LinearLayout) view.findViewById(R.id.ll_root_chat);
		giftLayout = (LinearLayout) view.findViewById(R.id.ll_room_gift);
		GridView giftGridView = (GridView) view
				.findViewById(R.id.gv_room_gift_list);
		giftButton = (Button) view.findViewById(R.id.bt_room_gift);
		giftNumText = (TextView) view.findViewById(R.id.tv_room_gift_num);
		loveLayout = (RelativeLayout) view.findViewById(R.id.rl_click_love);
		loveBubble = (BubbleLayout) view.findViewById(R.id.bubble_layout);
		giftInfoText = (TextView) view.findViewById(R.id.tv_room_gift_info);
		giftInfoLayout = (RelativeLayout) view
				.findViewById(R.id.ll_room_gift_info);
		timeLayout = (RelativeLayout) view.findViewById(R.id.rl_room_time);
		timeText = (TextView) view.findViewById(R.id.tv_room_time);
		answerLayout = (RelativeLayout) view.findViewById(R.id.rl_room_answer);
		usernameText = (TextView) view.findViewById(R.id.tv_room_username);
		giftNumStrokeText = (StrokeTextView) view
				.findViewById(R.id.stv_room_gift_num);
		giftIconView = (ImageView) view.findViewById(R.id.iv_room_gifticon);
		userIconView = (ImageView) view.findViewById(R.id.iv_room_usericon);
		buyDiamondLayout = (RelativeLayout) view
				.findViewById(R.id.rl_buy_diamond);
		shareLayout = (RelativeLayout) view.findViewById(R.id.rl_room_share);
		circleLayout = (LinearLayout) view.findViewById(R.id.ll_share_circle);
		weixinLayout = (LinearLayout) view.findViewById(R.id.ll_share_weixin);
		qqLayout = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		weiboLayout = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
		reportLayout = (RelativeLayout) view.findViewById(R.id.rl_room_report);
		reportEdit = (EditText) view.findViewById(R.id.et_room_report);
		reportCancelText = (TextView) view
				.findViewById(R.id.tv_room_report_cancle);
		reportOkText = (TextView) view.findViewById(R.id.tv_room_report_ok);
		closeNoticeIcon = (ImageView) view
				.findViewById(R.id.iv_room_close_notice);
		newMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_room_new_msg);
		ownerTipsIcon = (ImageView) view.findViewById(R.id.iv_room_owner_tips);
		chatAdapter = new ChatRoomAdapter((RoomChatActivity) activity,
				roomId);
		enterUserList = (HorizontalListView) view
				.findViewById(R.id.lv_enter_room_user);
		questionIcon = (ImageView) view.findViewById(R.id.iv_room_question);
		giftGridAdapter = new RoomGiftAdapter(activity);
		enterUserAdapter = new RoomUserAdapter(activity);
		enterUserList.setAdapter(enterUserAdapter);

		chatListView.setAdapter(chatAdapter);
		giftGridView.setAdapter(giftGridAdapter);
		diamondText = (TextView) view.findViewById(R.id.tv_room_diamond);
		roomUsers = new ArrayList<>();
		// Resets the shared static list on every view creation, so messages from an earlier room
		// do not show in this one.
		RoomChatFragment.roomMessages = new LinkedList<>();
		if (((RoomChatActivity) activity).status == -1) {
			((RoomChatActivity) activity).setRoomState(roomState);
		} else {
			prepareArgs();
			// The follow control is hidden for the host, since following would point at the
			// current user.
			if (TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
				focusLayout.setVisibility(View.GONE);
			} else {
				focusLayout.setVisibility(View.VISIBLE);
			}
			imageLoader = DbCacheManager.getBitmapUtils(activity,
					R.drawable.empty_photo);
			showRoomData(ticket, personCount, ownerName, ownerIconUrl);
			loveStyleIndex = new Random().nextInt(4);
			// The exit dialog must exist before a tap on the close icon, because onClick calls
			// exitDialog.show() without a null check.
			createExitDialog();
		}
	}

	/**
	 * Opens a progress dialog, sets up the host or viewer controls and audio, and then asks to
	 * join the room. The try/catch covers only the audio and view setup, so joinChatRoom still
	 * runs if the media module throws.
	 */
	private void prepareArgs() {
		activity.showDialog();
		try {
			if (TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
				// Message 4 is queued five minutes ahead (5 * 60 * 1000 = 300000 ms), and
				// leaveRoom removes it again.
				uiHandler.sendEmptyMessageDelayed(4, 5 * 60 * 1000);
				giftIcon.setImageResource(R.drawable.room_click_2);
				// onClick compares these tags to decide the icon's action: tag 0 is the host
				// behaviour and tag 2 the viewer behaviour, for both giftIcon and shareIcon.
				giftIcon.setTag(0);
				shareIcon.setImageResource(R.drawable.room_click_3);
				shareIcon.setTag(0);
				shareIcon.setVisibility(View.GONE);
				closeNoticeIcon.setVisibility(View.GONE);
				HDMediaModule.getInstance().startAudioRecord(
						AppConfig.chatPassword, AppConfig.chatUserName);
				ownerTipsIcon.setVisibility(View.VISIBLE);
				// Six evenly spaced keyframes, so the tip fades in over the first fifth of the
				// run, stays fully visible, and fades out over the last fifth.
				AnimatorUtils.startSimpleAlpha(ownerTipsIcon, 3000, new float[] { 0.0f, 1.0f,
						1.0f, 1.0f, 1.0f, 0.0f });
			} else {
				HDMediaModule.getInstance().startAudioPlay(
						AppConfig.chatPassword, AppConfig.chatUserName,
						AppConfig.getUserId());
				giftIcon.setImageResource(R.drawable.room_click_4);
				giftIcon.setTag(2);
				shareIcon.setImageResource(R.drawable.room_click_2);
				shareIcon.setTag(2);
				closeNoticeIcon.setVisibility(View.GONE);
				ownerTipsIcon.setVisibility(View.GONE);
				questionIcon.setVisibility(View.GONE);
			}
		} catch (Exception e2) {
			SilentLog.e("chatRoom", "onChatroomViewCreation", e2);
		}
		RongIMClient.getInstance().joinChatRoom(roomId, -1,
				new RoomJoinCallback(this));

	}

	/**
	 * Asks for up to 10 members of the room in descending member order; RoomInfoCallback receives
	 * the result.
	 */
	final void loadRoomMembers() {
		RongIMClient.getInstance().getChatRoomInfo(roomId, 10,
				ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC, new RoomInfoCallback(this));
	}

	/**
	 * Every view listed here routes its clicks to onClick, so a new clickable view needs both a
	 * line here and a case there.
	 */
	@Override
	protected void initData() {
		chatIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		giftIcon.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		loveLayout.setOnClickListener(this);
		buyDiamondLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		reportCancelText.setOnClickListener(this);
		reportOkText.setOnClickListener(this);
		reportIcon.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		newMsgLayout.setOnClickListener(this);
		questionIcon.setOnClickListener(this);
		chatListView.setOnItemClickListener(new OwnerItemClickListener(this));

		chatListView.setOnTouchListener(new RoomTouchListener(this));
		chatListView.setOnScrollListener(new RoomScrollListener(this));

		// Receiving room messages starts only here, after the views exist; the listener is
		// registered on a shared RongChatManager instance.
		RongChatManager.getInstance().setReceiveRoomMessageListener(
				new MessageListener(this));
		enterUserList.setOnItemClickListener(new UserItemClickListener(this));
	}

	/**
	 * Handles a tap on a chat entry by its message type: 2 is a chart, 3 an image, 10 and 11 are
	 * web content, and other types do nothing. Viewers open a full-screen activity, while the host
	 * shows the item on the room screen, sends it back to its sender and marks the message as
	 * clicked.
	 */
	public void setOwnerClick(ChatRoomMessage message) {

		if (message.getType() == 2) {
			if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
				Intent intent = new Intent(activity, ChartActivity.class);
				intent.putExtra("cmd", "cat^xp|ct^0|id^" + message.getChartId());
				intent.putExtra("from", "community");
				ActivityTransitions.startActivitySlideInRight(activity,
						intent);
			} else {
				// chatNickname has to be set before sendAstroItemToUser runs, because that method
				// puts AppConfig.chatNickname into "sendUserId"; with the order swapped, the reply
				// would name the previous sender.
				AppConfig.chatNickname = message.getFromId();
				((RoomChatActivity) activity).initChartData("cat^xp|ct^0|id^"
						+ message.getChartId());
				sendAstroItemToUser("cat^xp|ct^0|id^" + message.getChartId(),
						message.getChartCmdData());
				message.setOwnerClick(true);
			}
		} else if (message.getType() == 3) {
			if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
				Intent intent = new Intent(activity,
						ImageShowActivity.class);
				intent.putExtra("imageUrl", message.getImageUrl());
				ActivityTransitions.startActivitySlideInRight(activity,
						intent);
			} else {
				((RoomChatActivity) activity).showBgImage(message
						.getImageUrl());
				AppConfig.chatNickname = message.getFromId();
				sendImageToUser(message.getImageUrl());
				// 图片
				message.setOwnerClick(true);
			}
		} else if (message.getType() == 10) {
			openMessageContent(message, EIGHT_ROOM_TYPE);
		} else if (message.getType() == 11) {
			openMessageContent(message, ZIWEI_ROOM_TYPE);
		}
	}

	/**
	 * Same split as for charts and images: viewers get a WebActivity with the raw web data, and
	 * the host shows it in place and relays it.
	 */
	private void openMessageContent(ChatRoomMessage message, String type) {
		if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("webData", message.getWebDate());
			ActivityTransitions.startActivitySlideInRight(activity, intent);
		} else {
			((RoomChatActivity) activity).showWebData(
					message.getWebDate(), type);
			AppConfig.chatNickname = message.getFromId();
			// The relay type is built by adding a suffix, so EIGHT_ROOM_TYPE becomes
			// "eight_room_user" and ZIWEI_ROOM_TYPE becomes "ziwei_room_user", matching the
			// *_USER_TYPE constants.
			sendWebMessage(type + "_user", message.getWebDate(), "webData");
			message.setOwnerClick(true);
		}
	}

	/**
	 * Pushes the whole shared message list into the adapter and scrolls to the last row; it does
	 * nothing once leaveRoom has set the list to null.
	 */
	public void setChartPosition() {
		if (chatAdapter != null && roomMessages != null && chatListView != null) {
			chatAdapter.setData(roomMessages);
			chatListView.smoothScrollToPosition(chatListView.getCount() - 1);
		}
	}

	public boolean isChatVisible() {
		return chatLayout != null && chatLayout.getVisibility() == View.VISIBLE;
	}

	public void setChatVisible() {
		if (chatLayout != null)
			chatLayout.setVisibility(View.VISIBLE);
		if (giftLayout != null)
			giftLayout.setVisibility(View.GONE);
	}

	/**
	 * Viewers see the owner details passed to the constructor. The host sees their own userName, a
	 * person count fixed at "1", and the activity's scoreValue and staffIcon, so ticket and
	 * personCount are ignored in that case.
	 */
	private void showRoomData(String giftNum, String personCount,
			String ownerName, String ownerIcon) {
		SilentLog.d("chatRoom", "roomData: " + giftNum + " " + personCount
				+ " " + ownerName + " " + ownerIcon);
		if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
			showRoomInfo(ownerName, personCount, giftNum, ownerIcon);
		} else {
			showRoomInfo(AppConfig.var("userName"), "1",
					((RoomChatActivity) activity).scoreValue,
					((RoomChatActivity) activity).staffIcon);
		}
	}

	private void showRoomInfo(String ownerName, String personCount,
			String giftNum, String ownerIcon) {
		// Skips the update when the views have not been looked up yet.
		if (ownerNameText != null) {
			ownerNameText.setText(ownerName);
			personCountText.setText(personCount);
			giftNumText.setText("星票 " + giftNum);
			imageLoader.display(this.ownerIcon, ownerIcon,
					new ImageLoadListener(this));
		}

	}

	/**
	 * Draws a heart on every tap, but sends a network message only on some taps. With loveCount
	 * starting at 0, the first tap sends isFirst "1", and after that "-1" goes out when the
	 * incremented count is 4, 9, 14 and so on, which is once every five taps.
	 */
	final void sendLove() {
		PayManager.getInstance(activity).hideKeyboard();
		((RoomChatActivity) activity).hideLayout();
		// leaveRoom sets loveBubble to null, so taps after leaving draw nothing and send nothing.
		if (loveBubble != null) {
			loveBubble.setWhich(loveStyleIndex);
			loveBubble.drwaLove(false, 0);

			if (loveCount == 0)
				sendLoveMessage(SEND_LOVE_TYPE, loveStyleIndex + "", "1");
			loveCount++;
			if (loveCount % 5 == 4) {
				sendLoveMessage(SEND_LOVE_TYPE, loveStyleIndex + "", "-1");
			}
		}
	}

	/**
	 * Nothing is shared until the server answers shareRoom; ShareCallback receives the chosen
	 * platform constant so it can continue with it.
	 */
	private void shareRoom2(SHARE_MEDIA mWeixin) {
		activity.showDialog();
		activity.api().shareRoom(roomId,
				new ShareCallback(this, mWeixin));
	}

	/**
	 * Only the negative button ("确定") leads to leaving, through LeaveRoomClickListener; the
	 * positive button is the cancel action.
	 */
	private void createExitDialog() {
		exitDialog = new ConfirmDialog(activity).setTitle("退出房间")
				.setMessage("你确定要退出房间吗？")
				.setPositiveButton("取消", new CancelClickListener(this))
				.setNegativeButton("确定", new LeaveRoomClickListener(this));
	}

	ConfirmDialog exitDialog;

	/**
	 * Opens the report panel for any user id; the report-icon case in onClick does the same for
	 * the room's chatUserName.
	 */
	public void setReport(String userId) {
		reportLayout.setVisibility(View.VISIBLE);
		PayManager.getInstance(activity).hideKeyboard();
		reportEdit.requestFocus();
		reportEdit.setFocusable(true);
		reportEdit.setFocusableInTouchMode(true);

		reportedUserId = userId;
	}

	/**
	 * All click handling for the room. The gift and share icons act on the tags set in
	 * prepareArgs, so host and viewer get different actions from the same view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_file: {
			Intent intent = new Intent(activity, DocListActivity.class);
			intent.putExtra("type", "select_doc");
			intent.putExtra("count", 2);
			ActivityTransitions.startActivityForResultSlideInRightInFragment(
					this, activity, intent, 4001);
			break;
		}
		// exitDialog is created only on the full setup path of initViews.
		case R.id.iv_room_close:
			exitDialog.show();
			break;
		case R.id.rl_room_share:
			EventTracker.getInstance(activity)
					.addUserEvent("click_liveroom_share");
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_room_report:
			// The report icon always reports the room's chatUserName, and tv_room_report_ok later
			// sends reportedUserId.
			reportedUserId = AppConfig.chatUserName;
			reportLayout.setVisibility(View.VISIBLE);
			PayManager.getInstance(activity).hideKeyboard();
			reportEdit.requestFocus();
			reportEdit.setFocusable(true);
			reportEdit.setFocusableInTouchMode(true);
			break;
		case R.id.rl_click_love:
			// While the gift panel is open, a tap on the like area closes the panel and sends no
			// like.
			if (giftLayout.getVisibility() == View.VISIBLE) {
				giftLayout.setVisibility(View.GONE);
				chatLayout.setVisibility(View.VISIBLE);
			} else
				sendLove();
			break;
		case R.id.rl_room_info: {
			Intent intent = new Intent(activity, RoomUserInfoActivity.class);
			intent.putExtra("userId", AppConfig.chatUserName);
			intent.putExtra("roomId", roomId);
			intent.setFlags(0x00010000);
			// Started through the activity, so the result with request code 11111 is delivered to
			// the activity and not to this fragment.
			activity.startActivityForResult(intent, 11111);
			break;
		}
		case R.id.rl_room_focus:
			// isFollowed picks between unfollow and follow; this branch does not change the flag
			// itself.
			if (isFollowed) {
				activity.api().getUnfollows(AppConfig.chatUserName,
						new UnfollowCallback(this));
			} else {
				activity.api().getFollows(AppConfig.chatUserName,
						new FollowCallback(this));
			}
			break;
		case R.id.iv_room_chat:
			((RoomChatActivity) activity).chatClick();
			EventTracker.getInstance(activity).addUserEvent(
					"click_live_talk");
			break;
		case R.id.iv_room_share:
			// the tags are cached Integer instances, so reference comparison holds
			if (shareIcon.getTag() == Integer.valueOf(0)) {
				((RoomChatActivity) activity).setDefaultBg();
				sendOwnerClose("");
				shareIcon.setVisibility(View.GONE);
				EventTracker.getInstance(activity).addUserEvent(
						"click_livehost_change");
			} else if (shareIcon.getTag() == Integer.valueOf(2)) {
				shareLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_room_question:
			ActivityTransitions.startActivityForResultSlideInRight(
					activity, RoomOwnerQuestionActivity.class, 22222);
			break;
		case R.id.iv_room_gift:
			// For the host (tag 0) the gift icon opens the share panel. For a viewer (tag 2) it
			// asks for the gift list and swaps the chat panel for the gift grid.
			if (giftIcon.getTag() == Integer.valueOf(0)) {
				shareLayout.setVisibility(View.VISIBLE);
			} else if (giftIcon.getTag() == Integer.valueOf(2)) {
				activity.api().getRoomGift(new GiftListCallback(this));
				giftLayout.setVisibility(View.VISIBLE);
				chatLayout.setVisibility(View.INVISIBLE);
				((RoomChatActivity) activity).giftClick();
			}
			break;

		case R.id.rl_buy_diamond:
			EventTracker.getInstance(activity).addUserEvent(
					"click_live_diamond");
			Intent intent = new Intent(activity, BuyDiamondActivity.class);
			intent.putExtra("diamond", diamondCount);
			ActivityTransitions.startActivitySlideInRight(activity, intent);
			break;
		case R.id.bt_room_gift:
			EventTracker.getInstance(activity).addUserEvent(
					"click_live_gift");
			// Sends every gift that is marked as selected, clearing its mark first so a second tap
			// does not send it again; the loop index i goes to GiftSendCallback so the result can
			// be matched to the gift.
			if (roomGifts != null) {
				for (int i = 0; i < roomGifts.size(); i++) {
					SilentLog.d("chatRoom",
							"bt_gift" + roomGifts.get(i).isClick());
					if (roomGifts.get(i).isClick()) {
						roomGifts.get(i).setClick(false);
						giftGridAdapter.notifyDataSetChanged();
						activity.api().sendRoomGift(roomId,
								AppConfig.chatUserName,
								roomGifts.get(i).getId(),
								new GiftSendCallback(this, i));
					}
				}
			}

			break;
		case R.id.rl_room_new_msg:
			chatListView.setSelection(chatListView.getCount() - 1);
			newMsgLayout.setVisibility(View.GONE);
			break;
		case R.id.rl_room_report:
		case R.id.tv_room_report_cancle:
			PayManager.getInstance(activity).hideKeyboard();
			reportLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_room_report_ok:
			activity.showDialog();
			// The report text is trimmed, so text made only of spaces counts as empty. Only the
			// empty branch dismisses the progress dialog here.
			if (!TextUtils.isEmpty(reportEdit.getText().toString().trim())) {
				SilentLog.d("chatRoom", "report: " + AppConfig.chatPassword
						+ " " + reportedUserId + " " + roomId);
				activity.api().liveComplaint(AppConfig.chatPassword,
						reportedUserId, roomId,
						reportEdit.getText().toString().trim(),
						new ReportCallback(this));
			} else {
				ToastUtils.show(activity, "请输入举报内容");
				activity.dismissDialog();
			}
			break;
		case R.id.ll_share_qq:
			EventTracker.getInstance(activity).addUserEvent(
					"click_liveroom_shareQQ");
			shareRoom2(SHARE_MEDIA.QQ);
			break;
		case R.id.ll_share_weixin:
			EventTracker.getInstance(activity).addUserEvent(
					"click_liveroom_sharewechat");
			shareRoom2(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ll_share_circle:
			EventTracker.getInstance(activity).addUserEvent(
					"click_liveroom_sharewechatfriends");
			shareRoom2(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ll_share_weibo:
			EventTracker.getInstance(activity).addUserEvent(
					"click_liveroom_shareweibo");
			shareRoom2(SHARE_MEDIA.SINA);

			break;
		default:
			break;

		}
	}

	/**
	 * Shows who sent which gift. The count gets an "x" prefix only for gift_star messages, and a
	 * single gift slides in from the left while larger counts pulse the count text.
	 */
	final void showGiftAnimation(final ChatRoomMessage message,
			String giftType) {

		usernameText.setText(message.getUserName());

		if (TextUtils.equals(giftType, GIFT_STAR_TYPE)) {
			giftNumStrokeText.setText("x" + message.getGiftCount());
		} else {
			giftNumStrokeText.setText("");
		}

		// A count of 1 or less slides the layout from -450 to 0 px over 500 ms; a count of 2 or
		// more scales the count text through 1.6, 1.2, 0.6, 0.8 and back to 1.
		if (message.getGiftCount() <= 1) {
			AnimatorUtils.startSimpleAnimation(giftInfoLayout,
					"translationX", 500, new RoomAnimationListener(this),
					new float[] { -450.0f, 0.0f });
		} else {
			AnimatorUtils
					.startSimpleScale(giftNumStrokeText, 300, 1.6f, 1.2f,
							0.6f, 0.8f, 1f);
		}

		giftInfoText.setText(message.getGiftName());

		imageLoader.display(userIconView, message.getUserIcon(),
				new RoundImageLoadListener(this));
		imageLoader.display(giftIconView, message.getGiftIcon());

		giftInfoLayout.setVisibility(View.VISIBLE);

		// With five evenly spaced keyframes, the fade to 0 alpha and the 100-pixel rise both
		// happen only in the last quarter of the run, so the banner stays still and visible for
		// most of it.
		AnimatorUtils
				.startAnimatorSet(5000, null,
						(ObjectAnimator.ofFloat(giftInfoLayout, "alpha", new float[] { 1f,
								1f, 1f, 1f, 0f })),
						(ObjectAnimator.ofFloat(giftInfoLayout,
								"translationY", new float[] { 0.0f, 0.0f, 0.0f, 0.0f, -100.0f })));
	}

	/**
	 * Receive callbacks can run off the main thread, so the message is wrapped in a task and run
	 * on the UI thread.
	 */
	void postMessageOnUi(TextMessage message) {
		activity.runOnUiThread(new ReceivedMessageTask(this, message));
	}

	/**
	 * Viewers get the web content shown when the message carries any. The answer layout shows only
	 * to a viewer whose own id equals the message's sendUserId, so just the user whose item the
	 * host relayed sees it.
	 */
	final void updateOwnerTips(final ChatRoomMessage message, String chartType) {
		if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())
				&& !TextUtils.isEmpty(message.getWebDate())) {
			((RoomChatActivity) activity).showWebData(
					message.getWebDate(), chartType);
		}
		if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())
				&& TextUtils.equals(message.getSendUserId(), AppConfig.getUserId())) {
			answerLayout.setVisibility(View.VISIBLE);
		} else {
			answerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A flag of 0 shows the tab, info panels and entered-user strip; any other value hides them to
	 * make room for the keyboard.
	 */
	public void showKeyBoard(int flag) {

		if (flag == 0) {
			tabLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			infoLayout2.setVisibility(View.VISIBLE);
			enterUserList.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			infoLayout2.setVisibility(View.GONE);
			enterUserList.setVisibility(View.GONE);
		}
	}

	/**
	 * Tears the room down in order: drops the shared messages and loveBubble, stops audio playback
	 * and recording, and removes timer messages 3 and 4 so none fire after leaving. Only then does
	 * it send the leave event and exit the chat room.
	 */
	public void leaveRoom() {
		activity.showDialog();

		RoomChatFragment.roomMessages = null;
		loveBubble = null;

		HDMediaModule.getInstance().stopAudioPlay();
		HDMediaModule.getInstance().stopAudioRecord();

		uiHandler.removeMessages(3);
		uiHandler.removeMessages(4);

		// If the room was never joined there is nothing to exit, so the activity finishes at once
		// and closes the dialog opened above.
		if (joinedRoom) {
			try {
				// Wrapped in try/catch so a failure while sending the leave event does not stop
				// exitChatRoom from running.
				sendLeaveRoom("");
			} catch (Exception e1) {
				SilentLog.e("leaveRoom", "sendLeave", e1);
			}
			RongChatManager.getInstance().exitChatRoom(roomId,
					new RoomQuitCallback(this));
		} else {
			activity.finish();
			activity.dismissDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Plain chat text. If building the JSON fails, the exception is printed and the message is
	 * still sent, without an extra.
	 */
	public void sendTextMessage(String msg) {

		TextMessage txt2Content = TextMessage.obtain(msg);

		try {
			txt2Content.setExtra(buildBaseJson(TEXT_TYPE).toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// 发送文字消息

		sendMessage(txt2Content);
	}

	/**
	 * itemId2 is added only when it is not empty, so receivers must handle the key being absent.
	 */
	public void sendAstroItem(String itemId1, String itemId2,
			String description, String itemTitle) {

		TextMessage txt2Content = TextMessage.obtain(description);

		try {
			JSONObject json = buildBaseJson(CHART_TYPE);
			json.put("itemId", itemId1);

			if (!TextUtils.isEmpty(itemId2))
				json.put("itemId2", itemId2);
			json.put("description", description);

			json.put("cmdData", itemTitle);
			txt2Content.setExtra(json.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		sendMessage(txt2Content);
	}

	/**
	 * Host-side reply to a clicked chart. It is sent with an empty text body, and notifyOwnerData
	 * also posts the same JSON to the server.
	 */
	public void sendAstroItemToUser(String cmd, String cmdData) {

		TextMessage txtContent = TextMessage.obtain("");
		try {
			JSONObject dataJson = buildBaseJson(CHART_USER_TYPE);

			dataJson.put("cmdData", cmdData);
			dataJson.put("cmdType", cmd);
			dataJson.put("sendUserId", AppConfig.chatNickname);
			notifyOwnerData(CHART_USER_TYPE, dataJson.toString());
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	public void sendImage(String imageUrl, String content) {

		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(IMAGE_TYPE);

			dataJson.put("imageUrl", imageUrl);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	private void sendImageToUser(String imageUrl) {

		TextMessage txtContent = TextMessage.obtain("");
		try {
			JSONObject dataJson = buildBaseJson(IMAGE_USER_TYPE);

			dataJson.put("imageUrl", imageUrl);
			dataJson.put("sendUserId", AppConfig.chatNickname);
			notifyOwnerData(IMAGE_USER_TYPE, dataJson.toString());
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	public void sendDice(String diceImageUrl, String diceDescription,
			String diceDetail) {

		TextMessage txtContent = TextMessage.obtain(diceDetail);
		try {
			JSONObject dataJson = buildBaseJson(DICE_TYPE);
			dataJson.put("diceUrl", diceImageUrl);
			dataJson.put("diceDescription", diceDescription);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	/**
	 * Gift messages carry an avatar URL built from iconsBase: an iconId of "42" gives
	 * iconsBase/42.png, and an empty iconId uses anonymous.png instead.
	 */
	final void sendGiftStarMessage(int giftIndex, String giftName,
			int giftNum, String giftIcon, String giftDescription) {

		TextMessage txtContent = TextMessage.obtain(giftDescription);
		try {
			JSONObject dataJson = buildBaseJson(GIFT_STAR_TYPE);

			dataJson.put("giftStar", giftIndex);
			dataJson.put("giftName", giftName);
			dataJson.put("giftCount", giftNum);
			dataJson.put("giftIcon", giftIcon);
			String userIconId = AppConfig.var("iconId");
			dataJson.put("userIcon", ApiConfig.iconsBase + "/"
					+ (TextUtils.isEmpty(userIconId) ? "anonymous"
							: userIconId) + ".png");

			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Removing message 2 before queuing it again restarts the 3-second delay, so a fast series
		// of gifts leads to a single message 2, three seconds after the last gift.
		uiHandler.removeMessages(2);
		uiHandler.sendEmptyMessageDelayed(2, 3000);
		sendMessage(txtContent);
	}

	final void sendOwnerExit(String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(OWNER_EXIT_TYPE);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	/**
	 * loveIndex carries the style index (0 to 3) from sendLove, and isFirst is "1" for the first
	 * tap and "-1" for the later ones.
	 */
	private void sendLoveMessage(String loveType, String loveIndex,
			String isFirst) {
		TextMessage txtContent = TextMessage.obtain(loveType);
		try {
			JSONObject dataJson = buildBaseJson(SEND_LOVE_TYPE);
			dataJson.put("loveNum", loveIndex);
			dataJson.put("isFirst", isFirst);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	final void sendUserShare(String userShareType) {
		TextMessage txtContent = TextMessage.obtain(userShareType);
		try {
			JSONObject dataJson = buildBaseJson(USER_SHARE_TYPE);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	/**
	 * Shows server-supplied system notices only on this device: each entry's name and content
	 * become an extra passed to postMessageOnUi, and nothing is sent to the room. The JSON built
	 * here has no sessionId or fromId, unlike buildBaseJson. A JSONException in the loop stops the
	 * remaining entries.
	 */
	void sendSystemMessages(JSONArray systemMessages) {
		TextMessage txtContent = TextMessage.obtain(GET_SYSTEM_TYPE);
		try {
			for (int i = 0; i < systemMessages.length(); i++) {
				JSONObject dataJson = new JSONObject();

				JSONObject msg = systemMessages.getJSONObject(i);
				String userName = msg.getString("name");
				String content = msg.getString("content");

				dataJson.put("dataType", GET_SYSTEM_TYPE);
				dataJson.put("userName", userName);
				dataJson.put("systemMsg", content);
				txtContent.setExtra(dataJson.toString());
				postMessageOnUi(txtContent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void sendGiftTimeMessage(int giftTime, String giftName,
			String giftIcon, String giftDescription) {
		TextMessage txtContent = TextMessage.obtain(giftDescription);
		try {
			JSONObject dataJson = buildBaseJson(GIFT_TIME_TYPE);

			dataJson.put("giftTime", giftTime);
			dataJson.put("giftName", giftName);
			dataJson.put("giftIcon", giftIcon);
			String userIconId = AppConfig.var("iconId");
			dataJson.put("userIcon", ApiConfig.iconsBase + "/"
					+ ((TextUtils.isEmpty(userIconId) ? "anonymous"
							: userIconId) + ".png"));

			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	private void sendOwnerClose(String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(OWNER_CLOSE_TYPE);
			notifyOwnerData(OWNER_CLOSE_TYPE, dataJson.toString());
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	final void sendEnterRoom(String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(ENTER_ROOM_TYPE);
			String iconId = AppConfig.var("iconId");

			dataJson.put("userIcon", ApiConfig.iconsBase + "/"
					+ ((TextUtils.isEmpty(iconId) ? "anonymous" : iconId) + ".png"));

			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	private void sendLeaveRoom(String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(LEAVE_ROOM_TYPE);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	void sendTicketMessage(int ticket, String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(ADD_TICKET_TYPE);

			dataJson.put("ticketNum", ticket);
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	public void sendRoomEight(String webData, String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(EIGHT_ROOM_TYPE);

			// The web payload is Base64-encoded before it goes into the JSON.
			dataJson.put("webData", CommonUtils.base64Encode(webData));
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	public void sendRoomZiwei(String webData, String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(ZIWEI_ROOM_TYPE);

			dataJson.put("webData", CommonUtils.base64Encode(webData));
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	/**
	 * Shared relay used by openMessageContent. webType is the "_user" form of the room type, and
	 * sendUserId carries chatNickname, which the caller sets to the original sender just before
	 * this call.
	 */
	private void sendWebMessage(String webType, String webData, String content) {
		TextMessage txtContent = TextMessage.obtain(content);
		try {
			JSONObject dataJson = buildBaseJson(webType);

			dataJson.put("webData", CommonUtils.base64Encode(webData));
			dataJson.put("sendUserId", AppConfig.chatNickname);
			notifyOwnerData(webType, dataJson.toString());
			txtContent.setExtra(dataJson.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		sendMessage(txtContent);
	}

	/**
	 * Common fields of every outgoing extra: the type tag, the user's display name,
	 * AppConfig.chatPassword under "sessionId", and the user id under "fromId". Callers add their
	 * own keys to the object this returns.
	 */
	private JSONObject buildBaseJson(String dataType) throws JSONException {
		JSONObject dataJson = new JSONObject();

		dataJson.put("dataType", dataType);
		dataJson.put("userName", AppConfig.var("userName"));
		dataJson.put("sessionId", AppConfig.chatPassword);
		dataJson.put("fromId", AppConfig.getUserId());
		return dataJson;
	}

	/**
	 * The single way out to the room: every send method ends here, and SentMessageCallback
	 * receives each result.
	 */
	private void sendMessage(MessageContent msg) {
		RongChatManager.getInstance().setChatRoomMessage(roomId, msg,
				new SentMessageCallback(this));
	}

	/**
	 * Used only on the host's relay paths: it shows the share icon, which for the host acts as the
	 * close control, and posts the same JSON to the server with the session id.
	 */
	private void notifyOwnerData(String chartType, String json) {
		shareIcon.setVisibility(View.VISIBLE);
		// Checks the static flag, so the close notice fades in and out just once per process,
		// however many items are relayed.
		if (!ownerAlertShown) {
			closeNoticeIcon.setVisibility(View.VISIBLE);
			AnimatorUtils.startSimpleAlpha(closeNoticeIcon, 3000, new float[] { 0.0f, 1.0f,
					1.0f, 1.0f, 0.0f });
			ownerAlertShown = true;
		}
		activity.api().sendOwnerData(chartType, json,
				AppConfig.chatPassword, new SendOwnerDataCallback(this));

	}

}
