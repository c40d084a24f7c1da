/*
 * Handles a tap on a document row when the adapter is in connect-selection mode, toggling the
 * row's isConnect flag with at most six items connected. Each toggle updates the row's check image
 * and the adapter's shared connectCount. It then saves the item through the other-item database
 * and reloads the whole list sorted with connected items first. Finally it passes that list to
 * DocListActivity when that is the host, and redraws.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ToastUtils;

class ConnectClickListener implements View.OnClickListener {
    final int position;
    final DocItemAdapter2.DocItemHolder holder;
    final DocItemAdapter2 adapter;

    ConnectClickListener(DocItemAdapter2 adapter, final int position, final DocItemAdapter2.DocItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // An already connected row is unconnected; this branch is reached whatever the count, so
        // the cap never blocks a deselect.
        if (adapter.items.get(position).isConnect) {
            holder.checkImage.setImageDrawable(adapter.uncheckDrawable);
            adapter.items.get(position).isConnect = false;
            --adapter.connectCount;
            try {
                adapter.otherItemDb.saveOrUpdate(adapter.items.get(position));
                // The reload replaces adapter.items with a new list ordered connected-first, then
                // by relation. Positions held by other row listeners refer to the old order until
                // notifyDataSetChanged rebinds every row.
                adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isConnect desc,relation"));
                if (adapter.activity instanceof DocListActivity) {
                    ((DocListActivity) adapter.activity).setSelectItem(adapter.items);
                }
                adapter.notifyDataSetChanged();

            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        } else if (adapter.connectCount < 6 && !adapter.items.get(position).isConnect) {
            holder.checkImage.setImageDrawable(adapter.checkDrawable);
            adapter.items.get(position).isConnect = true;
            ++adapter.connectCount;
            try {
                adapter.otherItemDb.saveOrUpdate(adapter.items.get(position));
                adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isConnect desc,relation"));
                if (adapter.activity instanceof DocListActivity) {
                    ((DocListActivity) adapter.activity).setSelectItem(adapter.items);
                }
                adapter.notifyDataSetChanged();
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(adapter.activity, "支持最多选择6个档案噢");
        }
    }
}
