/*
 * Chooses a place for a record and returns it to the caller. The place comes from linked province
 * and city wheels, a separate search screen, or one of up to three recent places read from the
 * Item3 table. The type extra picks the title and the result code: 4002 for type 0 and 5002 for
 * type 1. Each result carries province, city and, when known, locx and locy strings. Search
 * results arrive through onActivityResult and are forwarded unchanged, and the back action returns
 * 4003.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.astro.RegionData;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.CityCoordinates;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.view.wheelview.OnWheelChangedListener;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddPlaceActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	private TextView saveButton;
	private List<String> cities;
	// 滚轮
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private ArrayWheelAdapter provinceAdapter;
	private ArrayWheelAdapter cityAdapter;

	private List<String> provinces;
	private TextView confirmButton;
	private TextView searchEntry;
	//最近地点
	private TextView recentPlace1;
	private TextView recentPlace2;
	private TextView recentPlace3;
	private RelativeLayout recentPlaceLayout;

	/** The number of visible items */
	private static final int VISIBLE_ITEMS = 7;
	/** Whether the wheels scroll cyclically. */
	private static final boolean CYCLIC = true;

	private DbUtils dbManager;
	private ArrayList<String> recentPlaces;

	/**
	 * Static, so it is shared by every instance. The return methods reread it from the intent
	 * before choosing a result code, and with any value other than 0 or 1 they finish without
	 * calling setResult.
	 */
	private static int type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_city);
		initViews();
		bindListeners();
		initProvinceAdapter();
		setupWheel(provinceWheel, provinceAdapter);
		setupWheel(cityWheel, cityAdapter);
		// The city wheel starts with the cities for 北京; onChanged replaces its list and adapter
		// whenever the province wheel moves.
		cities = RegionData.getCity("北京");
		cityAdapter = new ArrayWheelAdapter(this, cities);
		cityWheel.setViewAdapter(cityAdapter);

		searchEntry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		searchEntry.getPaint().setAntiAlias(true);

		dbManager = DbCacheManager.getOtherItemDb();
		recentPlaces = new ArrayList<>();
		try {
			// Collects the cplace of every saved Item3 ordered by createdTime, then drops repeats
			// so each place appears once. A DbException leaves the list empty.
			List<Item3> rList = dbManager.findAll(Selector.from(Item3.class).orderBy("createdTime", true));
			if (rList != null){
					for (int i = 0; i < rList.size(); i++){
						recentPlaces.add(rList.get(i).cplace);
					}
				removeDuplicates(recentPlaces);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		Log.d("adduser", recentPlaces.toString());
		// With no recent places the whole section is hidden. Otherwise only the first three
		// entries fill the three text views, so index n in returnRecentPlace matches
		// recentPlaces.get(n).
		if (recentPlaces.size() == 0){
			recentPlaceLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < recentPlaces.size(); i++){
			if (i == 0){
				recentPlace1.setText(recentPlaces.get(i));
				recentPlace1.setVisibility(View.VISIBLE);
			}
			if (i == 1){
				recentPlace2.setText(recentPlaces.get(i));
				recentPlace2.setVisibility(View.VISIBLE);
			}
			if (i == 2){
				recentPlace3.setText(recentPlaces.get(i));
				recentPlace3.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Removes repeated elements in place while keeping first-seen order. HashSet.add returns false
	 * for an element already seen, so [A, B, A, C] becomes [A, B, C]. Clearing and refilling the
	 * same list lets the caller keep its reference.
	 */
	private static void removeDuplicates(ArrayList list)
	{
		// Store unique items in result.
		Set<Object> set = new HashSet<>();
		List<Object> result = new ArrayList<>();

		// Record encountered Strings in HashSet.
		for (Object item : list)
		{
			// If String is not in set, add it to the list and the set.
			if (set.add(item))
			{
				result.add(item);
			}
		}

		list.clear();

		list.addAll(result);
	}

	private void setupWheel(WheelView wheel, ArrayWheelAdapter wheelAdapter) {
		wheel.setVisibleItems(VISIBLE_ITEMS);
		wheel.setCyclic(CYCLIC);
		wheel.setViewAdapter(wheelAdapter);
	}

	private void initViews() {

		searchEntry = (TextView) findViewById(R.id.ll_top);
		provinceWheel = (WheelView) findViewById(R.id.wheelView_province);
		cityWheel = (WheelView) findViewById(R.id.wheelView_city);
		saveButton = (TextView) findViewById(R.id.tv_wheel_save);
		provinces = RegionData.getProvinceList();
		confirmButton = (TextView) findViewById(R.id.tv_app_share);
		confirmButton.setText("完成");
		TextView title = (TextView) findViewById(R.id.tv_app_title);
		recentPlace1 = (TextView) findViewById(R.id.tv_comment_place_1);
		recentPlace2 = (TextView) findViewById(R.id.tv_comment_place_2);
		recentPlace3 = (TextView) findViewById(R.id.tv_comment_place_3);
		recentPlaceLayout = (RelativeLayout) findViewById(R.id.rl_comment_city);
		type = getIntent().getIntExtra("type",-1);
		if (type == 0) {
			title.setText("出生地点");
		} else {
			title.setText("现居地");
		}

	}

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		provinceWheel.addChangingListener(this);
		confirmButton.setOnClickListener(this);
		searchEntry.setOnClickListener(this);
		recentPlace1.setOnClickListener(this);
		recentPlace2.setOnClickListener(this);
		recentPlace3.setOnClickListener(this);
	}

	private void initProvinceAdapter() {
		provinceAdapter = new ArrayWheelAdapter(this, provinces);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wheel_save:
				returnSelectedCity();
			break;

		case R.id.ll_top:
			Intent intent = new Intent(this,AddSearchPlaceActivity.class);
			startActivityForResult(intent, 2001);
			overridePendingTransition(0, 0);
			break;
		case R.id.tv_comment_place_1:
			returnRecentPlace(0);
			break;
		case R.id.tv_comment_place_2:
			returnRecentPlace(1);
			break;
		case R.id.tv_comment_place_3:
			returnRecentPlace(2);
			break;
		case R.id.tv_app_share:
			returnSelectedCity();
			break;
		default:
			break;
		}

	}

	/**
	 * Province and city are read from the wheels' current positions, so cities must be the list
	 * the city wheel currently shows. CityCoordinates supplies the coordinates; when it returns
	 * null or an empty array, the locx and locy extras are left out.
	 */
	private void returnSelectedCity(){
		type = getIntent().getIntExtra("type",-1);
		Intent intent = new Intent();
		String province = provinces.get(provinceWheel.getCurrentItem());
		String city = cities.get(cityWheel.getCurrentItem());
		double[] locs = CityCoordinates.getLocation(city);
		intent.putExtra("province",province);
		intent.putExtra("city", city);
		if (locs != null && locs.length > 0) {
			intent.putExtra("locx", String.valueOf(locs[0]));
			intent.putExtra("locy", String.valueOf(locs[1]));
		}
		if (type == 0) {
			setResult(4002, intent);
		}else if (type == 1){
			setResult(5002, intent);
		}
		finish();
	}


	/**
	 * Recent places carry an empty province. Coordinates come from the first Item3 whose cplace
	 * equals the chosen place, converted with CommonUtils2.x2d and y2d. A DbException is logged
	 * and the result is returned without locx and locy.
	 */
	private void returnRecentPlace(int n){
		type = getIntent().getIntExtra("type",-1);
		Intent intent = new Intent();
		String city = recentPlaces.get(n);
		intent.putExtra("province","");
		intent.putExtra("city", city);
		try {
			Item3 rPlace = dbManager.findFirst(Selector.from(Item3.class).where("cplace","=",city));
			double lng_1 = CommonUtils2.x2d(rPlace.cx);
			double lat_1 = CommonUtils2.y2d(rPlace.cy);
			intent.putExtra("locx", String.valueOf(lng_1));
			intent.putExtra("locy", String.valueOf(lat_1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (type == 0) {
			setResult(4002, intent);
		}else if (type == 1){
			setResult(5002, intent);
		}
		finish();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only changes of the province wheel rebuild the city list, using RegionData's cities
			// for the newly selected province.
			if (wheel == provinceWheel) {
				cities = RegionData.getCity(provinces.get(provinceWheel.getCurrentItem()));
				cityAdapter = new ArrayWheelAdapter(this, cities);
				cityWheel.setViewAdapter(cityAdapter);
			} // end updating cities
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("doc", "addPlace" + type);
		// Request 2001 is the search screen and 2002 its success code. Its Intent is forwarded as
		// this screen's result under the code that matches the type extra, so the caller gets the
		// search screen's extras directly.
		if (resultCode == 2002 && requestCode == 2001){
			if (getIntent().getIntExtra("type",-1) == 0) {
				setResult(4002, data);
				finish();
			}else if (getIntent().getIntExtra("type",-1) == 1){
				setResult(5002, data);
				finish();
			}
		}
	}

	@Override
	public void back(View view) {
		// Leaving through back returns result code 4003 with no data.
		setResult(4003);
		finish();
	}



}
