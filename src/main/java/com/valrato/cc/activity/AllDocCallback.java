/*
 * Handles the full item list that SelfItemCallback requests, reaching the DocListActivity through
 * selfCallback.activity. It merges the new list with the current items and keeps the isConnect
 * flag of any item that was connected before. It puts the self item first, then rewrites both
 * local databases. If no stored item ends up connected, it marks up to the first six. It finishes
 * by dismissing the progress dialog and clicking defaultTab.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.Item3;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class AllDocCallback extends ApiCallback {
    final SelfItemCallback selfCallback;

    AllDocCallback(SelfItemCallback callback) {
        this.selfCallback = callback;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.d("adddoc", " getAllDoc " + responseBody.toString());
        // parseItems may give null, which is why the merge and the fallback marking below both
        // check list.
        List<Item3> list = this.selfCallback.activity.parseItems(responseBody);
        List<Item3> mList = new ArrayList<Item3>();
        // Connected items of the current list are collected first, so their flags carry over.
        if (this.selfCallback.activity.items == null) {
            this.selfCallback.activity.items = new ArrayList<Item3>();
        }
        for (int i = 0; i < this.selfCallback.activity.items.size(); i++) {
            if (this.selfCallback.activity.items.get(i).isConnect) {
                mList.add(this.selfCallback.activity.items.get(i));
            }
        }
        // The clear must come after the copy above: mList still holds the old connected objects,
        // so their ids survive it.
        this.selfCallback.activity.items.clear();
        SilentLog.d("mList", (Object) mList);
        if (list != null) {
            int i2 = 0;
            while (i2 < list.size()) {
                int j = 0;
                while (j < mList.size()) {
                    // Items match by itemId. For example, if old connected ids are a and c and the
                    // new list has a, b and c, then a and c get isConnect true and b keeps its
                    // parsed value.
                    if (TextUtils.equals(mList.get(j).itemId, list.get(i2).itemId)) {
                        list.get(i2).isConnect = true;
                        SilentLog.d("mList", "isConnect");
                    }
                    j++;
                }
                i2++;
            }
            this.selfCallback.activity.items.addAll(list);
        }
        if (this.selfCallback.activity.selfItem != null) {
            this.selfCallback.activity.items.add(0, this.selfCallback.activity.selfItem);
            this.selfCallback.activity.itemAdapter.setTips(this.selfCallback.activity.items);
        }
        try {
            // Both tables are emptied and refilled, so the stored rows mirror only this response.
            // A DbException at any step skips the remaining database steps, but the dialog below
            // still closes.
            this.selfCallback.activity.otherItemDb.deleteAll(Item3.class);
            this.selfCallback.activity.selfItemDb.deleteAll(Item3.class);
            this.selfCallback.activity.otherItemDb.saveAll(list);
            if (this.selfCallback.activity.selfItem != null) {
                this.selfCallback.activity.selfItemDb.save(this.selfCallback.activity.selfItem);
            }
            // This reads back which stored items are connected; an empty result means no old flag
            // carried over in the merge.
            List<Item3> temp_items = this.selfCallback.activity.otherItemDb.findAll(Selector.from(Item3.class).where("isConnect", "=", Boolean.valueOf(true)));
            if ((temp_items == null || temp_items.size() == 0) && list != null) {
                int size;
                // At most six items are marked: a list of 4 marks all 4, and a list of 10 marks
                // indices 0 to 5.
                if (list.size() < 6) {
                    size = list.size();
                } else {
                    size = 6;
                }
                for (int i = 0; i < size; i++) {
                    list.get(i).isConnect = true;
                }
                // saveOrUpdateAll writes the new flags over the rows that saveAll just stored.
                this.selfCallback.activity.otherItemDb.saveOrUpdateAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        this.selfCallback.activity.dismissDialog();
        this.selfCallback.activity.defaultTab.performClick();
    }

    @Override
    public void fail(String message) {
        this.selfCallback.activity.dismissDialog();
    }

    @Override
    public void check(String message) {
        ActivityTransitions.startActivityToLoginOrBindPhone(this.selfCallback.activity, message);
    }
}
