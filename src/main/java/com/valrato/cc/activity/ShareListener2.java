/*
 * Tracks a social share started from AstroDetailReadindActivity. It shows the activity's dialog
 * when sharing starts; on completion it dismisses the dialog and toasts the result. Only an eCode
 * of 200 counts as success, and then an event named after the platform held in activity.summary is
 * recorded through EventTracker.
 */
package com.valrato.cc.activity;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.cache.EventTracker;

class ShareListener2 implements SocializeListeners.SnsPostListener {
	final AstroDetailReadindActivity activity;

	ShareListener2(AstroDetailReadindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showDialog();
		Log.d("share_um", "onStart");
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		Log.d("share_um", "onComplete");
		String showText = "分享失败";
		if (eCode == 200) {
			showText = "分享成功";

			// A summary other than weixin, qq or sina records no event, though the toast still
			// reports success.
			if ("weixin".equals(activity.summary)) {
				EventTracker.getInstance(activity).addUserEvent(
						"click_ChartExplain_sharedoneWechat");
			} else if ("qq".equals(activity.summary)) {
				EventTracker.getInstance(activity).addUserEvent(
						"click_ChartExplain_sharedoneQQ");
			} else if ("sina".equals(activity.summary)) {
				EventTracker.getInstance(activity).addUserEvent(
						"click_ChartExplain_sharedoneWeibo");
			}

		}

		activity.dismissDialog();
		Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
	}
}
