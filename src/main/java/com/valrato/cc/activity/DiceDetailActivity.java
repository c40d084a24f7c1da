/*
 * Shows the details of one dice reading named by the "dataUrl" extra. It sets the title from
 * CommonUtils2.getDiceDataTitle, gives the same url to the history view, shows the loading dialog
 * and requests the detail through api().diceDetail with a DiceDetailCallback tied to this
 * activity. A child result of 1002 on request 1001 closes this screen with 3002, which
 * DiceActivity and DiceHistoryActivity handle on their request 3001.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.view.DiceViewHistory;
import com.valrato.live.R;

/**
 * 占卜详情
 * 
 */
public class DiceDetailActivity extends BaseActivity implements OnClickListener {
	TextView detailText;// 详情TextView
	private DiceViewHistory detailHistoryView;// 历史占卜View

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dice_detail);
		getIntent().getStringExtra("from");
		initViews();
		loadDetail();
	}

	/**
	 * 获取控件
	 */
	private void initViews() {
		detailText = (TextView) findViewById(R.id.tv_dice_detail);
		detailHistoryView = (DiceViewHistory) findViewById(R.id.dv_dice_detail);
		TextView tv = (TextView) findViewById(R.id.tv_dice_title);
		// The title view gets fresh wrap-content parameters, centred horizontally, so any rules it
		// had in the layout file are replaced.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv.setLayoutParams(layoutParams);
		tv.setVisibility(View.VISIBLE);
		// titleText has to be looked up here because loadDetail() writes the title into it
		// straight after initViews().
		titleText = (TextView) findViewById(R.id.tv_app_title);
	}

	/**
	 * 设置标题并请求服务器获取详情数据
	 */
	private void loadDetail() {
		// The dialog is shown before the request is sent, so it stays visible while the call is
		// pending.
		showDialog();
		String dataUrl = getIntent().getStringExtra("dataUrl");
		CommonUtils2.getDiceDataString(getIntent().getStringExtra("dataUrl"));
		titleText.setText(CommonUtils2.getDiceDataTitle(dataUrl));
		detailHistoryView.setDataUrl(dataUrl);
		api().diceDetail(dataUrl, new DiceDetailCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == 1002) {
			// 3002 is the code that DiceActivity and DiceHistoryActivity check on request 3001
			// before they close themselves.
			setResult(3002);
			finish();
		}
	}
}
