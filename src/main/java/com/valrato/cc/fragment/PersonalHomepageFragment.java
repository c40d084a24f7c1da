/*
 * The signed-in user's own profile page. initViews binds the views, loadData creates the round
 * image loader, and initData routes every row click to onClick. initData also registers login and
 * icon-upload listeners on MainActivity, pull-to-refresh, and a "score" socket listener. Each
 * onResume reloads the user id, name, score and avatar from AppConfig; prepareArgs uses the
 * loader, so loadData must have run before the fragment resumes. Becoming visible restyles the VIP
 * tag and fetches certification info.
 */
package com.valrato.cc.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.activity.AccountManagerActivity;
import com.valrato.cc.activity.BuyDiamondActivity;
import com.valrato.cc.activity.DocSwiftListActivity;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.MyInfluenceActivity;
import com.valrato.cc.activity.MyProfitActivity;
import com.valrato.cc.activity.OptionActivity;
import com.valrato.cc.activity.SelfImageUploadActivity;
import com.valrato.cc.activity.UserFollowAndFunsActivity;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.api.ChatSocket;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import app.chart.StringUtil;
import com.valrato.live.R;

public class PersonalHomepageFragment extends BaseFragment {
    private RelativeLayout favouriteLayout;
    private ImageView settingIcon;
    private RelativeLayout medalLayout;
    private RelativeLayout addDocLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout person1Layout;
    private RelativeLayout person2Layout;
    private RelativeLayout person3Layout;
    private RelativeLayout starLayout;
    private RelativeLayout incomeLayout;
    TextView cepiaoView;
    /**
     * Database handle from DbCacheManager. onClick queries it for a cached Item3 to decide how
     * "add document" proceeds.
     */
    com.lidroid.xutils.DbUtils selfItemDb;
    TextView nameView;
    TextView fansView;
    TextView followView;
    TextView starView;
    TextView influenceView;
    TextView levelView;
    ImageView iconView;
    PullToRefreshLayout refreshLayout;
    /**
     * Re-read from AppConfig on every onResume. It is used in the medal page URL and in
     * uploadIcon.
     */
    String userId;
    private String userName;
    Item3 selfItem;
    ImageView vipTipView;
    ImageLoader imageLoader;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_homepage, container, false);
    }

    @Override
    protected void initViews(View containerView) {
        // Most lookups go through getView(), which is null until the fragment's view exists, so
        // initViews must run after the view has been created. containerView is used for the vip
        // layout and the tv_zhibojian entry.
        addDocLayout = (RelativeLayout) getView().findViewById(R.id.rl_add_doc);
        //侧漂的显示
        cepiaoView = (TextView) getView().findViewById(R.id.tv_cepiao);

        starLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_star);
        medalLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_medal);
        incomeLayout = (RelativeLayout) getView().findViewById(R.id.rl_income);
        favouriteLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_favourite);
        containerView.findViewById(R.id.tv_zhibojian).setVisibility(View.GONE);

        vipLayout = (RelativeLayout) containerView.findViewById(R.id.rl_my_vip);

        iconView = (ImageView) getView().findViewById(R.id.iv_myself_icon);
        nameView = (TextView) getView().findViewById(R.id.tv_myself_name);
        starView = (TextView) getView().findViewById(R.id.tv_self_star2);

        selfItemDb = DbCacheManager.getSelfItemDb();

        // The follow button and back bar in this layout are hidden here.
        getView().findViewById(R.id.ll_other_focus).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_app_back).setVisibility(View.GONE);

        fansView = (TextView) getView().findViewById(R.id.tv_person_funs);
        followView = (TextView) getView().findViewById(R.id.tv_person_follow);
        influenceView = (TextView) getView().findViewById(R.id.tv_person_influence);
        levelView = (TextView) getView().findViewById(R.id.tv_person_level);
        person1Layout = (RelativeLayout) getView().findViewById(R.id.rl_preson_1);
        person2Layout = (RelativeLayout) getView().findViewById(R.id.rl_preson_2);
        person3Layout = (RelativeLayout) getView().findViewById(R.id.rl_preson_3);

        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.ptrf_home_person);
        refreshLayout.setOverScroll(true);
        vipTipView = (ImageView) getView().findViewById(R.id.iv_vip_tip);

        settingIcon = (ImageView) getView().findViewById(R.id.iv_set_up);
    }

    /**
     * Fills the header from AppConfig. The ac_xscore long is turned into text by concatenation.
     */
    private void prepareArgs() {
        userName = AppConfig.var("userName");
        String star = AppConfig.lvar("ac_xscore") + "";

        String iconId = AppConfig.var("iconId");
        // A blank icon id falls back to "anonymous". For example, iconId "42" gives iconsBase +
        // "/42.png".
        if (StringUtil.isBlank(iconId)) {
            iconId = "anonymous";
        }
        String url = ApiConfig.iconsBase + "/" + iconId + ".png";

        nameView.setText(userName);
        starView.setText(star);
        // imageLoader is set in loadData; if it is still null here, this call throws.
        imageLoader.DisplayImage(url, iconView, false, activity);
    }


    @Override
    protected void initData() {
        addDocLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        person1Layout.setOnClickListener(this);
        person2Layout.setOnClickListener(this);
        person3Layout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);

        ((MainActivity) activity).setmUserSelfListener(new HomeLoginListener(this));

        ((MainActivity) activity).setmUpLoadIconListener(new IconUploadListener(this));

        refreshLayout.setOnRefreshListener(new PersonalRefreshListener(this));

        final SharedPreferences settings = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);

        // The listener is registered on the ChatSocket singleton under the "score" key and gets
        // the "setting" preferences.
        ChatSocket.getInstance().addWebMessage("score", new ScoreMessageListener(this, settings));
    }

    @Override
    protected void loadData() {
        // Must be created before onResume reaches prepareArgs.
        imageLoader = ImageLoader.getImageLoader("round", activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_up://设置
                ActivityTransitions.startActivitySlideInRight(activity, OptionActivity.class);
                break;
            case R.id.rl_add_doc: //添加档案
                PayManager.getInstance(activity).setUserEvent("clickMe_Myfile_Addfile");

                try {
                    // findFirst returns null when no Item3 is cached. In that case the item is
                    // fetched through PersonalDocCallback; otherwise the document list opens with
                    // a "from" marker.
                    selfItem = selfItemDb.findFirst(Item3.class);
                    if (selfItem == null) {
                        activity.api().getSelfItem(new PersonalDocCallback(this));
                    } else {
                        Intent docFromIntent = new Intent(activity, DocSwiftListActivity.class);
                        docFromIntent.putExtra("from", "PersonalHomeFragment");
                        ActivityTransitions.startActivitySlideInRight(activity, docFromIntent);
                    }
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_myself_icon://头像
                openImageUpload("HeadPhoto");
                break;
            case R.id.rl_income://我的收益
                ActivityTransitions.startActivitySlideInRight(activity, MyProfitActivity.class);
                break;
            case R.id.rl_my_star://我的灵石
                // The current ac_xscore is attached to the event. The purchase screen is opened
                // for a result with request code 3303.
                EventTracker.getInstance(activity).addUserEvent("click_my_star", AppConfig.lvar("ac_xscore"));
                ActivityTransitions.startActivityForResultSlideInRight(activity, BuyDiamondActivity.class, 3303);
                break;
            case R.id.rl_my_medal: //勋章
                // A bound mobile opens the medal web page for userId. Without one, a dialog is
                // shown and the bind status is checked through BindCheckCallback.
                if (activity.isBindMobile()) {
                    activity.api().go(activity, "/p_engine/apph5/validate_first.php?id=" + userId + "&menu=none",
                            "我的勋章");
                } else {
                    activity.showDialog();
                    activity.api().getBind(new BindCheckCallback(this));
                }
                break;
            case R.id.iv_set_up://设置
                ActivityTransitions.startActivitySlideInRight(activity, AccountManagerActivity.class);
                break;
            case R.id.rl_preson_1: // 粉丝
                // Fans and follows open the same activity. The "type" extra ("funs" or "follow")
                // uses the same strings UserFollowAndFunsFragment.loadPage compares against.
                Intent fansIntent = new Intent(activity,UserFollowAndFunsActivity.class);
                fansIntent.putExtra("type","funs");
                ActivityTransitions.startActivitySlideInRight(activity, fansIntent);
                break;
            case R.id.rl_preson_2: // 影响力
                ActivityTransitions.startActivitySlideInRight(activity, MyInfluenceActivity.class);
                break;
            case R.id.rl_preson_3: // 关注
                Intent intent = new Intent(activity,UserFollowAndFunsActivity.class);
                intent.putExtra("type","follow");
                ActivityTransitions.startActivitySlideInRight(activity, intent);
                break;
        }
    }


    /**
     打开图片上传页面
     */
    private void openImageUpload(String cate) {
        // Started from the fragment with no transition animation. The "image" extra carries the
        // category, and request code 3303 is the one the diamond screen also uses.
        Intent selfUploadIntent = new Intent(getActivity(), SelfImageUploadActivity.class);
        selfUploadIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        selfUploadIntent.putExtra("image", cate);
        startActivityForResult(selfUploadIntent, 3303);
    }

    final void uploadIcon(String url) {
        // The url is passed to both the request and IconUploadCallback, so the callback knows
        // which image was uploaded.
        activity.api().postXxiconImageData(userId, url, new IconUploadCallback(this, url));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so the page follows the current signed-in user.
        userId = AppConfig.getUserId();
        prepareArgs();
        nameView.setText(userName);

    }

    //加载认证信息
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before views are bound or the fragment is attached, so the VIP
        // state is only updated when both exist.
        if (isVisibleToUser && vipTipView != null && activity != null) {
            updateVipState();
        }
    }

    final void updateVipState() {
        // Only the value 1 counts as VIP. Any other value, including absent, gives the grey tag
        // and normal name colour.
        if (AppConfig.lvar("ac_vip_limited") == 1L) {
            vipTipView.setImageResource(R.drawable.biaoqian_vip_yellow);
            nameView.setTextColor(activity.getResources().getColor(R.color.cece_vip_text_f3380d));
        } else {
            vipTipView.setImageResource(R.drawable.biaoqian_vip_grey);
            nameView.setTextColor(activity.getResources().getColor(R.color.cece_main_text_color));
        }

        // After the local styling, certification info is requested and handled by
        // PersonalInfoCallback.
        activity.api().getCert(new PersonalInfoCallback(this));
    }
}
