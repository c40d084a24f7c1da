/*
 * Lists saved dice readings for DiceHistoryActivity. Each row shows the question and hands the
 * data URL to a DiceViewHistory to draw. The row's ask and detail areas get DiceAskClickListener
 * and DiceDetailClickListener, which read diceList, room, activity and fromSource from this
 * adapter when clicked. setRoom switches the ask action between returning a result and opening a
 * new screen.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.activity.DiceHistoryActivity;
import com.valrato.cc.model.DiceModle;
import com.valrato.cc.view.DiceViewHistory;
import com.valrato.live.R;

import java.util.List;

public class DiceHistoryAdapter extends BaseAdapter {

	private final Context context;
	final DiceHistoryActivity activity;

	/**
	 * This is read by DiceDetailClickListener, and only the value community changes what it sends.
	 */
	final String fromSource;
	// 是否为房间
	boolean room;

	public boolean isRoom() {
		return room;
	}

	public void setRoom(boolean room) {
		this.room = room;
	}

	/**
	 * The list is package-visible so that the click listeners can look up the row's question and
	 * data URL.
	 */
	List<DiceModle> diceList;

	public DiceHistoryAdapter(Context context, final String from,
			List<DiceModle> diceList, DiceHistoryActivity a, int feature) {
		fromSource = from;
		this.diceList = diceList;
		this.context = context;
		activity = a;
	}

	// 刷新数据
	public void setListData(List<DiceModle> diceList) {
		this.diceList = diceList;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return diceList == null ? 0 : diceList.size();
	}

	@Override
	public Object getItem(int position) {
		return diceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiceHistoryViewHolder dvh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dice_history, null);
			dvh = new DiceHistoryViewHolder();
			dvh.title = (TextView) convertView
					.findViewById(R.id.tv_history_title);
			dvh.content = (DiceViewHistory) convertView
					.findViewById(R.id.dv_history_content);
			dvh.askLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_history_ask);

			dvh.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_history_detail);

			dvh.diceTitle = (TextView) convertView
					.findViewById(R.id.tv_dice_title);
			convertView.setTag(dvh);
		} else {
			dvh = (DiceHistoryViewHolder) convertView.getTag();
		}
		DiceModle dice = diceList.get(position);
		dvh.title.setText(dice.getDiceQuestion());
		dvh.content.setDataUrl(dice.getDataUrl());

		// New listeners are made on every bind because each one holds a position, and a recycled
		// row must not keep the previous row's listener.
		dvh.askLayout.setOnClickListener(new DiceAskClickListener(this, position));

		dvh.detailLayout.setOnClickListener(new DiceDetailClickListener(this, position));

		// diceTitle is made visible on every bind, whatever its earlier state.
		dvh.diceTitle.setVisibility(View.VISIBLE);
		return convertView;
	}

	static class DiceHistoryViewHolder {
		private TextView title, diceTitle;
		private DiceViewHistory content;
		private LinearLayout askLayout, detailLayout;
	}

}
