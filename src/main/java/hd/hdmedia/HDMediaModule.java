/*
 * Singleton facade that runs local capture and remote playback for one app and room. It holds the
 * identity state (app id and its derived code, own user id, recording room and listening room), a
 * status machine for the one local recording, and a map of remote streams keyed by user id. Record
 * methods switch that status, create encode processes in the native codec helpers with the net
 * helper as sink, and attach the recorders. Play methods reconcile the stream map, creating or
 * deleting decode processes per user before starting or stopping each element. setAppId sets the
 * code that prefixes every full room id, and video recording waits for bindPreview when no preview
 * is bound.
 */
package hd.hdmedia;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceView;

import hd.hdmedia.HDAudioCodecNativeHelper.HDAudioCodecType;
import hd.hdmedia.HDStreamElement.HDStreamStatus;
import hd.hdmedia.HDVideoCodecNativeHelper.HDVideoCodecType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All state lives in this one instance, so every public method reads and changes the same map, ids
 * and status.
 */
public class HDMediaModule {

    /**
     * Runs once, from the first getInstance call, so the status send loop is started exactly once
     * per process.
     */
    private HDMediaModule() {
        _audioPacketSize = 0;
        _streamMap = new HashMap<String, HDStreamElement>();
        _needRecord = false;
        HDRoomStatusHelper.getInstance().startSendLoop(_AWS_IP);
    }

    private static HDMediaModule _hdMediaModule = null;

    /**
     * The null check and the construction both happen under the class monitor, so concurrent first
     * calls build a single instance.
     */
    public static HDMediaModule getInstance() {
        synchronized (HDMediaModule.class) {
            if (_hdMediaModule == null) {
                _hdMediaModule = new HDMediaModule();
            }
        }
        return _hdMediaModule;
    }


    /**
     * Rejects null and any length other than 16 with IllegalArgumentException. Passing the same id
     * again does nothing, so the config fetch and native net init run only when the id changes.
     * For example, two calls with the same 16-character id run the block below once.
     */
    public void setAppId(String appid) throws IllegalArgumentException {
        if (null == appid) {
            throw new IllegalArgumentException("appId is null");
        }
        if (appid.length() != 16) {
            throw new IllegalArgumentException("appId's length is not 16");
        }
        if (_appId == null || _appId.compareTo(appid) != 0) {
            _appId = appid;
            // The derived code, not the raw id, prefixes every room id built in this class and is
            // the key for the config fetch.
            _appIdAes = HDSecret.getAesCode(appid);
            HDMediaConfigHelper.getInstance().getConfig(_appIdAes);
            HDNetHelper.getInstance().initNativeNet();
        }
    }

    /**
     * Hands the status helper _roomId and _userId as they stand at this call, so calling it after
     * a record start passes the full room id and not null.
     */
    public void setRoomStatusListener(HDRoomStatusListener statusListener) {
        HDRoomStatusHelper.getInstance().setRoomAndUser(_roomId, _userId);
        HDRoomStatusHelper.getInstance().setListener(statusListener);
    }

    /**
     * Returns false and starts nothing when roomId or userId is null, or when the status matches
     * no case (UNINIT). Otherwise any running recording is stopped first, so calling it while
     * recording restarts audio-only capture under the new ids.
     */
    public boolean startAudioRecord(String roomId, String userId) throws Exception {
        boolean ret = false;
        final String fullRoomId = _appIdAes + "_" + roomId;
        if (roomId != null && userId != null) {
            // The old id is kept because stopAudioRecord and stopVideoRecord delete codec
            // processes keyed by _userId. Restoring it briefly lets the stop delete the process
            // created under the previous id.
            final String prevUserId = _userId;
            if (_userId == null || _userId.compareTo(userId) != 0) {
                Log.d("wz-startAudioRecord", "diff userid old is " + _userId + "~new is " + userId);
                _userId = userId;
            }
            if (_roomId == null || _roomId.compareTo(fullRoomId) != 0) {
                Log.d("wz-startAudioRecord", "diff roomid old is " + _roomId + "~new is " + fullRoomId);
                _roomId = fullRoomId;
            }
            // The net helper learns the new identity before any restart, including in the UNINIT
            // case, which then returns false.
            HDNetHelper.getInstance().setSelf(_userId, _roomId);
            switch (_currentStatus) {
                case HD_MEDIA_MODULE_STATUS_UNDOING: {
                    break;
                }
                case HD_MEDIA_MODULE_STATUS_AUDIORECORD: {
                    Log.d("wz-startAudioRecord", "is already record restart");
                    _userId = prevUserId;
                    stopAudioRecord();
                    _userId = userId;
                    break;
                }
                case HD_MEDIA_MODULE_STATUS_VIDEORECORD: {
                    _userId = prevUserId;
                    stopVideoRecord();
                    _userId = userId;
                    break;
                }
                // Identity fields have already been changed by this point even though nothing is
                // started.
                default:
                    return ret;
            }
            // Creates the audio encoder with the net helper as its sink. It passes 0 where
            // startVideoRecord passes 1 in the same position.
            HDAudioCodecNativeHelper.getInstance()
                    .newCodecProcess(
                            HDAudioCodecType.HD_AUDIO_CODEC_TYPE_ENCODE,
                            _sampleRate, _userId, _roomId, _audioBitRate,
                            HDNetHelper.getInstance(), 0, _audioPacketSize);
            HDAudioRecorder.getInstance(_sampleRate).addListener(
                    HDNetHelper.getInstance());
            HDAudioRecorder.getInstance(_sampleRate).startRecord();
            // Set last, so a failing call above leaves the previous status (UNDOING after any
            // stop) in place.
            _currentStatus = HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_AUDIORECORD;
            ret = true;
        } else {
            Log.e("wz-startAudioRecord", "roomid or userid is null :roomid is" + roomId + "~userid is " + userId);
        }

        return ret;
    }


    /**
     * Acts only in AUDIORECORD, so it does not touch a video recording. The status drops to
     * UNDOING before the recorder stops, and the encoder is deleted under the current _userId.
     */
    public void stopAudioRecord() {
        if (_currentStatus == HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_AUDIORECORD) {
            _currentStatus = HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_UNDOING;
            HDAudioRecorder.getInstance(_sampleRate).stopRecord();
            if (null != _userId) {
                HDAudioCodecNativeHelper.getInstance().delCodecProcess(_userId);
            }
        }
    }

    /**
     * Reconciles the stream map with userIds for audio. Example with own id x, map {a: AUDIOPLAY,
     * b: VIDEOPLAY} and userIds [b, c]: a's decoder is deleted and a is removed if its
     * stopAudioPlay returns true. b's video stops and both its decoders are deleted, then an audio
     * decoder is created unless b reports AUDIOPLAY. c is added and started.
     */
    public void startAudioPlay(String roomId, ArrayList<String> userIds,
                               String userId) throws Exception {
        // This local shadows the _roomId field, so decoders use the listening room while the field
        // keeps the recording room.
        final String _roomId = _appIdAes + "_" + roomId;
        if (_userId == null || userId.compareTo(_userId) != 0) {
            _userId = userId;
            HDNetHelper.getInstance().setMyId(_userId);
        }
        // Changing rooms here does not clear the existing streams. Only the reconciliation below
        // drops users missing from the list.
        if (_currentListenRoom == null
                || _currentListenRoom.compareTo(_roomId) != 0) {
            _currentListenRoom = _roomId;
            HDNetHelper.getInstance().changeRoom(_roomId);
        }
        // Keys are collected and removed after the loop because removing from a HashMap inside a
        // for-each over its entrySet throws ConcurrentModificationException.
        ArrayList<String> removeList = new ArrayList<String>();
        if (_streamMap.size() > 0) {
            for (Map.Entry<String, HDStreamElement> entry : _streamMap
                    .entrySet()) {
                if (!userIds.contains(entry.getKey())) {
                    // The decoder is deleted only for AUDIOPLAY elements; delVideoCodecs is not
                    // called on this path.
                    if (entry.getValue().getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                        HDAudioCodecNativeHelper.getInstance().delCodecProcess(entry.getKey());
                    }
                    // Removal depends on the element's own stopAudioPlay result, so an element
                    // that returns false stays in the map.
                    if (entry.getValue().stopAudioPlay()) {
                        removeList.add(entry.getKey());
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            for (int i = 0; i < removeList.size(); ++i) {
                _streamMap.remove(removeList.get(i));
            }
        }
        for (int i = 0; i < userIds.size(); ++i) {
            // The own id is logged and skipped, so no decoder is ever made for self.
            if (userIds.get(i).compareTo(userId) == 0) {
                Log.e("wz-mediaModule", "the userId that want to play is equal to myId :" + userId);
            } else {
                if (!_streamMap.containsKey(userIds.get(i))) {
                    _streamMap.put(userIds.get(i),
                            new HDStreamElement(userIds.get(i)));
                }
                // A stream in either video status has its video stopped and both decoders deleted
                // before it is switched to audio-only.
                if (_streamMap.get(userIds.get(i)).getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY
                        || _streamMap.get(userIds.get(i)).getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW) {
                    _streamMap.get(userIds.get(i)).stopVideoPlay();
                    HDAudioCodecNativeHelper.getInstance().delCodecProcess(userIds.get(i));
                    HDVideoCodecNativeHelper.getInstance().delCodecProcess(userIds.get(i));
                }
                // This guard keeps a stream that is already playing audio from getting a second
                // decoder.
                if (_streamMap.get(userIds.get(i)).getCurrentStatus() != HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                    HDAudioCodecNativeHelper.getInstance()
                            .newCodecProcess(
                                    HDAudioCodecType.HD_AUDIO_CODEC_TYPE_DECODE,
                                    _sampleRate, userIds.get(i), _roomId,
                                    _audioBitRate, HDNetHelper.getInstance(), 0, _audioPacketSize);
                    _streamMap.get(userIds.get(i)).startAudioPlay();
                }
            }
        }
    }


    /**
     * Single-user variant: it adds the element if missing and creates the decoder without checking
     * the current status, unlike the list overload.
     */
    public void startAudioPlay(String roomId, String userId, String myId) throws Exception {
        final String _roomId = _appIdAes + "_" + roomId;
        if (_userId == null || myId.compareTo(_userId) != 0) {
            _userId = myId;
            HDNetHelper.getInstance().setMyId(_userId);
        }
        // The self check comes before the room change, so requesting one's own stream leaves the
        // listening room unchanged.
        if (userId.compareTo(myId) == 0) {
            Log.e("wz-mediaModule", "the userId that want to play is equal to myId :" + myId);
        } else {
            if (_currentListenRoom == null || _currentListenRoom.compareTo(_roomId) != 0) {
                _currentListenRoom = _roomId;
                HDNetHelper.getInstance().changeRoom(_roomId);
            }

            if (!_streamMap.containsKey(userId)) {
                _streamMap.put(userId, new HDStreamElement(userId));
            }
            HDAudioCodecNativeHelper
                    .getInstance()
                    .newCodecProcess(HDAudioCodecType.HD_AUDIO_CODEC_TYPE_DECODE,
                            _sampleRate, userId, _roomId, _audioBitRate, HDNetHelper.getInstance(), 0, _audioPacketSize);
            _streamMap.get(userId).startAudioPlay();
        }

    }


    /**
     * If the room differs from the listening room, stopAndClearAll empties the map first. The
     * lookup below then finds nothing, so only the room switch and the clearing take effect.
     */
    public void stopAudioPlay(String roomId, String userId, String myId) {
        final String _roomId = _appIdAes + "_" + roomId;
        if (_userId == null || myId.compareTo(_userId) != 0) {
            _userId = myId;
            HDNetHelper.getInstance().setMyId(_userId);
        }
        if (_currentListenRoom == null
                || _currentListenRoom.compareTo(_roomId) != 0) {
            _currentListenRoom = _roomId;
            HDNetHelper.getInstance().changeRoom(_roomId);
            stopAndClearAll();
        }

        if (_streamMap.containsKey(userId)) {
            // The audio decoder is deleted only while the element reports AUDIOPLAY. The element
            // is dropped only if its stopAudioPlay returns true.
            if (_streamMap.get(userId).getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                HDAudioCodecNativeHelper.getInstance().delCodecProcess(userId);
            }
            if (_streamMap.get(userId).stopAudioPlay()) {
                _streamMap.remove(userId);
            }
        }
    }


    /**
     * Stops every remote stream and empties the map, including elements in video play, whose
     * decoders are deleted as well.
     */
    public void stopAudioPlay() {
        // Every element gets stopAudioPlay whatever its status, after its decoders are deleted
        // according to that status.
        for (Map.Entry<String, HDStreamElement> entry : _streamMap.entrySet()) {
            if (entry.getValue().getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                HDAudioCodecNativeHelper.getInstance().delCodecProcess(entry.getKey());
            }
            delVideoCodecs(entry.getKey(), entry.getValue().getCurrentStatus());
            entry.getValue().stopAudioPlay();
        }
        // The map is cleared after the loop, not during it, which would throw
        // ConcurrentModificationException. Unlike the other stop methods, return values are not
        // consulted.
        _streamMap.clear();
    }


    /**
     * Returns false for null ids or UNINIT status. It also returns false when no preview is bound
     * yet, even though the encoders and listeners are then set up, the status is VIDEORECORD, and
     * capture starts later in bindPreview.
     */
    public boolean startVideoRecord(String roomId, String userId)
            throws Exception {
        boolean ret = true;
        final String fullRoomId = _appIdAes + "_" + roomId;
        if (roomId != null && userId != null) {

            final String prevUserId = _userId;
            if (_userId == null || _userId.compareTo(userId) != 0) {
                _userId = userId;
            }
            if (_roomId == null || _roomId.compareTo(fullRoomId) != 0) {
                _roomId = fullRoomId;
            }
            HDNetHelper.getInstance().setSelf(_userId, _roomId);

            switch (_currentStatus) {
                case HD_MEDIA_MODULE_STATUS_UNDOING: {
                    break;
                }
                case HD_MEDIA_MODULE_STATUS_AUDIORECORD: {
                    _userId = prevUserId;
                    stopAudioRecord();
                    _userId = userId;
                    break;
                }
                case HD_MEDIA_MODULE_STATUS_VIDEORECORD: {
                    // stopVideoRecord nulls preview and prePlayer. Saving and restoring them lets
                    // a restart reuse an already bound preview, so recording can start at once
                    // instead of waiting for a new bindPreview.
                    final SurfaceView keptPreview = preview;
                    final HDVideoPlayer keptPlayer = prePlayer;
                    _userId = prevUserId;
                    stopVideoRecord();
                    _userId = userId;
                    preview = keptPreview;
                    prePlayer = keptPlayer;
                    break;
                }
                default:
                    return false;
            }
            // resetStatus is called right before capture setup, here and in bindPreview's deferred
            // start.
            HDNetHelper.getInstance().resetStatus();
            // the native encoder is always used
            _useMediaCodec = -1;
            if (_useMediaCodec > 0) {
                HDNetHelper.getInstance().setUserMediaCodec(_useMediaCodec);
            } else {
                HDVideoCodecNativeHelper.getInstance()
                        .newCodecProcess(_userId, _roomId,
                                HDVideoCodecType.HD_VIDEO_CODEC_TYPE_ENCODE,
                                HDNetHelper.getInstance());
            }
            // Video recording creates the audio encoder with 1 in the argument where audio-only
            // recording passes 0.
            HDAudioCodecNativeHelper.getInstance()
                    .newCodecProcess(
                            HDAudioCodecType.HD_AUDIO_CODEC_TYPE_ENCODE,
                            _sampleRate, _userId, _roomId, _audioBitRate,
                            HDNetHelper.getInstance(), 1, _audioPacketSize);
            HDVideoRecorder.getInstance().setDataCallback(
                    HDNetHelper.getInstance());
            HDAudioRecorder.getInstance(_sampleRate).addListener(
                    HDNetHelper.getInstance());
            // The status is set before the preview check, so a deferred start still counts as
            // recording and a later stopVideoRecord resets it.
            _currentStatus = HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_VIDEORECORD;
            // Both are needed and are set together only by bindPreview.
            if (null != prePlayer && null != preview) {
                HDVideoRecorder.getInstance().startRecord(preview, prePlayer);
                HDAudioRecorder.getInstance(_sampleRate).startRecord();
            } else {
                // recording starts once a preview is bound
                _needRecord = true;
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }


    /**
     * Unlike stopAudioRecord, this stops both recorders and deletes both encoders under _userId
     * whatever the status. That is why startAudioRecord can call it to end a video recording. The
     * status drops to UNDOING only from VIDEORECORD.
     */
    public void stopVideoRecord() {
        HDVideoRecorder.getInstance().stopRecord();
        HDAudioRecorder.getInstance(_sampleRate).stopRecord();
        if (null != _userId) {
            HDVideoCodecNativeHelper.getInstance().delCodecProcess(_userId);
            HDAudioCodecNativeHelper.getInstance().delCodecProcess(_userId);
        }
        if (_currentStatus == HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_VIDEORECORD) {
            _currentStatus = HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_UNDOING;
        }
        // Clears a pending deferred start, so a later bindPreview does not begin capturing.
        if (_needRecord) {
            _needRecord = false;
        }
        // The bound preview is released, so a fresh startVideoRecord waits for a new bindPreview
        // unless it came through the restart path that restores them.
        preview = null;
        prePlayer = null;
    }

    /**
     * Video counterpart of the list-based startAudioPlay. Example with own id x, map {a:
     * AUDIOPLAY} and userIds [a]: a's audio stops and its audio decoder is deleted. Then a video
     * decoder and an audio decoder (flag 1) are created and a starts video play.
     */
    public void startVideoPlay(String roomId, ArrayList<String> userIds,
                               String userId) throws Exception {
        final String _roomId = _appIdAes + "_" + roomId;
        if (_userId == null || userId.compareTo(_userId) != 0) {
            _userId = userId;
            HDNetHelper.getInstance().setMyId(_userId);
        }
        if (_currentListenRoom == null
                || _currentListenRoom.compareTo(_roomId) != 0) {
            _currentListenRoom = _roomId;
            HDNetHelper.getInstance().changeRoom(_roomId);
        }
        ArrayList<String> removeList = new ArrayList<String>();
        removeList.clear();
        if (_streamMap.size() > 0) {
            for (Map.Entry<String, HDStreamElement> entry : _streamMap
                    .entrySet()) {
                // delVideoCodecs deletes decoders only for elements in a video status. The
                // element's stopVideoPlay result decides whether it is removed.
                if (!userIds.contains(entry.getKey())) {
                    delVideoCodecs(entry.getKey(), entry.getValue().getCurrentStatus());
                    if (entry.getValue().stopVideoPlay()) {
                        removeList.add(entry.getKey());
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            for (int i = 0; i < removeList.size(); ++i) {
                _streamMap.remove(removeList.get(i));
            }
        }
        for (int i = 0; i < userIds.size(); ++i) {
            if (userIds.get(i).compareTo(userId) == 0) {
                Log.e("wz-mediaModule", "the userId that want to play is equal to myId :" + userId);
            } else {
                if (!_streamMap.containsKey(userIds.get(i))) {
                    _streamMap.put(userIds.get(i),
                            new HDStreamElement(userIds.get(i)));
                }
                // Streams already in either video status are skipped, so they never get duplicate
                // decoders.
                if (_streamMap.get(userIds.get(i)).getCurrentStatus() != HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY
                        && _streamMap.get(userIds.get(i)).getCurrentStatus() != HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW) {
                    if (_streamMap.get(userIds.get(i)).getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                        _streamMap.get(userIds.get(i)).stopAudioPlay();
                        HDAudioCodecNativeHelper.getInstance().delCodecProcess(userIds.get(i));
                    }
                    HDVideoCodecNativeHelper
                            .getInstance()
                            .newCodecProcess(
                                    userIds.get(i),
                                    _roomId,
                                    HDVideoCodecType.HD_VIDEO_CODEC_TYPE_DECODE,
                                    HDNetHelper.getInstance());
                    HDAudioCodecNativeHelper.getInstance()
                            .newCodecProcess(
                                    HDAudioCodecType.HD_AUDIO_CODEC_TYPE_DECODE,
                                    _sampleRate, userIds.get(i), _roomId,
                                    _audioBitRate, HDNetHelper.getInstance(), 1, _audioPacketSize);
                    _streamMap.get(userIds.get(i)).startVideoPlay();
                }
            }
        }
    }


    /**
     * Single-user video start. It does not declare exceptions, because a failure in the element's
     * startVideoPlay is printed and swallowed after the decoders have been created.
     */
    public void startVideoPlay(String roomId, String userId, String myId) {
        final String _roomId = _appIdAes + "_" + roomId;
        if (_userId == null || myId.compareTo(_userId) != 0) {
            _userId = myId;
            HDNetHelper.getInstance().setMyId(_userId);
        }
        if (userId.compareTo(myId) == 0) {
            Log.e("wz-mediaModule", "the userId that want to play is equal to myId :" + myId);
        } else {
            if (_currentListenRoom == null
                    || _currentListenRoom.compareTo(_roomId) != 0) {
                _currentListenRoom = _roomId;
                HDNetHelper.getInstance().changeRoom(_roomId);
            }

            if (!_streamMap.containsKey(userId)) {
                _streamMap.put(userId, new HDStreamElement(userId));
            }
            // An audio-only stream is torn down first so the paired audio decoder below replaces
            // it.
            if (_streamMap.get(userId).getCurrentStatus() == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                HDAudioCodecNativeHelper.getInstance().delCodecProcess(userId);
                _streamMap.get(userId).stopAudioPlay();
            }
            // This guard compares only against VIDEOPLAY, not VIDEOPLAYWITHOUTVIEW.
            if (_streamMap.get(userId).getCurrentStatus() != HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY) {
                _useMediaCodec = -1;
                HDVideoCodecNativeHelper
                        .getInstance()
                        .newCodecProcess(
                                userId,
                                _roomId,
                                HDVideoCodecType.HD_VIDEO_CODEC_TYPE_DECODE,
                                HDNetHelper.getInstance());
                HDAudioCodecNativeHelper.getInstance()
                        .newCodecProcess(
                                HDAudioCodecType.HD_AUDIO_CODEC_TYPE_DECODE,
                                _sampleRate, userId, _roomId, _audioBitRate,
                                HDNetHelper.getInstance(), 1, _audioPacketSize);
                try {
                    _streamMap.get(userId).startVideoPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the room differs from the listening room, all streams are cleared but _currentListenRoom
     * keeps its value. The lookup below then finds nothing.
     */
    public void stopVideoPlay(String roomId, String userId) {
        final String _roomId = _appIdAes + "_" + roomId;
        if (_currentListenRoom == null
                || _currentListenRoom.compareTo(_roomId) != 0) {
            stopAndClearAll();
        }
        if (_streamMap.containsKey(userId)) {
            // Decoders are deleted while the status still shows video play, before stopVideoPlay
            // changes it.
            delVideoCodecs(userId, _streamMap.get(userId).getCurrentStatus());
            if (_streamMap.get(userId).stopVideoPlay()) {
                _streamMap.remove(userId);
            }
        }
    }

    /**
     * Stops video on every element. Only those whose stopVideoPlay returns true are removed,
     * collected first to avoid ConcurrentModificationException.
     */
    public void stopVideoPlay() {
        ArrayList<String> removeList = new ArrayList<String>();
        for (Map.Entry<String, HDStreamElement> entry : _streamMap.entrySet()) {
            delVideoCodecs(entry.getKey(), entry.getValue().getCurrentStatus());
            if (entry.getValue().stopVideoPlay()) {
                removeList.add(entry.getKey());
            }
        }
        if (removeList.size() > 0) {
            for (int i = 0; i < removeList.size(); ++i) {
                _streamMap.remove(removeList.get(i));
            }
        }
    }

    /**
     * Builds a fresh player for the user from the current sample rate, video latencies and size,
     * passing false where bindPreview passes true. The element is created if missing, so a view
     * can be bound before play starts.
     */
    public void bindViewToUserId(String roomId, String userId,
                                 GLSurfaceView surfaceView, float scale) throws Exception {
        final String _roomId = _appIdAes + "_" + roomId;

        HDVideoPlayer videoPlayer = new HDVideoPlayer(_sampleRate,
                _videoPlayLatency, _videoMaxLatency, _videoWidth,
                _videoHeight, surfaceView, scale, false, userId);
        if (!_streamMap.containsKey(userId)) {
            _streamMap.put(userId, new HDStreamElement(userId));
        }
        _streamMap.get(userId).setPlayer(videoPlayer);
        // GLSurfaceView requires the client version to be set before setRenderer, and setRenderer
        // may be called only once per view, so each view can be bound once.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(videoPlayer.getRender());
    }


    /**
     * The preview player is built with _userId as it is now. If startVideoRecord is waiting on a
     * preview, capture starts here and the pending flag is cleared.
     */
    public void bindPreview(SurfaceView sv, GLSurfaceView glsv, float scale) throws Exception {
        preview = sv;
        prePlayer = new HDVideoPlayer(_sampleRate,
                _videoPlayLatency, _videoMaxLatency, _videoWidth,
                _videoHeight, glsv, scale, true, _userId);
        glsv.setEGLContextClientVersion(2);
        glsv.setRenderer(prePlayer.getRender());
        if (_needRecord) {
            HDNetHelper.getInstance().resetStatus();
            HDVideoRecorder.getInstance().startRecord(preview, prePlayer);

            HDAudioRecorder.getInstance(_sampleRate).startRecord();
            _needRecord = false;
        }
    }


    /**
     * Returns the recorder's result unchanged.
     */
    public int changeCameraPosition() throws Exception {
        return HDVideoRecorder.getInstance().changeCameraFacing();

    }

    public void changeTorchStatus() {
        HDVideoRecorder.getInstance().changeFlash();
    }


    /**
     * In bits per second, as the default 26000; values outside the open range 0..100 kbps are
     * ignored silently.
     */
    public void setAudioBitRate(int bitRate) {
        if (bitRate > 0 && bitRate < 100 * 1000) {
            _audioBitRate = bitRate;
        }
    }


    /**
     * Same silent range rule, in bits per second within the open range 0..1000 kbps; the default
     * is 300000.
     */
    public void setVideoBitRate(int bitRate) {
        if (bitRate > 0 && bitRate < 1000 * 1000) {
            _videoBitRate = bitRate;
        }
    }


    /**
     * Accepted only in the open range 0 to 10. Other values are ignored silently and the default
     * 0.5 stays.
     */
    public void setAudioPlayLatency(float latency) {
        if (latency > 0 && latency < 10) {
            _audioPlayLatency = latency;
        }
    }


    /**
     * Accepted only in the open range 0 to 100, default 2. It is not checked against the play
     * latency, so a maximum below the play latency is accepted.
     */
    public void setAudioMaxLatency(float latency) {
        if (latency > 0 && latency < 100)
            _audioMaxLatency = latency;
    }


    /**
     * Accepted in the open range 0 to 20, default 2. The value is copied into players only when
     * bindViewToUserId or bindPreview builds them, so existing players keep their old value.
     */
    public void setVideoPlayLatency(float latency) {
        if (latency > 0 && latency < 20) {
            _videoPlayLatency = latency;
        }
    }


    /**
     * Accepted in the open range 0 to 200, default 3, and likewise used only by players built
     * afterwards.
     */
    public void setVideoMaxLatency(float latency) {
        if (latency > 0 && latency < 200) {
            _videoMaxLatency = latency;
        }
    }


    /**
     * Unknown users give 0 instead of an error.
     */
    public float getCurrentVolumes(String userId) {
        if (_streamMap.containsKey(userId)) {
            return _streamMap.get(userId).getCurrentVolumes();
        }
        return 0.f;
    }


    /**
     * Returns 0 for a user not in the map.
     */
    public float getBufferTime(String userId) {
        if (_streamMap.containsKey(userId)) {

            return _streamMap.get(userId).getBufferTime();
        }
        return 0.f;
    }

    /**
     * Deletes the audio and video decoders of a stream in video play, with or without its view.
     */
    private static void delVideoCodecs(String userId, HDStreamStatus status) {
        // Other statuses are left alone, so callers delete an AUDIOPLAY stream's single decoder
        // themselves.
        if (status == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAY
                || status == HDStreamStatus.HD_STREAM_STATUS_VIDEOPLAYWITHOUTVIEW) {
            HDAudioCodecNativeHelper.getInstance().delCodecProcess(userId);
            HDVideoCodecNativeHelper.getInstance().delCodecProcess(userId);
        }
    }

    /**
     * Stops both audio and video on every element, deleting the codec processes of playing
     * streams, then empties the map.
     */
    private void stopAndClearAll() {
        // Each element gets both stop calls whatever they return, and the map is emptied
        // afterwards regardless.
        if (_streamMap.size() > 0) {
            for (Map.Entry<String, HDStreamElement> entry : _streamMap
                    .entrySet()) {
                HDStreamStatus status = entry.getValue().getCurrentStatus();
                if (status == HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY) {
                    HDAudioCodecNativeHelper.getInstance().delCodecProcess(entry.getKey());
                }
                delVideoCodecs(entry.getKey(), status);
                entry.getValue().stopAudioPlay();
                entry.getValue().stopVideoPlay();
            }
        }
        _streamMap.clear();
    }

    /**
     * For each stream it pushes its buffer time to the status helper, tagged with own id, that
     * user, the listening room and the raw app id. Video-playing streams also report frame and
     * both timestamps under the key strings as written.
     */
    protected void getAllStatus() {
        if (_streamMap.size() > 0) {
            for (Map.Entry<String, HDStreamElement> entry : _streamMap
                    .entrySet()) {
                String userid = entry.getKey();
                float time = entry.getValue().getBufferTime();
                HDRoomStatusHelper.getInstance().setStatusPoints(
                        "media.audioBufferTime", time, _userId, userid,
                        _currentListenRoom, _appId);
                if (entry.getValue().isVideoPlay()) {
                    time = entry.getValue().getVideoFrame();
                    HDRoomStatusHelper.getInstance().setStatusPoints(
                            "meida.videoBufferTime", time, _userId, userid,
                            _currentListenRoom, _appId);
                    time = entry.getValue().getAudioTimeStamp();
                    HDRoomStatusHelper.getInstance().setStatusPoints(
                            "media.audioTimeStamp", time, _userId, userid,
                            _currentListenRoom, _appId);
                    time = entry.getValue().getVideoTimeStamp();
                    HDRoomStatusHelper.getInstance().setStatusPoints(
                            "media.videoTimeStamp", time, _userId, userid,
                            _currentListenRoom, _appId);
                }
            }
        } else {
            Log.d("wz-getallstatus", "_streamMap is empty");
        }
    }

    /**
     * Raw app id as given; setAppId compares against it to detect a change.
     */
    protected String _appId;
    /**
     * Derived from _appId. A full room id is this value, an underscore and the caller's room, so
     * code P and room r1 give P_r1.
     */
    protected String _appIdAes;
    /**
     * Full room id of the local recording, set only by the record starts. The play methods use
     * local copies instead.
     */
    protected String _roomId;
    /**
     * Full room id last passed to changeRoom. The play and stop methods compare against it to
     * detect a room switch.
     */
    protected String _currentListenRoom;
    /**
     * Own id, shared by recording and playback. Encoders and self checks are keyed by it.
     */
    protected String _userId;
    /**
     * Set by bindPreview and cleared by stopVideoRecord. Video capture starts only when it and
     * prePlayer are both present.
     */
    protected SurfaceView preview;
    protected HDVideoPlayer prePlayer;
    /**
     * True while a video recording has been set up but waits for bindPreview.
     */
    private boolean _needRecord;
    private int _useMediaCodec;

    /**
     * Nothing in this class assigns UNINIT, so it is reached only through the switch defaults that
     * return false.
     */
    private enum HDMediaModuleStatus {
        HD_MEDIA_MODULE_STATUS_UNINIT, HD_MEDIA_MODULE_STATUS_UNDOING, HD_MEDIA_MODULE_STATUS_AUDIORECORD, HD_MEDIA_MODULE_STATUS_VIDEORECORD
    }

    /**
     * Address handed to the room status send loop when the instance is built.
     */
    private static final String _AWS_IP = "203.0.113.10";
    /**
     * Starts at UNDOING so the first record call proceeds without stopping anything.
     */
    protected HDMediaModuleStatus _currentStatus = HDMediaModuleStatus.HD_MEDIA_MODULE_STATUS_UNDOING;
    /**
     * Passed as the packet size to every audio codec process created here.
     */
    protected int _audioPacketSize = 0;
    protected int _audioBitRate = 26000;
    /**
     * Selects the HDAudioRecorder instance and is passed to every codec process and player.
     * Changing it would address a different recorder instance than the one started earlier.
     */
    protected int _sampleRate = 16000;
    protected int _videoBitRate = 300000;
    protected float _audioPlayLatency = 0.5f;
    protected float _audioMaxLatency = 2.f;
    protected float _videoPlayLatency = 2.f;
    protected float _videoMaxLatency = 3.f;
    /**
     * Used only when building players.
     */
    protected int _videoWidth = 480;
    protected int _videoHeight = 360;
    /**
     * Keyed by remote user id. The own id is never added by the play methods.
     */
    protected Map<String, HDStreamElement> _streamMap;


    public enum HDEvent {
        HD_EVENT_UNKNOWN_ERROR, HD_EVENT_ERROR_NO_APPID, HD_EVENT_NEW_STREAM, HD_EVENT_LOST_STREAM, HD_EVENT_FIRST_VIDEO_FRAME, HD_EVENT_PLAY_STATUS_CHANGED, HD_EVENT_AUDIO_RECORD_ERROR_INVALID_OPERATION, HD_EVENT_AUDIO_RECORD_ERROR_BAD_VALUE
    }

    /**
     * Callback for room status changes, registered through setRoomStatusListener and given the
     * event types above.
     */
    public static interface HDRoomStatusListener {

        public void roomStatusChanged(String roomID, String userID,
                                      boolean hasAudio, boolean hasVideo, HDEvent event);
    }
}
