// Stand-in for the media module's native Opus codec (libopustool/libhdcodec are not available on
// this host). It keeps one codec process per user id and hands each pushed frame unchanged to the
// process's callback: encode processes report through audioNativeEncodeCallback, decode processes
// through audioNativeDecodeCallback.
package hd.hdmedia;

import java.util.HashMap;
import java.util.Map;

class HDAudioCodecNativeHelper {

    enum HDAudioCodecType {
        HD_AUDIO_CODEC_TYPE_ENCODE, HD_AUDIO_CODEC_TYPE_DECODE
    }

    interface audioCodecNativeCallback {
        void audioNativeEncodeCallback(byte[] data, long timestamp, String userId);

        void audioNativeDecodeCallback(byte[] data, long timestamp, String userId);
    }

    private static final HDAudioCodecNativeHelper instance = new HDAudioCodecNativeHelper();

    private final Map<String, HDAudioCodecType> types = new HashMap<String, HDAudioCodecType>();
    private final Map<String, audioCodecNativeCallback> callbacks = new HashMap<String, audioCodecNativeCallback>();

    static HDAudioCodecNativeHelper getInstance() {
        return instance;
    }

    synchronized void newCodecProcess(HDAudioCodecType type, int sampleRate, String userId, String roomId,
                                      int bitRate, audioCodecNativeCallback callback, int packetMode, int packetSize) {
        types.put(userId, type);
        callbacks.put(userId, callback);
    }

    synchronized void delCodecProcess(String userId) {
        types.remove(userId);
        callbacks.remove(userId);
    }

    void pushData(byte[] data, long timestamp, String userId) {
        HDAudioCodecType type;
        audioCodecNativeCallback callback;
        synchronized (this) {
            type = types.get(userId);
            callback = callbacks.get(userId);
        }
        if (callback == null) {
            return;
        }
        if (type == HDAudioCodecType.HD_AUDIO_CODEC_TYPE_ENCODE) {
            callback.audioNativeEncodeCallback(data, timestamp, userId);
        } else {
            callback.audioNativeDecodeCallback(data, timestamp, userId);
        }
    }
}
