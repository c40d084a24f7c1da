package com.valrato.cc.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ToastUtils;

import java.util.ArrayList;

/**
 * Toggles isSelectChar, limited to 2 selected rows. The self item is saved to its own store and is
 * always put back at index 0, because the reload reads only the other-items store.
 */
class SelectCharClickListener implements View.OnClickListener {
    final int position;
    final DocItemAdapter2.DocItemHolder holder;
    final DocItemAdapter2 outer;

    SelectCharClickListener(DocItemAdapter2 outer, final int val, final DocItemAdapter2.DocItemHolder holder) {
        this.outer = outer;
        this.position = val;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (outer.items.get(position).isSelectChar) {
            holder.checkImage.setImageDrawable(outer.uncheckDrawable);
            outer.items.get(position).isSelectChar = false;
            --outer.selectCount;
            // The self row is recognised by itemId rather than by position, since the reload moves
            // rows around.
            if (outer.selfItem != null && TextUtils.equals(outer.items.get(position).itemId, outer.selfItem.itemId)) {
                try {
                    outer.selfItemDb.saveOrUpdate(outer.items.get(position));
                    // Updates the in-memory selfItem to match, because it is put back into the
                    // list without being reloaded.
                    outer.selfItem.isSelectChar = false;
                    outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                    if (outer.items == null) {
                        outer.items = new ArrayList<Item3>();
                    }
                    outer.items.add(0, outer.selfItem);
                    if (outer.activity instanceof DocListActivity) {
                        ((DocListActivity) outer.activity).setSelectChat(outer.items);
                    }
                    outer.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    outer.otherItemDb.saveOrUpdate(outer.items.get(position));
                    // Reloads selfItem from its store here, since this branch did not change it
                    // directly.
                    outer.selfItem = outer.selfItemDb.findFirst(Item3.class);
                    outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                    if (outer.items == null) {
                        outer.items = new ArrayList<Item3>();
                    }
                    if (outer.selfItem != null) {
                        outer.items.add(0, outer.selfItem);
                    }
                    if (outer.activity instanceof DocListActivity) {
                        ((DocListActivity) outer.activity).setSelectChat(outer.items);
                    }
                    outer.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        } else if (outer.selectCount < 2 && !outer.items.get(position).isSelectChar) {
            holder.checkImage.setImageDrawable(outer.checkDrawable);
            outer.items.get(position).isSelectChar = true;
            // The time is stamped so that selected rows sort by when they were picked, oldest
            // first.
            outer.items.get(position).actionTime = System.currentTimeMillis();
            ++outer.selectCount;
            if (outer.selfItem != null && TextUtils.equals(outer.items.get(position).itemId, outer.selfItem.itemId)) {
                try {
                    outer.selfItemDb.saveOrUpdate(outer.items.get(position));
                    outer.selfItem.isSelectChar = true;
                    // Selecting adds "actionTime asc" to the sort, but deselecting does not, so
                    // the row order differs after each kind of click.
                    outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,actionTime asc,relation"));
                    if (outer.items == null) {
                        outer.items = new ArrayList<Item3>();
                    }
                    outer.items.add(0, outer.selfItem);
                    if (outer.activity instanceof DocListActivity) {
                        ((DocListActivity) outer.activity).setSelectChat(outer.items);
                    }
                    outer.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    outer.otherItemDb.saveOrUpdate(outer.items.get(position));
                    outer.selfItem = outer.selfItemDb.findFirst(Item3.class);
                    outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,actionTime asc,relation"));
                    if (outer.items == null) {
                        outer.items = new ArrayList<Item3>();
                    }
                    if (outer.selfItem != null) {
                        outer.items.add(0, outer.selfItem);
                    }
                    if (outer.activity instanceof DocListActivity) {
                        ((DocListActivity) outer.activity).setSelectChat(outer.items);
                    }
                    outer.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.show(outer.activity, "支持最多选择2个档案噢");
        }
    }
}
