/*
 * Shows RoomGift entries as selectable rows with an image, name, star count and info, and marks
 * the selected gift with a ring icon. Selection lives in each gift's click flag plus the selected
 * index, both shared with GiftClickListener. That listener moves the selection and calls
 * notifyDataSetChanged, so getView redraws every ring from the flags. Images load through an
 * xUtils BitmapUtils that has room_liwu as its default image.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.RoomGift;
import com.valrato.live.R;

import java.util.List;

public class RoomGiftAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Package-visible, like selected, so GiftClickListener can update both directly.
	 */
	List<RoomGift> gifts;
	/**
	 * Index of the gift whose flag GiftClickListener clears on the next tap; because it starts at
	 * 0, the list must hold at least one gift before any tap.
	 */
	int selected = 0;
	private final BitmapUtils bitmapUtils;

	public RoomGiftAdapter(Context context) {
		super();
		this.context = context;
		this.bitmapUtils = DbCacheManager.getBitmapUtils(context,
				R.drawable.room_liwu);
	}

	public void setData(List<RoomGift> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GiftViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_room_gift, parent, false);
			holder = new GiftViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_item_room_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_room_name);
			holder.starView = (TextView) convertView
					.findViewById(R.id.tv_item_room_star);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.iv_item_room_info);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.iv_room_gift_select);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item_gift);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		holder.nameView.setText(gifts.get(position).getGiftName());
		// The star count gets the 颗 suffix, e.g. 5 becomes "5颗".
		holder.starView.setText(gifts.get(position).getGiftStar() + "颗");
		holder.infoView.setText(gifts.get(position).getGiftInfo());
		if (gifts.get(position).isClick()) {
			holder.selectIcon.setImageResource(R.drawable.yuanhuan_select);
		} else {
			holder.selectIcon.setImageResource(R.drawable.yuanhuan);
		}
		// A new listener on each bind captures this position and holder, so a recycled row always
		// acts on the gift it now shows.
		holder.container.setOnClickListener(new GiftClickListener(this, position, holder));
		this.bitmapUtils.display(holder.icon, gifts.get(position).getImageUrl());
		return convertView;
	}

	class GiftViewHolder {
		ImageView icon;
		TextView nameView;
		TextView starView;
		TextView infoView;
		ImageView selectIcon;
		LinearLayout container;
	}
}
