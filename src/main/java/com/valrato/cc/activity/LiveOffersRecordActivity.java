/*
 * Withdrawal record list. initViews adds a header whose TextView is kept in totalView, binds
 * OffersRecordAdapter to the list and creates an empty records list. loadRecords then requests the
 * records through api().getRedEnvelope and hands the reply to OffersRecordCallback.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.OffersRecordAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.OffersRecord;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class LiveOffersRecordActivity extends BaseActivity {
	TextView totalView;
	OffersRecordAdapter adapter;
	List<OffersRecord> records;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers_record);
		initViews();
		bindListeners();
		loadRecords();
	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("提现记录");
		View header = LayoutInflater.from(this).inflate(R.layout.header_offers_record, null);
		totalView = (TextView) header.findViewById(R.id.tv_header_offers_total);
		ListView listView = (ListView) findViewById(R.id.lv_offers_record);
		adapter = new OffersRecordAdapter(this); 
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter has been set.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		records = new ArrayList<OffersRecord>();
	}

	/**
	 * 加载提现记录
	 */
	private void loadRecords() {
		api().getRedEnvelope(new OffersRecordCallback(this));
	}

	private void bindListeners() {
	}
}
