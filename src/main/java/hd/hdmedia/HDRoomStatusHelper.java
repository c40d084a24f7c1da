/*
 * Reports room events to a listener and feeds metrics to native code. Errors and first-frame
 * events become roomStatusChanged calls that use the room and user ids stored by setRoomAndUser.
 * setStatusPoints builds one JSON metric point and passes it to addPoint. Between startSendLoop
 * and stopSendLoop, a single-thread scheduler runs run() every ten seconds, which polls
 * HDMediaModule.getAllStatus and then the native network check.
 */
package hd.hdmedia;

import android.media.AudioRecord;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class HDRoomStatusHelper implements Runnable {
    private HDMediaModule.HDRoomStatusListener _roomStatusListener;

    private String _roomId;
    private String _userId;

    private HDRoomStatusHelper() {
        System.loadLibrary("openh264");
        System.loadLibrary("opustool");
        System.loadLibrary("hdcodec");

        _roomStatusListener = null;
        _roomId = null;
        _userId = null;

        scheduler = Executors.newScheduledThreadPool(1);
    }

    private native void addPoint(String line);


    // 检测网络质量
    private native void checkNetStatus();

    private ScheduledExecutorService scheduler;
    private static HDRoomStatusHelper _roomStatusHelper = new HDRoomStatusHelper();

    public static HDRoomStatusHelper getInstance() {
        synchronized(HDRoomStatusHelper.class) {
            if (_roomStatusHelper == null) {
                _roomStatusHelper = new HDRoomStatusHelper();
            }
        }

        return _roomStatusHelper;
    }

    public void setListener(HDMediaModule.HDRoomStatusListener listener) {
        _roomStatusListener = listener;
    }

    protected void setRoomAndUser(String roomId, String userId) {
        _roomId = roomId;
        _userId = userId;
    }

    /**
     * Uses the given user id, the one whose first frame was drawn, together with the stored room
     * id.
     */
    protected void drawFirstFrame(String userId) {
        if (_roomStatusListener != null) {
            _roomStatusListener.roomStatusChanged(_roomId, userId, true, true, HDMediaModule.HDEvent.HD_EVENT_FIRST_VIDEO_FRAME);
        }
    }

    /**
     * Only ERROR_INVALID_OPERATION and ERROR_BAD_VALUE get their own events; any other code, such
     * as AudioRecord.ERROR, is reported as HD_EVENT_UNKNOWN_ERROR.
     */
    protected void audioRecordErr(int errCode) {
        HDMediaModule.HDEvent event = HDMediaModule.HDEvent.HD_EVENT_UNKNOWN_ERROR;
        switch (errCode) {
            case AudioRecord.ERROR_INVALID_OPERATION:
                event = HDMediaModule.HDEvent.HD_EVENT_AUDIO_RECORD_ERROR_INVALID_OPERATION;
                break;
            case AudioRecord.ERROR_BAD_VALUE:
                event = HDMediaModule.HDEvent.HD_EVENT_AUDIO_RECORD_ERROR_BAD_VALUE;
                break;
        }

        if (_roomStatusListener != null) {
            _roomStatusListener.roomStatusChanged(_roomId, _userId, false , false, event);
        }
    }

    /**
     * Produces {uuid, metric, timestamp in epoch milliseconds, value, tags:{room_id, my_user_id,
     * play_user_id, app_id}}. A NaN or infinite value makes put throw, so the point is still sent
     * but without value and tags; a null id leaves that tag key out.
     */
    public void setStatusPoints(String metric, float value, String userId, String fromUserId, String roomId, String appId) {
        JSONObject mainObj = new JSONObject();
        JSONObject tagsObj = new JSONObject();

        String uuidString = HDUuidHelper.getInstance().getUuidString();
        try {
            mainObj.put("uuid", uuidString);
            mainObj.put("metric", metric);
            mainObj.put("timestamp", System.currentTimeMillis());
            mainObj.put("value", value);
            tagsObj.put("room_id", roomId);
            tagsObj.put("my_user_id", userId);
            tagsObj.put("play_user_id", fromUserId);
            tagsObj.put("app_id", appId);
            mainObj.put("tags", tagsObj);
        } catch (JSONException e) {
            Log.d("wz-errr0090009000900", e.toString());
        }

        addPoint(mainObj.toString());
    }

    /**
     * Recreates the executor if an earlier stopSendLoop shut it down. The first run happens at
     * once, and each later run starts ten seconds after the previous one ends.
     */
    public void startSendLoop(String userId) {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        scheduler.scheduleWithFixedDelay(this, 0, 10, TimeUnit.SECONDS);
        startMetric(userId);
    }

    public void stopSendLoop() {
        // Shutdown is final for this executor. Calling startSendLoop again afterwards creates
        // a new scheduler.
        scheduler.shutdown();
        stopMetric();
    }

    /**
     * If a run throws, the scheduler suppresses all later runs of this task until startSendLoop
     * schedules it again.
     */
    @Override
    public void run() {
        HDMediaModule.getInstance().getAllStatus();
        checkNetStatus();
    }

    // 开启上报
    private native void startMetric(String userId);

    private native void stopMetric();
};
