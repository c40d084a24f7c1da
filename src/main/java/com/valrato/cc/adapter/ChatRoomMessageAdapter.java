/*
 * Renders a room's question messages into item_room_question rows with sender name, body and a
 * type label. setData replaces the list and refreshes. getView reuses recycled rows through the
 * holder in the view's tag and fills all three fields on every bind, so no text carries over from
 * an earlier message.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.live.R;

import java.util.List;

/**
 * Shows room questions; the type code only picks the label, and other codes show no label.
 */
public class ChatRoomMessageAdapter extends BaseAdapter {

	private final Context context;
	private List<ChatRoomMessage> messages;
	
	/**
	 * Codes compared against ChatRoomMessage.getType(): 2, 10 and 11 each map to a hash-wrapped
	 * tag, and 3 maps to a picture prompt.
	 */
	private static final int TYPE_STAR_CHART = 2; //提问星盘
	private static final int TYPE_PICTURE = 3; //提问图片
	private static final int TYPE_BAZI = 10;//提问八字
	private static final int TYPE_ZIWEI = 11;//提问紫薇

	public ChatRoomMessageAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setData(List<ChatRoomMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads the list directly, so it must only be called after setData
		// has supplied a non-null list.
		return messages.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_room_question, parent,false);
			holder = new QuestionViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_room_que_name);
			holder.bodyView = (TextView)convertView.findViewById(R.id.tv_room_que_detail);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_room_que_type);
			convertView.setTag(holder);
		}else{
			holder = (QuestionViewHolder) convertView.getTag();
		}
		// Unmatched types clear the label, so a reused row does not keep a previous message's tag.
		int type = messages.get(position).getType();
		if(type == TYPE_STAR_CHART){
			holder.typeView.setText("＃星盘＃");
		}else if(type == TYPE_BAZI){
			holder.typeView.setText("＃八字＃");
		}else if(type == TYPE_ZIWEI){
			holder.typeView.setText("＃紫薇＃");
		}else if(type == TYPE_PICTURE){
			holder.typeView.setText("查看图片");
		}else{
			holder.typeView.setText("");
		}
		// The name gets a trailing colon, e.g. a user named "guest" is shown as "guest:" ahead of
		// the body text.
		holder.nameView.setText(messages.get(position).getUserName()+":");
		holder.bodyView.setText(messages.get(position).getBody());
		return convertView;
	}
	
	class QuestionViewHolder{
		private TextView nameView;
		private TextView typeView;
		private TextView bodyView;
	}

}
