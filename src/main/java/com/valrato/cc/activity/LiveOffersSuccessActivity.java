/*
 * Withdrawal-success screen: it shows the "wxName" and "money" extras as passed, with no
 * formatting, and closes itself when the confirm button is pressed.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

public class LiveOffersSuccessActivity extends BaseActivity implements View.OnClickListener {
	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_offers_success);
		initViews();
		bindListeners();
	}

	private void initViews() {
		confirmButton = (Button) findViewById(R.id.bt_success_money);
		TextView moneyText = (TextView) findViewById(R.id.tv_success_money);
		TextView nameText = (TextView) findViewById(R.id.tv_success_name);
		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("提现成功");
		nameText.setText(getIntent().getStringExtra("wxName"));
		moneyText.setText(getIntent().getStringExtra("money"));

	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_success_money:
			// Closing returns to the screen that started this one and sets no result.
			finish();
			break; 
		}

	}
}
