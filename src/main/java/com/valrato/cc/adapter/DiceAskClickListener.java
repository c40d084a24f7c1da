/*
 * Handles the ask action on a dice history row, choosing what to do from the adapter's room flag
 * at click time.
 */
package com.valrato.cc.adapter;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.RoomUserAskActivity;
import com.valrato.cc.model.DiceModle;
import com.valrato.cc.util.ActivityTransitions;

class DiceAskClickListener implements View.OnClickListener {
	final DiceHistoryAdapter adapter;
	final int position;
	
	DiceAskClickListener(DiceHistoryAdapter a, int p) {
		adapter = a;
		position = p;
	}
	
	@Override
	public void onClick(View v) {

		// In room mode, the question title and dataUrl go back to the caller with result code
		// 10002, and the history activity finishes. Otherwise RoomUserAskActivity slides in with
		// the same two extras plus sendType set to dice.
		if (adapter.room) {
			// 房间直接返回上一活动
			Intent intent = new Intent();
			intent.putExtra("title",
					adapter.diceList.get(position)
							.getDiceQuestion());
			intent.putExtra("dataUrl", adapter.diceList
					.get(position).getDataUrl());
			adapter.activity.setResult(10002, intent);
			adapter.activity.finish();
		} else {
			Intent intent = new Intent(adapter.activity,
					RoomUserAskActivity.class);
			intent.putExtra("title",
					adapter.diceList.get(position)
							.getDiceQuestion());
			intent.putExtra("dataUrl", adapter.diceList
					.get(position).getDataUrl());
			intent.putExtra("sendType", "dice");
			ActivityTransitions.startActivitySlideInRight(
					adapter.activity, intent);
		}

	}
}
