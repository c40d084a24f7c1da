/*
 * Opens a conversation tapped in the message list. It maps the list position to an adapter index,
 * marks the conversation read and inspects the JSON extra of the latest message. An unread room
 * invitation whose expiry window is still open goes to PayManager to enter the room. Otherwise the
 * chat screen starts with the target id and, when the extra parses, the other party's display name
 * and icon.
 */
package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.EnterRoom;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivityR activity;


    ItemClickListener(MessageActivityR activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
        // position 0 is the list header
        int index = position - 1;
        // Position 1 is the first conversation (index 0); tapping the header gives -1, and nothing
        // happens.
        if (index >= 0) {
            Intent intent = new Intent(activity, ChatActivityR.class);
            Conversation conversation = (Conversation) activity.adapter.getItem(index);
            // The unread status is cleared before any branching, so it is reset even when the tap
            // ends up entering a room.
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId());
            MessageContent content = conversation.getLatestMessage();
            // Only text messages that carry an extra are inspected; any other latest message opens
            // the chat with just the target id.
            if (content instanceof TextMessage && ((TextMessage) content).getExtra() != null) {
                TextMessage textMessage = (TextMessage) content;
                try {
                    JSONObject object = new JSONObject(textMessage.getExtra());
                    if (object.has("roomData")) {
                        JSONObject roomJsonObject = object.getJSONObject("roomData");
                        // expire is added to the send time in milliseconds, so it acts as a
                        // duration: a message sent at T with expire 60000 enters the room only
                        // while now < T + 60000. optLong gives 0 when the key is missing, which
                        // closes the window at the send time.
                        final long roomquestEndTime = roomJsonObject.optLong("expire");
                        // an unread, still valid room invitation enters the room instead of the chat
                        if (conversation.getUnreadMessageCount() > 0 && roomquestEndTime + (conversation.getSentTime()) > System.currentTimeMillis()) {
                            final String ticket = roomJsonObject.optString("score_u2");
                            final String staffIcon = roomJsonObject.optString("staffIcon");
                            final String sessionId = roomJsonObject.optString("lastSessionId");
                            final String staffId = roomJsonObject.optString("staffId");
                            final String roomId = roomJsonObject.optString("roomId");
                            final String staffName = roomJsonObject.optString("staffName");
                            final String roomPerson = roomJsonObject.optString("num");

                            EnterRoom enterRoom = new EnterRoom();
                            enterRoom.setStaffId(staffId);
                            enterRoom.setSessionId(sessionId);
                            enterRoom.setRoomId(roomId);
                            enterRoom.setStaffName(staffName);
                            enterRoom.setStaffIcon(staffIcon);
                            enterRoom.setRoomPerson(roomPerson);
                            enterRoom.setTicket(ticket);
                            enterRoom.setRoomUserAsk(null);
                            PayManager.getInstance(activity).enterRoom(enterRoom);

                            // Once the room entry is handed off, no chat screen is opened.
                            return;
                        }

                    }

                    // Expired or already-read invitations also reach this point. getString throws
                    // when fromId is missing, which jumps to the catch, so the chat opens without
                    // name or icon extras.
                    String fromId = object.getString("fromId");
                    final String fromName = object.optString("fromName");
                    final String fromIcon = object.optString("fromIcon");
                    final String toName = object.optString("toName");
                    final String toIcon = object.optString("toIcon");
                    // The chat shows the other side: if the current user sent the latest message,
                    // the recipient's name and icon are used, otherwise the sender's.
                    if (TextUtils.equals(AppConfig.getUserId(), fromId)) {
                        intent.putExtra("toName", toName);
                        intent.putExtra("toIcon", toIcon);
                    } else {
                        intent.putExtra("toName", fromName);
                        intent.putExtra("toIcon", fromIcon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // targetId is set whether or not the extra parsed.
            intent.putExtra("targetId", conversation.getTargetId());
            ActivityTransitions.startActivitySlideInRight(activity, intent);
        }
    }
}
