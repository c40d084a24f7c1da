/*
 * Runs DiceActivity's dice on the handler thread, chosen by message code. Code 0 fades the shake
 * button out over 500 ms and attaches DiceFadeOutListener. Code 1, sent repeatedly by
 * DiceRollRunnable, shows a random three-dice face in historyView. Code 39 picks the final face,
 * stores it and the trimmed question in activity.dataUrl and activity.title, and saves a DiceModle
 * record to activity.db.
 */
package com.valrato.cc.activity;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.DiceModle;

import app.chart.UuidFormatter;

class DiceHandler extends Handler {
    final DiceActivity activity;

    DiceHandler(DiceActivity activity) {
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 39:
            // Each die is (int)(random * 100 % 12 + 1), which lies from 1 to 12. For example,
            // random 0.537 gives 53.7 % 12 = 5.7, plus 1 is 6.7, cast to 6, so a face reads like
            // "6x3x11".
            activity.dataUrl = (int) (Math.random() * 100 % 12 + 1)
                + "x" + (int) (Math.random() * 100 % 12 + 1) + "x"
                + (int) (Math.random() * 100 % 12 + 1);
            activity.historyView.setDataUrl(activity.dataUrl);
            activity.title = activity.etQuestion.getText().toString().trim();
            DiceModle msgModel = new DiceModle();
            // The record id is "amsg" joined to the value of UuidFormatter.randomUUID().
            msgModel.setId("amsg" + UuidFormatter.randomUUID());
            msgModel.setDataUrl(activity.dataUrl);
            msgModel.setDiceQuestion(activity.title);
            msgModel.setTime(System.currentTimeMillis());
            // A failed save is only printed; the face and title are already set on the activity.
            try {
                activity.db.save(msgModel);
            } catch (DbException e) {
                e.printStackTrace();
            }
            break;
        case 1:
            // Intermediate faces are only displayed, never stored.
            activity.historyView.setDataUrl((int) (Math.random() * 100 % 12 + 1)
                + "x" + (int) (Math.random() * 100 % 12 + 1) + "x"
                + (int) (Math.random() * 100 % 12 + 1));
            break;
        case 0:
            ObjectAnimator shakeFadeOutAnimator = ObjectAnimator
                .ofFloat(activity.shakeBtn, "alpha", 1f,
                        0f).setDuration(500);
            shakeFadeOutAnimator.start();
            // End callbacks arrive on later frames, so a listener added after start() still sees
            // the fade finish.
            shakeFadeOutAnimator
                .addListener(new DiceFadeOutListener(this));
            break;
        default:
            break;
        }
    }
}
