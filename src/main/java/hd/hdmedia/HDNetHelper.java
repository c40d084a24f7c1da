/*
 * Routes media between the local recorders, the native codec helpers and the native network layer.
 * Outgoing media enters through the two record callbacks and is pushed to the codecs under the
 * local user id; the encode callbacks then hand the compressed bytes to pushAudio and pushVideo.
 * Incoming media arrives through onNetAudio and onNetVideo and is decoded only for users with an
 * entry in HDMediaModule's _streamMap; the decode callbacks deliver it to that user's
 * HDStreamElement. The local id is null until setSelf or setMyId runs, so one of them must be
 * called before recording starts.
 */
package hd.hdmedia;

class HDNetHelper implements HDAudioCodecNativeHelper.audioCodecNativeCallback, HDAudioRecorder.HDAudioRecordDataCallback, HDVideoCodecNativeHelper.videoCodecNativeCallback, HDVideoRecorder.HDVideoRecordDataCallback {
    private static HDNetHelper _hdNetHelper = new HDNetHelper();

    private int recordStatus;

    private long lastAudioTime;

    private long lastVideoTime;

    public native void initNativeNet();

    public native void setSelfNative(String myId, String roomId);

    public native void setMyIdNative(String id);

    public native void changeRoom(String id);

    public native void pushAudio(byte[] data);

    public native void pushVideo(byte[] data, boolean isFirstFrame);

    public static HDNetHelper getInstance() {
        synchronized(HDNetHelper.class) {
            if (_hdNetHelper == null) {
                _hdNetHelper = new HDNetHelper();
            }
        }

        return _hdNetHelper;
    }

    private HDNetHelper() {
        System.loadLibrary("openh264");
        System.loadLibrary("opustool");
        System.loadLibrary("hdcodec");

        recordStatus = 0;
        lastAudioTime = 0;
        lastVideoTime = 0;
    }

    protected void resetStatus() {
        recordStatus = 0;
        lastVideoTime = 0;
        lastAudioTime = 0;
    }

    protected void setUserMediaCodec(int userId) {
    }

    protected void delUserMediaCodec() {
    }

    /**
     * Video for a known user is decoded whatever that stream's play state is;
     * HDStreamElement.putVideo later drops the frames unless video is playing.
     */
    protected void onNetVideo(byte[] data, long timestamp, String userId) {
        if (HDMediaModule.getInstance()._streamMap.containsKey(userId)) {
            HDVideoCodecNativeHelper.getInstance().pushData(data, timestamp, userId);
        }
    }

    /**
     * Unlike video, audio is not decoded at all while the stream is in NOTPLAY.
     */
    protected void onNetAudio(byte[] data, long timestamp, String userId, boolean isFirstFrame) {
        if (HDMediaModule.getInstance()._streamMap.containsKey(userId)) {
            if (HDMediaModule.getInstance()._streamMap.get(userId).getCurrentStatus() != HDStreamElement.HDStreamStatus.HD_STREAM_STATUS_NOTPLAY) {
                HDAudioCodecNativeHelper.getInstance().pushData(data, timestamp, userId);
            }
        }
    }

    protected void setSelf(String myId, String roomId) {
        _userId = myId;
        _roomId = roomId;

        setSelfNative(myId, roomId);
    }

    /**
     * Changes only the user id; the stored room id is kept.
     */
    protected void setMyId(String myId) {
        _userId = myId;

        setMyIdNative(myId);
    }

    private String _userId;
    private String _roomId;

    @Override
    public void audioNativeEncodeCallback(byte[] _data, long _timestamp, String _userId) {
        pushAudio(_data);
    }

    @Override
    public void audioNativeDecodeCallback(byte[] _data, long _timestamp, String _userId) {
        // Decoded audio for a user no longer in the map is dropped rather than failing on a
        // missing element.
        if (HDMediaModule.getInstance()._streamMap.containsKey(_userId)) {
            HDMediaModule.getInstance()._streamMap.get(_userId).putAudio(_data, _timestamp);
        }
    }

    @Override
    public void videoNativeDecodeCallback(byte[] _data, long _timestamp, String _userId) {
        if (HDMediaModule.getInstance()._streamMap.containsKey(_userId)) {
            HDMediaModule.getInstance()._streamMap.get(_userId).putVideo(_data, _timestamp);
        }
    }

    @Override
    public void videoNativeEncodeCallback(byte[] _data, long _timestamp, boolean _isFirstFrame, String _userId) {
        pushVideo(_data, _isFirstFrame);
    }

    @Override
    public void audioRecordDataCallback(byte[] _data, int size, long _timestamp) {
        // Copies exactly size bytes so the codec receives an array whose length is the valid data
        // length; for example, a 4096-byte buffer with size 1920 yields a 1920-byte array.
        byte[] newData = new byte[size];
        System.arraycopy(_data, 0, newData, 0, size);

        HDAudioCodecNativeHelper.getInstance().pushData(newData, _timestamp, _userId);
    }

    @Override
    public void videoRecordDataCallback(byte[] _data, long _timestamp) {
        HDVideoCodecNativeHelper.getInstance().pushData(_data, _timestamp, _userId);
    }
};
