package com.valrato.cc.activity;

import com.valrato.cc.api.socket.MessageListener;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

/**
 * 监听是否要刷新房间列表的消息
 *
 */
class MainRoomUpdateListener implements MessageListener {
    final MainActivity activity;

    MainRoomUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Only sets a flag for the room list to read later. The message is logged, not parsed.
     */
    @Override
    public void onMessage(String message) {
        AppConfig.setBoolean("isRoomResfesh", true);
        SilentLog.debug("webservice", "roomUpdate " + message);
    }
}
