/*
 * Moves the city list to the side-bar letter being touched. Only the first character of the string
 * is used as the adapter's section key, so an empty string would throw.
 */
package com.valrato.cc.activity;

import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.sortlistview.SideBar;

class SideBarLetterListener implements SideBar.LetterChangeListener{
    final SortCityActivity activity;

    SideBarLetterListener(SortCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
        activity.cityListView.setSelection(position);
        SilentLog.d("city", "s " + s + " pos " + position);
    }
}
