/*
 * Plays one stream's decoded video and 16-bit mono PCM audio, either through HDVideoBuffer or, in
 * video-only mode, by sending each pushed frame straight to the GLFrameRenderer. startPlay starts
 * a one-shot task that shows the current planes after 50 ms and a video loop that pops a frame
 * every 20 ms into the shared y, u and v planes. Unless the player is video-only, it also starts a
 * loop that writes queued chunks to a streaming AudioTrack once per buffer period and fills gaps
 * with silence. The first frame drawn in each session is reported to HDRoomStatusHelper, and
 * stopPlay shuts down the audio and video loops.
 */
package hd.hdmedia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class HDVideoPlayer {
    HDVideoBuffer videoBuffer;

    private ScheduledExecutorService videoScheduler ;
    private ScheduledExecutorService audioScheduler ;
    private ScheduledExecutorService firstViewScheduler;

    /**
     * Volatile because the audio loop reads it on its scheduler thread to end a drain once
     * stopPlay clears it.
     */
    private volatile boolean isPlaying ;

    private int _videoWidth;
    private int _videoHight;

    int _yLength;
    int _uLength;
    int _vLenght;
    /**
     * Shared I420 planes: y holds width×height bytes, u and v a quarter each, so 480×360 gives
     * 172800, 43200 and 43200. The video loop overwrites them each tick and FirstViewTask reads
     * them.
     */
    byte[] y;
    byte[] u;
    byte[] v;
    //empty buffer
    byte[] zeroBuffer;

    GLFrameRenderer _renderer;

    AudioTrack audioTrack;
    private int _sampleRate;
    private boolean _videoOnly;
    private boolean _isSemi;
    int _minBufferSize;
    /**
     * Cleared once the first frame of a session is drawn and reset by stopPlay, so each session
     * reports its first frame once.
     */
    boolean _firstVideo;
    String _userId;

    public HDVideoPlayer(int sampleRate, float audioBufferTime ,float videoBufferTime, int videoWidth, int videoHight, GLSurfaceView playView,
                         float scaleOfSufaceView,boolean videoOnly,String userId){
        _renderer = new GLFrameRenderer(playView,scaleOfSufaceView);

        // if _minBufferSize err , set default value
        _minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The 1280-byte fallback holds 640 16-bit mono samples.
        if( _minBufferSize==AudioTrack.ERROR_BAD_VALUE || _minBufferSize == AudioTrack.ERROR ||  _minBufferSize<=0){
            _minBufferSize = 1280;
        }

        _sampleRate = sampleRate;

        videoBuffer  = new HDVideoBuffer(sampleRate,audioBufferTime,videoBufferTime,videoOnly);
        this._videoHight = videoHight;
        this._videoWidth = videoWidth;
        this._yLength = _videoHight * _videoWidth;
        this._uLength = _yLength/4;
        this._vLenght = _uLength;

        _videoOnly = videoOnly;
        _isSemi = false;
        _firstVideo = true;

        _userId = userId;

        y = new byte[_yLength];
        u = new byte[_uLength];
        v = new byte[_vLenght];
        // 0x80 is neutral chroma, so with all-zero luma the planes start as a black picture.
        for( int i=0;i<_uLength;i++){
            u[i] = (byte)0x80;
            v[i] = (byte)0x80;
        }
        // All zeros is silence in 16-bit PCM; one buffer of it is written whenever the audio queue
        // runs dry.
        zeroBuffer = new byte[_minBufferSize];
    }

    public GLFrameRenderer getRender(){
        return  _renderer;
    }

    /**
     * buffer holds y, u and v back to back; in video-only mode it must be at least y+u+v bytes or
     * System.arraycopy throws IndexOutOfBoundsException, and the timestamp is ignored.
     */
    public void pushVideo(byte[] buffer, long timesamp) {
        // if is audio + video ,go to buffer;
        if(_videoOnly==false)
            videoBuffer.pushVideo(buffer, timesamp);
        // if is video only, dont wait, send video data to render directly;
        if(_videoOnly==true){
            if(_firstVideo){
                HDRoomStatusHelper.getInstance().drawFirstFrame(_userId);
                _firstVideo = false;
            }
            _renderer.update(_videoWidth,_videoHight);
            byte[] y = new byte[_yLength];
            byte[] u = new byte[_uLength];
            byte[] v = new byte[_vLenght];
            System.arraycopy(buffer,0,y,0,_yLength);
            System.arraycopy(buffer,_yLength,u,0,_uLength);
            System.arraycopy(buffer,_yLength+_uLength,v,0,_vLenght);

            if (_renderer != null) {
                _renderer.update(y, u, v);
            }
        }
    }


    public void pushAudio(byte[] buffer, long timesamp){
        // if is video only, dont wait, drop the audio data;
        if(_videoOnly==false)
            videoBuffer.pushAudio(buffer, timesamp);
    }

    public void startPlay() throws Exception{
        if(isPlaying==false){
            isPlaying = true ;

            _renderer.update(_videoWidth, _videoHight);

            firstViewScheduler = Executors.newScheduledThreadPool(1);
            // Shows the planes once after 50 ms: a black picture on a first start, and on a
            // restart the last frame drawn before stopPlay.
            firstViewScheduler.schedule(drawFirstView,50, TimeUnit.MILLISECONDS);

            videoScheduler = Executors.newScheduledThreadPool(1);
            int firstDelay  = 100;
            // With a fixed delay each 20 ms wait starts after the previous run ends, so slow
            // frames lower the rate instead of piling up.
            videoScheduler.scheduleWithFixedDelay(videoLoop, firstDelay, 20, TimeUnit.MILLISECONDS);

            if(_videoOnly==false){
                //audio release & init
                if(audioTrack!=null){
                    audioTrack.release();
                    audioTrack=null;
                }
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, _sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, _minBufferSize, AudioTrack.MODE_STREAM);
                Log.d("wz","after new_+_+_+_+_+_+_+_+_+_+_+_+");
                audioTrack.play();

                audioScheduler = Executors.newScheduledThreadPool(1);
                // The period is one buffer of audio: at 2 bytes per sample it lasts
                // _minBufferSize/2/_sampleRate seconds, i.e. _minBufferSize*500/_sampleRate ms, so
                // 1280 bytes at 16000 Hz gives 40 ms. If the integer result is 0,
                // scheduleAtFixedRate throws IllegalArgumentException.
                audioScheduler.scheduleAtFixedRate(audioLoop,0, _minBufferSize*500/_sampleRate,TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Returns at once unless playing; shutdown stops later runs but lets a run already in progress
     * finish.
     */
    public void stopPlay (){
        if (isPlaying){
            isPlaying = false;
            _firstVideo = true;
            if(_videoOnly==false){
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                audioScheduler.shutdown();
                audioScheduler = null;
            }
            videoScheduler.shutdown();
            videoScheduler = null;
        }
    }

    // runs once per audio buffer period
    private Runnable audioLoop = new Runnable() {
        @Override
        public void run() {
            boolean notBreak = true ;
            byte[] currentAudio = null;
            int size;
            while(notBreak && isPlaying){
                currentAudio = videoBuffer.popAudio();
                if(currentAudio!=null){
                    size = audioTrack.write(currentAudio,0,currentAudio.length);
                    if(size==AudioTrack.ERROR_INVALID_OPERATION){
                        Log.e("HDVideoViewPlay","audio play error: ERROR_INVALID_OPERATION");
                    }
                    else if(size==AudioTrack.ERROR_BAD_VALUE){
                        Log.e("HDVideoViewPlay","audio play error: ERROR_BAD_VALUE");
                    }else if(size==AudioTrack.ERROR){
                        Log.e("HDVideoViewPlay","audio play error: ERROR");
                    }
                    // wait for audio
                    if (size < currentAudio.length) {
                        // Error codes are negative, so an error also ends the drain; the unwritten
                        // tail of this chunk is not retried.
                        notBreak = false;
                        Log.d("wz-play-audio", "need data from audio " + (currentAudio.length -size) );
                    }
                }else{
                    Log.d("play-audio","empty data: " +currentAudio);
                    notBreak = false;
                }
            }
            // currentAudio is null here when the last pop found the queue empty, so one buffer of
            // silence is written to keep the track supplied.
            if( currentAudio == null ){
                size = audioTrack.write(zeroBuffer,0,zeroBuffer.length);
                if(size==AudioTrack.ERROR_INVALID_OPERATION){
                    Log.e("HDVideoViewPlay","audio play error: ERROR_INVALID_OPERATION");
                }
                else if(size==AudioTrack.ERROR_BAD_VALUE){
                    Log.e("HDVideoViewPlay","audio play error: ERROR_BAD_VALUE");
                }else if(size==AudioTrack.ERROR){
                    Log.e("HDVideoViewPlay","audio play error: ERROR");
                }
                Log.e("wz-play-audio",  "audio data is null" ); // print this sometimes is ok.
            }


        }
    };

    // runs every 20 ms
    private Runnable videoLoop = new Runnable() {
        @Override
        public void run() {
            byte[] buffer = videoBuffer.popVideo();
            if( buffer != null ){
                // verify buffer
                if( buffer.length != (_yLength+_uLength+_vLenght)){
                    Log.d("wz-videoloop","yuv buffer size is err, is " + buffer.length );
                    return;
                }
                if(_firstVideo){
                    HDRoomStatusHelper.getInstance().drawFirstFrame(_userId);
                    _firstVideo = false;
                }
                // Reuses the shared planes, unlike the video-only path in pushVideo, which
                // allocates new arrays per frame.
                System.arraycopy(buffer,0,y,0,_yLength);
                System.arraycopy(buffer,_yLength,u,0,_uLength);
                System.arraycopy(buffer,_yLength+_uLength,v,0,_vLenght);

                if (_renderer != null) {
                    _renderer.update(y, u, v);
                }
            }
        }
    };

    private Runnable drawFirstView = new FirstViewTask(this);


    protected float getCurrentVolume(){
        return (float)0;

    }

    /**
     * These getters delegate to videoBuffer, which the constructor creates even in video-only
     * mode.
     */
    protected float getBufferTime() {
        return videoBuffer.getAudioBufferTime();
    }

    protected int getVideoFrames() {
        return videoBuffer.getVideoFramesCount();
    }

    protected long getAudioTimeStamp() {
        return videoBuffer.getAudioCurrentTimeStamp();
    }

    protected long getVideoTimeStamp() {
        return videoBuffer.getVideoCurrentTimeStamp();
    }


}
