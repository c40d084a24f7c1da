/*
 * Java side of the native video codec. The constructor loads the native libraries and initializes
 * the codec. newCodecProcess registers a per-user callback and creates an encoder or decoder for
 * that user id, and pushData sends frames to native code under that id. The two
 * native*DataCallback methods look up the callback registered for the given user id and pass the
 * encoded or decoded result to it.
 */
package hd.hdmedia;

import java.util.HashMap;
import java.util.Map;

class HDVideoCodecNativeHelper {

    public enum HDVideoCodecType {
        HD_VIDEO_CODEC_TYPE_ENCODE,
        HD_VIDEO_CODEC_TYPE_DECODE
    };

    public interface videoCodecNativeCallback {
        public void videoNativeDecodeCallback(byte[] _data, long _timestamp, String userId); // 自己解码完成 会走到解码完成回调
        public void videoNativeEncodeCallback(byte[] _data, long _timestamp, boolean _isFirstFrame, String userId); // 自己编码完成 会走到编码完成回调
    };

    private native void pushVideoData(String userId, byte[] _data, long _timestamp);

    private native void deleteCodec(String userId);

    private native void initDecode(String userId);

    private native void initEncode(String userId, String _extra);

    private native void initVideoCodec();

    private Map<String, videoCodecNativeCallback> _callbackMap;

    /**
     * Final and built at class initialization, so getInstance needs no lock and every caller
     * shares this instance.
     */
    private static final HDVideoCodecNativeHelper _videoCodecHelper = new HDVideoCodecNativeHelper();
    public videoCodecNativeCallback _dataCallback;

    public static HDVideoCodecNativeHelper getInstance() {
        return _videoCodecHelper;
    }

    private HDVideoCodecNativeHelper() {
        System.loadLibrary("openh264");
        System.loadLibrary("opustool");
        System.loadLibrary("hdcodec");

        initVideoCodec();
        _callbackMap = new HashMap<String, videoCodecNativeCallback>();
    }

    /**
     * Registering again for the same user id replaces the earlier callback; the callback is stored
     * before the native codec is created.
     */
    public void newCodecProcess(String _userId, String _extra, HDVideoCodecType _type, videoCodecNativeCallback _callback) {
        _callbackMap.put(_userId, _callback);

        switch (_type) {
            case HD_VIDEO_CODEC_TYPE_DECODE:
                initDecode(_userId);
                break;
            case HD_VIDEO_CODEC_TYPE_ENCODE:
                initEncode(_userId, _extra);
                break;
            default:
                break;
        };

    }

    public void delCodecProcess(String _userId) {

    }

    public void pushData(byte[] _data, long _timestamp, String _userId) {
        pushVideoData(_userId, _data, _timestamp);
    }

    /**
     * Results for a user id with no registered callback are dropped silently.
     */
    public void nativeDecodeDataCallback(byte[] _data, long _timestamp, String _userId) {

        if (_callbackMap.containsKey(_userId)) {
            _callbackMap.get(_userId).videoNativeDecodeCallback(_data, _timestamp, _userId);
        }
    }

    public void setDataCallback(videoCodecNativeCallback _callback) {
        _dataCallback = _callback;
    }

    public void nativeEncodeDataCallback(byte[] _data, long _timestamp, boolean _isFirstFrame, String _userId) {

        if (_callbackMap.containsKey(_userId)) {
            _callbackMap.get(_userId).videoNativeEncodeCallback(_data, _timestamp, _isFirstFrame, _userId);
        }
    }

};
