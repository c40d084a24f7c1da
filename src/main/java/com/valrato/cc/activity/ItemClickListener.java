/*
 * Routes a tapped item of DocSwiftListActivity's list according to fromSource, the caller tag.
 * Most branches hand the item's id or data back through setResult and then finish. The
 * PersonalHomeFragment branch instead opens ChartActivity for the item. A fromSource that matches
 * no branch leads to nothing.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.astro.AppConfig;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;
import com.valrato.cc.util.ToastUtils;

import app.chart.ChartApi;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final DocSwiftListActivity activity;

    ItemClickListener(DocSwiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index: a tap at position 3 reads adapter
        // item 2.
        Item3 item = (Item3) activity.adapter.getItem(position - 1);
        Intent intent;
        // TextUtils.equals accepts a null fromSource; the later branches call equals on the
        // literal, so a null fromSource matches none of them.
        if (TextUtils.equals(activity.fromSource, "webActivity")) {
            intent = new Intent();
            intent.putExtra("itemId", item.itemId);
            activity.setResult(20002, intent);
            activity.finish();
        } else if ("chat_doc".equals(activity.fromSource)) {
            intent = new Intent();
            intent.putExtra("itemId", item.itemId);
            intent.putExtra("description", item.name + "的星盘");
            intent.putExtra("name", item.name);
            // When sun is blank or the text null, the sign is taken from the astro_home label
            // instead. The two characters after the first 太阳 are looked up with getAstroName; for
            // example, if 太阳 starts at index 10, characters 12 and 13 are used.
            if (StringUtil.isBlank(item.sun) || "null".equals(item.sun)) {
                String dreamObject = ChartApi.getDocLabel(item.toJson(), "astro_home").toString();
                if (dreamObject != null) {
                    String name = AppConfig.getAstroName(dreamObject.subSequence(dreamObject.indexOf("太阳") + 2, dreamObject.indexOf("太阳") + 4).toString());
                    item.sun = name;
                }
            }
            // item.sun is also changed in place, so the tapped item keeps the derived value.
            intent.putExtra("constellation", item.sun);
            // Result code 4002 is also used by select_second_doc; the two differ in their extras,
            // itemId and others here, id2 there.
            activity.setResult(4002, intent);
            activity.finish();
        } else if ("PersonalHomeFragment".equals(activity.fromSource)) {
            intent = new Intent(activity, ChartActivity.class);
            intent.putExtra("itemId", item.itemId);
            ActivityTransitions.startActivitySlideInRight(activity, intent);
        } else if ("ToadyFortuneFragment".equals(activity.fromSource)) {
            intent = new Intent();
            Bundle bundle = new Bundle();
            // Here the whole item travels serialised in a Bundle under the key item, not just its
            // id.
            bundle.putSerializable("item", item);
            intent.putExtra("item", bundle);
            activity.setResult(4003, intent);
            activity.finish();
        } else if ("ChartActivity".equals(activity.fromSource)) {
            SilentLog.i("php", "星盘档案选择完毕----来自星盘界面" + item.itemId);
            intent = new Intent();
            intent.putExtra("itemId", item.itemId);
            activity.setResult(3002, intent);
            activity.finish();
        } else if ("select_second_doc".equals(activity.fromSource) && !StringUtil.isBlank(activity.nowId)) {
            if (activity.nowId.equals(item.itemId)) {
                ToastUtils.show(activity, "请选择不同的档案");
                return;
            }
            intent = new Intent();
            intent.putExtra("id2", item.itemId);
            activity.setResult(4002, intent);
            activity.finish();
        }
    }
}
