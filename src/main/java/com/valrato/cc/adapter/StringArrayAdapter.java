/*
 * Lists an array of strings as single text rows. The row equal to the selected value gets the
 * common_bg background, and every other row gets white.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.live.R;

public class StringArrayAdapter extends BaseAdapter {

	private final Context context;

	private final String[] items;

	private final String selected;

	public StringArrayAdapter(Context context, String[] items, String selected) {
		this.items = items;
		this.context = context;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so no state carries
		// over between rows.
		View view = LayoutInflater.from(context).inflate(R.layout.text_veiw,
				parent, false);
		TextView tv = (TextView) view.findViewById(R.id.tv_self);

		tv.setText(items[position]);
		// A null item keeps the layout's own background, and a null selection makes every non-null
		// row white.
		if (items[position] != null) {
			if (selected != null) {
				if (items[position].equals(selected)) {
					tv.setBackgroundResource(R.color.common_bg);
				} else {
					tv.setBackgroundResource(R.color.white);
				}
			} else {
				tv.setBackgroundResource(R.color.white);
			}
		}
		tv.setText(items[position]);

		return view;
	}
}
