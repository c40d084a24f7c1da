/*
 * Presents a sheet of place choices that slides up from the bottom and reports the choice to the
 * caller through a result. The first two items finish with result code 8002 and a "type" extra of
 * 0 or 1. The third opens AddPlaceActivity and forwards its 5002 result unchanged. Cancel and back
 * both run slideOut instead of closing at once, and finish turns off the window transition so only
 * the sliding layout animates.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

public class NowPlaceSelectActivity extends BaseActivity implements View.OnClickListener{

	private TextView item2Text;
	private TextView item3Text;
	private TextView cancelText;
	private LinearLayout moveUpLayout;
	private int screenHeight;
	private int[] location;
	private LinearLayout item1Layout;
	public static String className = NowPlaceSelectActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEdgeTracking(false);
		setContentView(R.layout.activity_now_place_select);
		// 初始化界面控件
		initViews();

		bindListeners();

		// Must run before slideOut can be used, since it fills screenHeight and location, which
		// slideOut reads.
		slideIn();
	}

	private void initViews() {
		item1Layout = (LinearLayout)findViewById(R.id.item1);
		item2Text =(TextView)findViewById(R.id.item2);
		item3Text = (TextView)findViewById(R.id.item3);
		cancelText = (TextView)findViewById(R.id.tv_cancel);
		moveUpLayout = (LinearLayout)findViewById(R.id.move_up_ll);

	}

	private void bindListeners() {
		item1Layout.setOnClickListener(this);
		item2Text.setOnClickListener(this);
		item3Text.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	private void finishWithType(int type){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		// 8002 tells the caller a choice was made on this screen, while 5002 marks a place added
		// through AddPlaceActivity.
		setResult(8002, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
            back(v);
            break;
		case R.id.item1:
            finishWithType(0);
			break;
			case R.id.item2:
				finishWithType(1);
				break;
			case R.id.item3:
				Intent intent = new Intent(this,AddPlaceActivity.class);
				intent.putExtra("type",1);
				startActivityForResult(intent,5001);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 5002 result from the add-place request is passed up; any other result leaves this
		// screen open.
		if(requestCode==5001&&resultCode==5002){
			setResult(5002,data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		slideOut();
	}
	

	@Override
	public void back(View v) {

        slideOut();

	}

	@Override
	public void finish() {
		super.finish();
		// Zero animations keep the system transition from stacking on top of the slide.
		overridePendingTransition(0, 0);
	}
	private void slideOut() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f,
                0.0f, -(location[1] - screenHeight + moveUpLayout.getWidth()));
        // 设置动画执行的时间，单位是毫秒
        mHiddenAction.setDuration(400);
        // 加减速
        mHiddenAction.setInterpolator(new AccelerateInterpolator(1.0f));
        // 设置动画结束后停留在最后的位置，即不返回到起始位置
        mHiddenAction.setFillAfter(true);

        moveUpLayout.startAnimation(mHiddenAction);
         mHiddenAction
                .setAnimationListener(new SlideOutAnimationListener(this));
	}

	private void slideIn() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();

		location = new int[2];
		moveUpLayout.getLocationInWindow(location);

		// Starts the layout offset downward by the distance from its top to the bottom of the
		// screen, then moves it up to its laid-out place.
		TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f,
				screenHeight - location[1], 0.0f);
		// 设置动画执行的时间，单位是毫秒
		mHiddenAction.setDuration(500);
		// 加减速
		mHiddenAction.setInterpolator(new DecelerateInterpolator(1.0f));
		// 设置动画结束后停留在最后的位置，即不返回到起始位置
		mHiddenAction.setFillAfter(true);

		moveUpLayout.startAnimation(mHiddenAction);
	}
}
