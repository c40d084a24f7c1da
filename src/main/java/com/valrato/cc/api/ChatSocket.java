/*
 * Lazily created single access point for the chat socket. On first use, getInstance builds the
 * instance, a SocketMessageDispatcher and a SocketConnection wired to that dispatcher. Listeners
 * registered by key go to the dispatcher, and send, connect and disconnect delegate to the
 * connection.
 */
package com.valrato.cc.api;

import com.valrato.cc.api.socket.MessageListener;
import com.valrato.cc.api.socket.SocketConnection;
import com.valrato.cc.api.socket.SocketMessageDispatcher;

/**
 * 聊天Socket接口
 */
public class ChatSocket
{
    private static ChatSocket instance = null;
    private static SocketConnection socket = null;
    private static SocketMessageDispatcher listeners = null;

    private ChatSocket()
    {
    }

    public static ChatSocket getInstance()
    {
        if (instance == null)
        {
            instance = new ChatSocket();
        }
        // The dispatcher is recreated only together with a new connection, so the connection
        // always feeds the same dispatcher that addWebMessage registers into.
        if(socket == null)
        {
            listeners = new SocketMessageDispatcher();
            socket = new SocketConnection(listeners);
        }
        return instance;
    }
    
    public void addWebMessage(String key , MessageListener listener)
    {
        listeners.addListener(key, listener);
    }

    public void send(String data)
    {
    	socket.send(data);
    }

    public void send(byte[] data)
    {
    	socket.send(data);
    }
    
    public void connect()
    {
        // connect and disconnect do nothing unless the connection reports a listener.
        if (socket.getListener() != null)
        {
        	socket.connect();
        }
    }

    public void disconnect()
    {
        if (socket.getListener() != null)
        {
        	socket.disconnect();
        }
    }

}
