/*
 * Lists the chat messages the host has picked as questions. It copies the isOwnerClick entries of
 * the static RoomChatFragment.roomMessages into a new list and hands it to a
 * ChatRoomMessageAdapter, and the empty view shows when none match. Item taps go to
 * OwnerQuestionItemClickListener.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.ChatRoomMessageAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.live.R;

import java.util.LinkedList;

/**
 * @see - 主播 问答 bar 问题
 */
public class RoomOwnerQuestionActivity extends BaseActivity { 

	LinkedList<ChatRoomMessage> ownerQuestions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_question);
		initViews();
		bindListeners();
		logout();
	}
	private ListView questionList;

	private void initViews() {
		// 显示主播选中的问题
		questionList = (ListView) findViewById(R.id.lv_room_question); 
		TextView noData = (TextView) findViewById(R.id.tv_empty_view); 
		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("问题历史记录");
		// 消息适配器
		ChatRoomMessageAdapter eventsAdapter = new ChatRoomMessageAdapter(RoomOwnerQuestionActivity.this);
		questionList.setAdapter(eventsAdapter);
		ownerQuestions = new LinkedList<>();
		questionList.setEmptyView(noData);
		// The copy is taken once during onCreate and keeps the original order. Messages marked
		// after that show only when the activity is created again.
		for (int i = 0; i < RoomChatFragment.roomMessages.size(); i++) {
			if (RoomChatFragment.roomMessages.get(i).isOwnerClick())
				ownerQuestions.add(RoomChatFragment.roomMessages.get(i));
		}
		eventsAdapter.setData(ownerQuestions);
	}

	private void bindListeners() {
		// 问题条目点击
		questionList.setOnItemClickListener(new OwnerQuestionItemClickListener(RoomOwnerQuestionActivity.this));

	}

	private void logout() {

	}

}
