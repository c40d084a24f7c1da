// Stand-in for the media module's speaker output: this host has no audio device, so each playing
// user's decoded PCM (16-bit mono, 16 kHz) is only counted as buffered time and its level measured.
package hd.hdmedia;

import java.util.HashMap;
import java.util.Map;

class HDAudioPlayer {

    private static final int BYTES_PER_SECOND = 16000 * 2;

    private static final HDAudioPlayer instance = new HDAudioPlayer();

    private final Map<String, Long> bufferedBytes = new HashMap<String, Long>();
    private final Map<String, Float> volumes = new HashMap<String, Float>();

    static HDAudioPlayer getInstance() {
        return instance;
    }

    synchronized void startPlay(String userId) {
        bufferedBytes.put(userId, 0L);
        volumes.put(userId, 0f);
    }

    synchronized void stopPlay(String userId) {
        bufferedBytes.remove(userId);
        volumes.remove(userId);
    }

    synchronized void pushData(byte[] data, String userId) {
        if (!bufferedBytes.containsKey(userId)) {
            return;
        }
        bufferedBytes.put(userId, bufferedBytes.get(userId) + data.length);
        // Peak of the 16-bit little-endian samples, scaled to 0..1.
        int peak = 0;
        for (int i = 0; i + 1 < data.length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        volumes.put(userId, peak / 32768f);
    }

    synchronized float getCurrentVolume(String userId) {
        Float volume = volumes.get(userId);
        return volume == null ? 0f : volume;
    }

    synchronized float getBufferTime(String userId) {
        Long bytes = bufferedBytes.get(userId);
        return bytes == null ? 0f : (float) bytes / BYTES_PER_SECOND;
    }
}
