/*
 * Shows a detailed chart reading for one saved record: a header with the sun sign icon and
 * summary, a list of interpretation tags, and week fortune data requested for those tags. All
 * input comes from the bundle extra, which must carry the Item3 under item plus cmd, isNet,
 * json_data and id. The order in onCreate matters. readArguments loads the record and builds the
 * views, bindSunIcon and setListeners use those views, and loadReadings uses the interpretations
 * loaded during view setup.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.astro.AppConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache2.Defaults;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ImageUtils;
import com.valrato.cc.util.ShareUtils;
import app.chart.StringUtil;
import com.valrato.live.R;

import app.chart.AstroTag;
import app.chart.ChartApi;
import app.chart.EventGenerator;

import java.util.List;

/**
 * 类描述： 详细解读
 */

public class AstroDetailReadindActivity extends BaseActivity implements View.OnClickListener {

	private static final String PAGE_NAME = "astro_detail";
	private ImageView iconView;

	private TextView parseText;

	private TextView detailButton;

	private TextView postButton;
	private LinearLayout addButtonBar;

	private ImageView dividerLine;

	PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private RelativeLayout moreSection;


	private ImageLoader imageLoader;
	private Bundle arguments;

	Item3 item;
	List<AstroTag> interpretations;
	AstroTagAdapter tagAdapter;
	String summary;

	private String cmd;
	boolean pending = false;
	private final SocializeListeners.SnsPostListener postShareListener = new ShareListener2(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_astro_more_detail);
		readArguments();
		bindSunIcon();
		setListeners();
		loadReadings();
		
	}



	/**
	 * The bundle and its item must be present. initViews runs after item is read because it builds
	 * the interpretations from item.toJson().
	 */
	private void readArguments() {
		arguments = getIntent().getBundleExtra("bundle");
		item = (Item3) arguments.getSerializable("item");
		cmd = arguments.getString("cmd");
		imageLoader = ImageLoader.getImageLoader("round",this);
		initViews();
	}

	private void initViews() {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.astro_detail_read_header, null);
		parseText = (TextView) headerView.findViewById(R.id.tv_parse);
		iconView = (ImageView) headerView.findViewById(R.id.item_icon);


		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("星盘解读");
		dividerLine = (ImageView) findViewById(R.id.view_line);

		View footView = LayoutInflater.from(this).inflate(
				R.layout.item_astro_footview, null);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.group_refresh_view);
		listView = (PullableListView) findViewById(R.id.pull_lv);
		listView.setCanPullDown(true);
		listView.setCanPullUp(false);
		moreSection = ((RelativeLayout) footView.findViewById(R.id.rl_astro_more));
		listView.addHeaderView(headerView);
		detailButton = (TextView) findViewById(R.id.tv_xiangxi);
		postButton = (TextView) findViewById(R.id.tv_post);
		addButtonBar = (LinearLayout) findViewById(R.id.iv_app_add);
		addButtonBar.setVisibility(View.VISIBLE);
		// Interpretations are loaded here, during view setup, because loadReadings reads them later in
		// onCreate.
		interpretations = ChartApi.getInterp(item.toJson(),null,1001,0L);
		listView.addFooterView(footView);
		tagAdapter = new AstroTagAdapter(this, interpretations);
		listView.setAdapter(tagAdapter);
	}

	final void loadReadings() {
		//截取字段
		String str = ChartApi.getDocLabel(item.toJson(),"t3_summary").getString("t3_summary");
		parseText.setText(str);
		String ids = "";
		// Ids are gathered only when there is more than one interpretation. Codes mapping to ids 3
		// and 7 give "3|7|", which is trimmed below to "3|7". With one interpretation or none, ids
		// stays empty and the empty string is sent.
		for (int i = 0; i < interpretations.size(); i++){
			if (interpretations.size() > 1){
				ids += (EventGenerator.code2id(interpretations.get(i).code) + "|");
			}
		}
		// Drop the trailing separator, if any ids were collected
		if (ids.length() > 0) {
			ids = ids.subSequence(0,ids.length()-1).toString();
		}

		// The week fortune request takes the id string, and AstroReadingCallback receives the
		// response for this activity.
		api().getWeekFortune(ids, new AstroReadingCallback(this));

	}

	private void setListeners() {
		addButtonBar.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		moreSection.setOnClickListener(new AstroDetailClickListener(this));
		refreshLayout.setOnRefreshListener(new AstroRefreshListener(this));
		listView.setOnItemClickListener(new AstroItemClickListener(this));
	}

	private void bindSunIcon() {
		// Records marked isNet hide the post button and its divider.
		if (arguments.getBoolean("isNet")) {
			dividerLine.setVisibility(View.GONE);
			postButton.setVisibility(View.GONE);

		} else {
			dividerLine.setVisibility(View.VISIBLE);
			postButton.setVisibility(View.VISIBLE);
		}

		// A missing sun sign is recovered from the astro_home label text. The two characters right
		// after 太阳 are taken and mapped with AppConfig.getAstroName, so text containing 太阳XY
		// yields XY.
		if (StringUtil.isBlank(item.sun) || "null".equals(item.sun)) {
			String home_sun = ChartApi.getDocLabel(item.toJson(),"astro_home").toString();
			home_sun = home_sun.subSequence(home_sun.indexOf("太阳")+2,home_sun.indexOf("太阳")+4).toString();
			item.sun = AppConfig.getAstroName(home_sun);
		}

		// The icon drawable is looked up by name as the lower-cased sun value plus _old;
		// getIdentifier returns 0 when no such drawable exists.
		ImageUtils.loadImageViewResourceNew(
				iconView,
				getResources().getIdentifier(
						"drawable/" + item.sun.toLowerCase()+"_old", null, getPackageName()),
				null, imageLoader, this, Defaults.ICON_OPTIONS);

	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The detail screen gets the raw json_data from the bundle, the record's name and sex, and
		// the classical extra passed through from this screen's intent.
		case R.id.tv_xiangxi:
			Intent intent = new Intent(this,MoreDetailParamasAllActivity.class);
			intent.putExtra("json_data", arguments.getString("json_data"));
			intent.putExtra("username",item.name);
			intent.putExtra("usersex",item.sex);
			intent.putExtra("classical",getIntent().getStringExtra("classical"));
			ActivityTransitions.startActivitySlideInRight(this, intent);
			break;

		// The ask screen gets the cmd string, the record id from the bundle and the fixed send
		// type chart.
		case R.id.tv_post:
			Intent intent1 = new Intent(this,RoomUserAskActivity.class);
			intent1.putExtra("cmdData", cmd);
			intent1.putExtra("id1",arguments.getString("id"));
			intent1.putExtra("sendType","chart");
			ActivityTransitions.startActivitySlideInRight(this, intent1);
			break;
		default:
			break;
		}

	}


	@Override
	public void onBackPressed() {
		closePage();
	}

	@Override
	public void back(final View view) {
		closePage();
	}

	/**
	 * Both the system back key and the toolbar back action close the page with the top_to_bottom
	 * exit animation, applied right after finish.
	 */
	private void closePage() {
		finish();
		overridePendingTransition(0, R.anim.top_to_bottom);
	}

	private void shareFortune(String title, String desc, SHARE_MEDIA platform) {

		// Posts with fixed app labels plus the given title and text. A NullPointerException from
		// the share call is logged and the share is abandoned.
		try {
			ShareUtils.postShare(this, "示例应用", "生命数字", title, desc, platform, postShareListener);

		} catch (java.lang.NullPointerException e) {
			Log.e("TodayFortune", "null");
			return;
		}
	}

	private void fetchShareToken(final String title, final String desc) {

		// Requests a token under the fixed key cece-share; TokenCallback is given the title and
		// text along with the activity.
		api().getToken("cece-share", new TokenCallback(this,title,desc));
	}


}
