/*
 * Listens for the social SDK's share result for the room fragment. onStart does nothing.
 * onComplete acts only on status 200: it hides shareLayout and sends "分享了房间" through the
 * fragment's sendUserShare.
 */
package com.valrato.cc.fragment;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCompleteListener implements SocializeListeners.SnsPostListener {

    final RoomChatFragment fragment;

    ShareCompleteListener(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        // Any other status code leaves shareLayout visible and sends nothing.
        if (stCode == 200) {
            fragment.shareLayout.setVisibility(View.GONE);
            fragment.sendUserShare("分享了房间");
        }
    }
}
