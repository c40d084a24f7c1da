/*
 * Shows InfluenceModel items as rows of title, score and a round icon, reusing recycled rows
 * through a holder kept in each row's tag. setList replaces the list and refreshes the view.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.InfluenceModel;
import com.valrato.live.R;

import java.util.List;

public class InfluenceAdapter extends BaseAdapter {

	private final Context context;

	/**
	 * Null until setList runs; getCount then reports zero, so getItem is never reached for an
	 * empty adapter.
	 */
	private List<InfluenceModel> items;

	private final ImageLoader imageLoader;
	public InfluenceAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getImageLoader("round",
				context);
	}

	public void setList(List<InfluenceModel> list) {
		items = list;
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

	class InfluenceViewHolder {
		private TextView titleView;
		private TextView scoreView;
		private ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfluenceViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false keeps the item's layout params
			// without adding the row, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_influence_list, parent, false);
			holder = new InfluenceViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_influence_title);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.tv_influence_score);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (InfluenceViewHolder) convertView.getTag();
		}
		// All three views are set on every call, so a recycled row never keeps the previous item's
		// content.
		holder.scoreView.setText(items.get(position).getScore());
		holder.titleView.setText(items.get(position).getTitle());
		imageLoader.DisplayImage(items.get(position).getIcon(), holder.iconView,
				false, context);
		return convertView;
	}

}
