/*
 * Handles a row tap when DocItemAdapter2 is in a character-selection mode, toggling isSelectChar
 * with at most two items selected. The user's own item is saved to selfItemDb and the rest to
 * otherItemDb, so each toggle first compares the tapped itemId with the adapter's selfItem to pick
 * the database. It then rebuilds adapter.items from otherItemDb, sorted selected-first, and puts
 * the self item back at index 0. The rebuilt list goes to DocListActivity when that is the host,
 * and the adapter redraws.
 */
package com.valrato.cc.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ToastUtils;

import java.util.ArrayList;

class SelectCharClickListener implements View.OnClickListener {
    final int position;
    final DocItemAdapter2.DocItemHolder holder;
    final DocItemAdapter2 adapter;

    SelectCharClickListener(DocItemAdapter2 adapter, final int position, final DocItemAdapter2.DocItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A deselect is reached whatever the count; selectCount drops by one before saving.
        if (adapter.items.get(position).isSelectChar) {
            holder.checkImage.setImageDrawable(adapter.uncheckDrawable);
            adapter.items.get(position).isSelectChar = false;
            --adapter.selectCount;
            // The tapped row is the self item: it is saved to selfItemDb and the flag is also set
            // on adapter.selfItem, which may be a different instance from the row's object.
            if (adapter.selfItem != null && TextUtils.equals(adapter.items.get(position).itemId, adapter.selfItem.itemId)) {
                try {
                    adapter.selfItemDb.saveOrUpdate(adapter.items.get(position));
                    adapter.selfItem.isSelectChar = false;
                    // The query reads only otherItemDb, so the self item is reinserted at index 0
                    // to keep it at the head of the list.
                    adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                    // A null result is replaced by an empty list, so the insertion at index 0 has
                    // a list to work on.
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<Item3>();
                    }
                    adapter.items.add(0, adapter.selfItem);
                    if (adapter.activity instanceof DocListActivity) {
                        ((DocListActivity) adapter.activity).setSelectChat(adapter.items);
                    }
                    adapter.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    adapter.otherItemDb.saveOrUpdate(adapter.items.get(position));
                    // The self item is reread from selfItemDb because adapter.selfItem may be null
                    // here; it is prepended only when one exists.
                    adapter.selfItem = adapter.selfItemDb.findFirst(Item3.class);
                    adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<Item3>();
                    }
                    if (adapter.selfItem != null) {
                        adapter.items.add(0, adapter.selfItem);
                    }
                    if (adapter.activity instanceof DocListActivity) {
                        ((DocListActivity) adapter.activity).setSelectChat(adapter.items);
                    }
                    adapter.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        } else if (adapter.selectCount < 2 && !adapter.items.get(position).isSelectChar) {
            holder.checkImage.setImageDrawable(adapter.checkDrawable);
            adapter.items.get(position).isSelectChar = true;
            // actionTime records when the item was selected. The select-side queries sort by it
            // ascending after isSelectChar, so of two selected items the earlier pick is listed
            // first.
            adapter.items.get(position).actionTime = System.currentTimeMillis();
            ++adapter.selectCount;
            if (adapter.selfItem != null && TextUtils.equals(adapter.items.get(position).itemId, adapter.selfItem.itemId)) {
                try {
                    adapter.selfItemDb.saveOrUpdate(adapter.items.get(position));
                    adapter.selfItem.isSelectChar = true;
                    // Unlike the deselect query, this ordering adds actionTime ascending between
                    // isSelectChar and relation.
                    adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,actionTime asc,relation"));
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<Item3>();
                    }
                    adapter.items.add(0, adapter.selfItem);
                    if (adapter.activity instanceof DocListActivity) {
                        ((DocListActivity) adapter.activity).setSelectChat(adapter.items);
                    }
                    adapter.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    adapter.otherItemDb.saveOrUpdate(adapter.items.get(position));
                    adapter.selfItem = adapter.selfItemDb.findFirst(Item3.class);
                    adapter.items = adapter.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isSelectChar desc,actionTime asc,relation"));
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<Item3>();
                    }
                    if (adapter.selfItem != null) {
                        adapter.items.add(0, adapter.selfItem);
                    }
                    if (adapter.activity instanceof DocListActivity) {
                        ((DocListActivity) adapter.activity).setSelectChat(adapter.items);
                    }
                    adapter.notifyDataSetChanged();
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached only when the row is unselected and two items are already selected; the
            // toast states the two-item limit.
            ToastUtils.show(adapter.activity, "支持最多选择2个档案噢");
        }
    }
}
