/*
 * Follows a Umeng share post started from UMCustomeShareActivity. The activity is finished when
 * the post starts and again when it completes. Status code 200 records a done event for each
 * platform, and when WebActivity.shareRefId is not empty the share is reported through
 * afterShareRoom. Any other code clears shareRefId.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.SilentLog;

class SharePostListener implements SocializeListeners.SnsPostListener
{
    final UMCustomeShareActivity activity;

    SharePostListener(UMCustomeShareActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onStart()
    {
        activity.finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA tshare_media, int stCode, SocializeEntity entity)
    {
        SilentLog.i("Ink", "stCode" + stCode);
        if (stCode == 200)
        {

            // Only WEIXIN_CIRCLE, SINA and QQ have events, so other platforms complete without
            // one.
            if (SHARE_MEDIA.WEIXIN_CIRCLE == tshare_media)
            {
                EventTracker.getInstance(activity).addUserEvent("click_chart_sharedoneWechat");
            }
            else if (SHARE_MEDIA.SINA == tshare_media)
            {
                EventTracker.getInstance(activity).addUserEvent("click_chart_sharedoneWeibo");
            }
            else if (SHARE_MEDIA.QQ == tshare_media)
            {
                EventTracker.getInstance(activity).addUserEvent("click_chart_sharedoneQQ");
            }

            if (!TextUtils.isEmpty(WebActivity.shareRefId))
            {
                // WebShareCallback clears shareRefId on success, so each reference is reported
                // once. If that call fails, the id stays set.
                activity.api().afterShareRoom(WebActivity.shareRefId, new WebShareCallback(this));
            }
            activity.finish();
        }
        else
        {
            WebActivity.shareRefId = null;
            activity.finish();
        }
    }
}
