/*
 * Shows a list of live chat rooms under a header holding an endlessly looping banner pager with
 * one dot per banner. initViews calls prepareArgs to inflate both header views, build the banner
 * adapters and create the handler, and only then adds a header to the list. loadBanners turns a
 * JSON array into banner items, rebuilds the dots and feeds both adapters. Page changes then move
 * the focused dot and post its index to the handler. onResume triggers a pull-to-refresh when the
 * data is stale or a stored flag asks for it, and onPause clears pending handler messages. Built
 * with a RoomUserAsk, the fragment shows a back button and a different header, and hides the add
 * button.
 */
package com.valrato.cc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableListView;
import com.valrato.cc.activity.FindPeopleWithId;
import com.valrato.cc.adapter.RoomListAdapter;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.ChatRoom;
import com.valrato.cc.model.HomeBaner2;
import com.valrato.cc.model.RoomUserAsk;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.viewpager.InfiniteLoopViewPager;
import com.valrato.cc.view.viewpager.InfiniteLoopViewPagerAdapter;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomFragment extends BaseFragment {

    /**
     * Message code posted by BannerPageChangeListener, carrying the newly focused dot index as
     * arg1.
     */
    private static final int REFRESH_MSG_WHAT = 4;
    private PullableListView listView;
    private LinearLayout addLayout;
    private LinearLayout leftLayout;
    /**
     * headerLayout
     */
    private View headerView;
    private View askHeaderView;
    InfiniteLoopViewPager bannerPager;

    /**
     * Adapter
     */
    RoomListAdapter chatRoomAdapter;

    /**
     * 上拉刷新PullToRefreshLayout
     */
    PullToRefreshLayout refreshLayout;

    /**
     * 上一次刷新时间
     */
    long lastRefreshTime = 0;

    /**
     * ViewPager 原点
     */
    private List<View> dots;
    int selectedDot = 0;

    /**
     * ChatRoom Datas
     */
    List<ChatRoom> chatRooms;

    RoomUserAsk askUser;
    /**
     * Delay of 3000 ms before the empty message 0 that onResume posts to the handler.
     */
    private final int refreshDelayMs = 1000 * 3;
    private BitmapUtils bitmapUtils;
    private BannerPagerAdapter bannerAdapter;
    private InfiniteLoopViewPagerAdapter loopAdapter;
    /**
     * Set true by onResume and loadBanners, and false by onPause.
     */
    public boolean resumed = false;
    public boolean initialized = false;
    int counter = 0;

    RelativeLayout emptyLayout;

    public LiveRoomFragment() {
    }
    /**
     * Stores the request in the fragment arguments as well as the field, so onAttach can restore
     * it when the system recreates the fragment through the no-arg constructor.
     */
    public LiveRoomFragment(RoomUserAsk roomUserAsk) {
        askUser = roomUserAsk;
        Bundle args = new Bundle();
        args.putSerializable("askUser", roomUserAsk);
        setArguments(args);
        SilentLog.d("chatRoom", "roomUserAsk2: " + askUser);
    }

    @Override
    public void onAttach(Activity activity) {
        // Arguments take precedence over the field; a null bundle leaves whatever the constructor
        // stored.
        if (getArguments() != null) {
            askUser = (RoomUserAsk) getArguments().getSerializable("askUser");
        }
        super.onAttach(activity);
    }

    private Handler handler;

    /**
     * Banner ViewPager Adapter
     */
    class BannerPagerAdapter extends PagerAdapter {
        final LiveRoomFragment fragment = LiveRoomFragment.this;
        /**
         * This is the same list handed to loopAdapter in loadBanners; getCount reports 0 while it
         * is null.
         */
        List<HomeBaner2> banners;

        private BannerPagerAdapter() {
        }

        public void setData(List<HomeBaner2> d) {
            banners = d;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return banners != null ? banners.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            if (banners == null || banners.size() == 0)
                return null;
            // Positions from the looping pager can exceed the list or fall below it, so the modulo
            // folds them back and a negative remainder is shifted up, e.g. position -1 with 3
            // banners gives -1, then 2.
            int realPosition = position % banners.size();
            if (realPosition < 0) {
                realPosition += banners.size();
            }
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fragment_live_room, view, false);
            // The listener gets the folded index, so it refers to an entry of banners.
            itemView.setOnClickListener(new BannerClickListener(this, realPosition));

            ImageView ivPic = (ImageView) itemView.findViewById(R.id.iv_home_item_header);
            if (banners != null) {
                bitmapUtils.display(ivPic, banners.get(realPosition).getImageUrl());
            }

            // Detaches the view from any previous parent, so the addView below does not fail on a
            // view that already has one.
            ViewParent vp = itemView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(itemView);
            }
            view.addView(itemView);
            // The returned view is the key object, matched by identity in isViewFromObject and
            // removed in destroyItem.
            return itemView;
        }

    }
    /**
     * Banner ViewPager scroll Listener
     */
    private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        public static final int STATE_IDLE = 0;
        public static final int STATE_DRAGGING = 1;
        public static final int STATE_SETTLING = 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case STATE_IDLE:
                    break;
                case STATE_DRAGGING:
                    break;
                case STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Page changes are ignored until createDots has built at least one dot.
            if (dots.size() != 0) {
                // Uses the same folding as instantiateItem, e.g. page 7 with 3 dots selects dot 1.
                int realPosition = arg0 % dots.size();
                if (realPosition < 0) {
                    realPosition += dots.size();
                }
                // Skips the update when the stored index no longer fits the list, e.g. selectedDot
                // 4 after the banners shrink to 3, because createDots does not reset selectedDot.
                if (selectedDot < dots.size()) {
                    dots.get(selectedDot).setBackgroundResource(R.drawable.dot_normal);
                    dots.get(realPosition).setBackgroundResource(R.drawable.dot_focused);
                    selectedDot = realPosition;
                    handler.sendMessage(Message.obtain(handler, REFRESH_MSG_WHAT, selectedDot, 0));
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_live_room, container, false);
    }

    @Override
    protected void initViews(View root) {
        listView = (PullableListView) root.findViewById(R.id.lv_live_room);
        addLayout = (LinearLayout) root.findViewById(R.id.iv_app_add);
        TextView ivHeaderLeft = (TextView) root.findViewById(R.id.tv_app_title);
        leftLayout = (LinearLayout) root.findViewById(R.id.ll_app_left);
        emptyLayout = (RelativeLayout) root.findViewById(R.id.rl_room_empty);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.iv_app_left_icon);

        emptyLayout.setVisibility(View.GONE);
        // Without an ask request, this is the top-level live tab: the left button is hidden with
        // tag 0 and the add button is shown. Otherwise tag 1 marks the left button as a back
        // button, which onClick honours.
        if (askUser == null) {
            leftLayout.setVisibility(View.INVISIBLE);
            leftLayout.setTag(0);
            ivHeaderLeft.setText(getResources().getString(R.string.app_name_live));
            addLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            ivHeaderLeft.setText("选择直播间");
            leftLayout.setTag(1);
            addLayout.setVisibility(View.INVISIBLE);
            leftIcon.setImageResource(R.drawable.back_unclick);
        }
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.ptrf_layout);

        chatRoomAdapter = new RoomListAdapter(activity);
        // Must run before addHeaderView, because prepareArgs inflates both header views that are
        // added next.
        prepareArgs();
        if (askUser == null) {
            listView.addHeaderView(headerView);
        } else {
            listView.addHeaderView(askHeaderView);
        }
        // Headers are added before setAdapter, which ListView on older Android versions requires.
        listView.setAdapter(chatRoomAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes when more than 300000 ms (5 minutes) have passed or the stored flag is set.
        // lastRefreshTime starts at 0, so the first resume always refreshes. The flag is cleared
        // so that it triggers only once.
        if (System.currentTimeMillis() - lastRefreshTime > 5 * 60 * 1000 || AppConfig.getBoolean("isRoomResfesh")) {
            refreshLayout.setAutoRefersh();
            lastRefreshTime = System.currentTimeMillis();
            AppConfig.setBoolean("isRoomResfesh", false);
        }
        resumed = true;
        // handler is created during initViews, so this check covers a resume before the views
        // exist.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, refreshDelayMs);
        }
    }

    private void prepareArgs() {
        // Inflated without a parent so they can be given to addHeaderView; only headerView holds
        // the banner pager and dot row.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_live_header_room, null);
        askHeaderView = LayoutInflater.from(activity).inflate(R.layout.item_room_ask_header, null);
        bitmapUtils = DbCacheManager.getBitmapUtils(activity, R.drawable.home_page_bannerpic);
        bannerPager = (InfiniteLoopViewPager) headerView.findViewById(R.id.vp_home_baner);
        bannerAdapter = new BannerPagerAdapter();
        // Wraps the plain adapter so the pager can loop; both adapters get the same banner list in
        // loadBanners.
        loopAdapter = new InfiniteLoopViewPagerAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener());

        createHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Drops the delayed message posted in onResume and any queued dot messages, so nothing
        // reaches the handler while paused.
        handler.removeCallbacksAndMessages(null);
    }

    void loadBanners(JSONObject obj) throws JSONException {

        // A missing key in any entry makes getString throw, which abandons the whole load before
        // any view is touched.
        JSONArray bannerData = obj.getJSONArray("top_rooms");
        List<HomeBaner2> banners = new ArrayList<HomeBaner2>();
        for (int i = 0; i < bannerData.length(); i++) {
            JSONObject item = bannerData.getJSONObject(i);

            HomeBaner2 bannerItem = new HomeBaner2();

            // The id is just the index in top_rooms, e.g. the third entry gets "2".
            Long idLong = Long.valueOf(i);
            String id = idLong.toString();
            bannerItem.setId(id);
            bannerItem.setImageUrl   (item.getString("picture"));
            bannerItem.setTitle      (item.getString("title"));
            bannerItem.setIcon       (item.getString("icon"));
            bannerItem.setUrl        (item.getString("url"));
            bannerItem.setIsLogin    (item.getString("isLogin"));

            banners.add(bannerItem);

        }
        resumed = true;
        // Dots are rebuilt before the adapters get data, so onPageSelected sees a dot list of the
        // matching size.
        createDots(banners.size());
        // The infinite adapter is installed before either adapter receives the list, and then the
        // pager returns to its first page.
        bannerPager.setInfinateAdapter(this, handler, loopAdapter);
        loopAdapter.setData(banners);
        bannerAdapter.setData(banners);
        bannerPager.setCurrentItem(0);
    }

    void loadChatRooms(int curPage) {
        // The same page number goes to the callback created here, tying the reply to this request.
        activity.api().getChatRoom(AppConfig.getUserId(), curPage, new ChatRoomListCallback(this, curPage));
    }

    @Override
    protected void initData() {
        // Both header buttons are routed to onClick below.
        addLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        headerView.setOnClickListener(new LiveRoomClickListener(this));

        listView.setOnItemClickListener(new RoomItemClickListener
                (this));
        refreshLayout.setOnRefreshListener(new LiveRoomRefreshListener(this));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_app_left:
                // The tag is the autoboxed value set in initViews; Integer.valueOf caches small
                // values, so only the ask-mode tag 1 finishes the activity.
                if (leftLayout.getTag() != Integer.valueOf(0))
                    activity.finish();
                break;
            case R.id.iv_app_add:// 添加 搜索聊天室
                ActivityTransitions.startActivitySlideInRight(activity, FindPeopleWithId.class);
                break;
            default:
                break;
        }

    }

    /**
     * 创建ViewPager下面的原点
     */
    private void createDots(int ct) {
        // Replaces the old list and clears the container, so a reload with fewer banners leaves no
        // stale dots.
        dots = new ArrayList<View>();

        LinearLayout ll = (LinearLayout) headerView.findViewById(R.id.ll_home_postion);
        ll.removeAllViews();
        for (int i = 0; i < ct; i++) {
            View dot = new View(activity);
            // Each dot is an x16 square with x12 margins on the left and right; the first starts
            // focused to match page 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) activity.getResources().getDimension(R.dimen.x16),
                    (int) activity.getResources().getDimension(R.dimen.x16));
            params.setMargins((int) activity.getResources().getDimension(R.dimen.x12), 0,
                    (int) activity.getResources().getDimension(R.dimen.x12), 0);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.dot_normal);
            }
            dots.add(dot);
            ll.addView(dot);
        }


    }

    /**
     * 创建Handler
     */
    private void createHandler() {

        handler = new BannerHandler(this);
    }

}
