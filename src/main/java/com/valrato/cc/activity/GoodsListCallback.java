/*
 * Builds BuyDiamondActivity's goods list from the goods array of the server reply and hands it to
 * goodsAdapter. Each entry becomes a GoodsItem: its string fields come from optString and pay and
 * star from optLong, so a missing key inside an entry does not throw. The dialog is dismissed in
 * success and fail.
 */
package com.valrato.cc.activity;

import com.valrato.cc.model.GoodsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ToastUtils;

class GoodsListCallback extends ApiCallback {
    final BuyDiamondActivity activity;

    GoodsListCallback(BuyDiamondActivity activity) {
		this.activity = activity;
	}

	@Override
    public void success(JSONObject res) {
        // Replaced before parsing, so a reply without goods leaves goodsList empty while the
        // adapter keeps its previous data.
        activity.goodsList = new ArrayList<GoodsItem>();
        try {
            // Throws when goods is missing or is not an array, which jumps to the catch and skips
            // setData.
            JSONArray jsonArray = res.getJSONArray("goods");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                GoodsItem item = new GoodsItem();
                item.setCategory(object.optString("category"));
                item.setDetail(object.optString("detail"));
                item.setId(object.optString("id"));
                item.setInfo(object.optString("info"));
                item.setOriginPay(object.optString("origin_pay"));
                item.setType(object.optString("type"));
                item.setPay(object.optLong("pay"));
                item.setStar(object.optLong("star"));
                activity.goodsList.add(item);
            }
            // Runs only after every entry has parsed; an exception partway through leaves the
            // adapter as it was, while goodsList keeps the entries added so far.
            activity.goodsAdapter.setData(activity.goodsList);
        } catch (Exception e) {
            // do nothing
        }
        // Outside the try, so the dialog closes whether or not parsing succeeded.
        activity.dismissDialog();
    }

    @Override
    public void fail(String reason) {
        ToastUtils.show(activity, reason);
        activity.dismissDialog();
    }

    @Override
    public void check(String err) {
		// DO NOTHING
    }
}
