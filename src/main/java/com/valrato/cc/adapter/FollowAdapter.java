/*
 * Lists users with an avatar, a name and a follow toggle image whose selected state mirrors the
 * item's follow flag. Avatars load through an xUtils BitmapUtils from DbCacheManager with a
 * placeholder drawable and finish through FollowIconLoadListener. Taps on the toggle go to
 * FollowFocusClickListener, which reads follows and context from this adapter to call the follow
 * API.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.FollowOrFuns;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ProgressWheel;
import com.valrato.live.R;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
    /**
     * Package-private so FollowFocusClickListener can read the item at its position.
     */
    List<FollowOrFuns> follows;
    final Context context;
    private final com.lidroid.xutils.BitmapUtils imageLoader;

    public FollowAdapter(Context context) {
        this.context = context;
        imageLoader = DbCacheManager.getBitmapUtils(context, R.drawable.empty_photo);
    }

    public void setList(List<FollowOrFuns> list){

        // list must be non-null, since its toString runs for the log before it is stored.
        SilentLog.i("user", "list:" + list.toString());
        this.follows = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return follows == null ? 0 : follows.size();
    }

    @Override
    public Object getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_follow, parent, false);
            holder = new FollowHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.focusImage = (ImageView) convertView.findViewById(R.id.iv_user_focus);
            holder.focusProgress = (ProgressWheel) convertView.findViewById(R.id.pb_user_focus);
            convertView.setTag(holder);
        } else {
            holder = (FollowHolder) convertView.getTag();
        }

        holder.nameText.setText(follows.get(position).getUserName());
        imageLoader.display(holder.avatarImage, follows.get(position).getIcon(), new FollowIconLoadListener(this));

        // A follow value of 0 clears the selected state; any other value sets it, so the toggle's
        // drawable state follows the flag, including on recycled rows.
        if (0 == follows.get(position).getFollow()) {
            holder.focusImage.setSelected(false);
        } else {
            holder.focusImage.setSelected(true);
        }

        // A new listener on each bind carries this row's holder and position, so the progress
        // wheel it shows is the one in the current row.
        holder.focusImage.setOnClickListener(new FollowFocusClickListener(this, holder, position));

        return convertView;
    }

    class FollowHolder {
        ImageView avatarImage;
        TextView nameText;
        ImageView focusImage;
        ProgressWheel focusProgress;
    }
}
