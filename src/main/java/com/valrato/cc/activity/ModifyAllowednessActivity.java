/*
 * Picker for a value made of an integer part from 0 to 12 and a fraction of 0 or 0.5, read from
 * two wheels. A "type" extra of "phase" hides the fraction wheel and returns the integer only.
 * Confirming returns result 1002 with "allowedness" as a string, the caller's "position" (-1 if
 * absent) and the type. Cancel, back and close all finish without a transition animation.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;
import com.valrato.live.R;

/**
 * 修改允许度
 * 
 */
public class ModifyAllowednessActivity extends BaseActivity implements
		View.OnClickListener {

	private WheelView intWheel;
	private WheelView floatWheel;
	private static final int VISIBLE_ITEMS = 5;
	private ArrayWheelAdapter<String> intAdapter;
	private ArrayWheelAdapter<String> floatAdapter;
	private TextView cancelButton;
	private TextView sureButton;
	/**
	 * The array sizes must match the loop bounds in fillValues: 13 integer entries and 2 fraction
	 * entries.
	 */
	private final String[] intValues = new String[13];
	private final String[] floatValues = new String[2];
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_permission);
		// type is read before initWheels because initViews calls type.equals, so callers must
		// supply the "type" extra.
		type = getIntent().getStringExtra("type");
		initWheels();
	}

	private void initWheels() {
		fillValues();
		initViews();
		intAdapter = new ArrayWheelAdapter<String>(this, intValues);
		floatAdapter = new ArrayWheelAdapter<String>(this, floatValues);
		// Only the integer wheel wraps around; the two-entry fraction wheel does not.
		configureWheel(intWheel,intAdapter,true);
		configureWheel(floatWheel, floatAdapter, false);
	}

	private void initViews() {
		intWheel = (WheelView) findViewById(R.id.wheelView_int);
		floatWheel = (WheelView) findViewById(R.id.wheelView_float);
		if(type.equals("phase")){
			floatWheel.setVisibility(View.GONE);
		}
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		sureButton = (TextView) findViewById(R.id.tv_sure);
		intWheel.setColor();
		floatWheel.setColor();
		bindListeners();
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	private void fillValues() {
		// 整数部分 0-12，小数部分 0 和 0.5
		for (int i = 0; i < 13; i++) {
			intValues[i] = "" + i;
		}
		for (int i = 0; i < 2; i++) {
			// Doubles turn into the strings "0.0" and "0.5", which onClick parses back into
			// numbers.
			floatValues[i] = "" + i*0.5;
		}
		intAdapter = new ArrayWheelAdapter<String>(this, intValues);
		floatAdapter = new ArrayWheelAdapter<String>(this, floatValues);
	}
	
	private void configureWheel(WheelView wheel,ArrayWheelAdapter<String> adapter,boolean isCyclic) {
		wheel.setVisibleItems(VISIBLE_ITEMS);
		wheel.setCyclic(isCyclic);  
		wheel.setViewAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_sure:
			Intent intents=new Intent();
			int intPosition = intWheel.getCurrentItem();
			int floatPosition = floatWheel.getCurrentItem();
			// The fraction wheel is read even when hidden. For example, integer 7 with fraction
			// 0.5 returns "7.5", with 0.0 returns "7.0", and in "phase" mode returns "7".
			double allowedness = Double.parseDouble(floatValues[floatPosition]);
			if (type.equals("phase")) {
				intents.putExtra("allowedness", intPosition + "");
			}else{
				intents.putExtra("allowedness", (allowedness+intPosition)+"");
			}
			intents.putExtra("position", getIntent().getIntExtra("position", -1));
			intents.putExtra("type", type);
			// 1002 is the result code callers check for; cancelling sets none.
			setResult(1002, intents);
			finish();
			break;

		default:
			break;
		}
	}

	public void close(View view){
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Overriding finish here gives every way of closing, including onBackPressed and close, no
		// transition animation.
		overridePendingTransition(0, 0);
	};
}
