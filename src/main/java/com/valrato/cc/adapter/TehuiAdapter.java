/*
 * Lists the strings of a JsonArray in list_item_text_tehui rows, each in one TextView drawn with a
 * font loaded from the app's assets. setData swaps the array and refreshes, and getCount treats a
 * null array as empty. getView reuses recycled rows through a holder kept in the view's tag.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.live.R;

/**
 * 声明“特惠”的adapter
 * 
 */
public class TehuiAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
    private final Typeface typeface;
    private JsonArray tehuiList;
    
	public TehuiAdapter(Activity c) {
		inflater = LayoutInflater.from(c);
		typeface = Typeface.createFromAsset(c.getAssets(), "fonts/xxastro6.ttf");
	}
	
	public void setData(JsonArray tehuiList){
		this.tehuiList = tehuiList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return tehuiList != null ? tehuiList.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tehuiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TehuiViewHolder holder = null;
		if (convertView == null) {
			holder = new TehuiViewHolder();
			convertView = inflater
					.inflate(R.layout.list_item_text_tehui, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_th);
			// Set only when a row is inflated, because recycled rows keep the font.
			holder.textView.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (TehuiViewHolder) convertView.getTag();
		}

		// Each element is cast to String, so a non-string element throws ClassCastException.
		String teshuiText = (String) tehuiList.get(position);
		holder.textView.setText(teshuiText);

		return convertView;
	}

    private class TehuiViewHolder {
      TextView textView;
    }

}
