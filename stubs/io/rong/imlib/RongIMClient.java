package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Client;

/**
 * Chat cloud stand-in: the IM client. It talks to the relay of the replacement app server
 * (ApiConfig.host + "/rong/..."), which keeps the messages, conversations, unread counts and chat
 * rooms. Requests run one after another on a worker thread, so messages leave in the order they
 * were sent; a second thread long-polls the relay for what arrives. Callbacks and listeners are
 * called on the main thread.
 */
public final class RongIMClient {
    private static final int TOKEN_INCORRECT = 31004;
    private static final int KICKED = 31010;
    private static final int NOT_IN_CHATROOM = 23406;
    private static final int NOT_CONNECTED = 30001;

    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-io");
        t.setDaemon(true);
        return t;
    });
    private volatile String token;
    private volatile String session;

    private RongIMClient() {
    }

    /** The relay's address comes from ApiConfig when a request goes out, so there is nothing to set up. */
    public static void init(Context context) {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Push notices come through a push channel this stand-in does not have, so the listener is never called. */
    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        instance.status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        instance.worker.execute(() -> {
            // The earlier session, if any, ends here; its poll stops without a word.
            instance.session = null;
            try {
                JSONObject answer = instance.post("connect", new JSONObject().put("token", token));
                int code = answer.optInt("code");
                if (code == TOKEN_INCORRECT) {
                    instance.main(callback::onTokenIncorrect);
                    return;
                }
                if (code != 0) {
                    instance.main(() -> callback.onError(ErrorCode.of(code)));
                    return;
                }
                instance.token = token;
                String session = answer.getString("session");
                instance.session = session;
                String userId = answer.getString("userId");
                long cursor = answer.optLong("cursor");
                // Messages are taken only once the app has heard it is connected.
                instance.main(() -> {
                    callback.onSuccess(userId);
                    new Thread(() -> instance.pollLoop(token, session, cursor), "rong-poll").start();
                });
                instance.status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            } catch (IOException | JSONException e) {
                instance.main(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
        return instance;
    }

    /** Ends the session: the poll stops and the chat rooms are left. */
    public void logout() {
        final String token = this.token;
        final String session = this.session;
        this.session = null;
        this.token = null;
        if (token == null) {
            return;
        }
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        worker.execute(() -> {
            try {
                post("logout", new JSONObject().put("token", token).put("session", session));
            } catch (IOException | JSONException e) {
                // the relay drops the session on the next connect anyway
            }
        });
    }

    /**
     * Unlike the SDK, this ignores pushContent and pushData, which the SDK uses for the
     * notification shown to receivers who are offline. The SDK also calls resultCallback once the
     * message is stored locally, before it is sent; here both callbacks run only after the relay
     * answers.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback sendCallback,
                            final ResultCallback<Message> resultCallback) {
        JSONObject request;
        try {
            request = request(type, targetId).put("objectName", content.getObjectName())
                    .put("content", content.encode());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        async("send", request, new ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                sendCallback.onSuccess(message.getMessageId());
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
            }

            @Override
            public void onError(ErrorCode error) {
                // The message id is always 0 here, where the SDK passes the id of the stored
                // message that failed.
                sendCallback.onError(0, error);
                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
            }
        }, answer -> new Message(answer.getJSONObject("message")));
    }

    /** The newest count messages of a conversation, newest first; null when the relay can't say. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        try {
            // This blocks the calling thread until the worker has run every earlier request and
            // then this one over HTTP. The SDK's synchronous getter reads its local store instead,
            // so calling this on the main thread stalls it for that whole time.
            return messages(call("latest", request(type, targetId).put("count", count)));
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    /** Up to count messages older than the one with oldestMessageId, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        async("history", request(type, targetId, "oldestId", oldestMessageId, "count", count), callback,
                RongIMClient::messages);
    }

    /** This user's conversations, the latest first; null when the relay can't say. */
    public List<Conversation> getConversationList() {
        try {
            // This blocks as getLatestMessages does, waiting on the relay rather than reading a
            // local store.
            JSONArray array = call("conversations", request(null, null)).getJSONArray("conversations");
            List<Conversation> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Conversation(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        async("remove_conversation", request(type, targetId), callback, answer -> answer.getBoolean("result"));
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        // Like getLatestMessages, this waits on the relay; a failure or a non-zero code reads as
        // false.
        return result("clear_messages", type, targetId);
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        return result("clear_unread", type, targetId);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        async("unread", request(null, null), callback, answer -> answer.getInt("count"));
    }

    public void joinChatRoom(String roomId, int messageCount, OperationCallback callback) {
        async("join", request(Conversation.ConversationType.CHATROOM, roomId, "count", messageCount),
                callback, answer -> null);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        async("quit", request(Conversation.ConversationType.CHATROOM, roomId), callback, answer -> null);
    }

    public void getChatRoomInfo(String roomId, int count, ChatRoomInfo.ChatRoomMemberOrder order,
                                ResultCallback<ChatRoomInfo> callback) {
        async("room_info", request(Conversation.ConversationType.CHATROOM, roomId, "count", count, "newestFirst",
                order == ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC), callback, answer -> {
            JSONArray array = answer.getJSONArray("members");
            List<ChatRoomMemberInfo> members = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                members.add(new ChatRoomMemberInfo(array.getJSONObject(i).getString("userId")));
            }
            return new ChatRoomInfo(members);
        });
    }

    // ---- talking to the relay

    private interface Reader<T> {
        T read(JSONObject answer) throws JSONException;
    }

    private JSONObject request(Conversation.ConversationType type, String targetId, Object... more) {
        try {
            JSONObject request = new JSONObject();
            if (type != null) {
                request.put("type", type.name()).put("targetId", targetId);
            }
            for (int i = 0; i < more.length; i += 2) {
                request.put((String) more[i], more[i + 1]);
            }
            return request;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private boolean result(String op, Conversation.ConversationType type, String targetId) {
        try {
            return call(op, request(type, targetId)).optBoolean("result");
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs a request on the worker and hands the answer, read on the worker, to the main thread. */
    @SuppressWarnings("unchecked")
    private <T> void async(String op, JSONObject request, Object callback, Reader<T> reader) {
        worker.execute(() -> {
            ErrorCode error;
            try {
                JSONObject answer = post(op, request);
                int code = answer.optInt("code");
                if (code == 0) {
                    T value = reader.read(answer);
                    main(() -> {
                        if (callback instanceof OperationCallback) {
                            ((OperationCallback) callback).onSuccess();
                        } else if (callback != null) {
                            ((ResultCallback<T>) callback).onSuccess(value);
                        }
                    });
                    return;
                }
                error = ErrorCode.of(code);
            } catch (IOException | JSONException e) {
                error = ErrorCode.RC_NET_UNAVAILABLE;
            }
            ErrorCode failure = error;
            main(() -> {
                if (callback instanceof OperationCallback) {
                    ((OperationCallback) callback).onError(failure);
                } else if (callback != null) {
                    ((ResultCallback<T>) callback).onError(failure);
                }
            });
        });
    }

    /** A request whose answer the caller waits for; it still runs on the worker, behind earlier sends. */
    private JSONObject call(String op, JSONObject request) throws IOException {
        Callable<JSONObject> task = () -> post(op, request);
        try {
            JSONObject answer = worker.submit(task).get();
            if (answer.optInt("code") != 0) {
                throw new IOException("relay answered " + answer.optInt("code"));
            }
            return answer;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (ExecutionException e) {
            throw new IOException(e.getCause());
        }
    }

    private static List<Message> messages(JSONObject answer) throws JSONException {
        JSONArray array = answer.getJSONArray("messages");
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Message(array.getJSONObject(i)));
        }
        return list;
    }

    /** Posts to the relay; a request without a token goes with this client's (read when it runs). */
    private JSONObject post(String op, JSONObject body) throws IOException, JSONException {
        if (!body.has("token")) {
            body.put("token", token);
        }
        return Client.post("/rong/" + op, body);
    }

    /** Takes what arrives for this session and hands each message to the listener, until the session ends. */
    private void pollLoop(String token, String session, long cursor) {
        boolean online = true;
        while (session.equals(this.session)) {
            JSONObject answer;
            try {
                answer = post("poll", new JSONObject().put("token", token).put("session", session)
                        .put("after", cursor).put("wait", 20000));
            } catch (IOException | JSONException e) {
                if (online) {
                    online = false;
                    status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException interrupted) {
                    return;
                }
                continue;
            }
            if (!online) {
                online = true;
                status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
            int code = answer.optInt("code");
            if (code == KICKED || code == NOT_CONNECTED || code == TOKEN_INCORRECT) {
                if (session.equals(this.session)) {
                    this.session = null;
                    status(code == KICKED ? ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                            : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
                return;
            }
            JSONArray array = answer.optJSONArray("messages");
            cursor = answer.optLong("cursor", cursor);
            if (array == null || array.length() == 0) {
                continue;
            }
            final List<Message> batch = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                batch.add(new Message(array.optJSONObject(i)));
            }
            CountDownLatch delivered = new CountDownLatch(1);
            deliver(batch, 0, delivered);
            try {
                delivered.await();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One message a turn of the main loop, each after what the one before set going. */
    private void deliver(List<Message> batch, int i, CountDownLatch delivered) {
        // Listeners run on the main thread here, one message per posted task, where the SDK calls
        // onReceived off the main thread.
        main(() -> {
            if (receiveListener != null) {
                receiveListener.onReceived(batch.get(i), batch.size() - 1 - i);
            }
            if (i + 1 < batch.size()) {
                deliver(batch, i + 1, delivered);
            } else {
                delivered.countDown();
            }
        });
    }

    private void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private void status(ConnectionStatusListener.ConnectionStatus status) {
        main(() -> {
            if (statusListener != null) {
                statusListener.onChanged(status);
            }
        });
    }

    // ---- the types callers implement

    public enum ErrorCode {
        /**
         * The SDK's ErrorCode has many more values; ErrorCode.of turns any relay code not listed
         * here into UNKNOWN, whose value is -1.
         */
        UNKNOWN(-1), NOT_IN_CHATROOM(RongIMClient.NOT_IN_CHATROOM), FORBIDDEN_IN_CHATROOM(23408),
        RC_NET_UNAVAILABLE(30002),
        NOT_CONNECTED(RongIMClient.NOT_CONNECTED), TOKEN_INCORRECT(RongIMClient.TOKEN_INCORRECT),
        KICKED_OFFLINE(RongIMClient.KICKED);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        static ErrorCode of(int code) {
            for (ErrorCode e : values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * The SDK's status enum also has values such as TOKEN_INCORRECT and SERVER_INVALID,
             * which this client never reports; a rejected token ends the poll as DISCONNECTED.
             */
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }
}
