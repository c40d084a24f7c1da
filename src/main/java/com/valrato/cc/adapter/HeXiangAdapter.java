/*
 * Feeds ListView rows from HeXiangStarModel items, one row per item showing its d, m, s, star and
 * hx values. Rows are inflated once and recycled through a HeXiangViewHolder kept in the view's
 * tag. The asset typeface loaded in the constructor is applied only to the hx and sign fields.
 * setData replaces the list and triggers a redraw.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.HeXiangStarModel;
import com.valrato.live.R;

import java.util.List;

public class HeXiangAdapter extends BaseAdapter {

	private final LayoutInflater		inflater;
	/**
	 * Null until setData is called; getCount returns 0 in that state.
	 */
	private List<HeXiangStarModel>	models;
	private final Typeface			typeface;

	public HeXiangAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		typeface = Typeface.createFromAsset(activity.getAssets() , "fonts/xxastro6.ttf");
	}

	public void setData(List<HeXiangStarModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models != null ? models.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		HeXiangViewHolder holder;
		// Inflation, view lookup and typeface setup run only for a new row; a recycled row reuses
		// the holder it was tagged with.
		if (convertView == null) {
			holder = new HeXiangViewHolder();
			convertView = inflater.inflate(R.layout.list_item_hexiang, parent, false);
			holder.day = (TextView) convertView.findViewById(R.id.tv_d);
			holder.month = (TextView) convertView.findViewById(R.id.tv_m);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_s);
			holder.star = (TextView) convertView.findViewById(R.id.tv_star);
			holder.hx = (TextView) convertView.findViewById(R.id.tv_hx);
			holder.hx.setTypeface(typeface);
			holder.sign.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (HeXiangViewHolder) convertView.getTag();
		}
		HeXiangStarModel weekItem = models.get(position);
		// Both values are cast to int before being turned into text, so the row always shows whole
		// numbers.
		int day = (int) weekItem.d;
		int month = (int) weekItem.m;
		holder.sign.setText(weekItem.s);
		holder.day.setText(day + "");
		holder.month.setText(month + "");
		holder.star.setText(weekItem.star);
		holder.hx.setText(weekItem.hx);
		return convertView;

	}

	class HeXiangViewHolder {
		TextView	day;
		TextView	month;
		TextView	sign;
		TextView	star;
		TextView	hx;
	}

}
