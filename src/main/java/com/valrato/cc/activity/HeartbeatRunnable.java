/*
 * Each run posts itself again on textHandler 5000 ms later and sends a message with what 0. Once
 * started it keeps repeating until its callbacks are removed from the handler.
 */
package com.valrato.cc.activity;

import android.os.Message;

/*
 * 每五秒向 handler 发送一次消息
 */
class HeartbeatRunnable implements Runnable {
    final RoomChatActivity activity;
    
    HeartbeatRunnable(RoomChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The repost happens before the message is sent, so the next tick is already queued when
        // the handler processes this one.
        activity.textHandler.postDelayed(this, 5000L); // 五秒发送一次
        Message msgWhat = activity.textHandler.obtainMessage();
        msgWhat.what = 0;
        activity.textHandler.sendMessage(msgWhat);
    }
}
