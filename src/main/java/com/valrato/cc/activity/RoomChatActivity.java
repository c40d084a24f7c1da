/*
 * Runs a live chat room screen: a two-page pager holds an empty fragment and the shared
 * RoomChatFragment, a bottom bar composes text with an optional pending attachment, and the
 * background area shows a chart, an image or HTML. Attachments are picked in other activities
 * started with request codes, and onActivityResult stores the picked data in fields and sets
 * sendType. The send button then routes the text and that data to the chatFragment method chosen
 * by sendType. Chart state (chartRequest, themeId, reloadChart) comes from AbstractChartActivity,
 * and clicks, swipes and popup choices change chartRequest's type or time and then call
 * reloadChart(true).
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import app.chart.ChartApi;
import app.chart.ClassicalChart;
import app.chart.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache.QiniuUploader;
import com.valrato.cc.chart.AbstractChartActivity;
import com.valrato.cc.chart.AstroConfigActivity;
import com.valrato.cc.chart.ChartSettings;
import com.valrato.cc.chart.JsonDict;
import com.valrato.cc.chart.modle.AstroConfigModleNew;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.fragment.RoomEmptyFragment;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.cc.model.Item3;
import com.valrato.cc.model.RoomUserAsk;
import com.valrato.cc.rong.chat.PasteEditText;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AnimatorUtils;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils;
import com.valrato.cc.util.ImagePicker;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.AutoTextView;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.FragmentViewPager;
import com.valrato.live.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RoomChatActivity extends AbstractChartActivity implements
		View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * Tags for the pending attachment kind. sendType holds one of these while an attachment waits
	 * to be sent, and bt_room_send compares against them with TextUtils.equals; showWebData
	 * matches the two room tags with contains instead.
	 */
	static final private String EIGHT_ROOM_TYPE = "eight_room";
	static final private String ZIWEI_ROOM_TYPE = "ziwei_room";
	static final private String DICE_TYPE = "dice";
	static final private String CHART_TYPE = "chart";
	static final private String IMAGE_TYPE = "image";
	/**
	 * Static so other classes can reach the chat fragment; findViews overwrites it on every
	 * creation, so it always points at the fragment of the most recently created instance.
	 */
	public static RoomChatFragment chatFragment;
	@Override
	public void onCreate(Bundle arg0) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_room_chat);
		setFullScreen(false);
		interactive = true;
		super.onCreate(arg0);
		findViews();
		initChartViews();
		bindListeners();
		initExitDialog();
		initWebView();
	}

	private static final int CHAT_PAGE_INDEX = 2;
	private static final int EMPTY_PAGE_INDEX = 3;
	private View rootView;
	FragmentViewPager pagerView;
	private List<Fragment> fragments;
	private PasteEditText messageEdit;
	private Button sendButton;
	/**
	 * Cleared by mentionUser when the input held only the single-space placeholder; nothing in
	 * this class sets it back to true.
	 */
	boolean mentionPrefixEnabled = true;
	LinearLayout bottomLayout;
	LinearLayout chatBottomLayout;
	private ImageView emoticonsNormalButton;
	private ImageView emoticonsCheckedButton;
	LinearLayout faceContainer;
	LinearLayout buttonContainer;
	private ViewPager emoticonPager;
	private Button moreButton;
	private ImageView sendFileButton;
	private ImageView sendImageButton;
	private ImageView sendDiceButton;
	private ImageView sendEightButton;
	private ImageView sendZiweiButton;
	/**
	 * Only hides the close button; nothing else about the room changes.
	 */
	public void giftClick() {
		closeButton.setVisibility(View.GONE);
	}
	/**
	 * Acts only when the input bar is hidden. It shows both bottom layouts and toggles the soft
	 * keyboard; the guard keeps a second call from toggling the keyboard closed again.
	 */
	public void chatClick() {
		if(bottomLayout.getVisibility()!=View.VISIBLE){
			bottomLayout.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = ((InputMethodManager) RoomChatActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	private ImageView detailButton;
	ImageView closeButton;
	ImageView chatBgView;
	RelativeLayout imageShowLayout;
	LinearLayout chartShowLayout;
	LinearLayout webShowLayout;
	private TextView backView;
	TextView noticeView;
	private WebView webView;
	RelativeLayout chatSelectLayout;
	private TextView chatSelectText;
	private RelativeLayout ownerLeaveLayout;
	private RelativeLayout ownerOnlineLayout;
	private BitmapUtils bitmapUtils;
	ConfirmDialog exitDialog;
	/**
	 * Chooses which set of chart controls is active: false uses chartTypeGroup, scrollView1 and
	 * modelPopup, true uses chartTypeGroup2, scrollView2 and compareModelPopup. Set by
	 * resetChartState.
	 */
	boolean compareMode = false;
	/**
	 * Mirrors the label chosen in setRoomState; the tv_room_notice click reads it to pick the
	 * unfollow or follow request.
	 */
	boolean isFollowing = false;
	private void mentionUser(String userNick) {
		if(TextUtils.equals(messageEdit.getText().toString()," ")){
			mentionPrefixEnabled=false;
			messageEdit.setText("@"+userNick);
		}else{
			if (messageEdit.getText().length() > 2
					&&!messageEdit.getText().toString().contains("@")) {
				messageEdit.setText(" @" + userNick
						+ messageEdit.getText().toString());
			} else {
				messageEdit.setText(" @" + userNick);
			}
		}
		messageEdit.setSelection(messageEdit.getText().length());
	}
	/**
	 * Blocks network images and enables JavaScript and file access for pages loaded through
	 * showWebData. Touches on the page go to RoomChatTouchListener.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wv_room_show);
		webView.loadUrl("javascript:window.location.reload(true)");
		webView.getSettings().setUserAgentString("valrato_browser_android threadable Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		webView.getSettings().setJavaScriptEnabled(true);//支持js  
		webView.getSettings().setAllowFileAccess(true);// 允许访问文件
		webView.getSettings().setBuiltInZoomControls(false);//不显示缩放按钮  
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式  
		webView.getSettings().setBlockNetworkImage(true);
	    webView.setOnTouchListener(new RoomChatTouchListener(this));
	}
	/**
	 * The positive slot carries the cancel label and only dismisses. The negative slot carries the
	 * confirm label and LeaveRoomClickListener, so leaving the room is wired to the negative
	 * button. Shown from the close button and from the last branch of onBackPressed.
	 */
	private void initExitDialog() {
		exitDialog = new ConfirmDialog(this)
				.setTitle("退出房间")
				.setMessage("你确定要退出房间吗？")
				.setPositiveButton("取消",
						new DismissClickListener2(this))
				.setNegativeButton("确定", new LeaveRoomClickListener(this));
	}

	/**
	 * The activity is the single click listener, and onClick switches on view id, so any new
	 * button bound here also needs a case there. The root layout-change listener feeds keyboard
	 * detection in onLayoutChange. Chart controls are bound separately in bindChartViewListeners.
	 */
	private void bindListeners() {

		rootView.addOnLayoutChangeListener(this);
		sendButton.setOnClickListener(this);
		sendFileButton.setOnClickListener(this);
		sendImageButton.setOnClickListener(this);
		sendDiceButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		emoticonsNormalButton.setOnClickListener(this);
		emoticonsCheckedButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		backView.setOnClickListener(this);
		sendEightButton.setOnClickListener(this);
		sendZiweiButton.setOnClickListener(this);
		messageEdit.addTextChangedListener(new ChatInputWatcher(this));

		pagerView.setOnPageChangeListener(new ChatPageChangeListener(this));

		rootView.setOnTouchListener(new ChatSwipeListener(this));
	}

	/**
	 * Besides finding views, reads the launch extras (room id, staff name and icon, viewer count,
	 * ticket, status, notice, follow state, optional roomUserAsk) and builds the pager from them.
	 */
	private void findViews() {
		rootView = findViewById(R.id.rl_room_root);
		pagerView = (FragmentViewPager) findViewById(R.id.vp_room_chat);
		messageEdit = (PasteEditText) findViewById(R.id.et_room_message);
		sendButton = (Button) findViewById(R.id.bt_room_send);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_room_bottom);
		chatBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_chat);
		emoticonsNormalButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		moreButton = (Button) findViewById(R.id.btn_more);
		sendFileButton = (ImageView) findViewById(R.id.iv_send_file);
		sendImageButton = (ImageView) findViewById(R.id.iv_send_image);
		sendDiceButton = (ImageView) findViewById(R.id.iv_send_dice);
		sendEightButton = (ImageView) findViewById(R.id.iv_send_eight);
		sendZiweiButton = (ImageView) findViewById(R.id.iv_send_ziwei);
		emoticonPager = (ViewPager) findViewById(R.id.vPager);
		detailButton = (ImageView) findViewById(R.id.ll_detail);
		closeButton = (ImageView) findViewById(R.id.iv_room_close);
		chatBgView = (ImageView) findViewById(R.id.iv_chat_bg);
		imageShowLayout = (RelativeLayout) findViewById(R.id.rl_room_show_image);
		chartShowLayout = (LinearLayout) findViewById(R.id.ll_room_show_chart);
		TextView seeNum = (TextView) findViewById(R.id.tv_room_see_num);
		backView = (TextView) findViewById(R.id.tv_room_back);
		noticeView = (TextView) findViewById(R.id.tv_room_notice);
		webShowLayout = (LinearLayout) findViewById(R.id.ll_room_show_web);
		roomTitleView = (TextView) findViewById(R.id.tv_room_title);
		findViewById(R.id.ll_app_back).setVisibility(View.INVISIBLE);
		String roomId = getIntent().getStringExtra("roomId");
		scoreValue = getIntent().getStringExtra("score_u2");
		fragments = new ArrayList<Fragment>();
		Fragment empty = new RoomEmptyFragment();
		String staffName = getIntent().getStringExtra("staffName");
		staffIcon = getIntent().getStringExtra("staffIcon");
		String roomPerson = getIntent().getStringExtra("roomPerson");
		// String concatenation: a missing roomPerson extra prints as "null" before the suffix.
		seeNum.setText(roomPerson + "人看过");
		final String ticket = getIntent().getStringExtra("ticket");
		status = getIntent().getIntExtra("status", 0);
		systemNotice = getIntent().getStringExtra("system_notice");
		chatFragment = new RoomChatFragment(roomId, staffName, staffIcon,
				roomPerson, ticket);
		int roomState = getIntent().getIntExtra("follow", 0);
		chatFragment.roomState = roomState;
		// Order matters: index 0 is the empty page and index 1 is chatFragment, and the adapter
		// reads this list directly.
		fragments.add(empty);
		fragments.add(chatFragment);
		pagerView.setAdapter(new RoomPagerAdapter(getSupportFragmentManager()));
		// Starts on the chat page; paging back to index 0 shows the empty fragment over the
		// background.
		pagerView.setCurrentItem(1);
		FragmentViewPager.setIsScroll(true);
		bitmapUtils = DbCacheManager.getBitmapUtils(this, R.drawable.room_image_loading);
		chatSelectLayout = (RelativeLayout) findViewById(R.id.rl_chat_select);
		chatSelectText = (TextView) findViewById(R.id.tv_chat_select);
		ownerLeaveLayout = (RelativeLayout) findViewById(R.id.rl_owner_leave);
		ownerOnlineLayout = (RelativeLayout) findViewById(R.id.rl_owner_online);
		// When present, the input bar opens with a dice or chart attachment preloaded from the
		// ask. Any other send type just opens the bar with nothing pending.
		final RoomUserAsk roomUserAsk=(RoomUserAsk) getIntent().getSerializableExtra("roomUserAsk");
		if(roomUserAsk!=null){
			bottomLayout.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.VISIBLE);
			if(TextUtils.equals(roomUserAsk.getSendType(), DICE_TYPE)){
				showDiceSend(roomUserAsk.getDataUrl(),roomUserAsk.getTitle());
			}else if(TextUtils.equals(roomUserAsk.getSendType(), CHART_TYPE)){
				fetchChart(roomUserAsk.getId1(), roomUserAsk.getId2(), roomUserAsk.getDescription(), roomUserAsk.getCmdData());
			}
		}
	}
	/**
	 * Always shows the owner-leave layout and hides the owner-online one, whatever roomState is. 0
	 * means not following; any other value means following.
	 */
	public void setRoomState(int roomState) {
		this.ownerLeaveLayout.setVisibility(View.VISIBLE);
		this.ownerOnlineLayout.setVisibility(View.GONE);
		if (roomState == 0) {
			noticeView.setText("关注主播");
			isFollowing = false;
		} else {
			noticeView.setText("已关注主播");
			isFollowing = true;
		}
	}

	/**
	 * The chart, image and web layouts are used one at a time: each show method makes exactly one
	 * of them visible, and setDefaultBg hides all three.
	 */
	public void showBgImage(String url) {
		chartShowLayout.setVisibility(View.GONE);
		imageShowLayout.setVisibility(View.VISIBLE);
		webShowLayout.setVisibility(View.GONE);
		bitmapUtils.display(chatBgView, url,new ChatAvatarLoadCallback(this));
	}
	private TextView roomTitleView;
	/**
	 * Loads the HTML with an empty base URL. The title is chosen with contains, so roomType must
	 * be non-null, and a type matching neither tag leaves the previous title in place.
	 */
	public void showWebData(String data, String roomType) {
		chartShowLayout.setVisibility(View.GONE);
		imageShowLayout.setVisibility(View.GONE);
		webShowLayout.setVisibility(View.VISIBLE);
		webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
		if(roomType.contains(EIGHT_ROOM_TYPE)){
			roomTitleView.setText("八字");
		}else if(roomType.contains(ZIWEI_ROOM_TYPE)){
			roomTitleView.setText("紫薇");
		}
	}

	/**
	 * Serves the fixed two-entry fragments list; FragmentPagerAdapter keeps each fragment it gets
	 * from getItem attached to the manager.
	 */
	class RoomPagerAdapter extends FragmentPagerAdapter {
		public RoomPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * One dispatcher for the activity's own views and for the tv_modelN items in both popups,
	 * keyed by view id.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		
		// Opens the popup for the current mode below headerLine, hides both type strips and
		// rotates the arrow. It then un-highlights the item remembered from the last open and
		// highlights the current index.
		case R.id.iv_change_state: {
			if (compareMode) {
				compareModelPopup.showAsDropDown(headerLine);
			} else {
				if (modelPopup != null) {
					modelPopup.showAsDropDown(headerLine);
				}
			}
			scrollView1.setVisibility(View.GONE);
			scrollView2.setVisibility(View.GONE);
			AnimatorUtils.setRotationTo180(changeStateButton);
			View popupView= null;
			int curModelIndex=0;
			int newModelIndex=0;
			if (compareMode) {
				popupView = compareModelPopup.getContentView();
				curModelIndex=selectedCompareIndex;
				newModelIndex=compareModelIndex;
			}else{
				popupView = modelPopup.getContentView();	
				curModelIndex=selectedModelIndex;
				newModelIndex=modelIndex;
			}
			if(popupView!=null){
				try {
					// 按编号通过反射取得弹窗中的 tv_modelN 控件
					if(curModelIndex>=0){
						// R.id fields are static, so getInt ignores its argument and returns the
						// id for tv_model plus the 1-based index, e.g. index 2 gives tv_model3. A
						// missing field or view is caught and logged, which can leave only one of
						// the two items restyled.
						Field id = R.id.class.getDeclaredField("tv_model"+(curModelIndex+1));
						int textId = id.getInt("tv_model"+(curModelIndex+1));
						TextView textView = (TextView) popupView.findViewById(textId );
						textView.setTextColor(getResources().getColor(R.color.blue1_new_cece));
						textView.setBackgroundResource(R.drawable.tv_astro_model_bg);
					}
					if(modelIndex>=0){
						Field id = R.id.class.getDeclaredField("tv_model"+(newModelIndex+1));
						int textId = id.getInt("tv_model"+(newModelIndex+1));
						TextView textView = (TextView) popupView.findViewById(textId );
						textView.setTextColor(getResources().getColor(R.color.white));
						textView.setBackgroundResource(R.drawable.tv_astro_model_check_bg);
					}
				} catch (Exception e) {
					SilentLog.e("chart", e);
				}	
				// Remembers what is now highlighted so the next open resets the right item; the
				// compare and normal popups keep separate indices.
				if (compareMode) {
					selectedCompareIndex = compareModelIndex;
				}else{
					selectedModelIndex = modelIndex;
				}
			}
			
		}
			break;
		// Result code 20002 for request 20001 reloads the chart in onActivityResult.
		case R.id.tv_set_up:
			Intent astroSetUpIntent=new Intent(this,AstroConfigActivity.class);
			astroSetUpIntent.putExtra("chartType", chartRequest.chartType);
			ActivityTransitions.startActivityForResultSlideInRight(this,astroSetUpIntent,20001);
			break;
		// Result code 8068 for request 8181 returns a themeId that goes to applyTheme, then the
		// chart reloads.
		case R.id.tv_change_skin:
			Intent intent = new Intent(this, ChangeChartSkin.class);
			intent.putExtra("themeId", themeId);
			ActivityTransitions.startActivityForResultSlideInRight(this,intent,8181);
			overridePendingTransition(R.anim.fade_out_no_effect,0);
			break;
		case R.id.ll_time: {
			Intent modify = new Intent(this, ModifyProgressedChartTime.class);
			// 传参数
			if (!StringUtil.isBlank(progressTime)) {
				String[] time = progressTime.split("\\.");
				modify.putExtra("year", Integer.parseInt(time[0]));
				modify.putExtra("month", Integer.parseInt(time[1]));
				modify.putExtra("day", Integer.parseInt(time[2]));
				modify.putExtra("hour", Integer.parseInt(hourText));
				modify.putExtra("minute", Integer.parseInt(minuteText));
			}
			modify.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(modify,2031);
			break;
		}
		case R.id.ll_auto: {
			// The tag is the ticker index 0..6 set by TickerHandler, and the radio child used is
			// offset by two, e.g. tag 3 clicks child 5 of chartTypeGroup.
			int index = ((Integer) autoTextView.getTag())
					.intValue();
			View button = chartTypeGroup
					.getChildAt(index + 2);
			button.performClick();
			break;
		}
		case R.id.ll_detail:
			// Detail parameters are offered only for chart types 0 and 19, and no_click is false
			// only for type 0. Both the full and the classical chart JSON are built from the same
			// person, partner, astro config and request. Any exception is swallowed, so a failure
			// simply leaves the click with no effect.
			try {
				if (chartRequest.chartType == 0
						|| chartRequest.chartType == 19) {
					Item3 person = JSONObject
							.parseObject(personJson, Item3.class);
					AstroConfigModleNew modle = this.getModle();
					String astroConfig = null;
					if (modle != null) {
						astroConfig = modle.getAstroConfig();
					}
					Intent detail = new Intent(this,
							MoreDetailParamasAllActivity.class);
					String data = ChartApi.getFullNatalChart(personJson, partnerJson,
							astroConfig, chartRequest.toString());
					String classicalData=ClassicalChart.getClassicalChart(personJson, partnerJson,
							astroConfig, chartRequest.toString());
					detail.putExtra("json_data", data);
					detail.putExtra("username", person.name);
					detail.putExtra("usersex", person.sex);
					if (chartRequest.chartType == 0) {
						detail.putExtra("no_click", false);
					} else {
						detail.putExtra("no_click", true);
					}
					detail.putExtra("classical", classicalData);
					ActivityTransitions.startActivitySlideInRight(this, detail);
				} else {
					ToastUtils.show(this,
							"详细参数仅限本命盘查看");
				}

			} catch (Exception e) {
			}
			break;
		// Swaps the emoticon icons, closes the more panel, hides the keyboard and binds the emoji
		// pager to messageEdit, so only the face panel is open.
		case R.id.iv_emoticons_normal: // 点击图标->表情图标
			emoticonsNormalButton.setVisibility(View.GONE);
			emoticonsCheckedButton.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.VISIBLE);
			PayManager.getInstance(this).hideKeyboard();
			PayManager.getInstance(this).initChatEmoji(emoticonPager,
					messageEdit);
			break;
		// Closes both panels but does not reopen the keyboard.
		case R.id.iv_emoticons_checked: // 点击图标->输入框
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.GONE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.GONE);
			break;
		case R.id.btn_more:
			toggleButtonPanel();
			EventTracker.getInstance(this).addUserEvent("click_live_add");
			break;
		case R.id.iv_room_close:
			exitDialog.show();
			break;
		// Each tv_modelN maps to selectModel(N-1). Both popups use the same ids, so one case
		// serves either popup and selectModel decides which group is meant.
		case R.id.tv_model1:
			selectModel(0);
			break;
		case R.id.tv_model4:
			selectModel(3);
			break;
		case R.id.tv_model7:
			selectModel(6);
			break;
		case R.id.tv_model2:
			selectModel(1);
			break;
		case R.id.tv_model5:
			selectModel(4);
			break;
		case R.id.tv_model8:
			selectModel(7);
			break;
		case R.id.tv_model3:
			selectModel(2);
			break;
		case R.id.tv_model6:
			selectModel(5);
			break;
		case R.id.tv_model9:
			selectModel(8);
			break;
		case R.id.bt_room_send: // 点击图标->发送
			// Empty text only shows a toast. The " " placeholder is not empty, so an attachment
			// can be sent with an empty trimmed caption.
			if (!TextUtils.isEmpty(messageEdit.getText().toString())) {
				buttonContainer.setVisibility(View.GONE);
				faceContainer.setVisibility(View.GONE);
				emoticonsNormalButton.setVisibility(View.VISIBLE);
				emoticonsCheckedButton.setVisibility(View.GONE);
				String message=null;
				// If the attachment bar was hidden, any pending sendType is dropped and the text
				// goes out as a plain message.
				if(chatSelectLayout.getVisibility()==View.GONE){
					sendType=null;
				}
				message = messageEdit.getText().toString().trim();
				if(TextUtils.equals(sendType,CHART_TYPE)){
					chatFragment.sendAstroItem(astroId1,astroId2,message,astroCmdData);
				}else if(TextUtils.equals(sendType,DICE_TYPE)){
					chatFragment.sendDice(diceUrl,diceData,message);
				}else if(TextUtils.equals(sendType,IMAGE_TYPE)){
					// The image URL is built from imageKey at send time; its upload was already
					// started when the image was picked.
					chatFragment.sendImage(QiniuUploader.getInstance().getUploadImageUrl(imageKey),message);
				}else if(TextUtils.equals(sendType,EIGHT_ROOM_TYPE)){
					chatFragment.sendRoomEight(proData,message);
				}else if(TextUtils.equals(sendType,ZIWEI_ROOM_TYPE)){
					chatFragment.sendRoomZiwei(proData,message);
				}else{
					chatFragment.sendTextMessage(messageEdit.getText().toString().trim());
				}
				// Clears the pending attachment and the input after every send, so the next
				// message starts as plain text.
				chatSelectLayout.setVisibility(View.GONE);
				sendType=null;
				messageEdit.setText("");
			}else{
				ToastUtils.show(this, "请输入你要问的问题吧！");
			}
			break;
		// The result comes back as request 2 (camera) or 3 (gallery) and is handled at the end of
		// onActivityResult.
		case R.id.iv_send_image: 
			ImagePicker.selectImage(this);
			EventTracker.getInstance(this).addUserEvent("click_live_pic");
			break;
		case R.id.iv_send_file:
			// Result 1002 for request 4001 carries id1, id2, description and cmdData, which go to
			// fetchChart.
			Intent docListIntent = new Intent(this, DocListActivity.class);
			docListIntent.putExtra("type", "select_doc");
			docListIntent.putExtra("count", 2);
			ActivityTransitions.startActivityForResultSlideInRight(this,docListIntent,4001);
			EventTracker.getInstance(this).addUserEvent("click_live_astro");
			break;
		case R.id.iv_send_dice:
			// Result 10002 for request 10001 carries dataUrl and title for showDiceSend.
			EventTracker.getInstance(this).addUserEvent("click_live_dice");
			Intent diceIntent=new Intent(this,DiceActivity.class);
			diceIntent.putExtra("isRoom", true);
			ActivityTransitions.startActivityForResultSlideInRight(this,diceIntent,10001);
			break;
		case R.id.iv_send_eight:
			// Both room pickers launch the same activity with the same extras; only the request
			// code (5001 or 6001) decides which pro data is built from the returned item.
			Intent eightIntent=new Intent(this,DocSwiftListActivity.class);
			eightIntent.putExtra("from", "ChartActivity");
			eightIntent.putExtra("nowJump", true);
			ActivityTransitions.startActivityForResultSlideInRight(this,eightIntent,5001);
			break;
		case R.id.iv_send_ziwei:
			Intent ziweiIntent=new Intent(this,DocSwiftListActivity.class);
			ziweiIntent.putExtra("from", "ChartActivity");
			ziweiIntent.putExtra("nowJump", true);
			ActivityTransitions.startActivityForResultSlideInRight(this,ziweiIntent,6001);
			break;
		case R.id.tv_room_notice:
			// Picks the request from isFollowing; the label and flag are not changed here, the
			// callbacks handle the response.
			if (isFollowing) {
				api().getUnfollows(AppConfig.chatUserName,
						new UnfollowHostCallback(this));
			} else {
				api().getFollows(AppConfig.chatUserName, new FollowHostCallback(
						this));
			}
			break;
		case R.id.tv_room_back:
			// Leaving goes through the fragment when it exists; otherwise the activity just
			// finishes.
			if(chatFragment!=null){
				chatFragment.leaveRoom();
			}else{
				finish();
			}
			break;
		// The left arrow moves the chart time forward by getDayStep days on a Shanghai-zone
		// calendar, e.g. type 3 adds 30 days. Type 0 has step 0, so nothing changes and no reload
		// happens.
		case R.id.tv_chart_click_left:{
			boolean changed = false;
			if (chartRequest != null) {
				int stepdays = getDayStep(chartRequest.chartType);
				if (stepdays > 0) {
					Calendar greg = Calendar.getInstance(TimeZone
							.getTimeZone("Asia/Shanghai"));
					greg.setTime(chartRequest.chartTime);
					greg.add(Calendar.DATE, stepdays);
					chartRequest.chartTime = greg.getTime();
					changed = true;
				}
			}
			// 重新计算
			if (changed) {
				reloadChart(true);
			}
		}
		break;
		// The right arrow mirrors the left one and moves back, e.g. type 2 subtracts 365 days.
		case R.id.tv_chart_click_right:{
			boolean changed = false;
			if (chartRequest != null) {
				int stepdays = getDayStep(chartRequest.chartType);
				if (stepdays > 0) {
					Calendar greg = Calendar.getInstance(TimeZone
							.getTimeZone("Asia/Shanghai"));
					greg.setTime(chartRequest.chartTime);
					greg.add(Calendar.DATE, -stepdays);
					chartRequest.chartTime = greg.getTime();
					changed = true;
				}
			}
			// 重新计算
			if (changed) {
				reloadChart(true);
			}
		}
		break;
		default:
			break;
		}
	}
	/**
	 * Clicking the radio button fires the group's checked listener, which does the type change.
	 * Both popups are dismissed whichever was open, and scrollView1 scrolls to the button's window
	 * position, reusing the shared location buffer.
	 */
	private void selectModel(int test) {
		RadioButton rb = null;
		if(compareMode){
			rb = (RadioButton) chartTypeGroup2
					.getChildAt(test);
		}else{
			rb = (RadioButton) chartTypeGroup
					.getChildAt(test);
		}
		rb.performClick();
		modelPopup.dismiss();
		compareModelPopup.dismiss();
		rb.getLocationInWindow(location);
		scrollView1.scrollTo(location[0], location[1]);
	}

	/**
	 * Pending attachment data, read only by bt_room_send when it dispatches on sendType; a null
	 * sendType means plain text.
	 */
	private String diceUrl;
	private String diceData;
	String sendType;
	//id1,id2
	private String astroId1;
	private String astroId2;
	private String astroDescription;
	private String astroCmdData;
	private String proData;
	private String imageKey;
	/**
	 * The input becomes " "+title with the cursor at title.length()+1, the end of the text, e.g.
	 * title "abc" gives " abc" with the cursor at 4. The attachment bar shows the dice data
	 * derived from the URL.
	 */
	private void showDiceSend(String body,String title){
		diceUrl=body;
		diceData=CommonUtils.getDiceData2(diceUrl);
		sendType=DICE_TYPE;
		messageEdit.setText(" " + title);
		messageEdit.setSelection(title.length()+1);
		chatSelectLayout.setVisibility(View.VISIBLE);
		chatSelectText.setText(diceData);
	}
	/**
	 * A single space is put into an empty input so the send button's emptiness check passes;
	 * existing text is kept, and the cursor goes to the end.
	 */
	private void fetchChart(String id1,String id2,String description,String cmdData){
		astroId1=id1;
		astroId2=id2;
		astroDescription=description;
		astroCmdData=cmdData;
		buttonContainer.setVisibility(View.GONE);
		faceContainer.setVisibility(View.GONE);
		sendType=CHART_TYPE;
		chatSelectLayout.setVisibility(View.VISIBLE);
		chatSelectText.setText("＃星盘＃");
		if(TextUtils.isEmpty(messageEdit.getText().toString())){
			messageEdit.setText(" ");
		}
		messageEdit.setSelection(messageEdit.getText().length());
	}
	/**
	 * An unrecognised type still shows the attachment bar but leaves sendType and its label
	 * unchanged, so whatever was pending stays in effect.
	 */
	private void showRoomSend(String type){
		buttonContainer.setVisibility(View.GONE);
		faceContainer.setVisibility(View.GONE);
		chatSelectLayout.setVisibility(View.VISIBLE);
		if(TextUtils.equals(type, EIGHT_ROOM_TYPE)){
			chatSelectText.setText("＃八字＃");
			sendType=EIGHT_ROOM_TYPE;
		}else if(TextUtils.equals(type, ZIWEI_ROOM_TYPE)){
			chatSelectText.setText("＃紫薇＃");
			sendType=ZIWEI_ROOM_TYPE;
		}
		if(TextUtils.isEmpty(messageEdit.getText().toString())){
			messageEdit.setText(" ");
		}
		messageEdit.setSelection(messageEdit.getText().length());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SilentLog.d("chatRoom", "result: "+requestCode+" "+resultCode);
		if(requestCode == 4001 && resultCode == 1002 ) {
			astroId1=data.getStringExtra("id1");
			astroId2=data.getStringExtra("id2");
			astroDescription=data.getStringExtra("description");
			astroCmdData=data.getStringExtra("cmdData");
			fetchChart(astroId1,astroId2,astroDescription,astroCmdData);
    	} else if (requestCode == 8181 && resultCode == 8068) {
			int skin =  data.getIntExtra("themeId", -1);
			applyTheme(skin);
			reloadChart(true);
		}else if(requestCode==2031 && resultCode==3002){
			String newYear = data.getStringExtra("year");
			String newMonth = data.getStringExtra("month");
			String newDay = data.getStringExtra("day");
			String newHour = data.getStringExtra("hour");
			String newMinute = data.getStringExtra("minute");
			// 保存
			hourText = newHour.replace("时", "");
			minuteText = newMinute.replace("分", "");

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(newYear.replace("年", "")));
			cal.set(Calendar.MONTH, Integer.parseInt(newMonth.replace("月", "")) - 1);
			cal.set(Calendar.DATE, Integer.parseInt(newDay.replace("日", "")));
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourText));
			cal.set(Calendar.MINUTE, Integer.parseInt(minuteText));

			chartRequest.chartTime = cal.getTime();

			reloadChart(true);
		}else if (requestCode == 20001&&resultCode==20002) {
			//返回页面重新请求数据并显示;
			reloadChart(true);
            
	    }else if(requestCode == 10001 && resultCode == 10002){
	    	diceUrl = data.getStringExtra("dataUrl");
			String title=data.getStringExtra("title");
			showDiceSend(diceUrl, title);
		}else if(requestCode==5001 && resultCode==3002){
			String itemId=data.getStringExtra("itemId");
			proData=ChartApi.getBaziPro(DbCacheManager.getItemFromDbUtils(itemId).toJson());
			showRoomSend(EIGHT_ROOM_TYPE);
			SilentLog.d("chatRoom", "bazi: "+itemId);
		}else if(requestCode==6001 && resultCode==3002){
			String itemId=data.getStringExtra("itemId");
			proData=ChartApi.getZiWeiPro(DbCacheManager.getItemFromDbUtils(itemId).toJson());
			showRoomSend(ZIWEI_ROOM_TYPE);
			SilentLog.d("chatRoom", "ziwei: "+itemId);
		}else if(requestCode==11111&&resultCode==1002){
			String userName=data.getStringExtra("userName");
			mentionUser(userName);
			chatClick();
		}else if(requestCode==22222&&resultCode==2002){
			chatFragment.setOwnerClick((ChatRoomMessage) data.getSerializableExtra("chatMsg"));
		}else if(requestCode==11111 && resultCode==2003){
			String reportUserId=data.getStringExtra("reportUserId");
			chatFragment.setReport(reportUserId);
		}
		// 保存图像
		if(requestCode == 2  && resultCode == RESULT_OK && ImagePicker.captureUri != null) {
			ImagePicker.afterOpenCamera(this);
			Uri cameraUri =ImagePicker.captureUri;
			imageKey=QiniuUploader.getInstance().getQiniuKey("live");
			QiniuUploader.getInstance().uploadImage("cece-live",cameraUri.getPath(),imageKey);
			sendType=IMAGE_TYPE;
			chatSelectLayout.setVisibility(View.VISIBLE);
			chatSelectText.setText("＃图片＃");
			messageEdit.setText(" ");
			messageEdit.setSelection(1);
			SilentLog.d("chatRoom", "cameraUri "+cameraUri.getPath());
		} else if(requestCode == 3 && resultCode == RESULT_OK) {
			// 保存图像
			Uri  cameraUri =ImagePicker.afterChosePic(data, this);
			imageKey=QiniuUploader.getInstance().getQiniuKey("live");
			sendType=IMAGE_TYPE;
			chatSelectLayout.setVisibility(View.VISIBLE);
			chatSelectText.setText("＃图片＃");
			messageEdit.setText(" ");
			messageEdit.setSelection(1);
			QiniuUploader.getInstance().uploadImage("cece-live",cameraUri.getPath(),imageKey);
			SilentLog.d("chatRoom", "cameraUri "+cameraUri.getPath());
		}
	}

	/**
	 * Hiding only hides the panel. Showing it also hides the keyboard and the face panel and
	 * resets the emoticon icons, so at most one panel is open.
	 */
	private void toggleButtonPanel() {
		if (this.buttonContainer.getVisibility() == View.VISIBLE) {
			this.buttonContainer.setVisibility(View.GONE);
		} else {
			PayManager.getInstance(this).hideKeyboard();
			this.buttonContainer.setVisibility(View.VISIBLE);
			this.faceContainer.setVisibility(View.GONE);
			this.emoticonsNormalButton.setVisibility(View.VISIBLE);
			this.emoticonsCheckedButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Reads a shrinking root bottom as the keyboard opening and a growing one as it closing; a
		// zero bottom on either side, as on first layout, is ignored. For example, bottom going
		// from 1800 to 1100 gives 700 > 0 and opens the input bar. This branch runs only while the
		// report layout exists and is GONE.
		if(chatFragment!=null&&chatFragment.reportLayout!=null&&chatFragment.reportLayout.getVisibility()==View.GONE){
			if (oldBottom != 0 && bottom != 0
					&& (oldBottom - bottom) > 0) {
				closeButton.setVisibility(View.GONE);
				chatFragment.showKeyBoard(1);
				bottomLayout.setVisibility(View.VISIBLE);
				chatBottomLayout.setVisibility(View.VISIBLE);
				messageEdit.requestFocus();
				messageEdit.setFocusable(true);
				messageEdit.setFocusableInTouchMode(true);
				chatFragment.setChartPosition();
			} else if (oldBottom != 0 && bottom != 0
					&& (bottom - oldBottom) > 0) {
				// When the keyboard closes, the bar is hidden only if neither the more nor the
				// face panel is open, since those panels take the keyboard's place.
				if(buttonContainer.getVisibility()==View.GONE&&faceContainer.getVisibility()==View.GONE){
					closeButton.setVisibility(View.GONE);
					chatFragment.showKeyBoard(0);
					bottomLayout.setVisibility(View.INVISIBLE);
					chatBottomLayout.setVisibility(View.GONE);
				}
			}
		}else{
			// Reached when there is no fragment or report layout, or the report layout is showing;
			// the keyboard closing then hides the report layout.
			if (oldBottom != 0 && bottom != 0
					&& (bottom - oldBottom) > 0) {
				if(chatFragment!=null&&chatFragment.reportLayout!=null){
					chatFragment.reportLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	float touchStartX = 0;
	float touchLastX = 0;
	float touchLastY = 0;
	float touchStartY = 0;
	private TextView changeSkinView;
	private TextView modelNameView;
	private TextView setUpView;
	private LinearLayout addLayout;
	private RadioGroup chartTypeGroup;
	private RadioGroup chartTypeGroup2;
	String firstCompareName;
	String secondCompareName;
	private TextView timeView;
	/**
	 * Hour and minute shown in the time label and passed to the time picker. They must stay
	 * numeric because ll_time parses them. resetChartState sets them to the current time without
	 * padding, e.g. 9 and 5.
	 */
	private String hourText = "12";
	private String minuteText = "0";
	private PopupWindow modelPopup;
	private PopupWindow compareModelPopup;
	ImageView changeStateButton;
	private ImageView leftArrow;
	private ImageView rightArrow;
	/**
	 * The last highlighted item in each popup, used to restore its colours the next time that
	 * popup opens.
	 */
	private int selectedModelIndex=0;
	private int selectedCompareIndex=0;
	private TextView titleView;
	private View headerLine;
	HorizontalScrollView scrollView1;
	HorizontalScrollView scrollView2;
	private String progressTime;
	// 类型的id;
	int natalTypeId = 0;
	int compareTypeId = 0;
	/**
	 * Index highlighted when the normal popup opens; compareModelIndex plays the same role for the
	 * compare popup.
	 */
	int modelIndex=1;
	int compareModelIndex=0;
	/**
	 * Reused buffer filled by getLocationInWindow in selectModel.
	 */
	private final int[] location=new int[2];
	private LinearLayout autoLayout;
	private AutoTextView autoTextView;
	private List<String> astroDataList;
	private LinearLayout timeLayout;

	/**
	 * Posted once to textHandler from initChartViews.
	 */
	final Runnable tickerRunnable = new HeartbeatRunnable(this);
	// 上面信息自动跟换的;
	final TickerHandler textHandler = new TickerHandler();
	private int tickerIndex = 0;
	private boolean hasCompare=false;

	/**
	 * Message 0 shows the next astro entry, cycling through seven, e.g. tickerIndex 9 shows entry
	 * 9 % 7 = 2. The tag keeps that index for the ll_auto click. astroDataList must hold at least
	 * seven entries, or get throws.
	 */
	class TickerHandler extends Handler {
		private TickerHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int i = tickerIndex % 7;
				autoTextView.setText(astroDataList.get(i));
				autoTextView.setTag(i);
				tickerIndex++;
				break;
			default:
				break;
			}
		}
	}
   private String selectedChartName=null;
public String staffIcon;
public String scoreValue;
public String systemNotice;
public int status;

	/**
	 * The popups must exist before their dismiss listeners are set, and astroDataList must be
	 * loaded before the ticker is posted, since the handler reads it.
	 */
	private void initChartViews() {
		
		findChartViews();
		createPopupWindows();
		bindChartViewListeners();
		astroDataList = PayManager.getInstance(this)
				.getAstroData();
		modelPopup.setOnDismissListener(new RoomChatArrowDismissListener(this));
		compareModelPopup.setOnDismissListener(new RoomChatSecondDismissListener(this));
		natalTypeId = R.id.chart_type_natal;
		compareTypeId = R.id.chart_type_compare;
		// 开启定时任务
		textHandler.post(tickerRunnable);
	}

	/**
	 * 刷新图页面;
	 */
	public void initChartData(String cmd) {
		// A saved theme from 1 to 6 is applied before the reset and reload; applyTheme(themeId)
		// runs again afterwards. personJson and partnerJson are cleared after the reload, and the
		// chart layout becomes the only visible background.
		SilentLog.d("chatRoom", "cmd: "+cmd);
		chartRequest = new ChartSettings(cmd);
		int skin = (int) AppConfig.lvar("themeId");
		if(skin > 0 && skin < 7){
			applyTheme(skin);
		}
		resetChartState();
		SilentLog.d("chatRoom", "cmd: "+ chartRequest);
		reloadChart(true);
		applyTheme(themeId);
		personJson=null;
		partnerJson=null;
		chartShowLayout.setVisibility(View.VISIBLE);
		imageShowLayout.setVisibility(View.GONE);
		webShowLayout.setVisibility(View.GONE);
	}
	/**
	 * Hides all three background layouts and leaves only the layout's default background.
	 */
	public void setDefaultBg() {
		chartShowLayout.setVisibility(View.GONE);
		imageShowLayout.setVisibility(View.GONE);
		webShowLayout.setVisibility(View.GONE);
	}
	/**
	 * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise, so
	 * callers on any thread can use this.
	 */
	public void showUserChart(final String cmd,final String json) {
		runOnUiThread(new RoomChatRefreshTask(this, cmd, json));
	}
	/**
	 * Hour and minute reset to now. When both chart ids are present the activity enters compare
	 * mode: type is forced to 6, the first compare button is clicked and the compare strip is
	 * shown. Otherwise the normal strip is shown. In both cases the chart time resets to now.
	 */
	final void resetChartState() {
		Calendar greg = Calendar.getInstance();
		hourText = greg.get(Calendar.HOUR_OF_DAY) + "";
		minuteText = greg.get(Calendar.MINUTE) + "";
		if (chartRequest != null) {

			if (chartRequest.chartId != null
					&& chartRequest.relatedChartId != null) {
				hasCompare = true;
				firstCompareName = chartRequest.chartId;
				secondCompareName = chartRequest.relatedChartId;
				chartRequest.chartType = 6;
				scrollView1.setVisibility(View.GONE);
				chartTypeGroup2.getChildAt(0).performClick();
				scrollView2.setVisibility(View.VISIBLE);
				compareMode = true;
				SilentLog.i("Ink", "合盘重置:"+"cmd" + chartRequest.toString());
			} else {
				scrollView1.setVisibility(View.VISIBLE);
				scrollView2.setVisibility(View.GONE);
				compareMode = false;
			}
			chartRequest.chartTime = greg.getTime();
		}
	}

	// 上下滑动时在成对的盘型之间切换
	private int getVerticalChartType(int chartType) {
		int next = -1;
		if (chartType == 1) {
			next = 19;
		} else if (chartType == 19) {
			next = 1;
		} else if (chartType == 2) {
			next = 14;
		} else if (chartType == 14) {
			next = 2;
		} else if (chartType == 3) {
			next = 15;
		} else if (chartType == 15) {
			next = 3;
		} else if (chartType == 5) {
			next = 17;
		} else if (chartType == 17) {
			next = 5;
		} else if (chartType == 4) {
			next = 16;
		} else if (chartType == 16) {
			next = 4;
		} else if (chartType == 11) {
			next = 18;
		} else if (chartType == 18) {
			next = 11;
		}
		return next;
	}

	// 左右切换时每一步移动的天数
	private int getDayStep(int chartType) {
		int step = 0;
		if (chartType == 0) {

		} else if (chartType == 1) {
			step = 1;
		} else if (chartType == 19) {
			step = 1;
		} else if (chartType == 2) {
			step = 365;
		} else if (chartType == 14) {
			step = 365;
		} else if (chartType == 3) {
			step = 30;
		} else if (chartType == 15) {
			step = 30;
		} else if (chartType == 4) {
			step = 365;
		} else if (chartType == 16) {
			step = 365;
		} else if (chartType == 5) {
			step = 30;
		} else if (chartType == 17) {
			step = 30;
		} else if (chartType == 11) {
			step = 365;
		} else if (chartType == 18) {
			step = 365;
		} else if (chartType == 23) {
			step = 365;
		}
		return step;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles back in priority order: close the input bar, restore a hidden chat, close a visible
	 * report or share layout, and only then ask whether to leave.
	 */
	@Override
	public void onBackPressed() {
		if(bottomLayout.getVisibility()==View.VISIBLE){
			bottomLayout.setVisibility(View.INVISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.GONE);
			chatFragment.showKeyBoard(0);
		}else if(chatFragment!=null&&!chatFragment.isChatVisible()){
			chatFragment.setChatVisible();
			closeButton.setVisibility(View.GONE);
		}else if ((chatFragment!=null &&chatFragment.reportLayout.getVisibility()==View.VISIBLE ) || (chatFragment!=null && chatFragment.shareLayout.getVisibility() == View.VISIBLE)) {
			chatFragment.reportLayout.setVisibility(View.GONE);
			chatFragment.shareLayout.setVisibility(View.GONE);
		} else {
			exitDialog.show();
		}
	}
	/**
	 * Same close as the first branch of onBackPressed but with a null check on the fragment; does
	 * nothing when the bar is already hidden.
	 */
	public void hideLayout(){
		if(bottomLayout.getVisibility()==View.VISIBLE){
			bottomLayout.setVisibility(View.INVISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.GONE);
			if(chatFragment!=null){
				chatFragment.showKeyBoard(0);
			}
		}
	}
	/**
	 * Also fixes the title text and hides the add layout. The time layout's click listener is
	 * registered here rather than in bindChartViewListeners.
	 */
	private void findChartViews(){
		autoLayout = (LinearLayout)findViewById(R.id.ll_auto);
		changeSkinView = (TextView) findViewById(R.id.tv_change_skin);
		modelNameView = (TextView) findViewById(R.id.tv_model_name);
		setUpView = (TextView) findViewById(R.id.tv_set_up);
		titleView = (TextView) findViewById(R.id.tv_app_title);
		titleView.setText("星盘");
		addLayout = (LinearLayout) findViewById(R.id.iv_app_add);
		addLayout.setVisibility(View.INVISIBLE);
		scrollView1 = (HorizontalScrollView) findViewById(R.id.scroll_hor_1);
		scrollView2 = (HorizontalScrollView) findViewById(R.id.scroll_hor_2);
		timeLayout = (LinearLayout)findViewById(R.id.ll_time);
		timeView = (TextView) findViewById(R.id.tv_time);
		changeStateButton = (ImageView) findViewById(R.id.iv_change_state);
		autoTextView = (AutoTextView)findViewById(R.id.autoView);
		autoTextView.previous();
		chartTypeGroup = (RadioGroup) findViewById(R.id.chart_types);
		chartTypeGroup2 = (RadioGroup) findViewById(R.id.chart_types_2);
		timeLayout.setOnClickListener(this);
		headerLine = findViewById(R.id.view_header_line);
		leftArrow = (ImageView) findViewById(R.id.tv_chart_click_left);
		rightArrow = (ImageView) findViewById(R.id.tv_chart_click_right);
	}
	

	/**
	 * Both popups are full-width and focusable. With outside touch and a background drawable set,
	 * a tap outside dismisses them, which fires the dismiss listeners set in initChartViews. The
	 * compare popup wires tv_model1 to tv_model8.
	 */
	private void createPopupWindows(){
		// 加载布局
		View contentViewFirst = getLayoutInflater().inflate(
				R.layout.pop_check_local_model, null);
		// 实例化Popopwindow
		modelPopup = new PopupWindow(contentViewFirst, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		modelPopup.setTouchable(true);
		// 设置点击窗口外边窗口消失
		modelPopup.setOutsideTouchable(true);
		modelPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// 设置动画效果
		modelPopup.setAnimationStyle(R.style.mypopwindow_anim_style_no_x); 
		// 布局中的控件添加点击事件
		contentViewFirst.findViewById(R.id.tv_model1).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model2).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model3).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model4).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model5).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model6).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model7).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model8).setOnClickListener(this);
		contentViewFirst.findViewById(R.id.tv_model9).setOnClickListener(this);
		View compareContentView = getLayoutInflater().inflate(
				R.layout.pop_check_local_model2, null);
		// 实例化Popopwindow
		compareModelPopup = new PopupWindow(compareContentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		compareModelPopup.setTouchable(true);
		// 设置点击窗口外边窗口消失
		compareModelPopup.setOutsideTouchable(true);
		compareModelPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// 设置动画效果
		compareModelPopup.setAnimationStyle(R.style.mypopwindow_anim_style_no_x);
		// 布局中的控件添加点击事件
		compareContentView.findViewById(R.id.tv_model1).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model2).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model3).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model4).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model5).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model6).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model7).setOnClickListener(this);
		compareContentView.findViewById(R.id.tv_model8).setOnClickListener(this);
	}
	/**
	 * 图onclick接口回调;
	 */
	@Override
	public void getTagFromShowChart(String tabTag) {
		SilentLog.d("chatRoom", "tag: "+tabTag);
		modelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.x32));
		// In compare mode tag "0" labels the natal view only when the current chartId equals one
		// of the two compare names.
		if (firstCompareName != null && secondCompareName != null
				&& "0".equals(tabTag)) {
			if (firstCompareName.equals(chartRequest.chartId)) {
				modelNameView.setText("本命盘");
			} else if (secondCompareName.equals(chartRequest.chartId)) {
				modelNameView.setText("本命盘");
			}
		} else {
			
			// Looks up the tagged button in the normal group first, then in the compare group, and
			// checks and clicks it. If neither has it, selectedChartName keeps its earlier value,
			// so the label below may still be rewritten from the old name.
			RadioButton button = (RadioButton) chartTypeGroup.findViewWithTag(tabTag);
			if (button == null) {
				button = (RadioButton) chartTypeGroup2.findViewWithTag(tabTag);
				SilentLog.d("chatRoom", "tag:rb "+button);
				if (button != null) {
					selectedChartName=button.getText().toString();
					SilentLog.d("chatRoom", "tag:rb "+selectedChartName);
					button.setChecked(true);
					button.performClick();
				}
			}else{
				selectedChartName=button.getText().toString();
				button.setChecked(true);
				button.performClick();
			}
			if(!StringUtil.isBlank(selectedChartName)){
				if(chartRequest.chartType==6||chartRequest.chartType==25){
					modelNameView.setText("比较盘");
				}else if(chartRequest.chartType==9||chartRequest.chartType==22){
					modelNameView.setText("马盘");
				}else{
					modelNameView.setText(selectedChartName+"盘");
				}
			}
			
		}
	}

	@Override
	public void setFanzhaoTime(String time) {
		if (!StringUtil.isNotBlank(time)) {
			return;
		}
		if (chartRequest != null) {
			if (chartRequest.chartType == 4) {
				modelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.x24));
				modelNameView.setText("日返盘 " + time);
			} else if (chartRequest.chartType == 5) {
				modelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.x24));
				modelNameView.setText("月返盘 " + time);
			}
		}
	}

	/**
	 * The two radio groups have separate listeners. The compare strip starts hidden until
	 * resetChartState enters compare mode.
	 */
	private void bindChartViewListeners(){
		autoLayout.setOnClickListener(this);
		changeSkinView.setOnClickListener(this);
		setUpView.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		changeStateButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		chartTypeGroup.setOnCheckedChangeListener(new ChatTypeListener(this));
		chartTypeGroup2.setOnCheckedChangeListener(new ChatItemListener(this));
		scrollView2.setVisibility(View.GONE);
	}
	
	@Override
	public Item3 getCurrentItem(){
		// Always returns null here.
		return null;
	}
	@Override
	public void onChartSwipeRight() {
		boolean changed = false;
		if (chartRequest != null) {
			int stepdays = getDayStep(chartRequest.chartType);
			if (stepdays > 0) {
				Calendar greg = Calendar.getInstance(TimeZone
						.getTimeZone("Asia/Shanghai"));
				greg.setTime(chartRequest.chartTime);
				greg.add(Calendar.DATE, -stepdays);
				chartRequest.chartTime = greg.getTime();
				changed = true;
			}
		}
		// 重新计算
		if (changed) {
			reloadChart(true);
		}
	}

	@Override
	public void onChartSwipeLeft() {
		boolean changed = false;
		if (chartRequest != null) {
			int stepdays = getDayStep(chartRequest.chartType);
			if (stepdays > 0) {
				Calendar greg = Calendar.getInstance(TimeZone
						.getTimeZone("Asia/Shanghai"));
				greg.setTime(chartRequest.chartTime);
				greg.add(Calendar.DATE, stepdays);
				chartRequest.chartTime = greg.getTime();
				changed = true;
			}
		}
		// 重新计算
		if (changed) {
			reloadChart(true);
		}
	}

	@Override
	public void onChartSwipeTop() {
		boolean changed = false;
		if (chartRequest != null) {
			int newtype = getVerticalChartType(chartRequest.chartType);
			if (newtype > 0) {
				chartRequest.chartType = newtype;
				changed = true;
			}
		}
		// 重新计算
		if (changed) {
			reloadChart(true);
		}

	}

	@Override
	public void onChartSwipeBottom() {
		boolean changed = false;
		if (chartRequest != null) {
			int newtype = getVerticalChartType(chartRequest.chartType);
			if (newtype > 0) {
				chartRequest.chartType = newtype;
				changed = true;
			}
		}
		// 重新计算
		if (changed) {
			reloadChart(true);
		}
	}

	@Override
	public void onChartR1() {
	}

	@Override
	public void onChartR2() {
	}

	@Override
	public void onChartR3() {
	}

	@Override
	public void onChartR4() {
		// The date picker opens only for chart types above 0.
		if (chartRequest.chartType > 0) {
			showDatePicker();
		}
	}

	@Override
	public void onChartTap(int x, int y) {
		dispatchTap(x, y);
	}

	@Override
	public void onChartLongTap(int x, int y) {
	}

	@Override
	public void showImage(String label) {
		JsonDict root = new JsonDict(chartData);
		if (label != null) {
			progressTime = label;
			timeLayout.setVisibility(View.VISIBLE);
			label = "推运时间" + "     " + label + "  " + hourText + ":"
					+ minuteText;
			timeLayout.setClickable(true);
			timeLayout.setVisibility(View.VISIBLE);
			timeView.setText(label);
			timeView.setTextColor(getResources().getColor(
					R.color.grey_color2));
			autoLayout.setVisibility(View.GONE);
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeLayout.setClickable(false);
			if (chartRequest != null && chartRequest.chartType == 0) {
				if (firstCompareName != null
						&& secondCompareName != null||hasCompare) {
					autoLayout.setVisibility(View.GONE);
					timeView.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
					label = titleView.getText().toString();
					timeView.setText(label+"的本命");
				} else {
					timeLayout.setVisibility(View.VISIBLE);
					timeLayout.setClickable(false);
					timeView.setVisibility(View.GONE);
					autoLayout.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
				}

			} else {
				autoLayout.setVisibility(View.GONE);
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
				timeView.setVisibility(View.VISIBLE);
				if (root.containsKey("data")) {
					JsonDict data = root.getJSONObject("data");
					timeLayout.setVisibility(View.VISIBLE);
					if (data != null) {
						label = data.getString("label");
						timeView.setText(label);
					}
				}
			}
		}
	}

	/**
	 * Values outside 1 to 6 fall back to 2, e.g. the -1 default from the skin result. Every branch
	 * sets themeId, saves it through AppConfig.setlvar (which initChartData reads back), and
	 * restyles the change-skin, set-up and detail controls; themes 1 and 3 share one detail icon.
	 */
	private void applyTheme(int skinNumber) {
		if(skinNumber<1||skinNumber>6){
			skinNumber=2;
		}
		SilentLog.i("php","现在的皮肤是--->"+skinNumber);
		if (skinNumber == 3) {
			themeId = 3;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("专业");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.skin_zhuanye_text_color));
			changeSkinView
					.setBackgroundResource(R.drawable.theme_zhuanye_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.skin_zhuanye_text_color));
			setUpView
					.setBackgroundResource(R.drawable.theme_zhuanye_change_skin);
			detailButton.setImageResource(R.drawable.zhuanye_canshu);
		} else if (skinNumber == 2) {
			themeId = 2;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("A32");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.skin_a32_text_color));
			changeSkinView
					.setBackgroundResource(R.drawable.theme_a32_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.skin_a32_text_color));
			setUpView.setBackgroundResource(R.drawable.theme_a32_change_skin);
			detailButton.setImageResource(R.drawable.a32_canshu);
		} else if (skinNumber == 1) {
			themeId = 1;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("文字");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.skin_wenzi_text_color));
			changeSkinView
					.setBackgroundResource(R.drawable.theme_wenzi_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.skin_wenzi_text_color));
			setUpView
					.setBackgroundResource(R.drawable.theme_wenzi_change_skin);
			detailButton.setImageResource(R.drawable.zhuanye_canshu);
		} else if (skinNumber == 4) {
			themeId = 4;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("清新");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
			changeSkinView.setBackgroundResource(R.drawable.theme_qingxin_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
			setUpView.setBackgroundResource(R.drawable.theme_qingxin_change_skin);
			detailButton.setImageResource(R.drawable.qingxin_canshu);
		}else if (skinNumber == 6) {
			themeId = 6;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("黑夜");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.skin_heiye_text_color));
			changeSkinView.setBackgroundResource(R.drawable.theme_heiye_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.skin_heiye_text_color));
			setUpView.setBackgroundResource(R.drawable.theme_heiye_change_skin);
			detailButton.setImageResource(R.drawable.heiye_canshu);
		}else if (skinNumber == 5) {
			themeId = 5;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinView.setText("温暖");
			changeSkinView.setTextColor(getResources().getColor(
					R.color.skin_wennuan_text_color));
			changeSkinView.setBackgroundResource(R.drawable.theme_wennuan_change_skin);
			setUpView.setTextColor(getResources().getColor(
					R.color.skin_wennuan_text_color));
			setUpView.setBackgroundResource(R.drawable.theme_wennuan_change_skin);
			detailButton.setImageResource(R.drawable.wennuan_canshu);
		}
	}
	
}
