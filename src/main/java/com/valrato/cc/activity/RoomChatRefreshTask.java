/*
 * Switches the room screen back to the chart view and reloads it. It hides the web layout, shows
 * the chart layout and fetches the chart for the given room and live ids. It then resets chart
 * state, passes the current chart type and time to the activity, and hides the image layout. Run
 * as a Runnable, so it can be posted to a handler.
 */
package com.valrato.cc.activity;

import android.view.View;

/**
 * 切换回星盘视图并重新加载星盘
 */
class RoomChatRefreshTask implements Runnable {
    final RoomChatActivity activity;
    final String            roomId;
    final String            liveId;

    RoomChatRefreshTask(RoomChatActivity activity, String id, String live_id) {
        this.activity = activity;
        this.roomId = id;
        this.liveId = live_id;
    }

    @Override
    public void run() {
        // Either layout may be null, so each is checked on its own; the fetch below still runs
        // when both are missing.
        if (activity.webShowLayout != null) {
            activity.webShowLayout.setVisibility(View.GONE);
        }
        if (activity.chartShowLayout != null) {
            activity.chartShowLayout.setVisibility(View.VISIBLE);
        }
        activity.fetchChart(roomId, liveId);
        // set default
        activity.resetChartState();
        // chartRequest is read after resetChartState, so the tag and time passed on are the reset
        // values.
        activity.getTagFromShowChart("" + activity.chartRequest.chartType);
        activity.setFanzhaoTime("" + activity.chartRequest.chartTime.getTime());
        // 重新加载的时候 隐藏图片显示
        activity.imageShowLayout.setVisibility(View.GONE);
    }
}
