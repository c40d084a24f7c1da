/*
 * Share listener that only logs when posting starts and the result code when it completes. It
 * changes no state on the activity.
 */
package com.valrato.cc.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.util.SilentLog;

class ShareListener implements SocializeListeners.SnsPostListener {
    final RoomCreateActivity activity;
    
    ShareListener(RoomCreateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStart() {
        SilentLog.d("share_um", "onStart");
    }
    
    @Override
    public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
        // eCode is logged as received; success and failure codes are not told apart here.
        SilentLog.d("share_um", "onComplete: " + eCode);
    }
}
