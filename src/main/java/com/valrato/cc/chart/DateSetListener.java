/*
 * Saves the date picked in the dialog as the activity's chart request time, set to noon that day.
 * It only records the value and starts no reload.
 */
package com.valrato.cc.chart;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import com.valrato.cc.util.SilentLog;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final AbstractChartActivity activity;

    DateSetListener(AbstractChartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // The picker's month goes in as it is, because DatePicker and Calendar both count January
        // as 0.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, date);
        // Hour and minute are set to 12:00, while seconds and milliseconds keep the values from
        // the current instant.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        activity.chartRequest.chartTime = c.getTime();
        SilentLog.d("astro", "date:  " + c.getTime());
    }
}
