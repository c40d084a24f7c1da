/*
 * Parses the city string-array resource into the activity's sourceCityList, then sends message 0
 * so the handler binds the new list.
 */
package com.valrato.cc.activity;

import com.valrato.live.R;

class LoadCityDataRunnable implements Runnable {

    final SortCityActivity activity;

    LoadCityDataRunnable(SortCityActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.sourceCityList = this.activity
                .parseCities(this.activity.getResources().getStringArray(
                        R.array.smssdk_country_group));
        this.activity.handler.sendEmptyMessage(0);
    }

}
