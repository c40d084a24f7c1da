/*
 * Tracks the playback state of one remote user's stream and routes that user's decoded media
 * according to it. In AUDIOPLAY, audio goes to the shared HDAudioPlayer keyed by user id; in
 * VIDEOPLAY, both audio and video go to the element's own HDVideoPlayer. VIDEOPLAYWITHOUTVIEW
 * records a video request made before any player was supplied, and setPlayer turns it into
 * VIDEOPLAY. Audio play and video play exclude each other, since starting one stops the other. The
 * statistics getters return zero in states where no player is active.
 */
package hd.hdmedia;

class HDStreamElement {
    protected enum HDStreamStatus {
        HD_STREAM_STATUS_NOTPLAY,
        HD_STREAM_STATUS_AUDIOPLAY,
        HD_STREAM_STATUS_VIDEOPLAY,
        HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW
    };

    private HDStreamStatus _currentStatus;
    private HDVideoPlayer _myPlayer;
    private String _userId;

    protected HDStreamStatus getCurrentStatus() {
        return _currentStatus;
    }

    protected void startAudioPlay() throws Exception {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
            return;
        }

        // Leaving video play releases the video player, so returning to video later needs a new
        // setPlayer call; a pending VIDEOPLAYWITHOUTVIEW request is simply replaced.
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
            _myPlayer.stopPlay();
            _myPlayer = null;
        }

        _currentStatus = HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY;

        HDAudioPlayer.getInstance().startPlay(_userId);
    }

    /**
     * Returns false and changes nothing unless audio is playing, so calling it during video play
     * leaves video running.
     */
    protected boolean stopAudioPlay() {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
            HDAudioPlayer.getInstance().stopPlay(_userId);
            _currentStatus = HDStreamStatus.HD_STREAM_STATUS_NOTPLAY;
            return true;
        }

        return false;
    }

    protected void startVideoPlay() throws Exception {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
            return;
        }

        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
            HDAudioPlayer.getInstance().stopPlay(_userId);
        }

        // A player kept from an earlier setPlayer starts at once; without one, the request waits
        // until setPlayer supplies it.
        if (_myPlayer == null) {
            _currentStatus = HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW;
            return;
        } else {
            _myPlayer.startPlay();
        }

        _currentStatus = HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY;
    }

    /**
     * Returns true for both a running and a pending video request, and either way the state ends
     * in NOTPLAY; any other state returns false unchanged.
     */
    protected boolean stopVideoPlay() {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
            _myPlayer.stopPlay();
            _myPlayer = null;

            _currentStatus = HDStreamStatus.HD_STREAM_STATUS_NOTPLAY;
            return true;
        }

        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW) {
            _currentStatus = HDStreamStatus.HD_STREAM_STATUS_NOTPLAY;
            return true;
        }

        return false;
    }

    protected HDStreamElement(String userId) {
        _userId = userId;
        _currentStatus = HDStreamStatus.HD_STREAM_STATUS_NOTPLAY;
    }

    /**
     * In NOTPLAY or AUDIOPLAY the player is only stored, and the next startVideoPlay uses it.
     */
    protected void setPlayer(HDVideoPlayer player) throws Exception {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY && _myPlayer != player) {
            _myPlayer.stopPlay();
        }
        _myPlayer = player;

        // A pending video request starts as soon as a player is supplied. If video is already
        // playing, the old player is stopped and the new player is started.
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW) {
            _myPlayer.startPlay();

            _currentStatus = HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY;
        } else {
            if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
                _myPlayer.startPlay();
            }
        }
    }

    protected void putAudio(byte[] _data, long _timestamp) {
        switch(_currentStatus) {
            case HD_STREAM_STATUS_AUDIOPLAY:
                HDAudioPlayer.getInstance().pushData(_data, _userId);
                break;
            // In video play, audio goes with its timestamp to the video player, while the shared
            // audio player gets the bytes only; in the other states audio is dropped.
            case HD_STREAM_STATUS_VIDEOPLAY:
                _myPlayer.pushAudio(_data, _timestamp);
                break;
            default:
                break;
        }
    }

    protected void putVideo(byte[] _data, long _timestamp) {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
            _myPlayer.pushVideo(_data, _timestamp);
        }
    }

    /**
     * Volume and buffer time come from whichever player is active for the state, and are 0 in
     * NOTPLAY and VIDEOPLAYWITHOUTVIEW.
     */
    protected float getCurrentVolumes() {
        switch(_currentStatus) {
            case HD_STREAM_STATUS_AUDIOPLAY:
                return HDAudioPlayer.getInstance().getCurrentVolume(_userId);
            case HD_STREAM_STATUS_VIDEOPLAY:
                return _myPlayer.getCurrentVolume();
            default:
                break;
        }

        return 0.0f;
    }

    protected float getBufferTime() {
        switch(_currentStatus) {
            case HD_STREAM_STATUS_AUDIOPLAY:
                return HDAudioPlayer.getInstance().getBufferTime(_userId);
            case HD_STREAM_STATUS_VIDEOPLAY:
                return _myPlayer.getBufferTime();
            default:
                break;
        }

        return 0.0f;
    }

    /**
     * Frame count and both timestamps come only from the video player, so these three return 0
     * outside VIDEOPLAY, including during audio play.
     */
    protected int getVideoFrame() {
        int tmpFrames = 0;

        switch (_currentStatus) {
            case HD_STREAM_STATUS_VIDEOPLAY:
                tmpFrames = _myPlayer.getVideoFrames();
                break;
        }

        return tmpFrames;
    }

    protected long getAudioTimeStamp() {
        long tmpFrames = 0;

        switch (_currentStatus) {
            case HD_STREAM_STATUS_VIDEOPLAY:
                tmpFrames = _myPlayer.getAudioTimeStamp();
                break;
        }

        return tmpFrames;
    }

    protected long getVideoTimeStamp() {
        long tmpFrames = 0;

        switch (_currentStatus) {
            case HD_STREAM_STATUS_VIDEOPLAY:
                tmpFrames = _myPlayer.getVideoTimeStamp();
                break;
        }

        return tmpFrames;
    }

    /**
     * A pending request in VIDEOPLAYWITHOUTVIEW does not count as playing.
     */
    protected boolean isVideoPlay() {
        if (_currentStatus == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
            return true;
        } else {
            return false;
        }
    }
};
