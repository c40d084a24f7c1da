package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ToastUtils;

/**
 * Toggles isConnect for one row, limited to 6 connected rows, then saves the row and reloads the
 * list with connected rows first, ordered by relation.
 */
class ConnectClickListener implements View.OnClickListener {
    final int position;
    final DocItemAdapter2.DocItemHolder holder;
    final DocItemAdapter2 outer;

    ConnectClickListener(DocItemAdapter2 outer, final int val, final DocItemAdapter2.DocItemHolder holder) {
        this.outer = outer;
        this.position = val;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time, so the item is read from the current list.
        if (outer.items.get(position).isConnect) {
            holder.checkImage.setImageDrawable(outer.uncheckDrawable);
            outer.items.get(position).isConnect = false;
            --outer.connectCount;
            try {
                outer.otherItemDb.saveOrUpdate(outer.items.get(position));
                // Reassigning items replaces the list passed to setTips, so callers holding the
                // old list stop seeing changes.
                outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isConnect desc,relation"));
                if (outer.activity instanceof DocListActivity) {
                    ((DocListActivity) outer.activity).setSelectItem(outer.items);
                }
                outer.notifyDataSetChanged();

            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        } else if (outer.connectCount < 6 && !outer.items.get(position).isConnect) {
            holder.checkImage.setImageDrawable(outer.checkDrawable);
            outer.items.get(position).isConnect = true;
            ++outer.connectCount;
            try {
                outer.otherItemDb.saveOrUpdate(outer.items.get(position));
                outer.items = outer.otherItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).orderBy("isConnect desc,relation"));
                if (outer.activity instanceof DocListActivity) {
                    ((DocListActivity) outer.activity).setSelectItem(outer.items);
                }
                outer.notifyDataSetChanged();
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(outer.activity, "支持最多选择6个档案噢");
        }
    }
}
