/*
 * Lists goods that can be bought, one row per GoodsItem, showing a count, a price and an optional
 * note.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.GoodsItem;
import com.valrato.live.R;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsItem> goods;

	public GoodsAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<GoodsItem> data) {
		goods = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_diamond_list, parent, false);
			holder = new GoodsViewHolder();

			holder.num = (TextView) convertView.findViewById(R.id.tv_item_diamond_num);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_diamond_price);
			holder.info = (TextView) convertView.findViewById(R.id.tv_item_diamond_info);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// The count is the info text with the literal 颗钻石 removed.
		String data1 = goods.get(position).getInfo().replaceAll("颗钻石", "");
		holder.num.setText(data1);
		// getPay() is divided by 100. Values of 100 or more show the ￥ sign and the whole part,
		// and smaller ones show the plain double. For example, 600 gives ￥ 6, 650 also gives ￥ 6
		// because the cast drops the fraction, and 50 gives 0.5.
		double p = (double) goods.get(position).getPay() / (double) 100;
		if (goods.get(position).getPay() >= 100)
			holder.price.setText("￥ " + (int) p);
		else
			holder.price.setText(p + "");
		// The detail text is shown only when it contains 赠送; otherwise the field is cleared so a
		// recycled row shows nothing stale.
		if (goods.get(position).getDetail().contains("赠送")) {
			holder.info.setText(goods.get(position).getDetail());
		} else {
			holder.info.setText("");
		}
		return convertView;

	}

	class GoodsViewHolder {
		TextView num, price, info;
	}

}
