/*
 * Starts a share when a platform is tapped in UMCustomeShareActivity. The position picks a label
 * from shareLabels, platformMap turns it into a SHARE_MEDIA, and socialService.postShare runs with
 * the activity's postListener to handle the result. When fromSource is chart, a start event for
 * that platform is also recorded.
 */
package com.valrato.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valrato.cc.cache.EventTracker;
import com.valrato.cc.util.SilentLog;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final UMCustomeShareActivity activity;

    ShareTargetClickListener(UMCustomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // shareLabels must match the order of the tapped items. A label missing from platformMap
        // yields a null media, and that null is passed to postShare.
        SHARE_MEDIA tempMedia = activity.platformMap
                .get(activity.shareLabels[position]);
        try {
            activity.socialService.postShare(activity, tempMedia,
                    activity.postListener);
            if ("chart".equals(activity.fromSource)) {
                if (tempMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    EventTracker.getInstance(activity).addUserEvent(
                            "click_chart_shareWechat");
                } else if (tempMedia == SHARE_MEDIA.SINA) {
                    EventTracker.getInstance(activity).addUserEvent(
                            "click_chart_shareWeibo");
                } else if (tempMedia == SHARE_MEDIA.QQ) {
                    EventTracker.getInstance(activity).addUserEvent(
                            "click_chart_shareQQ");
                }
            }
        } catch (Exception e) {
            // Any exception from postShare or event tracking is only logged, so the tap ends
            // without a share.
            SilentLog.e("error", e.toString());
        }
    }
}
