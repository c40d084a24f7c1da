/*
 * Runs the screen that creates a new birth profile (Item3) or edits the one passed in the "item"
 * extra. Each field is picked on a sub-screen started for a result, and onActivityResult copies
 * the returned values into fields and into newItemDraft, which is used to look up the label and
 * sun icon as the user goes. A Baidu location listener fills in a default current place until the
 * user picks one. saveItem checks the input. Online it hands the data to ApiClient, whose
 * callbacks may use buildItemFromJson or updateItemFromJson; offline it builds the record locally
 * and saves it to the self or other store.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.astro.AppConfig;
import com.valrato.cc.astro.RegionData;
import com.valrato.cc.astro.util.json.core.JsonObject;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache2.Defaults;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util.ImageUtils;
import com.valrato.cc.util.NetworkUtil;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.ChartUtil;
import app.chart.ChartApi;
import app.chart.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for every form row and as the Baidu location listener; most form
 * state lives in the fields declared further down.
 */
public class AddDocActivity extends BaseActivity implements
		OnClickListener, BDLocationListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_doc);
		// initViews must run before initLocation and bindClickListeners, because it creates
		// locationClient and finds every view those two methods use.
		initViews();
		initLocation();
		bindClickListeners();
		// The extras are read after the views are bound. selfMode marks the user's own first
		// profile and turns on the "add_firstfile_*" events; isConnect is copied onto records
		// created here.
		selfMode = getIntent().getBooleanExtra("selfMode", false);
		isConnect = getIntent().getBooleanExtra("isConnect", false);
		item = (Item3) getIntent().getSerializableExtra("item");

		// A non-null item means edit mode: editItemId is set and the form is filled from the
		// stored record. Otherwise the form starts empty with female preselected.
		if (item != null) {
			editItemId = item.itemId;
			fillFromItem(item);
			// The icon must load after fillFromItem, since both read the same item's sun and
			// iconUrl.
			loadItemIcon(sunImage, item);

			// 显示档案标签
			JsonObject abbr_sign4 = ChartApi.getDocLabel(item.toJson(),
					"abbr_sign4");
			if (abbr_sign4 != null) {
				labelView.setText(abbr_sign4.getString("abbr_sign4"));
				labelView.setTextColor(getResources().getColor(
						R.color.grey_text_cece));
			}
		} else {
			// In new mode the extra rows stay hidden until tv_add_pro is tapped, and all seven
			// step markers start in the unset state.
			hideOptionalLayouts();
			resetStepBackgrounds();
			// For the user's own profile the name row is locked to a fixed name, and the first two
			// steps are marked done at once.
			if (selfMode) {
				nameLayout.setClickable(false);
				nameView.setText("自己");
				nameView.setTextColor(getResources().getColor(
						R.color.blue1_new_cece));
				relationName = "自己";
				setStepState(stepView1, 1);
				setStepState(stepView2, 1);

			}
			sex = "女";
			updateSexView(true);
		}
		requestIp();
	}

	@Override
	public void back(View v) {
		// Calls super before logging the event, so the base class's back handling still runs
		// whether or not an event is tracked.
		super.back(v);
		if (selfMode) {
			EventTracker.getInstance(this).addUserEvent("add_firstfile_back");
		}
	}

	private void requestIp() {
		// The callback gets this activity, so it can update this screen when the IP request
		// returns.
		api().getIp(new AddDocCallback(this));
	}

	/**
	 * Switches the highlighted choice: the chosen sex gets the filled background and white text,
	 * and the other gets a transparent background and blue text.
	 */
	private void updateSexView(boolean femaleSelected) {
		if (femaleSelected) {
			femaleView
					.setBackgroundResource(R.drawable.add_doc_sex_item1);
			maleView.setBackgroundColor(0x0);
			femaleView.setTextColor(0xffffffff);// 白色
			maleView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
		} else {
			maleView
					.setBackgroundResource(R.drawable.add_doc_sex_item2);
			femaleView.setBackgroundColor(0x0);
			maleView.setTextColor(0xffffffff);
			femaleView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
		}
	}

	/**
	 * Non-null only in edit mode. saveItem and the click handlers use it to choose between create
	 * and update.
	 */
	String editItemId = null;
	Item3 item = null;
	private boolean isConnect = false;

	/**
	 * Copies a stored record into the form and into the fields saveItem reads, so a save with no
	 * changes writes back the same values.
	 */
	private void fillFromItem(Item3 item) {
		Log.d("doc", "edititem" + item.toString());
		nameView.setText(item.name);
		titleView.setText("修改档案");
		// The astrocmd tokens are kept in astroParts. Index 4 is read as the year, 2 as the month,
		// 3 as the day, 5 as the "HH:mm" time and 7 as the time zone token. The birthday row
		// reuses these indexes when it passes the current values to the date picker.
		astroParts = item.astrocmd.split(" ");

		// A missing sex is written back into the item as "f". Both "f" and "g" count as female,
		// and any other value as male.
		if (item.sex == null) {
			item.sex = "f";
		}
		if (!item.sex.equals("f") && !item.sex.equals("g")) {
			updateSexView(false);
			sex = "男";
		} else {
			updateSexView(true);
			sex = "女";
		}
		String status = item.relation;
		// RELATION_CODES and RELATION_TYPES are parallel arrays, so a code found at index i has
		// its display name at index i. If no code matches, relationName keeps its earlier value.
		for (int i = 0; i < AppConfig.RELATION_CODES.length; i++) {
			if (status.equals(AppConfig.RELATION_CODES[i])) {
				relationName = AppConfig.RELATION_TYPES[i];
				break;
			}
		}
		placeView.setText(item.place);
		place = item.place;
		nowPlaceView.setText(item.cplace);
		cityNow = item.cplace;

		// The toggle is checked when the command string contains "DT" anywhere.
		if (item.astrocmd.contains("DT")) {
			// 检测到是夏令时就设为勾选
			dstToggle.setChecked(true);
		} else {
			dstToggle.setChecked(false);
		}
		timezoneView.setText(RegionData.getTimezoneStr(astroParts[7]));
		timeZone = RegionData.getTimezoneStr(astroParts[7]);
		locX = item.x;
		locY = item.y;
		currentLocX = item.cx;
		currentLocY = item.cy;

		// 出生年月和出生时间
		String temp = astroParts[4] + "/" + astroParts[2] + "/" + astroParts[3]
				+ " " + astroParts[5];
		birthView.setText(temp);
		// Pads month and day to two digits, so 1990, 3, 7 becomes "1990/03/07". birthTime below
		// pads the same way, so 9:5 becomes "09:05".
		birthDate = String.format("%1d/%2$02d/%3$02d",
				Integer.parseInt(astroParts[4]), Integer.parseInt(astroParts[2]),
				Integer.parseInt(astroParts[3]));
		timeParts = astroParts[5].split(":");
		birthTime = String.format("%1$02d:%2$02d",
				Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]));
		showOptionalLayouts();
	}

	private void initLocation() {
		// 定位初始化
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		// Asks for a fix every ten minutes in battery-saving mode. onStop stops the client.
		option.setScanSpan(10 * 60 * 1000);// 设置发起定位请求的间隔时间为10分钟
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private void initViews() {
		nameLayout = (RelativeLayout) findViewById(R.id.rl_add_msg1);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_add_msg2);
		birthLayout = (RelativeLayout) findViewById(R.id.rl_add_msg3);
		birthPlaceLayout = (RelativeLayout) findViewById(R.id.rl_add_msg4);
		locationLayout = (RelativeLayout) findViewById(R.id.rl_add_msg5);
		nowLayout = (RelativeLayout) findViewById(R.id.rl_add_msg6);
		timezoneLayout = (RelativeLayout) findViewById(R.id.rl_add_msg7);

		stepView1 = (TextView) findViewById(R.id.tv_add_doc_step_1);
		stepView2 = (TextView) findViewById(R.id.tv_add_doc_step_2);
		stepView3 = (TextView) findViewById(R.id.tv_add_doc_step_3);
		stepView4 = (TextView) findViewById(R.id.tv_add_doc_step_4);
		stepView5 = (TextView) findViewById(R.id.tv_add_doc_step_5);
		stepView6 = (TextView) findViewById(R.id.tv_add_doc_step_6);
		stepView7 = (TextView) findViewById(R.id.tv_add_doc_step_7);

		nameView = (TextView) findViewById(R.id.tv_add_name);
		placeView = (TextView) findViewById(R.id.tv_add_dirplace);
		birthView = (TextView) findViewById(R.id.tv_add_birth);
		nowPlaceView = (TextView) findViewById(R.id.tv_add_nowplace);
		TextView sexView = (TextView) findViewById(R.id.tv_add_sex);
		timezoneView = (TextView) findViewById(R.id.tv_add_timezone);
		birthPlaceView = (TextView) findViewById(R.id.tv_place_bir);
		dstView = (TextView) findViewById(R.id.tv_place_now);
		proView = (TextView) findViewById(R.id.tv_add_pro);
		saveView = (TextView) findViewById(R.id.tv_add_save);
		titleView = (TextView) findViewById(R.id.tv_app_title);
		shareView = (TextView) findViewById(R.id.tv_app_share);
		dstToggle = (ToggleButton) findViewById(R.id.tb_add_st);
		relationView = (TextView) findViewById(R.id.tv_add_relation);
		sunImage = (ImageView) findViewById(R.id.iv_add_doc_sun);

		titleView.setText("添加档案");
		shareView.setText("完成");

		// The client is created here rather than in initLocation because bindClickListeners
		// registers this activity as its listener.
		locationClient = new LocationClient(this);
		dstView.setTextColor(getResources().getColor(R.color.blue1_new_cece));

		otherItemDb = DbCacheManager.getOtherItemDb();
		selfItemDb = DbCacheManager.getSelfItemDb();
		femaleView = (TextView) findViewById(R.id.tv_add_sex_f);
		maleView = (TextView) findViewById(R.id.tv_add_sex_m);
		labelView = (TextView) findViewById(R.id.tv_add_doc_lable);
		// The "user" preferences receive the "isAdd" flag when a save finishes offline.
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getImageLoader("round", this);
	}

	private void hideOptionalLayouts() {
		nowLayout.setVisibility(View.GONE);
		timezoneLayout.setVisibility(View.GONE);
		proView.setVisibility(View.GONE);
		birthPlaceView.setVisibility(View.GONE);
		dstView.setVisibility(View.GONE);
		locationLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the current place and time zone rows. It also sets the save button's margins to 15, 20
	 * and 15 dip, converted to pixels for this device, with no bottom margin.
	 */
	private void showOptionalLayouts() {
		locationLayout.setVisibility(View.VISIBLE);
		nowLayout.setVisibility(View.VISIBLE);
		timezoneLayout.setVisibility(View.VISIBLE);
		birthPlaceView.setVisibility(View.GONE);
		dstView.setVisibility(View.GONE);
		proView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saveView
				.getLayoutParams();
		params.setMargins(CommonUtils2.dip2px(this, 15.0F), CommonUtils2.dip2px(this, 20.0F),
				CommonUtils2.dip2px(this, 15.0F), 0);
		saveView.setLayoutParams(params);
	}

	private void bindClickListeners() {
		sunImage.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		birthPlaceLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		nowLayout.setOnClickListener(this);
		timezoneLayout.setOnClickListener(this);
		proView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		locationClient.registerLocationListener(this);
		femaleView.setOnClickListener(this);
		maleView.setOnClickListener(this);
		// The DST toggle has its own listener object, which is given this activity.
		dstToggle.setOnCheckedChangeListener(new AddDocCheckedListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each sub-screen is matched by its request code together with the result code it sets on
		// success. Any other pair is ignored, so a cancelled picker leaves the form unchanged.
		if (requestCode == 1001 && resultCode == 1002) {
			nameView.setText(data.getStringExtra("name"));
			nameView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
			String relation = data.getStringExtra("relation");
			for (int i = 0; i < AppConfig.RELATION_CODES.length; i++) {
				if (relation.equals(AppConfig.RELATION_CODES[i])) {
					relationName = AppConfig.RELATION_TYPES[i];
					break;
				}
			}
			relationView.setText(relationName);
			setStepState(stepView1, 1);
			setStepState(stepView2, 1);
			Log.d("doc", "relation  :  " + relation + "  " + relationName);
		} else if (requestCode == 3001 && resultCode == 3002) {
			setStepState(stepView3, 1);
			// Only the first four characters of the year are used. For month, day, hour and
			// minute, a string of length 2 keeps its first character, and any other length keeps
			// its first two; month keeps its full value if it has any other length. For example, a
			// month string of length 3 such as "12" plus one more character becomes "12".
			String year = data.getStringExtra("year").substring(0, 4);
			String month = data.getStringExtra("month");
			String day = data.getStringExtra("day");
			String hour = data.getStringExtra("hour");
			String minute = data.getStringExtra("minute");
			if (month.length() == 2) {
				month = data.getStringExtra("month").substring(0, 1);
			} else if (month.length() == 3) {
				month = data.getStringExtra("month").substring(0, 2);
			}
			if (day.length() == 2) {
				day = data.getStringExtra("day").substring(0, 1);
			} else {
				day = data.getStringExtra("day").substring(0, 2);
			}

			if (hour.length() == 2) {
				hour = data.getStringExtra("hour").substring(0, 1);
			} else {
				hour = data.getStringExtra("hour").substring(0, 2);
			}
			if (minute.length() == 2) {
				minute = data.getStringExtra("minute").substring(0, 1);
			} else {
				minute = data.getStringExtra("minute").substring(0, 2);
			}
			// The DST line always shows the same fixed zone text. daylightSaving is taken from
			// CommonUtils2.isDT for the chosen date, and saveItem checks it against the toggle
			// again.
			boolean summertime = CommonUtils2.isDT(
					Integer.parseInt(year), Integer.parseInt(month),
					Integer.parseInt(day));
			dstView.setVisibility(View.VISIBLE);
			if (summertime) {
				dstView.setText("夏令时:是" + "," + "时区:[东8区]");
				daylightSaving = true;
			} else {
				dstView.setText("夏令时:否" + "," + "时区:[东8区]");
				daylightSaving = false;
			}
			birthDate = String.format("%1d/%2$02d/%3$02d",
					Integer.parseInt(year), Integer.parseInt(month),
					Integer.parseInt(day));
			birthTime = String.format("%1$02d:%2$02d",
					Integer.parseInt(hour), Integer.parseInt(minute));
			// newItemDraft keeps the date picked so far, so the label and icon lookups below, and
			// later in the place branch, see both date and place.
			newItemDraft.year = Integer.parseInt(year);
			newItemDraft.month = Integer.parseInt(month);
			newItemDraft.day = Integer.parseInt(day);
			newItemDraft.hour = Integer.parseInt(hour);
			newItemDraft.minute = Integer.parseInt(minute);
			Log.i("php", "添加档案----->" + newItemDraft.toJson());
			// In edit mode, the draft takes the stored birth coordinates when the user has not
			// picked a new birth place yet.
			if (this.item != null) {
				newItemDraft.x = this.item.x;
				newItemDraft.y = this.item.y;

			}
			JsonObject label = null;
			// Without coordinates the lookup uses the "abbr_sign5" key. With coordinates it uses
			// "abbr_sign4" and copies that value under "abbr_sign5", so the display code below
			// reads a single key either way.
			if (TextUtils.isEmpty(newItemDraft.x)
					|| TextUtils.isEmpty(newItemDraft.y)) {
				label = ChartApi.getDocLabel(newItemDraft.toJson(),
						"abbr_sign5");
			} else {
				label = ChartApi.getDocLabel(newItemDraft.toJson(),
						"abbr_sign4");
				if (label != null) {
					label.set("abbr_sign5", label.getString("abbr_sign4"));
				}
			}
			JsonObject astro_icon = ChartApi.getDocLabel(newItemDraft.toJson(),
					"astro_icon");
			if (astro_icon != null) {
				String icon = astro_icon.getString("astro_icon").toLowerCase();
				// The computed sun icon replaces the picture only when no uploaded iconKey exists
				// and the edited record, if any, has no http icon URL.
				if ((item == null || item.iconUrl.startsWith("http") == false)
						&& StringUtil.isNotBlank(iconKey) == false) {
					String iconUrl = "sys://" + icon;
					loadIconByName(sunImage, icon, iconUrl);
				}
			}
			if (label != null) {
				labelView.setText(label.getString("abbr_sign5"));
				labelView.setTextColor(getResources().getColor(
						R.color.grey_text_cece));
			}
			birthView.setText(birthDate + " " + birthTime);
			birthView.setTextColor(getResources()
					.getColor(R.color.blue1_new_cece));
		} else if (requestCode == 4001 && resultCode == 4002) {
			setStepState(stepView4, 1);
			setStepState(stepView5, 1);
			// The birth place picker fills both the birth place and time zone steps. It also sets
			// the time zone saveItem uses unless the time zone row later changes it.
			place = data.getStringExtra("city");
			locX = data.getStringExtra("locx");
			locY = data.getStringExtra("locy");
			timeZone = data.getStringExtra("timezone");
			placeView.setText(data.getStringExtra("province") + " " + place);
			placeView.setTextColor(getResources()
					.getColor(R.color.blue1_new_cece));
			Log.d("adduser", locX + " " + locY + " " + place);
			// Missing coordinates fall back to "0.0" so the Double.valueOf conversions below do
			// not fail.
			if (locX == null) {
				locX = "0.0";
			}
			if (locY == null) {
				locY = "0.0";
			}
			// The draft keeps the converted coordinates, and the label branch for a later date
			// pick checks that they are present.
			newItemDraft.x = ChartUtil.d2x(Double.valueOf(locX));
			newItemDraft.y = ChartUtil.d2y(Double.valueOf(locY));
			newItemDraft.timezone = timeZone;
			JsonObject label = ChartApi.getDocLabel(newItemDraft.toJson(),
					"abbr_sign4");
			JsonObject astro_icon = ChartApi.getDocLabel(newItemDraft.toJson(),
					"astro_icon");
			if (astro_icon != null) {
				String icon = astro_icon.getString("astro_icon").toLowerCase();
				if ((item == null || item.iconUrl.startsWith("http") == false)
						&& StringUtil.isNotBlank(iconKey) == false) {
					String iconUrl = "sys://" + icon;
					loadIconByName(sunImage, icon, iconUrl);
				}
			}
			if (label != null) {
				labelView.setText(label.getString("abbr_sign4"));
				labelView.setTextColor(getResources().getColor(
						R.color.grey_text_cece));
			}
		} else if (requestCode == 5001 && resultCode == 5002) {// 现居地
			setStepState(stepView5, 1);
			applyPlace(data);
		} else if (requestCode == 6001 && resultCode == 6002) {
		} else if (requestCode == 7001 && resultCode == 7002) {
			timeZone = data.getStringExtra("timezone");
			timezoneView.setText(timeZone);
			timezoneView.setTextColor(getResources().getColor(
					R.color.blue1_new_cece));
		} else if (requestCode == 8001 && resultCode == 8002) {
			setStepState(stepView5, 1);
			// Type 1 copies the birth place as the current place. Type 0 uses the last location
			// fix, and its values are null if no fix has arrived yet.
			int type = data.getIntExtra("type", 0);
			if (type == 1) {
				cityX = locX;
				cityY = locY;
				cityName = place;
				// Setting this flag stops later location fixes in onReceiveLocation from
				// overwriting the choice.
				nowPlacePicked = true;
				Log.d("bitmap", "出生地  " + cityX + "  " + cityY + "  " + cityName);
				nowPlaceView.setText("现居地为出生地");
				nowPlaceView.setTextColor(getResources().getColor(
						R.color.blue1_new_cece));
			} else if (type == 0) {
				cityX = longitude;
				cityY = latitude;
				cityName = currentCity;
				Log.d("bitmap", "当前所在地  " + cityX + "  " + cityY + "  " + cityName);
				nowPlaceView.setText("现居地为当前所在地");
				nowPlaceView.setTextColor(getResources().getColor(
						R.color.blue1_new_cece));
			}
		} else if (requestCode == 8001 && resultCode == 5002) {// 现居地址
			setStepState(stepView5, 1);
			applyPlace(data);
		} else if (requestCode == 3303 && resultCode == 8032) {
			// A blank key is ignored. Otherwise the key is kept for saving and shown at once from
			// cdnBase + "/" + key + ".png".
			String key = data.getStringExtra("key");
			if (StringUtil.isNotBlank(key)) {
				iconKey = key;
				String url = ApiConfig.cdnBase + "/" + key
						+ ".png";
				imageLoader.DisplayImage(url, sunImage, false, this);
			}
		}

	}

	/**
	 * Sets currentLocX and currentLocY. saveItem gives these priority over cityX and cityY, and
	 * the edit request sends them as the current coordinates.
	 */
	private void applyPlace(Intent data) {
		cityName = data.getStringExtra("city");
		nowPlacePicked = true;
		currentLocX = data.getStringExtra("locx");
		currentLocY = data.getStringExtra("locy");
		nowPlaceView
				.setText(data.getStringExtra("province") + " " + cityName);
		nowPlaceView
				.setTextColor(getResources().getColor(R.color.blue1_new_cece));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_doc_sun:
			openImageUpload("DocPhoto");
			break;
		case R.id.rl_add_msg1:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_name");
			}
			Intent intent = new Intent(this, AddDocNameActivity.class);
			// In edit mode the name screen gets the stored name with an edit flag. A name already
			// typed on this form, other than the "名字" placeholder, then replaces the stored one.
			if (editItemId != null) {
				intent.putExtra("name", item.name);
				intent.putExtra("type", relationName);
				intent.putExtra("isedit", true);
			}
			if (!TextUtils.isEmpty(nameView.getText().toString())
					&& !TextUtils.equals(nameView.getText().toString(), "名字")) {
				intent.putExtra("name", nameView.getText().toString());
				intent.putExtra("type", relationName);
			}
			intent.putExtra("selfMode", selfMode);
			ActivityTransitions.startActivityForResultSlideInRight(
					AddDocActivity.this, intent, 1001);
			break;
		case R.id.tv_add_sex_f:
			sex = "女";
			updateSexView(true);
			setStepState(stepView2, 1);
			break;
		case R.id.tv_add_sex_m:
			sex = "男";
			updateSexView(false);
			setStepState(stepView2, 1);
			break;
		case R.id.rl_add_msg3:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_borntime");
			}
			Intent intentBirth = new Intent(this, AddBirthdayActivity.class);
			// In edit mode the date picker starts from astroParts and timeParts, which
			// fillFromItem set.
			if (editItemId != null) {
				intentBirth.putExtra("isedit", true);
				intentBirth.putExtra("year", Integer.parseInt(astroParts[4]));
				intentBirth.putExtra("month", Integer.parseInt(astroParts[2]));
				intentBirth.putExtra("day", Integer.parseInt(astroParts[3]));
				intentBirth.putExtra("hour", Integer.parseInt(timeParts[0]));
				intentBirth.putExtra("minute", Integer.parseInt(timeParts[1]));
			}
			ActivityTransitions.startActivityForResultSlideInRight(
					AddDocActivity.this, intentBirth, 3001);
			break;
		case R.id.rl_add_msg4:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_bornsite");
			}// 出生地址
			Intent addPlace = new Intent(this, AddPlaceActivity.class);
			addPlace.putExtra("type", 0);
			addPlace.putExtra("type", 0);
			ActivityTransitions.startActivityForResultSlideInRight(
					AddDocActivity.this, addPlace, 4001);
			break;
		case R.id.rl_add_msg5:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_location");
			}
			// newItem is set only after a save or by buildItemFromJson. Before that, tapping this
			// row opens the screen that chooses between the birth place and the current location
			// (request 8001).
			if (newItem != null) {
				Intent addPlace1 = new Intent(this, AddPlaceActivity.class);
				addPlace1.putExtra("type", 1);
				ActivityTransitions.startActivityForResultSlideInRight(
						AddDocActivity.this, addPlace1, 5001);
			} else {
				Intent nowPlaceSelect = new Intent(this, NowPlaceSelectActivity.class);
				nowPlaceSelect.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(nowPlaceSelect, 8001);
			}

			break;
		case R.id.rl_add_msg7:
			Intent addTimezone = new Intent(this, AddTimeZoneActivity.class);
			// Passes the current time zone, when there is one, so the picker can show it.
			if (timeZone != null) {
				addTimezone.putExtra("nowtimezone", timeZone);
			}
			ActivityTransitions.startActivityForResultSlideInRight(
					AddDocActivity.this, addTimezone, 7001);
			break;
		case R.id.tv_add_pro:
			showOptionalLayouts();
			break;
		case R.id.tv_add_save:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_done");
			}
			saveItem();
			break;
		case R.id.tv_app_share:
			if (selfMode) {
				EventTracker.getInstance(this).addUserEvent(
						"add_firstfile_done");
			}
			saveItem();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the form in order: name, relation, the DateUtil time check, birth date, then birth
	 * time. Only the first failed check is reported. Any exception from parsing or storage is
	 * caught at the end, which closes the progress dialog and shows the message.
	 */
	private void saveItem() {
		try {
			String name = nameView.getText().toString();
			String sex = "f";
			if (this.sex.equals("男")) {
				sex = "m";
			} else {
				sex = "f";
			}
			String place = this.place;
			Log.d("bitmap", "保存  cplace " + cityName + " cityNow " + cityNow);
			String locx = this.locX;
			String locy = this.locY;
			Log.d("doc", "nowLocx" + currentLocX + "   " + currentLocY);
			// An explicitly picked current place (currentLocX/Y) overrides cityX/cityY. If no
			// current city name was ever set, the edited record's saved current place is kept, or
			// else the birth place fills in.
			if (currentLocX != null) {
				cityX = currentLocX;
			}
			if (currentLocY != null) {
				cityY = currentLocY;
			}
			// For a new record with no picked current place, the location listener may already
			// have set cityName. In that case the birth place fallback is skipped.
			if (cityName == null) {
				if (currentLocX != null && currentLocY != null && cityNow != null) {
					cityName = cityNow;
				} else {
					cityX = locx;
					cityY = locy;
					cityName = place;
				}
			}

			String timeZone = this.timeZone;
			// If no time zone was picked, the same display string is used as the default, then
			// converted to an id by RegionData like any picked value.
			if (this.timeZone == null) {
				timeZone = "[东8] 中国,香港,台湾";
			}

			timeZone = RegionData.getTimezoneId(timeZone);
			String relation2 = this.relationName;
			String cplace = cityName;
			String relation = relation2;
			String permission = "私密";
			permission = RegionData.getPermissionId(permission);
			String birthDate = this.birthDate;
			String birthTime = this.birthTime;
			if (TextUtils.isEmpty(name)) {// 判断名字是否为空
				ToastUtils.show(AddDocActivity.this, "请输入名字");
			} else if (TextUtils.isEmpty(relation)) {
				ToastUtils.show(this, "还没有选择你们的关系");
			} else if (DateUtil.isLessCurTime(birthDate + " " + birthTime,
					"yy/MM/dd HH:mm") == false) {
				ToastUtils.show(this, R.string.normal_four);
			}
			else if (birthDate == null || birthDate.equals("")) {
				ToastUtils.show(this, R.string.no_offer_date);
			} else if (birthTime == null || birthTime.equals("")) {
				ToastUtils.show(this, R.string.no_offer_time);
			} else {
				// A relation with no id falls back to "00self", so the blank check below never
				// fails for it.
				String relation3 = RegionData.getRelationId(relation);
				if (CommonUtils2.isBlank(relation3)) {
					relation3 = "00self";
				}
				relation = relation3;
				if (CommonUtils2.isBlank(relation)) {
					ToastUtils.show(this, R.string.not_select_catogerat);
				} else {
					// 提交档案到服务器
					Date datetime = CommonUtils2.parse(birthDate + " "
							+ birthTime);
					Calendar c = Calendar.getInstance();
					c.setTime(datetime);
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH) + 1;
					int day = c.get(Calendar.DATE);
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minute = c.get(Calendar.MINUTE);
					// 检测夏令时
					if (item == null) {// 编辑档案不检测夏令时
						if (timeZone.equals("-8")) {
							if (dstToggle.isChecked()) {
								boolean _dstate = CommonUtils2
										.isDT(year, month, day);
								if ((_dstate && daylightSaving)
										|| (!_dstate && !daylightSaving)) {
								} else {
									ToastUtils
											.show(this,
													"夏令时设置可能有误,请调整设置或关闭自动检测");
									return;
								}
							}
						}
					}
					showDialogWithText(getString(R.string.saving_waite));
					MobclickAgent.onEvent(this, "added");
					// Online, creating sends the raw birth and current coordinates, while updating
					// sends birth and current coordinates converted with x2d and y2d. Both pass
					// sex, so the callbacks can store the record.
					if (NetworkUtil.isNetworkConnected(this)) {
						ApiClient api = api();
						if (editItemId == null) {
							api.save(name, sex, relation, permission, "", "",
									year, month, day, hour, minute,
									daylightSaving, place, cplace, locx, locy,
									cityX, cityY, timeZone, iconKey,
									new AddDocCreateCallback(this, sex));
						} else {
							Log.d("doc", "relation : " + relation + " sex:  "
									+ sex);
							api.updateitem(item.itemId, name, sex, relation,
									permission, "", "", year, month, day, hour,
									minute, daylightSaving, place, cplace,
									ChartUtil.x2d(locx),
									ChartUtil.y2d(locy),
									ChartUtil.x2d(currentLocX),
									ChartUtil.y2d(currentLocY),
									timeZone, iconKey, new AddDocUpdateCallback(
											this, sex));
						}
					} else {

						// Offline creation builds the record here. ChartApi.createItem supplies
						// the iconUrl, and getDoc fills sun, moon and h1 when they are present.
						if (editItemId == null) {
							newItem = new Item3();
							newItem.name = name;
							newItem.sex = sex;
							newItem.relation = relation;
							newItem.permission = permission;
							newItem.year = year;
							newItem.place = place;
							newItem.cplace = cplace;
							newItem.x = ChartUtil.d2x(Double
									.valueOf(locx));
							newItem.y = ChartUtil.d2y(Double
									.valueOf(locy));
							newItem.cx = ChartUtil.d2x(Double
									.valueOf(cityX));
							newItem.cy = ChartUtil.d2y(Double
									.valueOf(cityY));
							newItem.itemAppInfo = null;
							newItem.isfresh = true;
							newItem.isConnect = isConnect;
							String timestr = ChartUtil.timestr(
									year, month, day, hour, minute);
							String timezoninfo = timeZone;
							// The local command always uses " ST ", followed by the time zone id
							// and the converted coordinates.
							newItem.astrocmd = " -qb " + timestr + " ST "
									+ timezoninfo + " " + newItem.x + " "
									+ newItem.y;

							String tmp2 = ChartApi.createItem(newItem.toJson());
							JsonObject docObj = ChartApi
									.getDoc(newItem.toJson());

							if (docObj != null) {
								if (docObj.has("sun")) {
									newItem.sun = docObj.getString("sun");
								}
								if (docObj.has("moon")) {
									newItem.moon = docObj.getString("moon");
								}
								if (docObj.has("h1")) {
									newItem.h1 = docObj.getString("h1");
								}
							}
							JSONObject jsonStr1 = new JSONObject(tmp2);
							newItem.itemId = null;
							newItem.iconUrl = jsonStr1.getString("iconUrl");

							// The record goes to the self store for the user's own profile and to
							// the other store otherwise. The lists are told to reload through the
							// "doc_refresh" variable.
							if (selfMode) {
								selfItemDb.save(newItem);
							} else {
								otherItemDb.save(newItem);
							}

							dismissDialog();
							ToastUtils
									.show(AddDocActivity.this, "档案已创建.");
							com.valrato.cc.util.AppConfig.setvar("doc_refresh", "true");

							Intent intent1 = new Intent();
							intent1.putExtra("itemId", newItem.itemId);
							setResult(202609,
									intent1);
							Intent intent2 = new Intent();
							Bundle bundle2 = new Bundle();
							bundle2.putSerializable("item", newItem);
							intent2.putExtra("itemId", newItem.itemId);
							intent2.putExtra("item", bundle2);
							// The result carries the record both as an "item" bundle and by
							// itemId. The broadcast is sent after finish() is called, so listeners
							// hear of the new record as the screen closes.
							setResult(3001, intent2);
							prefs.edit().putBoolean("isAdd", true).commit();

							finish();
							Intent addSucess = new Intent("AddSucess");
							addSucess.putExtra("item", newItem);
							sendBroadcast(addSucess);
						} else {
							// 修改档案
							Item3 item = this.item;
							item.name = name;
							item.sex = sex;
							item.relation = relation;
							item.permission = permission;
							item.year = year;
							item.place = place;
							item.cplace = cplace;
							// A coordinate that already contains "E" or "N" is kept as stored. Any
							// other value is treated as decimal degrees and converted. For
							// example, "116.4" is converted with d2x, and a value already holding
							// "E" is kept.
							if (locx.contains("E")) {
								item.x = locx;
							} else {
								item.x = ChartUtil.d2x(Double
										.valueOf(locx));
							}

							if (locy.contains("N")) {
								item.y = locy;
							} else {
								item.y = ChartUtil.d2y(Double
										.valueOf(locy));
							}

							if (cityX.contains("E")) {
								item.cx = cityX;
							} else {
								item.cx = ChartUtil.d2x(Double
										.valueOf(cityX));
							}

							if (cityY.contains("N")) {
								item.cy = cityY;
							} else {
								item.cy = ChartUtil.d2y(Double
										.valueOf(cityY));
							}
							// Unlike offline creation, the rebuilt command uses " DT " or " ST "
							// according to daylightSaving.
							item.astrocmd = " -qb "
									+ ChartUtil.timestr(year, month, day, hour, minute)
									+ (daylightSaving ? " DT " : " ST ") + timeZone
									+ " " + item.x + " " + item.y;

							item.isfresh = true;
							if (selfMode) {
								selfItemDb.saveOrUpdate(item);
							} else {
								otherItemDb.saveOrUpdate(item);
							}

							dismissDialog();
							ToastUtils.show(this, "档案已更新.");
							com.valrato.cc.util.AppConfig.setvar("doc_refresh", "true");

							setResult(202604);
							Intent intent3 = new Intent();
							Bundle bundle3 = new Bundle();
							bundle3.putSerializable("item", item);
							intent3.putExtra("itemId", item.itemId);
							intent3.putExtra("item", bundle3);
							setResult(3001, intent3);

							prefs.edit().putBoolean("isAdd", true).commit();
							finish();
						}
					}
				}
			}
		} catch (Exception e) {
			dismissDialog();
			Log.e("trend", "系统错误", e);
			ToastUtils.show(this, "系统错误:" + e.getMessage());
		}
	}

	/**
	 * Builds a new Item3 from the fields of the given JSON record and stores it. The id field is a
	 * copy of itemId, and both timestamps are set to now.
	 */
	final void buildItemFromJson(JSONObject jsonItem, String sex)
			throws Exception {
		Log.d("saveItem", jsonItem.toString());
		newItem = new Item3();
		newItem.itemId = jvar(jsonItem, "itemId");
		newItem.id = newItem.itemId;
		Log.d("saveItem", newItem.id + " " + newItem.itemId);
		newItem.name = jvar(jsonItem, "name");
		newItem.sex = sex;
		newItem.permission = jvar(jsonItem, "permission");
		newItem.createdTime = System.currentTimeMillis();
		newItem.actionTime = System.currentTimeMillis();
		newItem.relation = jvar(jsonItem, "relation");
		if (jsonItem.has("astrocmd")) {
			newItem.astrocmd = jsonItem.getString("astrocmd");
		}
		newItem.year = jint(jsonItem, "year");
		newItem.sun = jvar(jsonItem, "sun");
		newItem.moon = jvar(jsonItem, "moon");
		newItem.h1 = jvar(jsonItem, "h1");
		newItem.x = jvar(jsonItem, "x");
		newItem.y = jvar(jsonItem, "y");
		newItem.cx = jvar(jsonItem, "cx");
		newItem.cy = jvar(jsonItem, "cy");
		newItem.place = jvar(jsonItem, "place");
		newItem.cplace = jvar(jsonItem, "cplace");
		newItem.itemAppInfo = jvar(jsonItem, "itemAppInfo");
		newItem.isfresh = false;
		newItem.isConnect = isConnect;
		newItem.iconUrl = jvar(jsonItem, "iconUrl");
		if (StringUtil.isBlank(newItem.iconUrl)
				|| newItem.iconUrl.startsWith("http") == false) {
			newItem.iconUrl = "sys://" + newItem.sun;
		}

		if (selfMode) {
			selfItemDb.save(newItem);
		} else {
			// The connected flag is forced on only when the other store holds fewer than six
			// connected records, or when the query returns null. With five the new record becomes
			// connected; with six it keeps the activity's isConnect value.
			List<Item3> connectItems = otherItemDb.findAll(Selector
					.from(Item3.class).where("isConnect", "=", true));

			if (connectItems == null || connectItems.size() < 6) {
				newItem.isConnect = true;
			}
			otherItemDb.save(newItem);
		}
	}

	/**
	 * Overwrites the edited item in place with the values from the JSON record and the name
	 * currently typed on the form, then stores it.
	 */
	final void updateItemFromJson(JSONObject jsonItem, String sex)
			throws Exception {
		SilentLog.i("updateItem", jsonItem.toString());
		Item3 item = this.item;
		item.name = nameView.getText().toString();
		item.sex = sex;
		item.permission = jvar(jsonItem, "permission");
		item.createdTime = System.currentTimeMillis();
		item.actionTime = System.currentTimeMillis();
		item.relation = jvar(jsonItem, "relation");
		if (jsonItem.has("astrocmd")) {
			item.astrocmd = jsonItem.getString("astrocmd");
		}
		item.year = jint(jsonItem, "year");
		item.sun = jvar(jsonItem, "sun");
		item.moon = jvar(jsonItem, "moon");
		item.h1 = jvar(jsonItem, "h1");
		item.place = jvar(jsonItem, "place");
		item.x = jvar(jsonItem, "x");
		item.y = jvar(jsonItem, "y");
		item.cplace = jvar(jsonItem, "cplace");
		item.cx = jvar(jsonItem, "cx");
		item.cy = jvar(jsonItem, "cy");

		item.iconUrl = jvar(jsonItem, "iconUrl");
		if (StringUtil.isBlank(item.iconUrl)
				|| item.iconUrl.startsWith("http") == false) {
			item.iconUrl = "sys://" + item.sun;
		}

		if (selfMode) {
			selfItemDb.saveOrUpdate(item);
		} else {
			// In the other store the existing row is deleted before saveOrUpdate writes the
			// updated object.
			otherItemDb.delete(this.item);
			otherItemDb.saveOrUpdate(item);
		}
	}

	private void resetStepBackgrounds() {
		stepView1.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView2.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView3.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView4.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView5.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView6.setBackgroundResource(R.drawable.add_doc_step_2);
		stepView7.setBackgroundResource(R.drawable.add_doc_step_2);
	}

	/**
	 * State 0 restores the unset drawable and 1 marks the step done. Any other value leaves the
	 * background unchanged.
	 */
	private void setStepState(TextView stepTextview, int state) {
		if (state == 0) {
			stepTextview.setBackgroundResource(R.drawable.add_doc_step_2);
		} else if (state == 1) {
			stepTextview.setBackgroundResource(R.drawable.add_doc_step_1);
		}
	}

	/**
	 * 定位完成的回调函数，并获取位置
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("location", "错误代码" + location.getLocType());
		// On TypeCriteriaException or a type code from 162 to 167, a fixed default city and
		// coordinates are used. This happens only for a new record whose current place the user
		// has not picked.
		if (location.getLocType() == BDLocation.TypeCriteriaException
				|| (location.getLocType() >= 162 && location.getLocType() <= 167)) {
			if (this.item == null && !nowPlacePicked) {
				cityX = "116.40387397";
				cityY = "39.91488908";
				cityName = "北京市";
				nowPlaceView.setText("北京市");
				nowPlaceView.setTextColor(getResources().getColor(
						R.color.blue1_new_cece));

			}

		} else {
			// A successful fix is always stored for the type 0 choice on the current-place screen.
			// It becomes the default current place only under the same new, unpicked condition.
			currentCity = location.getCity();
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			Log.d("location", "位置" + longitude + "  " + latitude + "  "
					+ currentCity);
			if (this.item == null && !nowPlacePicked) {
				cityX = longitude;
				cityY = latitude;
				cityName = currentCity;
			}
			// For the user's own profile, every successful fix is also sent to the server.
			if (selfMode) {
				api().upLocation(longitude, latitude, new AddDocLogCallback(this));
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void loadItemIcon(ImageView imageView, Item3 item) {
		String loadUrl = item.iconUrl;

		// Looks up a drawable named after the lowercased sun value with an "_old" suffix.
		// getIdentifier returns 0 when no drawable has that name.
		int sunIconRes = getResources().getIdentifier(
				"drawable/" + item.sun.toLowerCase() + "_old", null,
				getPackageName());

		ImageUtils.loadImageViewResourceNew(imageView, sunIconRes, loadUrl,
				imageLoader, AddDocActivity.this, Defaults.DISPLAY_OPTION);
	}

	@SuppressWarnings("deprecation")
	private void loadIconByName(ImageView imageView, String sun, String iconUrl) {

		int sunIconRes = getResources().getIdentifier(
				"drawable/" + sun + "_old", null, getPackageName());

		ImageUtils.loadImageViewResourceNew(imageView, sunIconRes, iconUrl,
				imageLoader, AddDocActivity.this, Defaults.DISPLAY_OPTION);

	}

	/**
	 * The city and coordinates of the last successful location fix, kept as strings. They are null
	 * until a fix arrives.
	 */
	String currentCity;
	String latitude;
	String longitude;
	/**
	 * The current place name stored on the edited record. saveItem keeps it when the user does not
	 * pick a new current place.
	 */
	private String cityNow;
	private SharedPreferences prefs;
	private RelativeLayout nameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthLayout;
	private RelativeLayout birthPlaceLayout;
	private RelativeLayout locationLayout;
	private RelativeLayout nowLayout;
	private RelativeLayout timezoneLayout;
	private TextView stepView1;
	private TextView stepView2;
	private TextView stepView3;
	private TextView stepView4;
	private TextView stepView5;
	private TextView stepView6;
	private TextView stepView7;
	private TextView proView;
	private TextView saveView;
	private TextView shareView;
	private TextView nameView;
	private TextView placeView;
	private TextView birthView;
	TextView nowPlaceView;
	private TextView timezoneView;
	private TextView birthPlaceView;
	private TextView dstView;
	private TextView titleView;
	private TextView relationView;
	private TextView femaleView;
	private TextView maleView;
	private TextView labelView;
	private LocationClient locationClient;
	private ToggleButton dstToggle;
	/**
	 * Set by the date picker from CommonUtils2.isDT. It decides DT or ST in the edit command, and
	 * the toggle check compares against it.
	 */
	boolean daylightSaving;
	private DbUtils otherItemDb;
	private DbUtils selfItemDb;
	private ImageLoader imageLoader;
	private String sex;
	private String place;
	private String timeZone;
	private String birthDate;
	private String birthTime;
	private String relationName;
	/**
	 * Current place coordinates from an explicit pick or from the edited record. When set,
	 * saveItem uses them in place of cityX and cityY.
	 */
	private String currentLocX;
	private String currentLocY;
	/**
	 * Birth coordinates in the form the picker returned them, or as stored on the edited record.
	 */
	private String locX;
	private String locY;
	/**
	 * The current place that will be saved. A location fix, the 8001 choice or the birth place
	 * fallback in saveItem may set it.
	 */
	String cityX;
	String cityY;
	String cityName;
	private boolean nowPlacePicked;

	private String[] astroParts;
	private String[] timeParts;
	Item3 newItem = null;
	private boolean selfMode;
	/**
	 * Collects the date and birth place picked so far, only to query the label and sun icon before
	 * saving.
	 */
	private final Item3 newItemDraft = new Item3();

	private ImageView sunImage;
	/**
	 * Stays empty until an upload returns a key. Once set, the computed sun icon no longer
	 * replaces the picture.
	 */
	private String iconKey = "";

	@Override
	public void onStop() {
		super.onStop();
		// Stops location updates once the screen is no longer visible.
		locationClient.stop();
	}

	private void openImageUpload(String token) {
		Intent intent = new Intent(AddDocActivity.this,
				SelfImageUploadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image", token);
		// Request code 3303 matches the onActivityResult branch that reads the uploaded key when
		// the result code is 8032.
		startActivityForResult(intent, 3303);
	}
}
