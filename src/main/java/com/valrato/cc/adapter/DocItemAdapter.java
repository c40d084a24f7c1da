/*
 * Lists Item3 entries in item_doc rows that show a name and relation label on the left, and modify
 * and delete buttons in a fixed-width right panel. The adapter owns its list: setTips copies the
 * given entries into it and deleteItem removes one. Each bind attaches fresh click listeners
 * holding the current position. Taps on modify or delete reach the OnRightClickListener given at
 * construction, with type "modify" or "delete". The row whose itemId matches the self item hides
 * its delete button.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.astro.AppConfig;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class DocItemAdapter extends BaseAdapter {

	private final List<Item3> items;

	private Context context = null;

	/**
	 * Pixel width given to the right panel in every row, while the left panel is laid out with
	 * MATCH_PARENT.
	 */
	private int itemWidth = 0;

	public Item3 getmSelfItem3() {
		return selfItem;
	}

	public void setmSelfItem3(Item3 selfItem3) {
		this.selfItem = selfItem3;
	}

	public interface OnRightClickListener {
		void onRightClick(View v, String type, int index);
	}

	/**
	 * Package-visible so the listener classes in this package can call it directly.
	 */
	OnRightClickListener listener = null;

	/**
	 * Entry compared by itemId in getView; its row shows no delete button.
	 */
	private Item3 selfItem;

	public DocItemAdapter(Context context, int itemWidth,
			OnRightClickListener listener) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.listener = listener;
		items = new ArrayList<Item3>();
	}
	
	public List<Item3> getItem3s(){
		return items;
	}
	
	/**
	 * An index outside the list is swallowed by the catch, and the list is redrawn either way.
	 */
	public void deleteItem(int index){
		try{
		items.remove(index);
		}catch(Exception e){
			
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears and then appends, so the adapter keeps its own list object and later changes to tips
	 * are not seen.
	 */
	public void setTips(List<Item3> tips) {
		if (items != null)
			items.clear();
		items.addAll(tips);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DocViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_doc, parent, false);
			holder = new DocViewHolder();
			holder.leftView = convertView.findViewById(R.id.item_left);
			holder.rightView = convertView.findViewById(R.id.item_right);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.item_left_txt);
			holder.modifyView = (TextView) convertView
					.findViewById(R.id.item_modify);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.item_delete);
			holder.leftLabel = (TextView) convertView
					.findViewById(R.id.item_left_lable);
			convertView.setTag(holder);
		} else {
			holder = (DocViewHolder) convertView.getTag();
		}
		holder.leftView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		holder.rightView.setLayoutParams(new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		SilentLog.debug("chatRoom", "tips:" + items.toString());
		if (items.get(position) != null) {
			holder.leftText.setText(items.get(position).name + ""); // 名字
			String personType = items.get(position).relation;//关系
			// RELATION_CODES and RELATION_TYPES are read as parallel arrays: the index of the
			// first code equal to the item's relation picks the label text.
			for(int i = 0; i < AppConfig.RELATION_CODES.length; i++){
				if(TextUtils.equals(personType, AppConfig.RELATION_CODES[i])){
					holder.leftLabel.setText(AppConfig.RELATION_TYPES[i]); //关系名
					break;
				}
			}
		}
		
		// With no self item the comparison is against "", so delete is hidden only on a row whose
		// itemId is itself "".
		String itemId = selfItem != null ? selfItem.itemId : "";

		if (items.get(position) != null) {
			if (TextUtils.equals(items.get(position).itemId, itemId)) {
				holder.deleteView.setVisibility(View.GONE);
			} else {
				holder.deleteView.setVisibility(View.VISIBLE);
			}
		}
		// Setting a listener makes the right panel clickable, so taps there are taken by the panel
		// rather than passed on.
		holder.rightView.setOnClickListener(new EmptyClickListener(this));
		holder.modifyView.setOnClickListener(new ModifyClickListener(this, position));
		holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
		return convertView;
	}

	private class DocViewHolder {
		View leftView;
		View rightView;
		TextView leftText;
		TextView leftLabel;
		TextView modifyView;
		TextView deleteView;
	}
}
