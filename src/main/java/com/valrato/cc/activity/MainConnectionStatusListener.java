package com.valrato.cc.activity;

import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;

/**
 * 监听本地登陆说消息队列服务器的登陆状态
 *
 */
class MainConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    final MainActivity activity;

    MainConnectionStatusListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Every status is logged, but only being kicked off by another device leads to any action.
     * Statuses not listed are ignored.
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED:// 连接成功
                SilentLog.debug("loginRong", "连接成功");
                break;
            case DISCONNECTED:// 断开连接
                SilentLog.debug("loginRong", "断开连接");
                break;
            case CONNECTING:// 连接中
                SilentLog.debug("loginRong", "连接中");
                break;
            case NETWORK_UNAVAILABLE:// 网络不可用
                SilentLog.debug("loginRong", "网络不可用");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:// 用户账户在其他设备登录，本机会被踢掉线
                SilentLog.debug("loginRong", "用户账户在其他设备登录，本机会被踢掉线");
                // The kick-out handling touches the activity, so it is posted to the UI thread
                // rather than run in this callback.
                this.activity.runOnUiThread(new MainKickOfflineRunnable(this));
                break;
        }
    }
}
