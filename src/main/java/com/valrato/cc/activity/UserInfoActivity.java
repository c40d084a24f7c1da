/*
 * Shows another user's profile: a header with counts, three switchable tabs (fans, influence and
 * follows) hosted in one FrameLayout, and actions to follow or unfollow, chat, blacklist, view the
 * avatar and enter a live room. onCreate finds the views, wires the listeners, then requests the
 * profile through the API. Tabs are switched by driving a FragmentPagerAdapter by hand, with the
 * clicked layout's view id used as the adapter position. Opening a chat also creates or resets
 * this user's thread in the local chat database and adjusts the global "unread" counter. Following
 * needs a logged-in id, which onResume refreshes.
 */
package com.valrato.cc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableScrollView;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.fragment.InfluenceFragment;
import com.valrato.cc.fragment.UserFollowAndFunsFragment;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.model.EnterRoom;
import com.valrato.cc.model.UserInfo;
import com.valrato.cc.rong.chat.ChatActivityR;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import app.chart.StringUtil;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.live.R;

/**
 * 好友资料界面
 */
@SuppressLint("ResourceAsColor")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener
{
	// 内容显示
	private FrameLayout fragmentContainer;
	// 内容适配
	private UserInfoPagerAdapter pagerAdapter;
	
	/**
	 * The three tab rows; their view ids also serve as the adapter positions and as the values
	 * stored in selectedTabId.
	 */
	private RelativeLayout layout1,layout2,layout3;
	// 好友/自己昵称
 TextView myselfNameText;
	// 好友 /自己头像
 ImageView myselfIconImage;
	// 关注按钮
	 TextView focusButton;
	 ImageView addImage;
	// 提醒Vip
	 ImageView vipTipImage;
	// 聊天按钮
	private TextView chatButton;
	
	 /**
	  * The follow, fans and influence counters are recoloured by selectTab to mark the active tab.
	  */
	 TextView followCountText;
	 TextView funsCountText;
	 TextView influenceCountText;
	 TextView levelText;

	// 刷新控件
	 PullToRefreshLayout refreshLayout;
	// 评分按钮
	private TextView scoreText;
	// 这个是最顶部的 红线
	private View tabView1,tabView2,tabView3;
	
	private ImageView settingsImage;

	// 黑名单
	 ConfirmDialog blacklistDialog;
	// 个人粉丝 fragment
	 UserFollowAndFunsFragment funsFragment;
	// 个人关注 fragment
	 UserFollowAndFunsFragment followFragment;

	 /**
	  * These room fields are copied into an EnterRoom when the live-room link is tapped.
	  */
	 TextView enterRoomText, reportText;
	 String staffId, sessionId, roomId, staffName,
			staffIcon, roomPerson, ticket;

	/**
	 * Profile id from the "id" intent extra; it is used for the API calls, the chat target and
	 * each tab fragment.
	 */
	String userId;

	/**
	 * Avatar URL, passed to ImageShowActivity, to the chat screen and to a newly created
	 * ChatRecord.
	 */
	String imageUrl;
	// 个人信息
	 UserInfo userInfo;

	// 头像加载
	ImageLoader imageLoader;

	// 是否关注过该用户
	 boolean following = false;
	// 头像id
	String iconId = null;
	

	/**
	 * Null until onResume runs; a blank value means not logged in, so the follow button goes to
	 * the login guide.
	 */
	private String currentUserId;

	
	 /**
	  * View id of the current tab, 0 before the first tab click; it is passed as the position when
	  * the old fragment is destroyed.
	  */
	 int selectedTabId=0;
	/**
	 * Local chat database, queried and updated when the chat button opens a conversation.
	 */
	private com.lidroid.xutils.DbUtils dbManager;
	
	
	// 日志标签
	private final String logTag="InfoActivity";
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initViews() must run before loadUserInfo(), because it reads userId from the intent and
		// finds the views that the load callback fills in.
		setContentView(R.layout.activity_friend_info2);
		
		dbManager = DbCacheManager.getChatDb();
		
		// Order matters here: views first, then listeners, then the profile request.
		// bindListeners() clicks a tab, so it needs the adapter and views from initViews().
		initViews();
		showDialog();
		bindListeners();
		loadUserInfo();
		initBlacklistDialog();
		
		String iconId = AppConfig.var("iconId");
		String iconUrl = "http://icons.example/" + iconId+".png"; 
	}

	/**
	 * 加载用户资料
	 */
	private void loadUserInfo()
	{
		// userId comes from the "id" intent extra read in initViews(). It is null if the launcher did
		// not pass one.
		api().getSnsuser(userId, new UserInfoLoadCallback(this));
	}

	/**
	 * 调转查看头像
	 */
	private void showAvatar()
	{
		// If imageUrl has not been set yet, the extra is null.
		Intent intent = new Intent(UserInfoActivity.this, ImageShowActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		ActivityTransitions.startActivitySlideInRight(UserInfoActivity.this, intent);
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		// The settings icon is shown with the blacklist drawable, and tapping it opens
		// blacklistDialog.
		settingsImage = (ImageView) findViewById(R.id.iv_set_up);
		settingsImage.setImageResource(R.drawable.user_info_lahei);
		fragmentContainer = (FrameLayout) findViewById(R.id.ll_fragment_topic);
		// PagerAdapter
		pagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager());
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.group_refresh_view);
		PullableScrollView scrollView = (PullableScrollView) findViewById(R.id.pull_scrollview);
		tabView1 = findViewById(R.id.tab_view1);
		tabView2 = findViewById(R.id.tab_view2);
		tabView3 = findViewById(R.id.tab_view3);
		
		//默认显示第一个指示线
		tabView1.setVisibility(View.VISIBLE);

		// 评分
		scoreText = (TextView) findViewById(R.id.tv_info_scroe);

		// 关注
		focusButton = (TextView) findViewById(R.id.tv_info_focus);
		vipTipImage = (ImageView) findViewById(R.id.iv_vip_tip);
		// 聊天
		chatButton = (TextView) findViewById(R.id.tv_info_chat);

		enterRoomText = (TextView) findViewById(R.id.tv_zhibojian);
		enterRoomText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		reportText = (TextView) findViewById(R.id.tv_cepiao);
		
		// 自己的昵称
		myselfNameText = (TextView) findViewById(R.id.tv_myself_name);
		// 自己的头像
		myselfIconImage = (ImageView) findViewById(R.id.iv_myself_icon);

		
		
		addImage = (ImageView) findViewById(R.id.iv_add);
		
		layout1 = (RelativeLayout) findViewById(R.id.rl_preson_1);
		layout2 = (RelativeLayout) findViewById(R.id.rl_preson_2);
		layout3 = (RelativeLayout) findViewById(R.id.rl_preson_3);
	
		followCountText = (TextView) findViewById(R.id.tv_person_follow);
		funsCountText = (TextView) findViewById(R.id.tv_person_funs);
		influenceCountText = (TextView) findViewById(R.id.tv_person_influence);
		levelText = (TextView) findViewById(R.id.tv_person_level);
		
		LinearLayout bottom_ll = (LinearLayout) findViewById(R.id.ll_bottom);
		imageLoader = ImageLoader.getImageLoader("round", this);

		// userId is only set here, so loadUserInfo and the adapter's getItem rely on initViews
		// having run first.
		userId = getIntent().getStringExtra("id");
		
		 // isSelf defaults to false; when true, the bottom action bar is hidden.
		 if((getIntent().getBooleanExtra("isSelf", false))){
			 focusButton.setClickable(false);
			 bottom_ll.setVisibility(View.GONE);
		 }else{
			 focusButton.setClickable(true);
			 bottom_ll.setVisibility(View.VISIBLE);
		 }
		
		scrollView.setCanPullDown(false);
		
	}

	/**
	 * 监听事件
	 */
	private void bindListeners()
	{
		focusButton.setOnClickListener(this);
		myselfIconImage.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		scoreText.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		settingsImage.setOnClickListener(this);
		// This selects the middle tab (influence) as the default. It runs through onClick, so the
		// fragment is created and attached here. This replaces the tabView1 indicator that
		// initViews() made visible.
		layout2.performClick();
	
		
		
		enterRoomText.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
		
		

	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// 简介 点击关注按钮
		case R.id.tv_info_focus: 
			// 未登陆
			if (StringUtil.isBlank(currentUserId))
			{
				showLoginToast("登录后才可以关注哦~");
				break;
			}
			
			// 已经关注过
			if (following)
			{
				// 调接口 取消关注
				api().getUnfollows(userId, new UnfollowCallback(this));
			}
			// 未关注
			else
			{
				// 调接口关注
				api().getFollows(userId, new FollowCallback(this));
			}
			break;
		case R.id.tv_info_chat:
			// userInfo supplies the partner's name; while it is null, chat is not opened and no
			// record is written.
			if(userInfo==null){
				ToastUtils.show(this, "加载失败,请重新进入该页面");
				return;
			}
			
			// The chat screen is started before the database bookkeeping below, so a database
			// failure does not stop navigation.
			Intent intent = new Intent(this,ChatActivityR.class);
			intent.putExtra("toName", userInfo.getName());
			intent.putExtra("targetId", userId);
			intent.putExtra("toIcon",imageUrl);
			ActivityTransitions.startActivitySlideInRight(UserInfoActivity.this, intent);
			
			ChatRecord chatRecord =null;
			try {
				// Looks up the existing "person" thread for this user; any exception is printed
				// and treated as no record found.
				chatRecord  = dbManager.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(ChatRecord.class).where("data_type","=","person").and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("fromId", "=", userId)));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// No thread yet: one is saved with zero unread messages, the current time and an empty
			// last message.
			if(chatRecord==null)
			{
				chatRecord = new  ChatRecord();
				chatRecord.setUnRead(0);
				chatRecord.setData_type( "person" );
				chatRecord.setLastTime( System.currentTimeMillis() );
				chatRecord.setFromId( userId );
				chatRecord.setImageUrl(imageUrl);
				chatRecord.setThreadName( userInfo.getName() );
				chatRecord.setLastMessage("");
				try {
					dbManager.save(chatRecord);
				} catch (com.lidroid.xutils.exception.DbException e) {
					e.printStackTrace();
				}
			}else{
				// The thread's unread count is subtracted from the global counter (for example 7 -
				// 3 = 4) and then reset to zero, so the badge total stays consistent.
				int unRead = chatRecord.getUnRead();
				AppConfig.setlvar("unread", AppConfig.lvar("unread")-unRead);
				chatRecord.setUnRead(0);
				chatRecord.setLastTime( System.currentTimeMillis() );
				try {
					dbManager.update(chatRecord);
				} catch (com.lidroid.xutils.exception.DbException e) {
					e.printStackTrace();
				}
				
			}
			
			break;
		// 点击自己的图标
		case R.id.iv_myself_icon:
			showAvatar();
			break;
		// 点击拉黑按钮
		case  R.id.iv_set_up:
			
			blacklistDialog.show();
			break;
			
			case R.id.tv_zhibojian:
				// roomUserAsk is set to null explicitly before the room is handed to PayManager.
				EnterRoom room = new EnterRoom();
				room.setStaffId(staffId);
				room.setSessionId(sessionId);
				room.setRoomId(roomId);
				room.setStaffName(staffName);
				room.setStaffIcon(staffIcon);
				room.setRoomPerson(roomPerson);
				room.setTicket(ticket);
				room.setRoomUserAsk(null);
				PayManager.getInstance(UserInfoActivity.this).enterRoom(room);
				break;
		case  R.id.rl_preson_2:
		case  R.id.rl_preson_1:
		case  R.id.rl_preson_3:
			// The container's current fragment is destroyed only when a different tab is clicked,
			// using selectedTabId as its position. FragmentPagerAdapter detaches rather than
			// removes, so instantiateItem can reattach a fragment by its position-based tag
			// instead of building a new one. finishUpdate commits the pending transaction.
			Fragment previous = getSupportFragmentManager().findFragmentById(R.id.ll_fragment_topic);
			if (previous != null && selectedTabId != view.getId()) {
				pagerAdapter.destroyItem(fragmentContainer, selectedTabId, previous);
			}
			selectTab(view.getId());
			Fragment item = (Fragment) pagerAdapter.instantiateItem(fragmentContainer, view.getId());
			// FragmentPagerAdapter ignores the position passed here; the call only marks the item
			// as the visible one.
			pagerAdapter.setPrimaryItem(fragmentContainer, 0, item);
			pagerAdapter.finishUpdate(fragmentContainer);
			break;

		}
	}
	
	/**
	 * 跳转登录引导页并显示提示
	 * 
	 * @param msg
	 */
	private void showLoginToast(String msg)
	{
		Intent intent=new Intent(this,GuidActivityNew.class);
		intent.putExtra("toast",msg);
		ActivityTransitions.startActivityForResultSlideInRight(this,intent, 7070);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		currentUserId = AppConfig.getUserId();
	}

	/**
	 * 选择
	 * 
	 * @param cId
	 */
	private void selectTab(int cId)
	{
		// Switching tabs ends any refresh in progress. All indicators and counters are then reset
		// before the chosen one is highlighted: tab 1 goes with the fans count, tab 2 with
		// influence and tab 3 with follows.
		refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		tabView1.setVisibility(View.GONE);
		tabView2.setVisibility(View.GONE);
		tabView3.setVisibility(View.GONE);
		int mainColor = getResources().getColor(R.color.blue_58d6e2);
		int innerColor = getResources().getColor(R.color.cece_main_text_color);
		followCountText.setTextColor(innerColor);
		influenceCountText.setTextColor(innerColor);
		funsCountText.setTextColor(innerColor);
		switch (cId)
		{
		case  R.id.rl_preson_2:
			tabView2.setVisibility(View.VISIBLE);
			influenceCountText.setTextColor(mainColor);
			break;
		case  R.id.rl_preson_1:
			tabView1.setVisibility(View.VISIBLE);
			funsCountText.setTextColor(mainColor);
			break;
		case  R.id.rl_preson_3:
			tabView3.setVisibility(View.VISIBLE);
			followCountText.setTextColor(mainColor);
			break;

		}
		// An unknown id leaves every indicator hidden but is still stored.
		selectedTabId = cId;
	}
	/**
	 * Positions here are view ids, not 0 to 2; the manual instantiate and destroy calls never
	 * consult getCount.
	 */
	private class UserInfoPagerAdapter extends FragmentPagerAdapter
	{
		public UserInfoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		@Override
		public int getCount()
		{
			return  3;
		}
		@Override
		public Fragment getItem(int position)
		{
			// The fans and follow fragments are kept in fields and share refreshLayout; any
			// unmatched position yields a follow-type list stored as funsFragment.
			switch (position)
			{
			case R.id.rl_preson_1:
				funsFragment=UserFollowAndFunsFragment.getInstance("funs", userId, refreshLayout);
				return funsFragment;
				
			case R.id.rl_preson_2:
				return InfluenceFragment.getInstance(userId);
	
			case R.id.rl_preson_3:
				followFragment=UserFollowAndFunsFragment.getInstance("follow", userId, refreshLayout);
				return followFragment;
	
				
			default:
				funsFragment=UserFollowAndFunsFragment.getInstance("follow", userId, refreshLayout);
				return funsFragment;
			}
		}
		
	}

	private void initBlacklistDialog()
	{
		// The positive button, labelled cancel, dismisses the dialog; the negative button,
		// labelled confirm, runs GagUserClickListener.
		blacklistDialog= new ConfirmDialog(this).setTitle("加入黑名单").setMessage("你确定要将该用户加入黑名单吗?").setPositiveButton("取消", new DismissDialogClickListener(this)).setNegativeButton("确定", new GagUserClickListener(this));

	}
}
