/*
 * Declares the whole engine contract: configuration, local capture and preview, publishing, room
 * entry and exit, remote subscription and playback, muting and volume, screen-capture control,
 * custom messages and the various listeners. BaseRtcEngine implements it as an abstract class and
 * supplies only destroy, leaving every other operation to its subclasses.
 */
package app.rtc;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import params.AudioParams;
import params.ScreenShareParams;
import params.VideoEncParams;

import sdk.RtcEngineListener;
import sdk.RtcEngineListener.SnapshotListener;
import sdk.RtcEngineListener.StreamSink;
import sdk.RtcTypes.AudioQuality;
import sdk.RtcTypes.BeautyConfig;
import sdk.RtcTypes.EnterRoomParams;
import sdk.RtcTypes.LocalViewConfig;
import sdk.RtcTypes.LogLevel;
import sdk.RtcTypes.LogListener;
import sdk.RtcTypes.NetworkConfig;
import sdk.RtcTypes.RemoteViewConfig;
import sdk.RtcTypes.RenderCallback;
import sdk.RtcTypes.RenderParams;
import sdk.RtcTypes.StreamConfig;
import sdk.RtcStream;

public interface RtcEngineApi {
    void setAudioConfig(AudioQuality audioSpecs);

    void setCdnUrl(String url);

    int setLocalRenderCallback(int index, int va, StreamSink inner);

    /**
     * Takes an RtcStream, so a DelegatingVideoView can be passed here and its real target attached
     * later.
     */
    void startLocalPreview(boolean enable, RtcStream view);

    void startPreview();

    void setRole(int role);

    void setStreamConfig(String stream, StreamConfig config);

    /**
     * Accepts any RtcEngineListener, including a MainThreadEventProxy that moves the callbacks
     * onto a handler's thread.
     */
    void setEventListener(RtcEngineListener mReportEventListener);

    void setLogLevel(int level);

    void setStreamCallback(String stream, SnapshotListener callback);

    void setBeautyConfig(BeautyConfig config);

    void setWatermark(Bitmap image, int streamType, float x, float y, float width);

    void setCustomListener(MirrorConfig config);

    void setAudioProfile(int profile);

    boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered);

    void setLoudspeaker(boolean enable);

    void setCameraEnabled(boolean z);

    void setLogListener(LogListener listener);

    /**
     * Also takes an RtcStream view, so the same delegating view can be used for remote streams.
     */
    void subscribeStream(String user,RtcStream view,RemoteViewConfig config);

    int publishStream(boolean enable,VideoEncParams mCustomVideoProfile);

    void setLocalViewConfig(LocalViewConfig config);

    void setPlayerListener(LogLevel inner);

    void takeSnapshot(Bitmap bitmap,int index);

    void setStreamMode(String user,int flow);

    /**
     * In BaseRtcEngine this stops the device-info timer, network monitoring and the worker thread,
     * then nulls both handlers.
     */
    void destroy();

    void setVideoFps(int fps);

    boolean enableTorch(boolean enable);

    void setRemoteStreamType(String user, int type);

    int getNetworkQuality(String steamId, RemoteViewConfig remoteViewConfig);

    void setRecordCallback(NetworkConfig callback);

    void startRemotePlay(String stream,int onlyVideo,RtcStream view);

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    void setConfig(EnterRoomParams mConfig);

    void muteLocalAudio(boolean mute);

    void joinRoom(VideoEncParams joinRoomOptions,ScreenShareParams screenShareOptions);

    void leaveRoom();

    boolean pushAudioData(byte[] buf,int size);

    void muteAllRemoteAudio(boolean mute);

    void muteRemoteAudio(String stream,boolean msg);

    void setVideoConfig(RenderParams params);

    void setRemoteVolume(String user, int volume);

    int getTotalStreams();

    void pauseScreenCapture();

    void muteLocalVideo(boolean mute);

    void setCameraId(@NonNull String code);

    void resumeScreenCapture();

    void startPlay(String user,RemoteViewConfig view,RenderCallback callback);

    void setZoom(int zoom);

    void stopScreenCapture();

    void switchCamera();

    void startPublishing();

    void setAudioParams(StreamConfig lsc);

    void setToken(String token);

    void muteLocalStream(String stream, boolean  boo);

    int getAudioVolume();

    void setFaceDetectCallback(VideoEncParams videoEncParams);

    void setMessageListener(AudioParams iMediaMessageListener);
}
