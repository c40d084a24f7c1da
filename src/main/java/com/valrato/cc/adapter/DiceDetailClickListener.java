/*
 * Opens the detail screen for a dice history row, passing its data URL and its question as the
 * title.
 */
package com.valrato.cc.adapter;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.DiceDetailActivity;
import com.valrato.cc.model.DiceModle;
import com.valrato.cc.util.ActivityTransitions;

class DiceDetailClickListener implements View.OnClickListener {
	final DiceHistoryAdapter adapter;
	final int position;
	
	DiceDetailClickListener(DiceHistoryAdapter a, int p) {
		adapter = a;
		position = p;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				DiceDetailActivity.class);

		String dataUrl = adapter.diceList.get(position).getDataUrl();

		String title = adapter.diceList.get(position)
				.getDiceQuestion();

		intent.putExtra("dataUrl", dataUrl);
		intent.putExtra("title", title);
		// The from extra is sent only for the community source, and putting the literal first
		// keeps a null fromSource from throwing. The result comes back under request code 3001.
		if ("community".equals(adapter.fromSource)) {
			intent.putExtra("from", adapter.fromSource);

		}

		ActivityTransitions.startActivityForResultSlideInRight(
				adapter.activity, intent, 3001);
	}
}
