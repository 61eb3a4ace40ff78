/*
 * Exposes one process-wide RTC engine object that forwards almost every call to a single
 * BrtcAdapter, which is created on the first getInstance and released by destroyInstance. Most
 * methods log the call, return early (with nothing, -1, null or false) while the adapter is
 * absent, and otherwise pass their arguments through, sometimes after translating them into
 * VideoEncParams, ScreenShareParams, fill-mode or audio-route values. A few methods validate input
 * before forwarding: joinRoom checks id formats, startScreenCapture checks encoder values, and
 * sendCustomCmdMsg enforces per-message and per-second limits using counters kept on the instance.
 * The logging setup methods act on LogUtil directly and work without an adapter.
 */
package app.rtc.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.rtc.BrtcAdapter;
import com.baijiayun.utils.BRTCLogListener;
import com.baijiayun.utils.LogUtil;
import rtcconfig.ScreenShareParams;
import rtcconfig.VideoEncParams;

/**
 * BrtcEngine adapter layer implementation class
 */
public class BrtcEngineImpl extends BrtcEngine {


    public static final String TAG = "BRTC-root";

    /**
     * Guards creation and destruction of the singleton; the slow path of getInstance and all of
     * destroyInstance synchronize on it.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * initialized object once the reference is non-null.
     */
    public static volatile BrtcEngineImpl instance = null;
    /**
     * Null before initAdapter and after destroyInstance; the forwarding methods check it and do
     * nothing, or return -1, null or false, while it is null.
     */
    public BrtcAdapter trtcAdapter;

    ///////////////////////////////////////////////////////////////////////////
    // BrtcEngine is implemented as a singleton
    ///////////////////////////////////////////////////////////////////////////

    /*
     * Released interface layer instance
     */
    public static void destroyInstance() {
        synchronized (LOCK) {
            if (instance != null) {
                // The adapter is destroyed and detached before the singleton reference is cleared,
                // so a later getInstance builds a fresh engine with a new adapter instead of
                // handing back one whose adapter was destroyed.
                if (instance.trtcAdapter != null) {
                    instance.trtcAdapter.destroy();
                    instance.trtcAdapter = null;
                }
                instance = null;
            }
        }
    }

    /*
     * Get an instance of BrtcEngineImpl, and initialize its adapter during get
     */
    public static BrtcEngineImpl getInstance(Context context) {
        // Double-checked locking: the unlocked check avoids taking LOCK on every call, and the
        // locked re-check stops two threads that both saw null from creating two engines. The
        // context is used only when an instance is created; later calls ignore it.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    BrtcEngineImpl created = new BrtcEngineImpl();
                    created.initAdapter(context);
                    // Published only after initAdapter returns, so no caller can obtain an
                    // instance whose adapter has not been set yet.
                    instance = created;
                    LogUtil.i(TAG, "init a new brtc instance");
                }
            }
        }
        return instance;
    }

    /*
     * Set event listening
     */
    @Override
    public void setListener(RtcEngineListener listener) {
        LogUtil.i(TAG, "setListener");
        // A null listener is not forwarded, so this call cannot pass null on to the adapter.
        if (trtcAdapter != null && listener != null) {
            trtcAdapter.setEventListener(listener);
        }
    }

    /*
     * Set video view fill mode.
     */
    @Override
    public void setRenderConfig(RtcEngineApi.RenderConfig config) {
        if (null != trtcAdapter && null != config) {
            RtcEngineApi.StreamConfig fillMode;
            // Any fill mode other than Fit, including null, falls back to Fill.
            if (config.fillMode == RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill) {
                fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill;
            } else if (config.fillMode == RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit) {
                fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit;
            } else {
                fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill;
            }
            trtcAdapter.setLocalFillMode(fillMode);
            // Rotation is passed as its enum ordinal, so the value sent depends on the declaration
            // order of the rotation constants.
            trtcAdapter.setLocalRotation(config.rotation.ordinal());
        }
    }

    @Override
    public int setRemoteRenderView(int format, int width, RtcEngineListener.StreamSink sink) {
        if (null != trtcAdapter) {
            return trtcAdapter.setRemoteRenderView(format, width, sink);
        } else {
            // -1 means no adapter exists; every int-returning method in this class uses the same
            // value for that case.
            return -1;
        }
    }

    @Override
    public void setLogDirPath(String s) {
        Log.i(TAG, "setLogDirPath:" + s);
        // Goes straight to LogUtil, so the directory can be set before an adapter exists.
        LogUtil.setLogDirPath(s);
    }

    @Override
    public void setLogLevel(RtcEngineApi.LogLevel level) {
        Log.i(TAG, "setLogLevel:" + level);
        if (null != trtcAdapter) {
            trtcAdapter.setLogLevel(level);
        }
    }

    @Override
    public void setNetworkQosParam(RtcEngineApi.BeautyConfig beautyConfig) {
        LogUtil.i(TAG, "setNetworkQosParam, param=" + beautyConfig);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setNetworkQosParam(beautyConfig);
    }

    @Override
    public void setRemoteAudioVolume2(String userId, int volume) {
        Log.v(TAG, "setRemoteAudioVolume(userId:" + userId + ", volume:" + volume + ")");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setRemoteVolume(userId, volume);
    }

    /*
     * Set video view fill mode.
     */
    @Override
    public void setRemoteVideoRenderConfig(String userId, RtcEngineApi.RemoteViewConfig remote, RtcEngineApi.RenderConfig config) {
        if (null == trtcAdapter) {
            return;
        }
        RtcEngineApi.StreamConfig fillMode;
        // Same mapping as setRenderConfig, with unknown modes becoming Fill; config is
        // dereferenced here without a null check, so callers must pass one.
        if (config.fillMode == RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill) {
            fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill;
        } else if (config.fillMode == RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit) {
            fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit;
        } else {
            fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fill;
        }
        trtcAdapter.setRemoteFillMode(userId, fillMode);
        trtcAdapter.setRemoteRotation(userId, config.rotation.ordinal());
        trtcAdapter.setRemoteRenderConfig(userId, remote, config.mirror);
    }

    @Override
    public int setRemoteVideoStreamType(String userId, RtcEngineApi.RemoteViewConfig type) {
        LogUtil.i(TAG, "setRemoteVideoStreamType, userId:" + userId + ", type:" + type);
        if (null == trtcAdapter) {
            return -1;
        }
        return trtcAdapter.setRemoteVideoStreamType(userId, type);
    }

    /*
     * Set the audio capture and play volume mode
     */
    @Override
    public void setSystemVolumeType(RtcEngineApi.NetworkConfig type) {
        LogUtil.i(TAG, "setSystemVolumeType:" + type);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setSystemVolumeType(type);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        LogUtil.i(TAG, "setVideoEncoderMirror, mirror=" + mirror);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setVideoMirror(mirror);
    }

    /*
     * Configure the parameters of the video encoder
     */
    @Override
    public void setVideoEncoderParam(RtcEngineApi.VideoEncodeConfig param) {
        LogUtil.i(TAG, "setVideoEncoderParam:" + param);
        // A null param makes the call a no-op; it does not reset the encoder settings.
        if (trtcAdapter == null || param == null) {
            return;
        }
        // Bitrate, size and frame rate are copied field by field into a new VideoEncParams built
        // for this call.
        final VideoEncParams videoEncParams = new VideoEncParams();
        videoEncParams.bitrate = param.bitrate;
        videoEncParams.resolution.width = param.width;
        videoEncParams.resolution.height = param.height;
        videoEncParams.frameRate = param.frameRate;

        //Set resolution mode
        if (param.resolutionMode == RtcEngineApi.VideoResolutionMode.BRTCVideoResolutionModePortrait) {
            videoEncParams.orientationMode = VideoEncParams.OrientationMode.ORIENTATION_MODE_PORTRAIT;
        } else if (param.resolutionMode == RtcEngineApi.VideoResolutionMode.BRTCVideoResolutionModeLandscape) {
            videoEncParams.orientationMode = VideoEncParams.OrientationMode.ORIENTATION_MODE_LANDSACPE;
        }
        trtcAdapter.setVideoEncParams(videoEncParams);
    }

    /*
     * Set the encoding rotation parameter for the client
     */
    @Override
    public void setVideoEncoderRotation(RtcEngineApi.RenderParams param) {
        LogUtil.i(TAG, "setVideoEncoderRotation, rotation=" + param);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setVideoRotation(param);
    }

    @Override
    public void setVideoMuteImage(Bitmap bitmap, int fps) {
        LogUtil.i(TAG, "setVideoMuteImage, has image:" + (bitmap != null));
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setVideoMuteImage(bitmap, fps);
    }

    @Override
    public void setLocalWatermark(Bitmap bitmap, int streamType, float x, float y, float width) {

        if (null != trtcAdapter) {
            trtcAdapter.setLocalWatermark(bitmap, streamType, x, y, width);
        }
    }

    /*
     * Take a snapshot of the given user's video
     */
    @Override
    public void takeSnapshot(final String userId,
                             RtcEngineApi.RemoteViewConfig type,
                             final RtcEngineListener.SnapshotListener callback) {
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.takeSnapshot(userId, callback);
    }

    /*
     * Start local audio
     */
    @Override
    public void startLocalAudio(RtcEngineApi.AudioQuality audioQuality) {
        LogUtil.i(TAG, "startLocalAudio:" + audioQuality);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setAudioConfig(audioQuality);
    }

    @Override
    public void startLocalPreview(final boolean frontCamera, final RtcStream canvas) {
        LogUtil.i(TAG, "startLocalPreview, canvas=" + canvas);
        if (trtcAdapter != null && canvas != null) {
            trtcAdapter.startLocalPreview(frontCamera, canvas);
        }
    }

    @Override
    public void startRemoteView(final String userId,
                                final RtcEngineApi.RemoteViewConfig viewType,
                                final RtcStream canvas) {
        LogUtil.i(TAG, "startRemoteView, userId=" + userId + ", canvas=" + canvas);
        if (trtcAdapter != null && canvas != null) {
            // The view type is sent as its enum ordinal, the same encoding stopRemoteView uses, so
            // both depend on the declaration order of RemoteViewConfig.
            trtcAdapter.startRemoteView(userId, viewType.ordinal(), canvas);
        }
    }

    /*
     * Start screen sharing; the call is ignored unless all video parameters are set
     */
    @Override
    public void startScreenCapture(RtcEngineApi.VideoEncodeConfig videoConfig,
                                   RtcEngineApi.ScreenShareConfig screenShareConfig) {
        LogUtil.i(TAG, "startScreenCapture, video_config=" + videoConfig + ", share_config=" + screenShareConfig);
        if (trtcAdapter == null) {
            return;
        }

        // Any missing or non-positive encoder value makes the call a silent no-op; for example,
        // width 1280 with height 0 returns here without starting capture.
        if (videoConfig == null ||
                videoConfig.width <= 0 ||
                videoConfig.height <= 0 ||
                videoConfig.bitrate <= 0 ||
                videoConfig.frameRate <= 0 ||
                videoConfig.resolutionMode == null) {
            return;
        }

        final VideoEncParams videoEncParams = new VideoEncParams();
        videoEncParams.bitrate = videoConfig.bitrate;
        videoEncParams.resolution.width = videoConfig.width;
        videoEncParams.resolution.height = videoConfig.height;
        videoEncParams.frameRate = videoConfig.frameRate;

        final ScreenShareParams screenShareParams = new ScreenShareParams();
        // Only the target view is taken from screenShareConfig, which is dereferenced without a
        // null check, so callers must pass a non-null config.
        screenShareParams.view = screenShareConfig.view;

        trtcAdapter.startScreenCapture(videoEncParams, screenShareParams);
    }

    @Override
    public void stopLocalAudio() {
        LogUtil.i(TAG, "stopLocalAudio");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.stopLocalAudio();
    }

    @Override
    public void stopLocalPreview() {
        LogUtil.i(TAG, "stopLocalPreview");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.stopLocalPreview();
    }

    /*
     * Stop streaming
     */
    @Override
    public void stopRemoteView(final String userId, RtcEngineApi.RemoteViewConfig viewType) {
        LogUtil.i(TAG, "stopRemoteView, userId:" + userId);
        if (null == trtcAdapter) {
            return;
        }
        // Uses the same ordinal encoding as startRemoteView, so a view started with one type is
        // stopped by passing that same type.
        trtcAdapter.stopRemoteView(userId, viewType.ordinal());
    }

    /*
     * Stop screen sharing
     */
    @Override
    public void stopScreenCapture() {
        LogUtil.i(TAG, "stopScreenCapture");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.stopScreenCapture();
    }

    /*
     * Call the extended interface
     */
    @Override
    public void callExperimentalAPI(String param) {
        LogUtil.i(TAG, "callExperimentalAPI:" + param);
        if (trtcAdapter != null) {
            trtcAdapter.setToken(param);
        }
    }

    /*
     * UI view update
     */
    @Override
    public void updateRemoteView(final String userId, final RtcStream canvas, RtcEngineApi.RemoteViewConfig config) {
        LogUtil.i(TAG, "updateRemoteView, userId:" + userId + ", canvas:" + canvas + ", type:" + config);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.updateRemoteView(userId, canvas, config);
    }

    /**
     * An adapter that is already present is kept, so repeated calls do not replace it. getInstance
     * calls this before publishing the instance; being final, it cannot be overridden by a
     * subclass.
     */
    public final void initAdapter(final Context context) {
        if (trtcAdapter == null) {
            trtcAdapter = new BrtcAdapter(context);
        }
        LogUtil.i(TAG, "init with adapter:" + trtcAdapter);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public contract layer
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void enableAudioVolumeEvaluation(final int intervalMs) {
        LogUtil.i(TAG, "enableAudioVolumeEvaluation:" + intervalMs);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setAudioVolumeEvaluation(intervalMs);
    }

    @Override
    public int enableEncSmallVideoStream(final boolean enable, final RtcEngineApi.VideoEncodeConfig smallVideoConfig) {

        LogUtil.i(TAG, "enableEncSmallVideoStream, enable:" + enable + ", config:" + smallVideoConfig);

        if (null == trtcAdapter) {
            return -1;
        }

        // smallVideoConfig is read even when enable is false, so a non-null config is required in
        // both cases.
        final VideoEncParams videoEncParams = new VideoEncParams();
        videoEncParams.bitrate = smallVideoConfig.bitrate;
        videoEncParams.resolution.width = smallVideoConfig.width;
        videoEncParams.resolution.height = smallVideoConfig.height;
        videoEncParams.frameRate = smallVideoConfig.frameRate;

        return trtcAdapter.enableEncSmallVideoStream(enable, videoEncParams);
    }

    @Override
    public void joinRoom(RtcEngineApi.EnterRoomParams params) {
        LogUtil.i(TAG, "joinRoom with " + params);
        if (params == null) {
            return;
        }
        // Room ids that are negative integers with at least one non-zero digit are refused: "-12"
        // is rejected, while "-0", "12" and "room-1" pass. Every rejection in this method returns
        // silently without notifying anything.
        if (params.roomId.matches("^-[0-9]*[1-9][0-9]*$")) {
            return;
        }

        // sdkAppId must be all digits with at least one non-zero digit: "1400" passes, while
        // "000", the empty string and "-5" do not.
        if (!(params.sdkAppId.matches("^[0-9]*[1-9][0-9]*$"))) {
            return;
        }

        // Scenes whose numeric value is zero or negative are refused.
        if (params.scene.getValue() <= 0) {
            return;
        }

        // Reject user ids that are plain integers
        if (params.userId.matches("^-?\\d+$")) {
            // For example, "42" and "-7" are refused here, while "u42" passes.
            return;
        }

        // Params reach the adapter only after every check passes; with no adapter the call does
        // nothing, even for valid params.
        if (trtcAdapter != null) {
            trtcAdapter.setConfig(params);
        }
    }

    @Override
    public void leaveRoom() {
        LogUtil.i(TAG, "leaveRoom");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.leaveRoom();
    }

    @Override
    public int getConnectState() {
        if (null == trtcAdapter) {
            return -1;
        }
        return trtcAdapter.getTotalStreams();
    }

    @Override
    public int getAudioState() {
        if (null == trtcAdapter) {
            return -1;
        }
        return trtcAdapter.getMaxZoom();
    }

    @Override
    public BrtcAudioEffect getAudioEffectManager() {
        // Returns null when no adapter exists, so callers must check the result before using it.
        if (null != trtcAdapter) {
            return trtcAdapter.getAudioMixer();
        }

        return null;
    }

    @Override
    public DeviceManager getDeviceManager() {
        // Null without an adapter, as with getAudioEffectManager.
        if (null != trtcAdapter) {
            return trtcAdapter.getVideoManager();
        }

        return null;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        LogUtil.i(TAG, "muteAllRemoteAudio:" + mute);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        LogUtil.i(TAG, "muteAllRemoteVideoStreams, mute:" + mute);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        LogUtil.i(TAG, "muteLocalAudio:" + mute);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteLocalAudio(mute);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        LogUtil.i(TAG, "muteLocalVideo:" + mute);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteLocalVideo(mute);
    }

    @Override
    public void muteRemoteAudio2(String userId, boolean mute) {
        Log.v(TAG, "muteRemoteAudio(userId:" + userId + ", mute:" + mute + ")");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteRemoteVideoStream(String userId, boolean mute) {
        LogUtil.i(TAG, "muteRemoteVideoStream, userId:" + userId + ", mute:" + mute);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.muteRemoteVideoStream(userId, mute);
    }

    @Override
    public void pauseScreenCapture() {
        LogUtil.i(TAG, "pauseScreenCapture");
        if (trtcAdapter == null) {
            return;
        }
        trtcAdapter.pauseScreenCapture();
    }

    @Override
    public void resumeScreenCapture() {
        LogUtil.i(TAG, "resumeScreenCapture");
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.resumeScreenCapture();
    }

    /**
     * Send custom messages
     * Within one second at most 30 messages and at most 8000 bytes of data are accepted.
     *
     * @param cmdID    cmdID range [1,10]
     * @param data     single message ≤ 1000 bytes
     * @param reliable whether reliable transmission is required
     * @param ordered  whether ordered transmission is required
     * @return whether the sending request succeeded
     */
    public int cmdCount; // record the number of times
    /**
     * Reset to this message's size when a new window opens, and grown only by messages that pass
     * every check.
     */
    public long cmdBytesSent; //Number of bytes of data sent
    public long cmdWindowStartMs; //Start time of the current one-second window, 0 before the first send

    @Override
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        LogUtil.d(TAG, "sendCustomCmdMsg: cmdID: " + cmdID + ", data:" + data + ", reliable:" + reliable + ", ordered:" + ordered);

        // Ids outside 1 to 10 are refused before the rate counters are touched, so a rejected
        // message does not use up the per-second budget.
        if (cmdID < 1 || cmdID > 10) {
            return false;
        }

        // A payload of exactly 1000 bytes is allowed, while 1001 bytes is refused.
        if (data.length > 1 * 1000) {
            return false;
        }


        final long now = System.currentTimeMillis();
        // open a new one-second window if none is open yet or the last one has expired
        final boolean configChanged = cmdWindowStartMs == 0 || now > cmdWindowStartMs + 1 * 1000;
        // Window boundary example: with a window opened at 10000 ms, a send at 11000 ms still
        // counts against it, and a send at 11001 ms opens a new window starting at 11001 ms.
        if (configChanged) {
            cmdWindowStartMs = now;
            cmdCount = 1;//Reset the message count and size, counting this message
            cmdBytesSent = data.length;
        } else {
            if (now <= cmdWindowStartMs + 1 * 1000) {// less than one second
                // Compares the count before this message: with 29 accepted, the 30th is allowed,
                // and a 31st in the same window is refused.
                if (cmdCount >= 30) { // reached the message limit for this second
                    return false;
                }
                // Includes this message's size: eight 1000-byte messages reach exactly 8000 and
                // pass, and a ninth fails. A refused message leaves both counters unchanged.
                if (cmdBytesSent + data.length > 8 * 1000) {
                    return false;
                }
                cmdCount++;
                cmdBytesSent += data.length;
            }
        }

        // The counters are updated before the adapter is checked or the send is attempted, so
        // messages that fail, or are dropped because there is no adapter, still count toward the
        // limit.
        if (trtcAdapter != null) {
            return trtcAdapter.sendCustomData(cmdID, data, reliable, ordered);
        }
        return false;
    }

    /**
     * Send SEI messages
     *
     * @param data    The specific content of data
     * @param repeats Maximum number of repetitions
     */
    @Override
    public boolean sendSEIMsg(byte[] data, int repeats) {
        LogUtil.v(TAG, "sendSEIMsg, data =" + data + ", repeat=" + repeats);
        // No rate or size checks are applied to SEI messages; they go straight to the adapter.
        if (null != trtcAdapter) {
            return trtcAdapter.sendSEIMsg(data, repeats);
        }
        return false;
    }

    @Override
    public void setAudioCaptureVolume(final int volume) {
        LogUtil.i(TAG, "setAudioCaptureVolume:" + volume);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setRole(volume);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        LogUtil.i(TAG, "setAudioPlayoutVolume:" + volume);
        if (null == trtcAdapter) {
            return;
        }
        trtcAdapter.setVideoFps(volume);
    }

    @Override
    public void setAudioRoute(final int route) {
        LogUtil.i(TAG, "setAudioRoute:" + route);
        if (null == trtcAdapter) {
            return;
        }
        // Only route 1 selects the earpiece; route 0 and every other value, such as 2 or -1, map
        // to the speakerphone.
        trtcAdapter.setAudioRoute(route == 0 ? RtcEngineApi.LocalViewConfig.BRTCAudioModeSpeakerphone :
                route == 1 ? RtcEngineApi.LocalViewConfig.BRTCAudioModeEarpiece : RtcEngineApi.LocalViewConfig.BRTCAudioModeSpeakerphone);
    }

    /*
     * Sets whether logs are printed to logcat
     */
    @Override
    public void setConsoleEnabled(boolean enabled) {
        Log.i(TAG, "setConsoleEnabled:" + enabled);
        // Acts on LogUtil alone, so it takes effect with or without an adapter.
        LogUtil.setOut2logcat(enabled);
    }

    /*
     * Change audio quality
     */
    @Override
    public void setAudioQuality(RtcEngineApi.LogListener quality) {
        if (null != trtcAdapter) {
            trtcAdapter.setAudioQuality(quality);
        }
    }

    @Override
    public void setLogListener(BRTCLogListener listener) {
        // The listener is registered with LogUtil statically, independent of this instance and its
        // adapter.
        LogUtil.setBRTCLogListener(listener);
    }

    /*
     * Get the SDK version
     */
    @Override
    public String getSdkVersion() {
        // Returns null until an adapter exists, and a fixed string built into this class after
        // that.
        if (trtcAdapter == null) {
            return null;
        }
        return "0.10.4";
    }
}
