/*
 * Watches the chat input and acts only when a lone space at the start of the text is about to be
 * replaced or removed. The first such edit arms mentionPrefixEnabled. Later ones hide
 * chatSelectLayout and clear sendType. The other two callbacks only log.
 */
package com.valrato.cc.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valrato.cc.util.SilentLog;

class ChatInputWatcher implements TextWatcher {
    final RoomChatActivity activity;
    
    ChatInputWatcher(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        SilentLog.d("chatRoom", "before " + s.toString() + " " + start + " " + count + " " + after);
        // The test holds when the text before the change is exactly " " and the one character at
        // index 0 is being changed; for example, deleting the only space gives start 0 and count
        // 1.
        if (TextUtils.equals(" ", s.toString()) && (count == 1) && (start == 0)) {
            // Once the flag has been set by an earlier match, each further match closes the
            // selection layout and drops the chosen send type.
            if (activity.mentionPrefixEnabled) {
                activity.chatSelectLayout.setVisibility(View.GONE);
                activity.sendType = null;
            } else {
                activity.mentionPrefixEnabled = true;
            }
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SilentLog.d("chatRoom", s.toString() + " " + start + " " + before + " " + count);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        SilentLog.d("chatRoom", "afterTextChanged " + s.toString());
    }
}
