/*
 * Handler for RoomChatFragment's timed UI events, chosen by msg.what. Code 0 shows the chat icon,
 * 1 hides chat controls for viewers, 2 and 3 run a one-second countdown overlay, and 4 repeats the
 * owner's live ping. ReceivedMessageTask posts codes 0, 1 and 3 to fragment.uiHandler for time
 * gifts.
 */
package com.valrato.cc.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.util.AnimatorUtils;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

class RoomTimerHandler extends Handler {
    final RoomChatFragment fragment;

    RoomTimerHandler(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.chatIcon.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Only viewers lose the chat icon, keyboard and activity layout; the owner's
                // controls stay as they are.
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    fragment.chatIcon.setVisibility(View.INVISIBLE);
                    PayManager.getInstance(fragment.activity).hideKeyboard();
                    ((RoomChatActivity) fragment.activity).hideLayout();
                }
                break;

            case 2:
                // Case 2 resets roomIndex and has no break, so it falls through into case 3 and
                // also counts down from its own arg1.
                fragment.roomIndex = 0;
            case 3:
                SilentLog.d("chatRoom", "handelr: " + msg.arg1);
                // The overlay appears at 30, 15 and 5 seconds, fading from full to zero opacity
                // over 3000 ms, and hides at 0. Other values only schedule the next tick.
                if (msg.arg1 == 30) {
                    AnimatorUtils.startSimpleAlpha(fragment.timeLayout, 3000, new float[]{1.0f, 0.0f});
                    fragment.timeLayout.setVisibility(View.VISIBLE);
                    fragment.timeText.setText("30");
                } else if (msg.arg1 == 15) {
                    AnimatorUtils.startSimpleAlpha(fragment.timeLayout, 3000, new float[]{1.0f, 0.0f});
                    fragment.timeLayout.setVisibility(View.VISIBLE);
                    fragment.timeText.setText("15");
                } else if (msg.arg1 == 5) {
                    AnimatorUtils.startSimpleAlpha(fragment.timeLayout, 3000, new float[]{1.0f, 0.0f});
                    fragment.timeLayout.setVisibility(View.VISIBLE);
                    fragment.timeText.setText("5");
                } else if (msg.arg1 == 0) {
                    fragment.timeLayout.setVisibility(View.GONE);
                    fragment.timeText.setText("0");
                }

                // Each tick posts what 3 with arg1 one lower after 1000 ms and stops after 0.
                // Example: arg1 2 posts 1, then 0, and the 0 tick posts nothing because -1 fails
                // the check.
                Message message = new Message();
                message.arg1 = msg.arg1 - 1;
                message.what = 3;
                if (message.arg1 >= 0) {
                    fragment.uiHandler.sendMessageDelayed(message, 1000);
                }
                break;

            case 4:
                //sendPing
                if (TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    // The next ping is scheduled 300000 ms (five minutes) ahead before the request
                    // is sent, so the loop continues whatever the reply. For a viewer nothing is
                    // rescheduled, which ends the loop.
                    fragment.uiHandler.sendEmptyMessageDelayed(4, 5 * 60 * 1000);
                    fragment.activity.api().sendOnLive(fragment.roomId, new LiveStatusCallback(this));
                }
                break;
        }
    }
}
