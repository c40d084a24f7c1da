/*
 * Adapter that shows a list of strings, one per row, using the item_astro_config layout.
 * setListData swaps the backing list. getCount treats a null list as empty, while getItem and
 * getView index the list directly. Row views are recycled through a ViewHolder kept as the view's
 * tag, and each bind hides the title view and puts the string into the content view.
 */
package com.valrato.cc.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.live.R;

import java.util.List;

class ConfigListAdapter extends BaseAdapter {
    private final Context context;
    private List<String> listData;

    private static class ViewHolder {
        TextView title;
        TextView content;
    }

    public ConfigListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and no change notification is sent here.
     */
    public void setListData(List<String> data) {
        this.listData = data;
    }

    @Override
    public int getCount() {
        return this.listData == null ? 0 : this.listData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder caches both
        // TextViews so that findViewById runs once per row view, not once per bind.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(this.context).inflate(
                    R.layout.item_astro_config, null);
            holder = new ViewHolder();
            holder.title =
                (TextView) convertView.findViewById(R.id.tv_astro_title);
            holder.content =
                (TextView) convertView.findViewById(R.id.tv_astro_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = this.listData.get(position);
        // Hidden on every bind, so recycled rows never show a title either.
        holder.title.setVisibility(View.GONE);
        holder.content.setText(title);
        return convertView;
    }

}
