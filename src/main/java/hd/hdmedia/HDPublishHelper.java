/*
 * Public entry point for publishing. It sets the local user id through HDNetHelper and hands
 * configuration addresses and listened rooms to native code as single joined strings. Incoming
 * published messages go to one registered listener.
 */
package hd.hdmedia;

import android.util.Log;

import java.util.ArrayList;

public class HDPublishHelper {
    private String _appIdAes;
    private String _appId;
    private HDPublishListener _listener;

    private HDPublishHelper() {
        System.loadLibrary("openh264");
        System.loadLibrary("opustool");
        System.loadLibrary("hdcodec");
    }

    native protected void setConfigAddr(String configAddr);
    native protected void setListenRoom(String listenRoom);
    native protected void clearListen();
    private static HDPublishHelper _hdPublishHelper = new HDPublishHelper();

    public static HDPublishHelper getInstance() {
        synchronized(HDPublishHelper.class) {
            if (_hdPublishHelper == null) {
                _hdPublishHelper = new HDPublishHelper();
            }
        }

        return _hdPublishHelper;
    }

    public void setPublishUserId(String userId) throws IllegalArgumentException{
        if (userId == null) {
            throw new IllegalArgumentException("userId is null");
        }
        HDNetHelper.getInstance().setMyId(userId);
    }

    /**
     * Each address is followed by "$$$$", including the last, so ["a","b"] becomes "a$$$$b$$$$"; a
     * null or empty list is rejected instead of sent.
     */
    public void setPublishConfigAddrs(ArrayList<String> configAddrs) throws IllegalArgumentException {
        if (configAddrs == null || configAddrs.size() < 1) {
            throw new IllegalArgumentException("configAddrs is null || empty");
        }

        String addrsStr = "";
        for (int i = 0; i < configAddrs.size(); ++i) {
            addrsStr += configAddrs.get(i) + "$$$$";
        }

        setConfigAddr(addrsStr);
    }

    /**
     * Joins rooms the same way as the config addresses, but a null or empty list clears all
     * listening rather than throwing.
     */
    public void setPublishListenRooms(ArrayList<String> listenRooms) {
        if (listenRooms == null || listenRooms.size() < 1) {
            clearListen();
            return;
        }

        String roomsStr = "";
        for (int i = 0; i < listenRooms.size(); ++i) {
            roomsStr += listenRooms.get(i) + "$$$$";
        }

        setListenRoom(roomsStr);
    }

    public void setPublishListener(HDPublishListener listener) {
        _listener = listener;
    }

    /**
     * The listener receives the room id first, reversing this method's argument order; with no
     * listener set, the message is logged and dropped.
     */
    protected void onNetPublish(byte[] data, String fromId, String fromRoomId) {
        Log.d("wz-publish", "on net publish from room " + fromRoomId);
        if (_listener != null) {
            _listener.onPublish(fromRoomId, fromId, data);
        }
    }

    public interface HDPublishListener {
        public void onPublish(String fromRoomId, String fromUserId, byte [] data);
    };
};
