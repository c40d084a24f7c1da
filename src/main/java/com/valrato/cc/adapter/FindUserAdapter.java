/*
 * Shows a list of FindUserModel users for one of several search modes named by the type string.
 * Each row shows an avatar, name, level, VIP styling and user info filled in by PayManager.
 * setData either replaces or appends the users and records the type. The type then drives
 * getItemViewType, the layout createItemView inflates, and the extra line a row shows: distance
 * and time for nearby_people, or a star rating image for find_with_tag. Because the type is read
 * at bind time, changing it through setData affects every row on the next redraw.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.FindUserModel;
import com.valrato.cc.util.DateUtil;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class FindUserAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final ImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final boolean isCompact = false;
    private final List<FindUserModel> users;
    private String type;

    public FindUserAdapter(Activity activity) {
        this.activity = (BaseActivity) activity;
        inflater = LayoutInflater.from(activity);
        // Avatars load through an ImageLoader configured with the round_stroke style.
        imageLoader = ImageLoader.getImageLoader("round_stroke", activity);
        users = new ArrayList<FindUserModel>();
    }

    public void setData(List<FindUserModel> list, String type, boolean isRefresh) {
        // With isRefresh true the existing rows are cleared first; with false the new list is
        // appended. A null list leaves the rows as they are but still updates type and redraws.
        if (isRefresh) {
            users.clear();
        }
        if (list != null) {
            users.addAll(list);
        }
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on type, not on position, so every row shares one view type: 1
        // to 5 for the five known types.
        final boolean isHasDistance = "nearby_people".equals(this.type);
        final boolean isBirthday = "birthday".equals(this.type);
        final boolean isDegree = "find_with_tag".equals(this.type);
        final boolean isSeller = "star".equals(this.type);
        final boolean isGivePersonInfo = "find_with_id".equals(this.type);

        if (isHasDistance) {
            return 1;
        } else if (isBirthday) {
            return 2;
        } else if (isDegree) {
            return 3;
        } else if (isSeller) {
            return 4;
        } else if (isGivePersonInfo) {
            return 5;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns; 12 leaves room above 5.
        return 12;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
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
        FindUserHolder holder = null;
        if (convertView == null) {
            holder = new FindUserHolder();
            convertView = createItemView(parent);
            convertView.findViewById(R.id.iv_reply_icon);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_lv);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_reply_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_reply_name);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_user_tag);
            holder.vipText = (TextView) convertView.findViewById(R.id.tv_vip);
            holder.divider = convertView.findViewById(R.id.vertival_view);
            holder.bottomText = (TextView) convertView.findViewById(R.id.tv_bottom_show);
            holder.vipCrownImage = (ImageView) convertView.findViewById(R.id.vip_huangguan);
            
            // The distance view is only looked up and made visible when the row is created under
            // nearby_people, and the bind step writes to it only in that same mode.
            if ("nearby_people".equals(type)) {
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_reply_distance);
                holder.distanceText.setVisibility(View.VISIBLE);
            }

            // 添加一个tag
            convertView.setTag(holder);
        } else {
            holder = (FindUserHolder) convertView.getTag();
        }

        FindUserModel user = users.get(position);
        holder.nameText.setText(user.getUsername());
        // Sex and sun are handed to PayManager, which fills the matching views inside convertView.
        PayManager.getInstance(activity).showUserInfo(convertView, user.getSex(), user.getSun());
        final int level = user.getLv();
        // Any level of 1 or less, including zero or negative, shows as P1; for example, level 7
        // shows P7.
        if (level > 1) {
            holder.levelText.setText("P" + level);
        } else {
            holder.levelText.setText("P1");
        }

        // vip_limited of 1 shows the VIP badge and VIP name colour. Any other value hides the
        // badge with INVISIBLE, keeping its space, and resets the colour, which matters when a
        // recycled row last showed a VIP user.
        if (user.getVip_limited() == 1) {
            holder.vipText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.cece_vip_text_f3380d));
        } else {

            holder.vipText.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.find_show_item_name_color));
        }
        imageLoader.DisplayImage(user.getIcon(), holder.avatarImage, false, activity);
        int degree = user.getDegree();
        // Degree is clamped to the range 1 to 5, so 0 becomes 1 and 8 becomes 5. The drawable name
        // built below is therefore always star1 to star5.
        if (degree < 1) {
            degree = 1;
        }
        if (degree > 5) {
            degree = 5;
        }

        if ("nearby_people".equals(type)) {
            // Text is the distance, a separator and a day-relative time computed from now and the
            // user's time.
            String time = DateUtil.getTimeShowByDay(System.currentTimeMillis(), user.getTime());
            String pi = user.getDistance();
            String str = pi + " | " + time;
            holder.distanceText.setText(str);
        } else {
            final boolean isBirthday = "birthday".equals(this.type);
            final boolean isDegree = "find_with_tag".equals(this.type);
            final boolean isSeller = "star".equals(this.type);

            if (isBirthday) {
            } else if (isDegree) {
                // The star drawable is resolved by name at runtime with getIdentifier, not through
                // a compiled R reference.
                int starIdentifier = activity.getResources().getIdentifier("drawable/star" + degree, null, activity.getPackageName());
                holder.starImage.setImageResource(starIdentifier);
            } else if (isSeller) {
            }
        }

        // The bottom text is hidden on every bind.
        holder.bottomText.setVisibility(View.GONE);

        return convertView;
    }

    private View createItemView(ViewGroup parent) {
        View view = null;
        // Only star and find_with_id inflate a layout here, and both use the same nearby-people
        // layout.
        if ("star".equals(type)) {
            view = inflater.inflate(R.layout.list_item_find_near_people, parent, false);

        } else if ("find_with_id".equals(type)) {

            view = inflater.inflate(R.layout.list_item_find_near_people, parent, false);
        }
        return view;
    }

    private class FindUserHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView distanceText;
        TextView tagText;
        View divider;
        ImageView starImage;
        TextView bottomText;
        TextView vipText;
        TextView levelText;
        ImageView vipCrownImage;
    }
}
