/*
 * Date-and-time picker for a birth date: five cyclic wheels for year 1900 to 2049, month, day,
 * hour and minute, filled from string arrays built once in fillWheelValues. In edit mode the
 * wheels start at the numbers passed in the intent; otherwise the year wheel starts at 1990.
 * Changes to the month or year wheel swap in a day adapter of 31, 30, 29 or 28 entries. Either
 * button returns the selected labels, suffix included, with result code 3002 and closes the
 * screen.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.view.wheelview.OnWheelChangedListener;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;
import com.valrato.live.R;

import java.util.Arrays;

public class AddBirthdayActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Shared by all five wheels through setupWheel; cyclic wheels wrap from the last entry back to
	 * the first.
	 */
	private static final int VISIBLE_ITEMS = 7;
	private static final boolean CYCLIC = true;

	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private ArrayWheelAdapter<String> yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;
	/**
	 * Index i of each array is the label shown at wheel position i, which is why the
	 * setCurrentItem calls convert with offsets of 1900 or 1.
	 */
	private final String[] years = new String[150];
	private final String[] months = new String[12];
	private final String[] days = new String[31];
	private final String[] hours = new String[24];
	private final String[] minutes = new String[60];
	private TextView saveButton, confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_birthday);
		initViews();
		fillWheelValues();
		setupWheel(yearWheel, yearAdapter);
		setupWheel(monthWheel, monthAdapter);
		setupWheel(dayWheel, dayAdapter);
		setupWheel(hourWheel, hourAdapter);
		setupWheel(minuteWheel, minuteAdapter);
		bindListeners();
		// Index 90 is 1900+90 = 1990, the default year; edit mode then overrides it.
		yearWheel.setCurrentItem(90);
		if (getIntent().getBooleanExtra("isedit", false)) {
			// Numbers become indices: year 1985 gives 85, month 3 gives 2, day 15 gives 14, while
			// hour and minute map directly starting at 0.
			yearWheel.setCurrentItem(getIntent().getIntExtra("year", 1990) - 1900);
			monthWheel.setCurrentItem(getIntent().getIntExtra("month", 1) - 1);
			dayWheel.setCurrentItem(getIntent().getIntExtra("day", 1) - 1);
			hourWheel.setCurrentItem(getIntent().getIntExtra("hour", 0));
			minuteWheel.setCurrentItem(getIntent().getIntExtra("minute", 0));
		}
	}

	private void initViews() {
		yearWheel = (WheelView) findViewById(R.id.wheelView_year);
		monthWheel = (WheelView) findViewById(R.id.wheelView_month);
		dayWheel = (WheelView) findViewById(R.id.wheelView_day);
		minuteWheel = (WheelView) findViewById(R.id.wheelView_minute);
		hourWheel = (WheelView) findViewById(R.id.wheelView_hour);
		saveButton = (TextView) findViewById(R.id.tv_wheel_save);
		confirmButton = (TextView) findViewById(R.id.tv_app_share);
		confirmButton.setText("确认");
		TextView appTitle = (TextView) findViewById(R.id.tv_app_title);
		appTitle.setText("出生日期");
	}

	private void fillWheelValues() {
		for (int i = 0; i < 150; i++) {
			years[i] = 1900 + i + "年";
		}

		for (int i = 0; i < 12; i++) {
			months[i] = i + 1 + "月";
		}

		for (int i = 0; i < 31; i++) {
			days[i] = i + 1 + "日";
		}

		for (int i = 0; i < 24; i++) {
			hours[i] = i + "时";
		}

		for (int i = 0; i < 60; i++) {
			minutes[i] = i + "分";
		}
		yearAdapter = new ArrayWheelAdapter<>(this, years);
		monthAdapter = new ArrayWheelAdapter<>(this, months);
		dayAdapter = new ArrayWheelAdapter<>(this, days);
		hourAdapter = new ArrayWheelAdapter<>(this, hours);
		minuteAdapter = new ArrayWheelAdapter<>(this, minutes);
	}

	private void setupWheel(WheelView wheel, ArrayWheelAdapter<String> adapter) {
		wheel.setVisibleItems(VISIBLE_ITEMS);
		wheel.setCyclic(CYCLIC);
		wheel.setViewAdapter(adapter);
	}

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Only year and month change the number of days, so the other wheels get no listener.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wheel_save:
				submitResult();
				break;
			case R.id.tv_app_share:
				submitResult();
				break;
		}
	}

	private void submitResult() {
		Intent intent = new Intent();
		// Each value is the display label, for example 1990年 or 3月, so the receiver gets strings
		// with the suffix, not numbers.
		String year = years[yearWheel.getCurrentItem()];
		String month = months[monthWheel.getCurrentItem()];
		String day = days[dayWheel.getCurrentItem()];
		String hour = hours[hourWheel.getCurrentItem()];
		String minute = minutes[minuteWheel.getCurrentItem()];
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		intent.putExtra("hour", hour);
		intent.putExtra("minute", minute);
		setResult(3002, intent);
		finish();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == monthWheel) {
			switch (months[monthWheel.getCurrentItem()]) {
				case "1月":
				case "3月":
				case "5月":
				case "7月":
				case "8月":
				case "10月":
				case "12月":
					// Days are cut from the 31-entry array, so entry i is still day i+1; 30-day
					// months keep indices 0 to 29.
					dayAdapter = new ArrayWheelAdapter<>(this, days);
					break;
				case "4月":
				case "6月":
				case "9月":
				case "11月":
					dayAdapter = new ArrayWheelAdapter<>(this, Arrays.copyOfRange(days, 0, 30));
					break;
				case "2月":
                    Integer should = yearWheel.getCurrentItem() + 1900;
					// Gregorian leap rule: 2024 and 2000 give 29 days, 1900 and 2023 give 28.
					if ((should % 4 == 0 && should % 100 != 0) || should % 400 == 0) {
						dayAdapter = new ArrayWheelAdapter<>(this, Arrays.copyOfRange(days, 0, 29));
					} else {
						dayAdapter = new ArrayWheelAdapter<>(this, Arrays.copyOfRange(days, 0, 28));
					}
					break;
			}
			dayWheel.setViewAdapter(dayAdapter);
		}else if(wheel == yearWheel){
			// A year change matters only in February, since every other month has the same length
			// in every year.
			if(months[monthWheel.getCurrentItem()].equals("2月")){
				Integer should = yearWheel.getCurrentItem() + 1900;
				if ((should % 4 == 0 && should % 100 != 0) || should % 400 == 0) {
					dayAdapter = new ArrayWheelAdapter<>(this, Arrays.copyOfRange(days, 0, 29));
				} else {
					dayAdapter = new ArrayWheelAdapter<>(this, Arrays.copyOfRange(days, 0, 28));
				}
			dayWheel.setViewAdapter(dayAdapter);
			}
		}
	}
}
