/*
 * Methods exposed to JavaScript in a WebActivity's page through @JavascriptInterface, which the
 * WebView calls on its own thread rather than the UI thread. They forward to the activity: showing
 * text, closing it, entering a live room from JSON, routing to chart pages or login, and starting
 * an image upload. The upload result returns through ImageUploadCallback and QiniuUploadHandler.
 */
package com.valrato.cc.api;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valrato.cc.activity.AddDocActivity;
import com.valrato.cc.activity.DocSwiftListActivity;
import com.valrato.cc.activity.GuidActivityNew;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.EnterRoom;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.LoginChecker;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsInterface {

	final WebActivity	activity;

	public WebJsInterface(WebActivity a) {
		activity = a;
	}

	@JavascriptInterface
	public void refreshAccount()
	{
	}

	@JavascriptInterface
	public void finish()
	{
		activity.finish();
	}

	@JavascriptInterface
	public void showMessage(String msg) {
		if (activity != null) {
			activity.setMessage(msg);
		}

	}

	@JavascriptInterface
	public void showAlert(String msg)
	{
		Log.d("scale", msg);
		ToastUtils.show(activity, msg);
	}
	@JavascriptInterface
	public void enterLive(String args) {
		if(activity!=null){

			Log.d("chatRoom", "enter: "+args);

			JSONObject roomdata = null;
			try {
				// Expects an object with a "roomData" member. optString returns "" for missing
				// fields, so only a missing or malformed roomData aborts, and then no room is
				// entered.
				roomdata = new JSONObject(args).getJSONObject("roomData");
				EnterRoom room = new EnterRoom();
				room.setStaffId(roomdata.optString("staffId"));
				room.setSessionId(roomdata.optString("lastSessionId"));
				room.setRoomId(roomdata.optString("roomId"));
				room.setStaffName(roomdata.optString("staffName"));
				room.setStaffIcon(roomdata.optString("staffIcon"));
				room.setRoomPerson(roomdata.optString("num"));
				room.setTicket(roomdata.optString("score_u2"));
				room.setRoomUserAsk(null);
				PayManager.getInstance(activity).enterRoom(room);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	}
	@JavascriptInterface
	public void getSelfItemId() {


		// Three outcomes, each started for a result with its own request code. Not logged in opens
		// GuidActivityNew with 7070. No Item3 in the self-item database opens AddDocActivity in
		// self mode with 1101. Otherwise DocSwiftListActivity opens with 20001.
		if (LoginChecker.checkIsLogin()) {
			com.lidroid.xutils.DbUtils db = DbCacheManager.getSelfItemDb();
			try {
				// findFirst gives the first stored row, or null when the table is empty.
				Item3 item3 = db.findFirst(Item3.class);
				if (item3 == null) {//还未设置主体星盘，引导到添加星盘页
					Intent intent = new Intent(activity, AddDocActivity.class);
					intent.putExtra("selfMode", true);
					ActivityTransitions.startActivityForResultSlideInRight(activity,intent,1101);

				} else {// 已经设置的，跳到固定界面
					Intent intent = new Intent(activity, DocSwiftListActivity.class);
					intent.putExtra("from", "webActivity");
					ActivityTransitions.startActivityForResultSlideInRight(activity, intent,20001);

				}


			} catch (com.lidroid.xutils.exception.DbException e) {
				e.printStackTrace();
			}

		} else {
			ActivityTransitions.startActivityForResultSlideInRight(activity ,GuidActivityNew.class ,7070);
		}

	}

	@JavascriptInterface
	public void uploadImage(final String taskId)
	{
		Log.d("user" , "uploadImage:" + taskId);
		// taskId travels with the callback and comes back with the uploaded URL, so the page can
		// match the reply to its request.
		activity.loadImageChooser(new ImageUploadCallback(this, taskId));
	}

}
