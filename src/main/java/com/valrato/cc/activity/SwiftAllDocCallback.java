/*
 * Handles the full item list that SwiftSelfItemCallback requests, reaching DocSwiftListActivity
 * through selfCallback.activity. It keeps the isConnect flag of items connected in the current
 * itemList and puts the self item first. It replaces the contents of othersItemDb and selfItemDb.
 * If nothing stored is connected, it marks up to six items, then closes the dialog and clicks
 * defaultTab.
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

class SwiftAllDocCallback extends ApiCallback {
    final SwiftSelfItemCallback selfCallback;

    SwiftAllDocCallback(SwiftSelfItemCallback callback) {
        this.selfCallback = callback;
    }

    @Override
    public void success(JSONObject responseBody) {
        SilentLog.d("adddoc", " getAllDoc " + responseBody.toString());
        List<Item3> list = selfCallback.activity.parseItems(responseBody);
        List<Item3> mList = new ArrayList<Item3>();
        // itemList is read without a null check, so it must exist before this callback runs.
        for (int i = 0; i < selfCallback.activity.itemList.size(); i++) {
            if (selfCallback.activity.itemList.get(i).isConnect) {
                mList.add(selfCallback.activity.itemList.get(i));
            }
        }
        // The clear comes after the copy, because mList holds the old connected objects needed for
        // matching.
        selfCallback.activity.itemList.clear();
        SilentLog.d("mList", (Object) mList);
        if (list != null) {
            int i2 = 0;
            while (i2 < list.size()) {
                int j = 0;
                while (j < mList.size()) {
                    // Items match by itemId. For example, if old connected ids are x and y and the
                    // new list has y and z, only y gets isConnect true.
                    if (TextUtils.equals(mList.get(j).itemId, list.get(i2).itemId)) {
                        list.get(i2).isConnect = true;
                        SilentLog.d("mList", "isConnect");
                    }
                    j++;
                }
                i2++;
            }
            selfCallback.activity.itemList.addAll(list);
        }
        if (selfCallback.activity.selfItem != null) {
            // addFirst puts the self item at the head, ahead of every server item.
            selfCallback.activity.itemList.addFirst(selfCallback.activity.selfItem);
            selfCallback.activity.adapter.setTips(selfCallback.activity.itemList);
        }
        try {
            // Both tables are emptied and refilled from this response. A DbException stops the
            // remaining database steps, but the dialog below still closes.
            selfCallback.activity.othersItemDb.deleteAll(Item3.class);
            selfCallback.activity.selfItemDb.deleteAll(Item3.class);
            selfCallback.activity.othersItemDb.saveAll(list);
            if (selfCallback.activity.selfItem != null) {
                selfCallback.activity.selfItemDb.save(selfCallback.activity.selfItem);
            }
            List<Item3> temp_items = selfCallback.activity.othersItemDb.findAll(Selector.from(Item3.class).where("isConnect", "=", Boolean.valueOf(true)));
            if ((temp_items == null || temp_items.size() == 0) && list != null) {
                int size;
                // The cap is six: 3 items marks all 3, and 9 items marks indices 0 to 5.
                if (list.size() < 6) {
                    size = list.size();
                } else {
                    size = 6;
                }
                for (int i = 0; i < size; i++) {
                    list.get(i).isConnect = true;
                }
                // saveOrUpdateAll writes the new flags over the rows stored by saveAll above.
                selfCallback.activity.othersItemDb.saveOrUpdateAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        selfCallback.activity.dismissDialog();
        selfCallback.activity.defaultTab.performClick();
    }

    @Override
    public void fail(String message) {
        // On failure only the dialog is closed; itemList and the databases stay unchanged.
        selfCallback.activity.dismissDialog();
    }

    @Override
    public void check(String message) {
        ActivityTransitions.startActivityToLoginOrBindPhone(selfCallback.activity, message);
    }
}
