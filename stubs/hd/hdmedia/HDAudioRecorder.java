// Stand-in for the media module's microphone recorder: this host has no microphone, so recording
// only switches the recorder's state and no audio frames are delivered to the listeners.
package hd.hdmedia;

import java.util.ArrayList;
import java.util.List;

class HDAudioRecorder {

    interface HDAudioRecordDataCallback {
        void audioRecordDataCallback(byte[] data, int size, long timestamp);
    }

    private static HDAudioRecorder instance;

    private final int sampleRate;
    private final List<HDAudioRecordDataCallback> listeners = new ArrayList<HDAudioRecordDataCallback>();
    private boolean recording;

    private HDAudioRecorder(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    static synchronized HDAudioRecorder getInstance(int sampleRate) {
        if (instance == null || instance.sampleRate != sampleRate) {
            instance = new HDAudioRecorder(sampleRate);
        }
        return instance;
    }

    synchronized void addListener(HDAudioRecordDataCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized void startRecord() {
        recording = true;
    }

    synchronized void stopRecord() {
        recording = false;
    }
}
