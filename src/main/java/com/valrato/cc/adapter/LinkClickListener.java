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
		// Thread links do nothing here.
		if (url != null && url.contains("/thread")) {
			// 帖子链接在此不处理
		} else if (url != null && url.contains("/snsuser")) {
			Intent intent2 = new Intent(adapter.chatActivity, UserInfoActivity.class);
			// With a URL like "/snsuser/123?x=1", split("/") gives ["", "snsuser", "123?x=1"], so
			// index 2 is the user id.
			String[] split2 = url.split("/");
			SilentLog.i("php", "URL链接是2" + url+split2[0]+split2[1]);
			// 取出用户id，去掉查询参数
			if (split2[2].contains("?")) {
				String id = split2[2].substring(0, split2[2].indexOf("?"));
				split2[2] = id;
			}
			intent2.putExtra("id", split2[2]);
			intent2.putExtra("type", "chat");
			ActivityTransitions.startActivitySlideInRight(adapter.chatActivity,
					intent2);
		} else {
			// 进入URL连接
			SilentLog.i("php", "URL链接是3" + url);
			// Any other URL, null included, is handed to the API router.
			adapter.chatActivity.api().go(adapter.context, url, null);
		}
	}
}
