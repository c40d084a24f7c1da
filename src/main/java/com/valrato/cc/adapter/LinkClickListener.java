/*
 * Opens a link tapped in a chat message. URLs containing "/thread" are ignored, URLs containing
 * "/snsuser" open UserInfoActivity with the user id and type "chat", and anything else, including
 * null, goes to the activity's api().go.
 */
package com.valrato.cc.adapter;

import android.content.Intent;
import android.view.View;

import com.valrato.cc.activity.UserInfoActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

class LinkClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final String url;

	LinkClickListener(ChatMessageAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		if (url != null && url.contains("/thread")) {
			// 帖子链接在此不处理
		} else if (url != null && url.contains("/snsuser")) {
			Intent intent = new Intent(adapter.chatActivity, UserInfoActivity.class);
			// The id is the third piece of the split. For example, "/snsuser/123?x=1" splits into
			// "", "snsuser" and "123?x=1", and cutting at "?" gives "123".
			String[] parts = url.split("/");
			SilentLog.i("php", "URL链接是2" + url+parts[0]+parts[1]);
			// 取出用户id，去掉查询参数
			if (parts[2].contains("?")) {
				String id = parts[2].substring(0, parts[2].indexOf("?"));
				parts[2] = id;
			}
			intent.putExtra("id", parts[2]);
			intent.putExtra("type", "chat");
			ActivityTransitions.startActivitySlideInRight(adapter.chatActivity,
					intent);
		} else {
			// 进入URL连接
			SilentLog.i("php", "URL链接是3" + url);
			adapter.chatActivity.api().go(adapter.context, url, null);
		}
	}
}
