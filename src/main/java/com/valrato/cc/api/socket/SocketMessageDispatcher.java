/*
 * Routes each incoming text message to the one listener registered under its "type" field;
 * SocketConnection calls onMessage on its reader thread.
 */
package com.valrato.cc.api.socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 按消息的 "type"（如 roomUpdate、score）把收到的消息交给登记的监听器
 */
public class SocketMessageDispatcher implements MessageListener {
    private final Map<String, MessageListener> listeners = new HashMap<String, MessageListener>();

    /**
     * A second listener for the same key replaces the first.
     */
    public synchronized void addListener(String key, MessageListener listener) {
        listeners.put(key, listener);
    }

    @Override
    public void onMessage(String message) {
        MessageListener listener;
        try {
            // Text that is not a JSON object is dropped without notice.
            String type = new JSONObject(message).optString("type");
            synchronized (this) {
                listener = listeners.get(type);
            }
        } catch (JSONException e) {
            return;
        }
        // The listener runs outside the lock, so a slow listener does not block addListener.
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
