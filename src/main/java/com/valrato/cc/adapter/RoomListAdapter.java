/*
 * Shows live rooms as rows with room name, head count, host name, host icon, room icon and a
 * certification mark. Two BitmapUtils are kept, one built with room_item_loading for room icons
 * and one with empty_photo for host icons. Each load finishes through a callback that applies
 * DbCacheManager's plain or round animation. setData swaps the list and refreshes the view.
 */
package com.valrato.cc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.ChatRoom;
import com.valrato.live.R;

import java.util.List;

// 聊天室列表加载
public class RoomListAdapter extends BaseAdapter {

	private final BitmapUtils loadingImageUtils;

	private final BitmapUtils emptyImageUtils;

	private final BaseActivity activity;

	/**
	 * Null until setData runs; getCount then reports zero rows.
	 */
	private List<ChatRoom> rooms;

	/**
	 * Both BitmapUtils are built once per adapter, not once per row.
	 */
	public RoomListAdapter(BaseActivity activity) {
		this.activity = activity;
		this.loadingImageUtils = DbCacheManager.getBitmapUtils(activity,
				R.drawable.room_item_loading);
		this.emptyImageUtils = DbCacheManager.getBitmapUtils(activity, R.drawable.empty_photo);

	}

	public void setData(List<ChatRoom> rooms) {
		this.rooms = rooms;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class RoomViewHolder {
		private TextView nameView;
		private TextView numView;
		private ImageView iconView;
		private TextView userNameView;
		private ImageView userIconView;
		private LinearLayout authLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomViewHolder holder = null;
		if (convertView == null) {
			holder = new RoomViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_live_room, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_live_room_name);
			holder.numView = (TextView) convertView
					.findViewById(R.id.tv_live_room_num);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.tv_live_room_username);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_live_room_icon);
			holder.userIconView = (ImageView) convertView
					.findViewById(R.id.iv_live_room_user_icon);
			holder.authLayout = (LinearLayout)convertView.findViewById(R.id.ll_authentication);
			convertView.setTag(holder);
		} else {
			holder = (RoomViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row shows only this room's data.
		holder.nameView.setText(rooms.get(position).getRoomName());
		holder.numView.setText(rooms.get(position).getRoomPerson());
		holder.userNameView.setText(rooms.get(position).getStaffName());
		// The host icon goes through emptyImageUtils with the round callback; the room icon goes
		// through loadingImageUtils with the plain one.
		emptyImageUtils.display(holder.userIconView, rooms.get(position)
				.getStaffIcon(),new RoundImageLoadCallback(this));

		loadingImageUtils.display(holder.iconView, rooms.get(position)
				.getRoomIcon(), new ImageLoadCallback(this));

		// The certification display is handed to PayManager with the room's cert value and the
		// whole row view.
		PayManager.getInstance(activity).showCertWithText(rooms.get(position).getCert(), convertView, true,1);
		return convertView;
	}

}
