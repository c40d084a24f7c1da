/*
 * Hosts one LiveRoomFragment wrapped around a RoomUserAsk, whose fields come from the launching
 * Intent's extras dataUrl, title, sendType, cmdData and id1; any extra that was not supplied
 * arrives as null.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.fragment.LiveRoomFragment;
import com.valrato.cc.model.RoomUserAsk;
import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

/**
 * @see - 观众连麦tab
 */
public class RoomUserAskActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_room_user_ask);
	addAskFragment();
	} 
	private void addAskFragment() { 
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		RoomUserAsk removeCameraFragment = new RoomUserAsk();
		removeCameraFragment.setDataUrl(getIntent().getStringExtra("dataUrl"));
		removeCameraFragment.setTitle(getIntent().getStringExtra("title")); 
		removeCameraFragment.setSendType(getIntent().getStringExtra("sendType")); 
		removeCameraFragment.setCmdData(getIntent().getStringExtra("cmdData")); 
		removeCameraFragment.setId1(getIntent().getStringExtra("id1")); 
		SilentLog.d("chatRoom", "roomUserAsk3: " + removeCameraFragment);
		fragmentTransaction.add(R.id.ll_fragment_connection, new LiveRoomFragment(removeCameraFragment));
		// The fragment goes on the back stack. In onBackPressed, super pops it and finish then
		// closes the activity, so one press leaves the screen instead of showing an empty
		// container.
		fragmentTransaction.addToBackStack("fragment1");
		fragmentTransaction.commit(); 
	}


	@Override
	public void onBackPressed() { 
 	super.onBackPressed(); 
	finish();
	}
}
