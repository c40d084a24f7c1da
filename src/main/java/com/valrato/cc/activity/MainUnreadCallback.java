package com.valrato.cc.activity;

import android.view.View;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.model.ChatRecord;

import io.rong.imlib.RongIMClient;

/**
 * RongCloud消息未读个数查询事件回调处理
 *
 */
class MainUnreadCallback extends RongIMClient.ResultCallback<Integer> {
    final MainActivity activity;

    MainUnreadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The badge total is the IM unread count plus the unread count of the newest stored system
     * record.
     */
    @Override
    public void onSuccess(Integer integer) {
        try {
            ChatRecord firstModel = this.activity.chatDb.findFirst(Selector.from(ChatRecord.class)
                    .where("data_type", "=", "system").orderBy("lastTime", true));
            // With no stored system record, a placeholder with zero unread is used so the sum
            // still works.
            if (firstModel == null) {// 主要用于小测部分
                firstModel = new ChatRecord();
                firstModel.setData_type("system");
                firstModel
                        .setImageUrl("http://cdn.example/logo_system.png");
                firstModel.setLastMessage("");
                firstModel.setLastTime(System.currentTimeMillis());
                firstModel.setUnRead(0);
                firstModel.setThreadName("小测");
            }
            int unreadCount = integer + firstModel.getUnRead();
            if (this.activity.unreadView != null) {
                this.activity.unreadView.setVisibility(View.VISIBLE);
                // For example, 3 IM messages plus 2 system messages gives a badge of 5. A total of 0
                // hides the badge.
                if (unreadCount > 0) {
                    this.activity.unreadView.setText("" + unreadCount);
                } else {//隐藏未读数
                    this.activity.unreadView.setVisibility(View.GONE);
                }
            }

        } catch (DbException e) {
            // On a database error the badge keeps its previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }
}
