/*
 * Moves the gift selection to the tapped row. It clears the click flag on the adapter's previously
 * selected gift, sets the flag on this one, stores the new index and redraws. The icon set first
 * reflects the flag from before the change; the redraw then draws every ring from the updated
 * flags.
 */
package com.valrato.cc.adapter;

import android.view.View;

import com.valrato.live.R;

class GiftClickListener implements View.OnClickListener {
    final RoomGiftAdapter adapter;
    final int position;
    final RoomGiftAdapter.GiftViewHolder holder;

    GiftClickListener(RoomGiftAdapter adapter, int position, RoomGiftAdapter.GiftViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.gifts.get(position).isClick()) {
            holder.selectIcon
                    .setImageResource(R.drawable.yuanhuan_select);
        } else {
            holder.selectIcon.setImageResource(R.drawable.yuanhuan);
        }
        adapter.gifts.get(adapter.selected).setClick(false);
        adapter.gifts.get(position).setClick(true);
        adapter.selected = position;
        adapter.notifyDataSetChanged();
    }
}
