/*
 * Shows a list of chart skin choices, one row per ChartSkinModel. setData swaps in the list and
 * asks the list view to redraw. getView inflates a row only when no recycled one is offered and
 * caches its three views in a holder kept as the view's tag. On every call it refills the name,
 * description, check mark, name background and name color from the model at that position.
 */
package com.valrato.cc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.ChartSkinModel;
import com.valrato.live.R;

import java.util.List;

public class ChartSkinAdapter extends BaseAdapter {
	private List<ChartSkinModel> skins;
	private final LayoutInflater inflater;

	public ChartSkinAdapter(BaseActivity ctx) {
		this.inflater = LayoutInflater.from(ctx);
	}

	public void setData(List<ChartSkinModel> s) {
		skins = s;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setData call, counts as empty.
		return skins != null ? skins.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChartSkinViewHolder holder;
		if (convertView == null) {
			holder = new ChartSkinViewHolder();

			convertView = inflater.inflate(R.layout.change_skin_item, parent, false);

			holder.name = (TextView) convertView.findViewById(R.id.tv_top);
			holder.description = (TextView) convertView.findViewById(R.id.tv_bottom);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ChartSkinViewHolder) convertView.getTag();
		}

		ChartSkinModel skin = skins.get(position);
		holder.name.setText(skin.getSkinName());
		holder.description.setText(skin.getDescription());

		// Both branches set the visibility, because a recycled row may still show the previous
		// skin's check mark.
		if (skin.isCheck()) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		// getTextBg is used as a drawable or color resource ID, while getTextColor is passed to
		// setTextColor as a color value, not a resource ID.
		holder.name.setBackgroundResource(skin.getTextBg());
		holder.name.setTextColor(skin.getTextColor());

		return convertView;
	}

	private class ChartSkinViewHolder {
		TextView name, description;
		ImageView check;
	}
}
