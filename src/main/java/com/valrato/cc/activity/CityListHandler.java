/*
 * Binds the parsed cities to the list once loading is done. It builds a CityAdapter over
 * sourceCityList, sets the empty view and closes the progress dialog.
 */
package com.valrato.cc.activity;

import android.os.Handler;
import android.os.Message;

import com.valrato.cc.view.sortlistview.CityAdapter;

class CityListHandler extends Handler {
    final SortCityActivity activity;

    CityListHandler(SortCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // What 0 is the code that LoadCityDataRunnable sends through the activity's handler
            // after parsing, and any other code is ignored.
            case 0:
                activity.cityAdapter = new CityAdapter(activity, activity.sourceCityList);
                activity.cityListView.setAdapter(activity.cityAdapter);
                activity.cityListView.setEmptyView(activity.emptyView);
                activity.dismissDialog();
                break;
        }

    }
}
