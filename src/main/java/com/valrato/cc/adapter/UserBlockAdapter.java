/*
 * Lists blocked users with a name, an avatar and an unblock button for UserBlockActivity. The
 * activity and block list are package-visible because UnblockClickListener and RollbackGagCallback
 * use them. The first shows the activity's dialog and sends the request; the second removes the
 * row by position and closes the dialog. Avatars load through an xUtils BitmapUtils with
 * empty_photo as its default image.
 */
package com.valrato.cc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valrato.cc.activity.UserBlockActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.UserBlock;
import com.valrato.live.R;

import java.util.List;

public class UserBlockAdapter extends BaseAdapter {

	final UserBlockActivity activity;
	List<UserBlock> blocks;
	private final BitmapUtils bitmapUtils;

	public UserBlockAdapter(UserBlockActivity activity) {
		super();
		this.activity = activity;
		this.bitmapUtils = DbCacheManager
				.getBitmapUtils(activity, R.drawable.empty_photo);
	}

	public void setData(List<UserBlock> blocks) {
		this.blocks = blocks;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return blocks == null ? 0 : blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserBlockViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_user_block, parent, false);
			holder = new UserBlockViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_user_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_item_user_icon);
			holder.unblockText = (TextView) convertView
					.findViewById(R.id.tv_item_user_block);
			convertView.setTag(holder);
		} else {
			holder = (UserBlockViewHolder) convertView.getTag();
		}

		holder.nameView.setText(blocks.get(position).getUserName());

		// Each load reports to a UserIconLoadListener, which shows the finished bitmap and does
		// nothing when a load fails.
		bitmapUtils.display(holder.iconView, blocks.get(position).getUserIcon(),
				new UserIconLoadListener(this));

		// A fresh listener on each bind keeps the position current for recycled rows.
		holder.unblockText.setOnClickListener(new UnblockClickListener(this, position));
		return convertView;
	}

	class UserBlockViewHolder {
		TextView nameView;
		ImageView iconView;
		TextView unblockText;
	}
}
