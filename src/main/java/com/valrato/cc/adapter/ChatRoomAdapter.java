/*
 * Renders chat room messages as list rows whose layout and content depend on each message's type
 * code. getView inflates one of four row layouts when no recycled row is offered, builds a holder
 * and binds it. When the list hands back a recycled row, it takes the holder from the tag and
 * binds again. Binding goes through bindTexts, bindDiceContent and bindUserClick, which write
 * message fields into the holder and attach a ChatUserClickListener to the username. That listener
 * reads this adapter's activity, room ID and message list to open the sender's profile.
 */
package com.valrato.cc.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.live.R;

import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

	/**
	 * These codes are compared against ChatRoomMessage.getType(), and each handled code picks the
	 * layout and the binding used in getView.
	 */
	private static final int TYPE_TEXT = 0; // 文字
	private static final int TYPE_RESERVED_1 = 1;
	private static final int TYPE_DICE_STAR = 2; // 星盘
	private static final int TYPE_IMAGE = 3; // 图片
	private static final int TYPE_DICE_DESC = 4; // 说明
	private static final int TYPE_GIFT = 5; // 礼物
	private static final int TYPE_GIFT2 = 6; // 礼物2
	private static final int TYPE_NOTICE = 7; // 系统提示
	private static final int TYPE_LOVE = 8; // 点亮
	private static final int TYPE_TEXT2 = 9; // 文字2
	private static final int TYPE_BAZI = 10; // 八字
	private static final int TYPE_ZIWEI = 11; //紫薇

	/**
	 * 点亮数量所对应的图片
	 */
	private final int[] loveImages = { R.drawable.xin_hongse, R.drawable.xin_huangse,
			R.drawable.xin_lanse, R.drawable.xin_qianfen, R.drawable.xin_qianlanse };

	/**
	 * These fields are package-visible so that ChatUserClickListener can read the clicked row's
	 * sender, the activity and the room ID.
	 */
	List<ChatRoomMessage> messages;
	final RoomChatActivity activity;
	final String roomId;

	public ChatRoomAdapter(RoomChatActivity activity, String roomId) {
		this.activity = activity;
		this.roomId = roomId;
	}

	public void setData(List<ChatRoomMessage> m) {
		messages = m;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The raw message type becomes the list view type, so every getType() value must lie
		// between 0 and getViewTypeCount() - 1, as the list view requires.
		return messages.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// The count comes from the ChatRoomType enum, so that enum needs at least 12 constants to
		// cover TYPE_ZIWEI, code 11.
		return ChatRoomMessage.ChatRoomType.values().length;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view recycles views only within one view type, so in the else branch the holder
		// taken from the tag matches the layout built here.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			// 星盘
			case TYPE_DICE_STAR:
				// Star, bazi, ziwei and description messages share the dice layout and differ only
				// in the label that bindDiceContent writes to description.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_chart_dice, parent, false);
				ChatRoomViewHolder starHolder = new ChatRoomViewHolder();
				starHolder.body = (TextView) convertView.findViewById(R.id.tv_room_text);
				starHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				starHolder.description = (TextView) convertView.findViewById(R.id.tv_room_description);
				bindDiceContent(starHolder, position, TYPE_DICE_STAR);
				convertView.setTag(starHolder);
				break;
			// 八字
			case TYPE_BAZI:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_chart_dice, parent, false);
				ChatRoomViewHolder baziHolder = new ChatRoomViewHolder();
				baziHolder.body = (TextView) convertView.findViewById(R.id.tv_room_text);
				baziHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				baziHolder.description = (TextView) convertView.findViewById(R.id.tv_room_description);
				bindDiceContent(baziHolder, position, TYPE_BAZI);
				convertView.setTag(baziHolder);
				break;
			// 紫薇
			case TYPE_ZIWEI:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_chart_dice, parent, false);
				ChatRoomViewHolder ziweiHolder = new ChatRoomViewHolder();
				ziweiHolder.body = (TextView) convertView.findViewById(R.id.tv_room_text);
				ziweiHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				ziweiHolder.description = (TextView) convertView.findViewById(R.id.tv_room_description);
				bindDiceContent(ziweiHolder, position, TYPE_ZIWEI);
				convertView.setTag(ziweiHolder);
				break;
			// 图片
			case TYPE_IMAGE:
				// Image messages use their own layout but are bound like dice messages, with a
				// fixed link label.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_image, parent, false);
				ChatRoomViewHolder imageHolder = new ChatRoomViewHolder();
				imageHolder.body = (TextView) convertView.findViewById(R.id.tv_room_text);
				imageHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				imageHolder.description = (TextView) convertView.findViewById(R.id.tv_room_description);
				bindDiceContent(imageHolder, position, TYPE_IMAGE);
				convertView.setTag(imageHolder);
				break;
			// 卜卦说明
			case TYPE_DICE_DESC:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_chart_dice, parent, false);
				ChatRoomViewHolder descriptionHolder = new ChatRoomViewHolder();
				descriptionHolder.body = (TextView) convertView.findViewById(R.id.tv_room_text);
				descriptionHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				descriptionHolder.description = (TextView) convertView.findViewById(R.id.tv_room_description);
				bindDiceContent(descriptionHolder, position, TYPE_DICE_DESC);
				convertView.setTag(descriptionHolder);
				break;
			// 普通文字消息
			case TYPE_TEXT:
				// Text rows fill only text and username, leaving description and body null, so
				// this holder must never reach bindDiceContent.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_message, parent, false);
				ChatRoomViewHolder textHolder = new ChatRoomViewHolder();
				textHolder.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				textHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				// The username gets a trailing colon, and the body is tinted white.
				bindMessageColored(textHolder, messages.get(position).getBody(),
						messages.get(position).getUserName() + ":", R.color.white, position);
				convertView.setTag(textHolder);
				break;
			// 文字消息2
			case TYPE_TEXT2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_message, parent, false);
				ChatRoomViewHolder textHolder2 = new ChatRoomViewHolder();
				textHolder2.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				textHolder2.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				bindMessageColored(textHolder2, messages.get(position).getBody(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift2, position);
				convertView.setTag(textHolder2);
				bindUserClick(textHolder2, position);
				break;
			// 系统提示
			case TYPE_NOTICE:
				// Notices show getSystemNotice() instead of the body, and they call bindTexts
				// directly, so no username click listener is attached.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_message, parent, false);
				ChatRoomViewHolder noticeHolder = new ChatRoomViewHolder();
				noticeHolder.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				noticeHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				bindTexts(noticeHolder, messages.get(position).getSystemNotice(),
						messages.get(position).getUserName() + ":", R.color.item_system_notice);
				convertView.setTag(noticeHolder);
				break;
			// 礼物
			case TYPE_GIFT:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_message, parent, false);
				ChatRoomViewHolder giftHolder = new ChatRoomViewHolder();
				giftHolder.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				giftHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				// Gift rows show the gift name in place of the body; TYPE_GIFT2 differs only in
				// its color.
				bindMessageColored(giftHolder, messages.get(position).getGiftName(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift, position);
				convertView.setTag(giftHolder);
				break;
			// 礼物2
			case TYPE_GIFT2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_message, parent, false);
				ChatRoomViewHolder gift2Holder = new ChatRoomViewHolder();
				gift2Holder.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				gift2Holder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				bindMessageColored(gift2Holder, messages.get(position).getGiftName(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift2, position);
				convertView.setTag(gift2Holder);
				break;
			// 点亮
			case TYPE_LOVE:
				// Love rows show a fixed caption plus a heart image that loveImageFor picks from
				// getLoveNum().
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_received_love, parent, false);
				ChatRoomViewHolder loveHolder = new ChatRoomViewHolder();
				loveHolder.text = (TextView) convertView.findViewById(R.id.tv_room_text);
				loveHolder.username = (TextView) convertView.findViewById(R.id.tv_room_username);
				loveHolder.love = (ImageView) convertView.findViewById(R.id.iv_room_love);
				loveHolder.text.setText("我点亮了");
				loveHolder.love.setImageResource(loveImageFor(messages.get(position).getLoveNum()));
				loveHolder.username.setText(messages.get(position).getUserName() + ":");
				convertView.setTag(loveHolder);
				bindUserClick(loveHolder, position);
				break;
			default:
			}
		} else {
			// Recycled rows are rebound with the same calls as new ones, because every text, color
			// and click listener still belongs to the message shown there before.
			switch (getItemViewType(position)) {
			case TYPE_TEXT: {
				ChatRoomViewHolder textHolder = (ChatRoomViewHolder) convertView.getTag();
				bindMessageColored(textHolder, messages.get(position).getBody(),
						messages.get(position).getUserName() + ":", R.color.white, position);
			}
				break;
			case TYPE_TEXT2: {
				ChatRoomViewHolder gift2Holder2 = (ChatRoomViewHolder) convertView
						.getTag();
				bindMessageColored(gift2Holder2, messages.get(position).getBody(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift2, position);
			}
				break;
			case TYPE_NOTICE: {
				ChatRoomViewHolder noticeHolder = (ChatRoomViewHolder) convertView.getTag();
				bindTexts(noticeHolder, messages.get(position).getSystemNotice(),
						messages.get(position).getUserName() + ":", R.color.item_system_notice);
			}
				break;
			case TYPE_GIFT: {
				ChatRoomViewHolder giftHolder = (ChatRoomViewHolder) convertView.getTag();
				bindMessageColored(giftHolder, messages.get(position).getGiftName(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift, position);
			}
				break;

			case TYPE_GIFT2: {
				ChatRoomViewHolder gift2Holder = (ChatRoomViewHolder) convertView
						.getTag();
				bindMessageColored(gift2Holder, messages.get(position).getGiftName(),
						messages.get(position).getUserName() + ":", R.color.item_chat_gift2, position);
			}
				break;
			case TYPE_LOVE: {
				ChatRoomViewHolder loveHolder = (ChatRoomViewHolder) convertView.getTag();
				loveHolder.text.setText("我点亮了");
				loveHolder.love.setImageResource(loveImageFor(messages.get(position).getLoveNum()));
				loveHolder.username.setText(messages.get(position).getUserName() + ":");
				// The listener must be replaced on reuse, since the old one holds the previous
				// position and would open the wrong user.
				bindUserClick(loveHolder, position);
			}
				break;

			case TYPE_DICE_STAR: {
				ChatRoomViewHolder starHolder = (ChatRoomViewHolder) convertView
						.getTag();
				bindDiceContent(starHolder, position, TYPE_DICE_STAR);
				convertView.setTag(starHolder);
			}
				break;

			case TYPE_DICE_DESC: {
				ChatRoomViewHolder descHolder = (ChatRoomViewHolder) convertView
						.getTag();
				bindDiceContent(descHolder, position, TYPE_DICE_DESC);
				convertView.setTag(descHolder);

			}
			break;
			case TYPE_IMAGE: {
				ChatRoomViewHolder imageHolder = (ChatRoomViewHolder) convertView
						.getTag();
				bindDiceContent(imageHolder, position, TYPE_IMAGE);
				convertView.setTag(imageHolder);
			}
				break;
			case TYPE_BAZI: {
				ChatRoomViewHolder baziHolder = (ChatRoomViewHolder) convertView
						.getTag();
				bindDiceContent(baziHolder, position, TYPE_BAZI);
				convertView.setTag(baziHolder);
			}
				break;
				
			case TYPE_ZIWEI: {
				ChatRoomViewHolder starHolder = (ChatRoomViewHolder) convertView
						.getTag();
				bindDiceContent(starHolder, position, TYPE_ZIWEI);
				convertView.setTag(starHolder);
			}
				break;	
			}
		}
		return convertView;
	}

	/**
	 * Maps the love count text to a heart drawable by parsing it as an index into loveImages. Text
	 * that does not parse, including null, and any index outside 0 to 4 fall back to index 0. For
	 * example, "3" gives xin_qianfen, while "7" and "x" both give xin_hongse.
	 */
	private int loveImageFor(String loveNum) {
		int index;
		try {
			index = Integer.parseInt(loveNum);
		} catch (NumberFormatException e) {
			index = 0;
		}
		if (index < 0 || index >= loveImages.length) {
			index = 0;
		}
		return loveImages[index];
	}

	/**
	 * Only holders with a username view get a listener, and the new ChatUserClickListener replaces
	 * any earlier one so that a click follows the current position.
	 */
	private void bindUserClick(ChatRoomViewHolder vh, int position) {
		if (vh.username != null) {
			vh.username.setOnClickListener(new ChatUserClickListener(this, position));
		}
	}

	/**
	 * 绑定文字和用户点击
	 */
	private void bindMessageColored(ChatRoomViewHolder vh, String body,
			String name, int color, int position) {
		bindTexts(vh, body, name, color);
		bindUserClick(vh, position);
	}

	/**
	 * Sets the body and name text, then resolves color from a resource ID to a color value through
	 * the activity's resources before tinting the body.
	 */
	private void bindTexts(ChatRoomViewHolder vh, String body, String name,
			int color) {
		vh.text.setText(body);
		vh.username.setText(name);
		vh.text.setTextColor(activity.getResources()
				.getColor(color));
	}

	/**
	 * 绑定卜卦详情
	 */
	private void bindDiceContent(ChatRoomViewHolder vh, int position, int type) {
		// Only description messages show their own text; the other handled types get a fixed
		// label, and any other type leaves the description unchanged.
		if (type == TYPE_DICE_DESC) {
			vh.description.setText(messages.get(position).getDiceDescription());
		} else if (type == TYPE_DICE_STAR) {
			vh.description.setText("＃星盘＃");
		} else if(type==TYPE_BAZI) {
			vh.description.setText("＃八字＃");
		} else if(type==TYPE_ZIWEI) {
			vh.description.setText("＃紫薇＃");
		} else if(type==TYPE_IMAGE) {
			vh.description.setText("查看图片");
		}
		if (type != TYPE_DICE_DESC) {
			// setFlags replaces every paint flag with the underline flag, which drops
			// anti-aliasing, so the next line turns it back on. Description rows skip this and
			// keep their default paint, because they are only recycled among description rows.
			vh.description.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			vh.description.getPaint().setAntiAlias(true);
		}

		vh.body.setText(messages.get(position).getBody());
		vh.username.setText(messages.get(position).getUserName() + ":");
		bindUserClick(vh, position);
	}

	/**
	 * One holder class serves every layout, and each row type fills only the views its layout has,
	 * leaving the rest null.
	 */
	class ChatRoomViewHolder {
		TextView username, text;
		TextView description;
		TextView body;
		ImageView love;
	}

}
