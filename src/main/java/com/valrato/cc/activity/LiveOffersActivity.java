/*
 * Withdrawal screen. It shows the date and name passed as the "today" and "wxName" extras and
 * reads an amount, which OffersPriceWatcher observes while it is edited. On submit with a
 * non-empty field it shows a dialog and sends the amount to api().sendRedEnvelope, whose reply
 * goes to WithdrawCallback.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

public class LiveOffersActivity extends BaseActivity implements View.OnClickListener {
	EditText moneyInput;
	private Button submitButton;
	/**
	 * These hold the "today" and "wxName" extras exactly as passed; either is null when the
	 * starter leaves it out.
	 */
	String todayDate;
	String wxName;
	double pendingAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_offers);
		initViews();
		bindListeners();
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.bt_offers_money);
		moneyInput = (EditText) findViewById(R.id.et_offers_money);
		TextView timeText = (TextView) findViewById(R.id.tv_offers_money);
		TextView nameText = (TextView) findViewById(R.id.tv_offers_name);
		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("提现");
		todayDate = getIntent().getStringExtra("today");
		wxName = getIntent().getStringExtra("wxName");
		SilentLog.d("offers", todayDate+" "+wxName);
		nameText.setText(wxName);
		timeText.setText(todayDate);

	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		// The watcher is registered after the views are bound in initViews, so that call must
		// come first.
		moneyInput.addTextChangedListener(new OffersPriceWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_offers_money:
			if(!TextUtils.isEmpty(moneyInput.getText().toString())){
				// The dialog goes up before the request is sent, so it is already showing while
				// sendRedEnvelope runs.
				showDialog();
				// 金额换算为分
				double money = Double.parseDouble(moneyInput.getText().toString().trim())*100;
				api().sendRedEnvelope(money, new WithdrawCallback(this));
			}else{
				ToastUtils.show(this, "请输入提现金额");
			}
			break;
		default:
			break;
		}

	}
}
