/*
 * Turns a list of ChatMessage objects into list rows for ChatActivity2, choosing layout and
 * binding from each message's data_type. setData replaces the list and refreshes the view. getView
 * then inflates a row through createRowView when no recycled view is given, caches the row's child
 * views in a ChatViewHolder stored as the view's tag, and passes the message to one bind method
 * per type. The context given to the constructor must be a ChatActivity2, because link click
 * listeners reach the activity through this adapter's fields.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.cache.PayManager;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.model.ChatMessage;
import com.valrato.cc.rong.chat.ChatActivity2;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;
import com.valrato.live.R;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Row type codes returned by getItemViewType; any data_type outside these four maps to -1.
	 */
	private static final int TYPE_COMMENT = 1;
	private static final int TYPE_LINK = 2;
	private static final int TYPE_SYSTEM = 3;
	private static final int TYPE_TXT = 4;
	private final LayoutInflater inflater;

	private final ImageLoader roundLoader;
	/**
	 * Held by reference as passed to setData; while it is null, getCount reports zero rows.
	 */
	private List<ChatMessage> messages;
	private final ImageLoader generalLoader;

	private String conversationId;
	final Context context;
	final ChatActivity2 chatActivity;

	public ChatMessageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		roundLoader = ImageLoader.getImageLoader("round", context);
		this.context = context;
		// Throws ClassCastException unless the context is a ChatActivity2.
		chatActivity = (ChatActivity2) context;
		generalLoader = ImageLoader.getImageLoader("general", chatActivity);
	}

	public void setData(String conversationId, List<ChatMessage> messages) {
		this.messages = messages;
		this.conversationId = conversationId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		String type = messages.get(position).getData_type();
		if ("comment".equals(type)) {
			return TYPE_COMMENT;

		} else if ("link".equals(type)) {
			return TYPE_LINK;

		} else if ("system_activity".equals(type)) {
			return TYPE_SYSTEM;

		} else if ("txt".equals(type)) {
			return TYPE_TXT;

		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every type code to be below this count; the codes in use run from 1 to
		// 4.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds child views looked up once per inflated row, so recycled rows skip findViewById. Each
	 * type fills only the fields its layout uses; the others stay null.
	 */
	private class ChatViewHolder {
		public TextView subtitleView;
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		LinearLayout moreLayout;
		TextView contentView;
		TextView locationView;
		TextView distanceView;
		TextView footerView;
		TextView tagView;
		LinearLayout sexBadge;
		TextView userLevelBadge;
		LinearLayout anonymousBadge;
		TextView askerLabel;
		TextView messageView;
		ImageView imageView;
		ImageView headView;
		ImageView thumbView;
		TextView titleView;
		TextView timestampView;
		RelativeLayout contentLayout;
		LinearLayout actionLayout;
		LinearLayout userClickLayout;
		TextView extraView2;
		TextView extraView3;
		TextView replyTargetView;
		TextView replyToView;
		RelativeLayout replyBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChatViewHolder holder;

		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = createRowView(parent, conversationId,
					messages.get(position));
			// txt and link rows use the same lookups because createRowView gives them the same
			// layouts.
			if ("system_activity".equals(messages.get(position).getData_type())) {
				holder.titleView = (TextView) convertView
						.findViewById(R.id.activity_title);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.activity_message);
				holder.contentLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_content);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.activity_image);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.iv_userhead);

			} else if ("txt".equals(messages.get(position).getData_type())) {
				holder.headView = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				holder.timestampView = (TextView) convertView
						.findViewById(R.id.timestamp);

			} else if ("link".equals(messages.get(position).getData_type())) {
				holder.headView = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				holder.timestampView = (TextView) convertView
						.findViewById(R.id.timestamp);

			}

			// Storing the holder as the tag is what lets the else branch reuse it when ListView
			// hands this view back.
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		ChatMessage message = messages.get(position);
		// Dispatches on data_type: txt and link bind the same way, and a type not listed here
		// binds nothing.
		switch (message.getData_type()) {
		case "txt":
			bindTextMessage(message, holder, position);

			break;
		case "link":
			bindTextMessage(message, holder, position);

			break;
		case "comment":
			bindCommentRow(message, holder, convertView);
			break;
		case "system_activity":
			bindSystemActivity(message, holder, position);

			break;
        case "comment_link":
            bindCommentLinkRow(message, holder, convertView);
            break;

		}

		// 关闭消息长按事件
		convertView.setOnLongClickListener(new NoopLongClickListener(this));

		return convertView;
	}

	/**
	 * Sets the text and round avatar of a txt or link row. A non-blank link URL makes a tap on the
	 * message text open it through LinkClickListener.
	 */
	private void bindTextMessage(ChatMessage message, ChatViewHolder holder,
			final int position) {
		// 消息内容
		String messageText = message.getComment();
		holder.messageView.setText(messageText);

		// 用户头像
		String imageUrl = message.getFromIcon();
		roundLoader.DisplayImage(imageUrl, holder.headView, false, context);

		String linkUrl = message.getLinkUrl();
		if (!StringUtil.isBlank(linkUrl)) {
			holder.messageView.setOnClickListener(new LinkClickListener(this,
					linkUrl));

		}
	}

	/**
	 * Fills an activity row with a title, text and an optional image, then makes the content area
	 * open the message's link through LinkClickListener2.
	 */
	private void bindSystemActivity(ChatMessage message, ChatViewHolder holder,
			int position) {
		// Any exception while binding is swallowed, so a row missing one of these views is left
		// partly filled instead of stopping the list.
		try {
			String title = message.getThreadTitle();
			String messageText = message.getComment();
			String imageUrl = message.getImageUrl();
			SilentLog.i("Ink", "title" + title + "message" + messageText
					+ "imageUrl" + imageUrl);

			// Visibility is set in both branches because a recycled row may have hidden the image
			// for an earlier message.
			if (StringUtil.isBlank(imageUrl)) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);

				generalLoader.DisplayImage(imageUrl, holder.imageView, false,
						chatActivity);

			}

			holder.titleView.setText(title);
			holder.messageView.setText(messageText);
		} catch (Exception e) {

		}

		// Kept in its own try, so the click handler is still attached when the block above failed.
		try {
			holder.contentLayout.setOnClickListener(new LinkClickListener2(
					this, message.getLinkUrl()));

		} catch (Exception e) {

		}

	}

	/**
	 * Binds a comment row: avatar, sender name, a time label computed from now and the ask time,
	 * and the comment text, followed by the sender badges and an optional reply box.
	 */
	private void bindCommentRow(ChatMessage message, ChatViewHolder holder,
			View convertView) {
		String icon = message.getFromIcon();

		roundLoader.DisplayImage(icon, holder.avatarView, false, context);

		holder.nameView.setText(message.getFromName());
		String text = DateUtil.getRecentlyTime(System.currentTimeMillis(),
				message.getAskTime());

		holder.timeView.setText(text);
		holder.contentView.setText(message.getComment());

		String fromSex = message.getFromSex();
		message.getFromCert();
		String sun = message.getFromSun();

		// A null sender id marks the asker: the anonymous badge is hidden, and the label gets the
		// asker text in theme blue over the asker sex background. Otherwise PayManager draws sex,
		// sun and level on the row view.
		if (message.getFromId() == null) {
			holder.anonymousBadge.setVisibility(View.GONE);
			holder.askerLabel.setText("提问者");
			holder.askerLabel.setTextColor(context.getResources().getColor(
					R.color.cece_theme_blue_color));

			holder.sexBadge
					.setBackgroundResource(R.drawable.find_item_sunsex_bg_tiwenzhe);
			holder.sexBadge.setVisibility(View.VISIBLE);
		} else {
			holder.userLevelBadge.setVisibility(View.GONE);
			String staff_lv = message.getFromUserLv();
			PayManager.getInstance(chatActivity).showUserInfo(convertView,
					fromSex, sun, staff_lv);

		}

		// Compared with the reply target's id, so a reply to the current user reads as a reply to
		// me instead of naming the target.
		final String userId = AppConfig.getUserId();

		// The reply box shows only when a reply target name exists; setting it to GONE otherwise
		// keeps a recycled row from showing an earlier reply.
		if (StringUtil.isBlank(message.getRaName())) {
			holder.replyBox.setVisibility(View.GONE);

		} else {
			holder.replyBox.setVisibility(View.VISIBLE);

			holder.replyToView.setText(message.getRtext());

			if (TextUtils.equals(userId, message.getRaid())) {
				holder.replyTargetView.setText("回复了我");

			} else {
				holder.replyTargetView.setText("回复了" + message.getRaName());

			}
		}

		// Listeners are rebuilt on every bind so they carry this row's message, not one from a
		// recycled view.
		holder.userClickLayout.setOnClickListener(new ReplyClickListener(this,
				message));
		holder.moreLayout
				.setOnClickListener(new PraiseClickListener(this, message));

	}

    /**
     * Binds a comment_link row like bindCommentRow but with no reply box or listeners. For the
     * asker it also makes the level badge visible.
     */
    private void bindCommentLinkRow(ChatMessage message, ChatViewHolder holder,
                                View convertView) {
        String icon = message.getFromIcon();

        roundLoader.DisplayImage(icon, holder.avatarView, false, context);

        holder.nameView.setText(message.getFromName());
        String text = DateUtil.getRecentlyTime(System.currentTimeMillis(),
                message.getAskTime());

        holder.timeView.setText(text);
        holder.contentView.setText(message.getComment());

        String fromSex = message.getFromSex();
        message.getFromCert();
        String sun = message.getFromSun();

        if (message.getFromId() == null) {
            holder.anonymousBadge.setVisibility(View.GONE);
            holder.userLevelBadge.setVisibility(View.VISIBLE);
            holder.askerLabel.setText("提问者");
            holder.askerLabel.setTextColor(context.getResources().getColor(
                    R.color.cece_theme_blue_color));

            holder.sexBadge
                    .setBackgroundResource(R.drawable.find_item_sunsex_bg_tiwenzhe);
            holder.sexBadge.setVisibility(View.VISIBLE);
        } else {
            holder.userLevelBadge.setVisibility(View.GONE);
            String staff_lv = message.getFromUserLv();
            PayManager.getInstance(chatActivity).showUserInfo(convertView,
                    fromSex, sun, staff_lv);

        }

    }

	/**
	 * Picks a layout by type and direction: direct 0 takes the received layout, and any other
	 * value takes row_sent_message. system_activity uses its own received layout. Any other type,
	 * including null, returns null.
	 */
	private View createRowView(ViewGroup parent, String conversationId,
			ChatMessage message) {
		View view = null;

		String type = message.getData_type();
		if (type != null) {
			if ("txt".equals(type)) {
				view = message.direct == 0 ? inflater.inflate(
						R.layout.row_received_message, null) : inflater
						.inflate(R.layout.row_sent_message, null);
			} else if ("link".equals(type)) {
				view = message.direct == 0 ? inflater.inflate(
						R.layout.row_received_message, null) : inflater
						.inflate(R.layout.row_sent_message, null);

			} else if ("system_activity".equals(type)) {
				view = message.direct == 0 ? inflater.inflate(
						R.layout.row_received_activity, null) : inflater
						.inflate(R.layout.row_sent_message, null);
			}
		}
		return view;
	}

}
