/*
 * Returns the tapped place search result to the caller with result code 2002, then closes the
 * search screen without a transition animation.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.astro.RegionData;
import com.valrato.cc.model.SearchResult;

class AddSearchPlaceItemClickListener implements AdapterView.OnItemClickListener {
    final AddSearchPlaceActivity activity;

    AddSearchPlaceItemClickListener(AddSearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The row position is used directly as an index into placeResults.
        SearchResult result = activity.placeResults.get(arg2);
        Intent intent = new Intent();
        intent.putExtra("province", result.getTz());
        intent.putExtra("city", result.getName());
        intent.putExtra("locx", result.getX());
        intent.putExtra("locy", result.getY());
        // ".0" is appended before the lookup, so a timezone of 8 is looked up as "8.0".
        intent.putExtra("timezone", RegionData.getTimezoneStr(result.getTimezone() + ".0"));
        activity.setResult(2002, intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
