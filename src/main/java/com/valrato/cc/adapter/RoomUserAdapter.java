/*
 * Shows room member avatars, one image per RoomUserInfo. Each image loads through an xUtils
 * BitmapUtils from DbCacheManager with a placeholder drawable and is finished by
 * RoomIconLoadListener's round-image animation. setData swaps in the list by reference and
 * redraws, and a null list gives zero rows.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.RoomUserInfo;
import com.valrato.live.R;

import java.util.List;

public class RoomUserAdapter extends BaseAdapter {
    private final Context context;
    private final com.lidroid.xutils.BitmapUtils imageLoader;
    private List<RoomUserInfo> users;



    public RoomUserAdapter(Context context) {
        this.context = context;
        imageLoader = DbCacheManager.getBitmapUtils(context, R.drawable.empty_photo);
    }

    public void setData(List<RoomUserInfo> list){
        this.users = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows inflate item_enter_room and look up the icon; recycled rows take their
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_enter_room, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_room_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The loader is asked for this position's icon on every bind, so a recycled view is
        // repointed to the current user, with a fresh load listener each time.
        imageLoader.display(holder.icon, users.get(position).getUserIcon(), new RoomIconLoadListener(this));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
    }
}
