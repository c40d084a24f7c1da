/*
 * Sends the tapped city's number back to whoever opened SortCityActivity. The adapter item at the
 * clicked position is read as a City, and its getNo() value goes into the phoneNo extra. The
 * activity then finishes with result code 8889.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.view.sortlistview.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SortCityActivity activity;

    CityItemClickListener(SortCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent();
        intent.putExtra("phoneNo",
                ((City) activity.cityAdapter.getItem(position)).getNo());
        activity.setResult(8889, intent);
        activity.finish();
    }
}
