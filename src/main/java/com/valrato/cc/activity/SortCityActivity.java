/*
 * Shows a searchable city list with a side letter bar for jumping by initial. initViews wires the
 * search box, clear button, side bar and item clicks to listener classes, then starts a
 * LoadCityDataRunnable thread. parseCities turns "name,number" strings into City objects with
 * pinyin fields, and filterCities narrows sourceCityList into cityAdapter. filterCities needs both
 * sourceCityList and cityAdapter assigned before it runs.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.sortlistview.CharacterParser;
import com.valrato.cc.view.sortlistview.CityAdapter;
import com.valrato.cc.view.sortlistview.City;
import com.valrato.cc.view.sortlistview.SideBar;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class SortCityActivity extends BaseActivity {

	private CharacterParser characterParser;
	final Handler handler = new CityListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_city);
		initViews();
	}

	EditText searchEditText;
	List<City> sourceCityList;
	CityAdapter cityAdapter;
	ListView cityListView;
	RelativeLayout emptyView;

	private void initViews() {
		showDialog();
		emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
		searchEditText = (EditText) findViewById(R.id.et_city_list);
		ImageView clearView = (ImageView) findViewById(R.id.iv_clear);
		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("城市列表");

		clearView.setOnClickListener(new ClearSearchClickListener(this));

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// 设置右侧SideBar触摸监听
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(
				this));
		
		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		Thread contactsThread = new Thread(new LoadCityDataRunnable(this));
		contactsThread.start();

		searchEditText.addTextChangedListener(new SearchTextWatcher2(this));
	}

	/**
	 * Each entry must contain a comma: the part before it is the name and the part after is the
	 * number. The pinyin from getSelling gives the uppercased first letter as the sort letter and
	 * the raw first letter as the short form. If getSelling returns "shanghai", the sort letter is
	 * "S" and the short form is "s"; an empty pinyin makes substring throw.
	 */
	List<City> parseCities(String[] city) {
		List<City> cityList = new ArrayList<City>();
		for (int i = 0; i < city.length; i++) {
			City c = new City();
			String[] split = city[i].split(",");
			c.setName(split[0]); // 汉字
			c.setNo(split[1]);
			String pinyin = characterParser.getSelling(split[0]);
			c.setPinyin(pinyin);
			String firstChar = pinyin.substring(0, 1).toUpperCase();
			c.setSortLetters(firstChar);
			SilentLog.d("city", "substring " + pinyin.substring(0, 1)
					+ "pinyin " + pinyin);
			c.setPingyinshort(pinyin.substring(0, 1)); // 拼音 首字母简写
			cityList.add(c);

		}
		return cityList;
	}

	/**
	 * Empty input shows the full source list itself. Otherwise the lowercased input matches a name
	 * prefix, a pinyin prefix or an exact short form, so "s" matches every pinyin starting with s
	 * while "sh" matches by prefix only. A null list reaches the adapter check only when the input
	 * is empty and sourceCityList is null.
	 */
	void filterCities(String filterStr) {
		List<City> filterList = new ArrayList<City>();

		if (TextUtils.isEmpty(filterStr)) {
			filterList = sourceCityList;
		} else {
			filterList.clear();
			SilentLog
					.d("filter", filterStr.toString().toLowerCase());
			filterStr = filterStr.toLowerCase();
			for (City city : sourceCityList) {
				if (city.getName().startsWith(filterStr)
						|| city.getPinyin().toLowerCase().startsWith(filterStr)
						|| city.getPingyinshort().toLowerCase()
								.equals(filterStr)) {
					filterList.add(city);
				}
			}
		}
		if (filterList != null) {
			cityAdapter.updateListView(filterList);
		}
	}
}
