/*
 * Shows one emoticon per grid cell. The item string is looked up as a drawable name in the app
 * package and shown in the row_expression image view, so the list order decides the grid order.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valrato.live.R;

import java.util.List;

/**
 * 表情网格: each item is the name of a smiley drawable ("ee_1" ...) or the delete key
 * "delete_expression".
 */
public class EmoticonAdapter extends ArrayAdapter<String> {

	public EmoticonAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells arrive with convertView set, so only a fresh cell is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 for a name with no drawable, and setImageResource(0) then clears
		// the image instead of keeping the recycled one.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
