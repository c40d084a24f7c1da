package com.valrato.cc.rong.chat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.DateUtil;
import com.valrato.live.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ConversationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final BaseActivity activity;
    private final ImageLoader imageLoader;
    private List<Conversation> conversations;


    public ConversationAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoader.getImageLoader("round", activity);
    }

    public void setData(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public void removeItem(Conversation item) {
        if (conversations != null) {
            conversations.remove(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return conversations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_xlv_contact, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.iv_contact_icon);
            holder.title = (TextView) view.findViewById(R.id.tv_contact_title);
            holder.content = (TextView) view.findViewById(R.id.tv_contact_context);
            holder.timeText = (TextView) view.findViewById(R.id.tv_contact_time);
            holder.unreadText = (TextView) view.findViewById(R.id.iv_fresh_com);
            holder.liveIcon = (ImageView) view.findViewById(R.id.iv_zhibo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Conversation conversation = conversations.get(i);
        MessageContent latestMessage = conversation.getLatestMessage();
        if (latestMessage instanceof TextMessage) {
            TextMessage message = (TextMessage) latestMessage;
            holder.content.setText(message.getContent());
            String extra = message.getExtra();
            if (message.getExtra() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String fromId = jsonObject.getString("fromId");
                    String fromName = jsonObject.optString("fromName");
                    String fromIcon = jsonObject.optString("fromIcon");
                    String toId = jsonObject.getString("toId");
                    String toName = jsonObject.optString("toName");
                    String toIcon = jsonObject.optString("toIcon");

                    // show the other party of the conversation
                    if (TextUtils.equals(AppConfig.getUserId(), fromId)) {
                        imageLoader.DisplayImage(toIcon, holder.icon, false, activity);
                        holder.title.setText(toName);
                    } else {
                        imageLoader.DisplayImage(fromIcon, holder.icon, false, activity);
                        holder.title.setText(fromName);
                    }

                    int unRead = conversation.getUnreadMessageCount();
                    if (unRead == 0) {
                        holder.unreadText.setVisibility(View.GONE);
                    } else {
                        holder.unreadText.setVisibility(View.VISIBLE);
                        holder.unreadText.setText(unRead + "");
                    }
                    holder.timeText.setText(DateUtil.getTimeShowByDay(System.currentTimeMillis(),
                            conversation.getSentTime()));
                    // live icon only for unread room invitations that have not expired
                    if (unRead > 0) {
                        if (jsonObject.has("roomData")) {
                            JSONObject data = jsonObject.getJSONObject("roomData");
                            final String ticket = data.optString("score_u2");
                            final String staffIcon = data.optString("staffIcon");
                            final String sessionId = data.optString("lastSessionId");
                            final String staffId = data.optString("staffId");
                            final String roomId = data.optString("roomId");
                            final String staffName = data.optString("staffName");
                            final String roomPerson = data.optString("num");
                            final long expire = data.optLong("expire");
                            if (conversation.getSentTime() + expire > System.currentTimeMillis()) {
                                holder.liveIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.liveIcon.setVisibility(View.GONE);
                            }
                        } else {
                            holder.liveIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.liveIcon.setVisibility(View.GONE);
                    }


                    return view;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


        return view;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView timeText;
        private TextView unreadText;
        private ImageView liveIcon;
    }
}
