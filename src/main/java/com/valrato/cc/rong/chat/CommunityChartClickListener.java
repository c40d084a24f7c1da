/*
 * Opens ChartActivity when a chat row is tapped, building the command extra from the tag that the
 * holder's videoLayout carries at click time, and marks the request as coming from community.
 */
package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.util.ActivityTransitions;

/**
 * Opens the chart card of a chat row; the row's chart ids are the tag of its card layout.
 */
class CommunityChartClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.ViewHolder holder;

    CommunityChartClickListener(ChatMessageAdapter adapter, ChatMessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ChartActivity.class);
        // The tag is read on each click, not at construction, so a recycled holder opens the chart
        // of the row it now shows; a null tag becomes the text null.
        intent.putExtra("cmd", "cat^xp|ct^0|id^" + holder.videoLayout.getTag());
        intent.putExtra("from", "community");
        ActivityTransitions.startActivitySlideInRight(adapter.context, intent);
    }
}
