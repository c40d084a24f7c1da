/*
 * Starts a purchase for the tapped item in BuyDiamondActivity's goods grid. It first records a
 * click event with the item's pay amount, then asks PayManager for a charge using the item's type
 * and pay.
 */
package com.valrato.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.cache.PayManager;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final BuyDiamondActivity activity;

    GoodsItemClickListener(BuyDiamondActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // A position equal to the adapter's count, such as 4 when getCount() returns 4, starts no
        // payment. Other positions index goodsList directly, so it must line up with the adapter.
        if (i != activity.goodsAdapter.getCount()) {
            EventTracker.getInstance(activity).addUserEvent("click_salestar_pay_diamond",
                    activity.goodsList.get(i).getPay());
            PayManager.getInstance(activity).getPingCharge(
                    activity.goodsList.get(i).getType(),
                    activity.goodsList.get(i).getPay()
            );
        }
    }
}
