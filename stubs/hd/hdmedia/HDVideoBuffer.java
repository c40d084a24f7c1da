// Stand-in for the media module's native jitter buffer: FIFO queues of timestamped audio and video
// frames. Audio is 16-bit mono PCM at the given sample rate, so its buffered time follows from the
// queued byte count.
package hd.hdmedia;

import java.util.LinkedList;

class HDVideoBuffer {

    private final int sampleRate;
    private final boolean videoOnly;
    private final LinkedList<byte[]> audioFrames = new LinkedList<byte[]>();
    private final LinkedList<Long> audioStamps = new LinkedList<Long>();
    private final LinkedList<byte[]> videoFrames = new LinkedList<byte[]>();
    private final LinkedList<Long> videoStamps = new LinkedList<Long>();
    private long audioBytes;
    private long audioTimeStamp;
    private long videoTimeStamp;

    HDVideoBuffer(int sampleRate, float audioBufferTime, float videoBufferTime, boolean videoOnly) {
        this.sampleRate = sampleRate;
        this.videoOnly = videoOnly;
    }

    synchronized void pushVideo(byte[] data, long timestamp) {
        videoFrames.addLast(data);
        videoStamps.addLast(timestamp);
    }

    synchronized void pushAudio(byte[] data, long timestamp) {
        if (videoOnly) {
            return;
        }
        audioFrames.addLast(data);
        audioStamps.addLast(timestamp);
        audioBytes += data.length;
    }

    synchronized byte[] popVideo() {
        if (videoFrames.isEmpty()) {
            return null;
        }
        videoTimeStamp = videoStamps.removeFirst();
        return videoFrames.removeFirst();
    }

    synchronized byte[] popAudio() {
        if (audioFrames.isEmpty()) {
            return null;
        }
        audioTimeStamp = audioStamps.removeFirst();
        byte[] frame = audioFrames.removeFirst();
        audioBytes -= frame.length;
        return frame;
    }

    synchronized float getAudioBufferTime() {
        return (float) audioBytes / (sampleRate * 2);
    }

    synchronized int getVideoFramesCount() {
        return videoFrames.size();
    }

    synchronized long getAudioCurrentTimeStamp() {
        return audioTimeStamp;
    }

    synchronized long getVideoCurrentTimeStamp() {
        return videoTimeStamp;
    }
}
