/*
 * Adapts a TRTC-based core engine to the RtcEngineApi surface of BaseRtcEngine, and hands JSON
 * event and stats reports to a VloudDataChannel. Many public calls only wrap their arguments in a
 * small Runnable posted to workHandler, so the mute maps, the publishing flag and remoteStreams
 * change in posting order inside those tasks. View binding first runs on mainHandler to install a
 * TxCanvas delegate, then hops back to workHandler to give that delegate to core. TrtcCoreListener
 * receives core callbacks, updates per-user stream state and forwards events to engineListener,
 * and onStatistics feeds getRtcStats, which builds RtcStats plus one JSON report per local or
 * remote stream. EnterRoomTask must run before anything that uses dataChannel, roomId or the local
 * CanvasHolder, and onExitRoom clears dataChannel again.
 */
package trtc.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import api.RtcEngineApi;
import api.RtcEngineListener;
import api.RtcStream;
import app.rtc.BaseRtcEngine;
import app.rtc.DelegatingVideoView;
import app.rtc.MirrorConfig;
import app.rtc.RtcConfig;
import device.DeviceInfo;
import device.NetworkMonitor;
import json.JsonList;
import json.JsonMap;
import log.LogLevelMapper;
import params.AudioParams;
import params.ScreenShareParams;
import params.VideoEncParams;
import stats.RtcStats;
import stats.StreamState;
import util.IdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dalsano.webrtc.sdk.VloudClient;
import org.dalsano.webrtc.sdk.VloudDataChannel;
import org.dalsano.webrtc.sdk.VloudSniffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build instances through createEngine: the constructor alone never calls core.setup, so
 * coreListener is registered only by initEngine.
 */
public class TrtcBoomEngine extends BaseRtcEngine {
    public static final String ID_SEPARATOR = "@";
    public static final String LOG_TAG = "TXRTC";
    public static final String LISTENER_LOG_TAG = "TXRTC-Listener";

    /**
     * Last profile stored by SetVideoParamsTask, or a default created lazily by
     * MuteLocalVideoTask; its resolution, fps, bitrate and mode fill the publish event JSON.
     */
    public VideoEncParams videoProfile;
    /**
     * Non-null only while enableSmallStream was last called with true; MuteLocalVideoTask reuses
     * it to re-enable the small stream when video is unmuted.
     */
    public VideoEncParams smallStreamProfile;
    /**
     * Created in EnterRoomTask and set to null in onExitRoom; sendStatsEvent and getRtcStats both
     * pass reports to it, so they rely on a room having been entered.
     */
    public VloudDataChannel dataChannel;
    public String sessionId;
    public VloudSniffer sniffer;
    /**
     * Free text from the brtc.app.config extra parameter, copied into the comments field of every
     * report.
     */
    public String comments;
    /**
     * Start in milliseconds of the current sendCustomData rate window; 0 means no window has been
     * opened yet.
     */
    public long lastWindowStart;
    /**
     * Bytes accepted by sendCustomData inside the window that starts at lastWindowStart.
     */
    public long windowBytes;
    /**
     * Written only by SetEngineListenerTask; the TrtcCoreListener callbacks forward to it
     * directly, so it has to be set before the core starts calling back.
     */
    public RtcEngineListener engineListener;
    public String roomId;
    public String callId;
    /**
     * Set by the mute-all tasks; while true, the per-user mute tasks send mute to core whatever
     * value the caller asked for.
     */
    public boolean allRemoteVideoMuted = false;
    public boolean allRemoteAudioMuted = false;
    /**
     * Frame-rate threshold used by computeStutterFlag; EnterRoomTask replaces it with the room
     * config's value.
     */
    public int stutterLevel = 2;
    public int videoFrameRate = 30;
    public int videoBitrate = 30;
    public int audioBitrate = 30;
    public int audioSampleRate = 30;
    public String sdkVersion = "8.8.10260";
    /**
     * Per-uid mute values last requested through muteRemoteVideoStream and muteRemoteAudio; each
     * mute task reads the other track's map to choose between subscribe and unsubscribe, and an
     * absent uid counts as muted.
     */
    public Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    public Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    /**
     * reportedVideoMuted and reportedAudioMuted hold, per uid, the value the mute tasks compare
     * against before acting; a request equal to the stored value returns early.
     */
    public Map<Integer, Boolean> reportedVideoMuted = new HashMap<>();
    public Map<Integer, Boolean> reportedAudioMuted = new HashMap<>();
    /**
     * Keyed by string user id, not uid; filled by onUserVideoAvailable and read by getRtcStats to
     * compute the remote video_stutter flag.
     */
    public Map<String, Boolean> remoteVideoAvailable = new HashMap<>();
    /**
     * Both local tracks start muted. The local mute tasks update these flags only at their very
     * end, after the publish or unpublish decision that reads the other track's flag.
     */
    public boolean localVideoMuted = true;
    public boolean localAudioMuted = true;
    /**
     * True between a publish event and the next unpublish event; it keeps the local mute tasks
     * from sending either event twice in a row.
     */
    public boolean publishing = false;
    /**
     * Gates most of the debug logging and is changed by the native_log enable extra parameter; a
     * few log calls ignore it.
     */
    public boolean logEnabled = true;
    public RtcEngineApi.LogLevel logLevel = RtcEngineApi.LogLevel.BRTCLogLevelVerbose;
    /**
     * Field initializers run after the BaseRtcEngine constructor has returned, so core is built
     * with the context that constructor left. DestroyEngineTask sets core back to null.
     */
    public TrtcEngine core = new TrtcEngine(context);
    public TrtcCoreListener coreListener = new TrtcCoreListener();
    /**
     * Keyed by uid: one CanvasHolder per remote user plus one under the local stream id, each
     * holding that stream's StreamState and current TxCanvas.
     */
    public Map<Integer, CanvasHolder> remoteStreams;

    /**
     * The two VloudClient calls run once per engine instance, before any EnterRoomTask can obtain
     * a VloudDataChannel; remoteStreams is assigned after the field initializers have run.
     */
    public TrtcBoomEngine(RtcConfig engineConfig) {
        super(engineConfig, "TBRTC");
        VloudClient.M(Logging.Severity.LS_ERROR);
        VloudClient.x(this.context);
        this.remoteStreams = new HashMap<>();
    }

    /**
     * Preferred way to build the engine: initEngine registers coreListener with core before the
     * engine is returned to the caller.
     */
    public static TrtcBoomEngine createEngine(RtcConfig engineConfig) {
        TrtcBoomEngine boomEngine = new TrtcBoomEngine(engineConfig);
        boomEngine.initEngine();
        return boomEngine;
    }

    /**
     * Returns at once; the quality mapping, the core call and the audioEnable event all happen
     * later in StartAudioTask on workHandler.
     */
    @Override
    public void startLocalAudio(RtcEngineApi.AudioQuality audioQuality) {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "startLocalAudio: " + audioQuality);
        }
        this.workHandler.post(new StartAudioTask(audioQuality));
    }

    /**
     * Expects a JSON object whose values are themselves objects, with keys matched ignoring case;
     * for example {"trtc.global.config":{"native_log":{"enable":false}}} turns debug logging off.
     * A value that is not an object makes getJSONObject throw, the JSONException is printed and
     * the remaining keys are skipped, while keys already handled stay applied. Null or empty input
     * does nothing.
     */
    @Override
    public void setExtraParameters(String extraParams) {
        if (extraParams != null && !extraParams.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(extraParams);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject obj = jsonObject.getJSONObject(key);
                    // Written even when logEnabled is false, since this log call is not gated.
                    LogUtil.d(LOG_TAG, "setExtraParameters, (" + key + ")=(" + obj.toString() + ")");
                    // The three key checks are separate ifs, so every key is tested against all of
                    // them, though a key can match at most one.
                    if (key.compareToIgnoreCase("trtc.global.config") == 0) {
                        if (obj.has("native_log")) {
                            JSONObject nativeLogObj = obj.getJSONObject("native_log");
                            if (nativeLogObj != null) {
                                Iterator<String> nativeKeys = nativeLogObj.keys();
                                while (nativeKeys.hasNext()) {
                                    String nativeKeyName = nativeKeys.next();
                                    // Inner keys also ignore case and unknown ones are skipped.
                                    // The new level is only stored in logLevel; this method does
                                    // not pass it to core.
                                    if (nativeKeyName.compareToIgnoreCase("enable") == 0) {
                                        this.logEnabled = nativeLogObj.getBoolean(nativeKeyName);
                                    } else if (nativeKeyName.compareToIgnoreCase("level") == 0) {
                                        this.logLevel = LogLevelMapper.fromValue(nativeLogObj.getInt(nativeKeyName));
                                    }
                                }
                            }
                        }
                    }
                    if (key.compareToIgnoreCase("brtc.video.params") == 0) {
                        int mirror;
                        // local_mirror goes to the local render and enc_mirror to the encoder;
                        // each integer is wrapped in a MirrorConfig and applied at once on the
                        // caller's thread rather than through workHandler.
                        if (obj.has("local_mirror")) {
                            mirror = obj.getInt("local_mirror");
                            final MirrorConfig localMirror = new MirrorConfig(mirror);
                            this.core.setLocalRenderParams(localMirror);
                        }
                        if (obj.has("enc_mirror")) {
                            mirror = obj.getInt("enc_mirror");
                            final MirrorConfig encoderMirror = new MirrorConfig(mirror);
                            this.core.setEncoderOrientation(encoderMirror);
                        }
                    }
                    if (key.compareToIgnoreCase("brtc.app.config") == 0 &&
                            obj.has("comments")) {
                        this.comments = obj.getString("comments");
                    }
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns null once DestroyEngineTask has cleared core.
     */
    public TXBeautyManager getBeautyManager() {
        return this.core != null ? this.core.getBeautyManager() : null;
    }

    /**
     * Returns -1 without registering the sink when core has been cleared; otherwise it returns the
     * core's own result.
     */
    @Override
    public int setLocalRenderCallback(int pixelFormat, int bufferType, RtcEngineListener.StreamSink sink) {
        return this.core != null ? this.core.setVideoFrameListener(pixelFormat, bufferType, sink) : -1;
    }

    public TXDeviceManager getDeviceManager() {
        return this.core != null ? this.core.getDeviceManager() : null;
    }

    /**
     * Only DelegatingVideoView streams are bound; anything else is ignored silently.
     * LocalPreviewBinder installs a TxCanvas on mainHandler, then queues LocalPreviewBindCallback
     * on workHandler to start the camera.
     */
    @Override
    public void startLocalPreview(boolean frontCamera, RtcStream stream) {
        if (!(stream instanceof DelegatingVideoView)) {
            return;
        }
        this.mainHandler.post(new LocalPreviewBinder(frontCamera, stream));
    }

    /**
     * Returns null when no CanvasHolder is stored for uid, for example before a remote user
     * entered the room or after they left.
     */
    public final StreamState getStreamState(int uid) {
        CanvasHolder holder = this.remoteStreams.get(uid);
        if (holder != null) {
            return holder.getConfig();
        }
        return null;
    }

    /**
     * Recomputes active as audio unmuted or video unmuted and switches the core role only on a
     * change. Example: both muted and inactive; unmuting audio makes active true and calls
     * setRole(true); unmuting video afterwards leaves it active, so no second call. streamState
     * must be non-null.
     */
    public final void applyStreamMuteState(StreamState streamState, boolean audio, boolean muted) {
        if (audio) {
            streamState.setAudioMuted(muted);
        } else {
            streamState.setVideoMuted(muted);
        }
        boolean current = streamState.isActive();
        streamState.setActive(!streamState.isAudioMuted() || !streamState.isVideoMuted());
        if (current != streamState.isActive()) {
            this.core.setRole(streamState.isActive());
        }
    }

    /**
     * Callers check instanceof DelegatingVideoView before posting, so the cast holds; null is
     * ignored. Each call builds a fresh TxCanvas carrying the view's pending mute overlay, and the
     * bind callbacks later read it back through getDelegate.
     */
    public final void attachCanvas(RtcStream rtcStream) {
        if (rtcStream == null) {
            return;
        }
        DelegatingVideoView delegatingVideoView = (DelegatingVideoView) rtcStream;
        TxCanvas canvas = new TxCanvas(delegatingVideoView.getContext());
        canvas.setOverlay(delegatingVideoView.getPendingMute());
        delegatingVideoView.setDelegate(canvas);
    }

    /**
     * A null argument leaves that flag unchanged, so each callback can update just one flag. When
     * no holder exists, the flags are set on a new StreamState built from uidToUserId(uid), which
     * is not put into remoteStreams.
     */
    public final void updateStreamFlags(int uid,
                                        Boolean hasVideo,
                                        Boolean hasAudio,
                                        Boolean videoMuted,
                                        Boolean audioMuted) {
        StreamState state = getStreamState(uid);
        if (state == null) {
            String streamKey = this.uidToUserId(uid);
            state = new StreamState(streamKey, streamKey);
        }

        if (hasVideo != null) {
            state.setHasVideo(hasVideo);
        }
        if (hasAudio != null) {
            state.setHasAudio(hasAudio);
        }
        if (videoMuted != null) {
            state.setVideoMuted(videoMuted);
        }
        if (audioMuted != null) {
            state.setAudioMuted(audioMuted);
        }
    }

    /**
     * Skipped when core is null; logs whatever logEnabled says and calls core on the caller's
     * thread.
     */
    @Override
    public void setWatermark(Bitmap bitmap, int streamType, float x, float y, float width) {
        if (this.core != null) {
            LogUtil.d(LOG_TAG, "setWatermark: streamType: " + streamType + ", x: " + x + ", y: " + y + ", width: " + width);
            this.core.setWatermark(bitmap, streamType, x, y, width);
        }
    }

    /**
     * Rejects types outside 1 to 10, payloads over 1000 bytes, and any payload that would push the
     * current one-second window past 8000 bytes; rejected payloads are not counted. Example: a
     * window opened at t=0 already holds 7500 bytes; a 600-byte payload at t=400 would make 8100
     * and returns false, a 500-byte one makes exactly 8000 and is accepted. bytes must be
     * non-null.
     */
    @Override
    public boolean sendCustomData(int type, byte[] bytes, boolean reliable, boolean ordered) {
        if (type < 1 || type > 10) {
            return false;
        }
        if (bytes.length > 1000) {
            return false;
        }
        // at most 8000 bytes within one second
        long now = System.currentTimeMillis();
        // A new window opens on the first call or once more than 1000 ms have passed, and its
        // count restarts at this payload's size; at exactly start plus 1000 ms the old window
        // still applies.
        if (this.lastWindowStart == 0 || now > this.lastWindowStart + 1000) {
            this.lastWindowStart = now;
            this.windowBytes = bytes.length;
        } else {
            if (now > this.lastWindowStart + 1000 || this.windowBytes + bytes.length > 8000) {
                return false;
            }
            // Counted before the core call, so a payload the core then fails to send still uses up
            // window budget.
            this.windowBytes += bytes.length;
        }
        return this.core.sendCustomCmd(type, bytes, reliable, ordered);
    }

    /**
     * The core mute and the publish or unpublish decision both happen in MuteLocalAudioTask on
     * workHandler.
     */
    @Override
    public void muteLocalAudio(boolean isMute) {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "muteLocalAudio: " + isMute);
        }
        this.workHandler.post(new MuteLocalAudioTask(isMute));
    }

    /**
     * When the task runs, every holder in remoteStreams is marked, the local one included; see
     * MuteAllRemoteVideoTask.
     */
    @Override
    public void muteAllRemoteVideoStreams(boolean isMute) {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "muteAllRemoteVideoStreams: " + isMute);
        }
        this.workHandler.post(new MuteAllRemoteVideoTask(isMute));
    }

    /**
     * The profile is kept only when enabling, so a later video unmute in MuteLocalVideoTask can
     * re-enable the small stream with it; disabling clears it and passes null to core.
     */
    @Override
    public int enableSmallStream(boolean smallStreamEnabled, VideoEncParams smallStreamPublishParams) {
        if (smallStreamEnabled) {
            this.smallStreamProfile = smallStreamPublishParams;
        } else {
            this.smallStreamProfile = null;
        }
        return this.core.enableSmallStream(smallStreamEnabled, this.smallStreamProfile);
    }

    /**
     * A volume of 0 becomes muteRemoteAudio(userId, true) instead of a volume change, so it goes
     * through the mute bookkeeping and events; a later non-zero volume only sets the volume and
     * does not unmute.
     */
    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        if (this.logEnabled) {
            LogUtil.i(LOG_TAG, "setRemoteAudioVolume: userId-" + userId + ", volume:" + volume);
        }
        if (volume == 0) {
            muteRemoteAudio(userId, true);
        } else {
            this.workHandler.post(new SetRemoteAudioVolumeTask(userId, volume));
        }
    }

    /**
     * The destroy task is only queued, so core is released once the tasks already waiting on
     * workHandler have run; nothing is queued when workThread is null.
     */
    @Override
    public void destroy() {
        if (this.workThread != null) {
            this.workHandler.post(new DestroyEngineTask());
        }
        super.destroy();
    }

    /**
     * streamType is not used; the uid is resolved on the caller's thread, and StopRemotePlayTask
     * does nothing when no holder exists for it.
     */
    @Override
    public void stopRemotePlay(String userId, int streamType) {
        int uid = this.userIdToUid(userId);
        this.workHandler.post(new StopRemotePlayTask(uid));
    }

    /**
     * Same two-step binding as startLocalPreview: RemoteStreamBinder installs the canvas on
     * mainHandler, then RemoteStreamBindCallback starts the remote view on workHandler only if the
     * user already has a holder. streamType is not used.
     */
    @Override
    public void startRemotePlay(String userId, int streamType, RtcStream stream) {
        int uid = this.userIdToUid(userId);
        if (!(stream instanceof DelegatingVideoView)) {
            return;
        }
        this.mainHandler.post(new RemoteStreamBinder(stream, uid));
    }

    /**
     * exitRoom runs later on workHandler; the leaveRoom event and the clearing of dataChannel
     * follow in onExitRoom.
     */
    @Override
    public void leaveRoom() {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "leaveRoom: ");
        }
        this.workHandler.post(new LeaveRoomTask());
    }

    @Override
    public void muteAllRemoteAudio(boolean isMute) {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "muteAllRemoteAudio: " + isMute);
        }
        this.workHandler.post(new MuteAllRemoteAudioTask(isMute));
    }

    /**
     * The uid is resolved here and the requested value passed on; MuteRemoteAudioTask still forces
     * mute while all remote audio is muted.
     */
    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
        int uid = this.userIdToUid(userId);
        if (this.logEnabled) {
            LogUtil.i(LOG_TAG, "muteRemoteAudio: uid-" + uid + ", mute:" + isMute);
        }
        this.workHandler.post(new MuteRemoteAudioTask(uid, isMute));
    }

    /**
     * Applied on the caller's thread and skipped when core is null.
     */
    @Override
    public void setGSensorMode(RtcEngineApi.GSensorMode mode) {
        if (this.core != null) {
            this.core.setGSensorMode(mode);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean isMute) {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "muteLocalVideoStream: " + isMute);
        }
        this.workHandler.post(new MuteLocalVideoTask(isMute));
    }

    @Override
    public void stopLocalAudio() {
        if (this.logEnabled) {
            LogUtil.d(LOG_TAG, "stopLocalAudio");
        }
        this.workHandler.post(new StopAudioTask());
    }

    /**
     * See MuteRemoteVideoTask for how the requested value, the mute-all flag and the subscribe
     * events combine.
     */
    @Override
    public void muteRemoteVideoStream(String userId, boolean isMute) {
        int uid = this.userIdToUid(userId);
        if (this.logEnabled) {
            LogUtil.i(LOG_TAG, "muteRemoteVideoStream, uid:" + uid + ", mute:" + isMute);
        }
        this.workHandler.post(new MuteRemoteVideoTask(uid, isMute));
    }

    // Converts TRTC statistics and reports them over the data channel.
    public final RtcStats getRtcStats(TRTCStatistics statistics) {
        // Only appCpu, rtt, the loss figures and the byte counts are copied at top level; each
        // local and remote entry then adds one element to localStats or remoteStats and one JSON
        // report, so the number of reports equals the sizes of localArray and remoteArray added
        // together.
        RtcStats rtcStats = new RtcStats();
        rtcStats.appCpu = statistics.appCpu;
        rtcStats.rtt = statistics.rtt;
        int upLoss = statistics.upLoss;
        // An upLoss of exactly 100 is not copied, so rtcStats.upLoss keeps its initial value,
        // which is also what push reports send as upLossRate; the raw value is logged as an error
        // when logging is on.
        if (upLoss != 100) {
            rtcStats.upLoss = upLoss;
        } else if (this.logEnabled) {
            LogUtil.e(LOG_TAG, "tx upLoss: " + statistics.upLoss);
        }
        rtcStats.downLoss = statistics.downLoss;
        rtcStats.sendBytes = statistics.sendBytes;
        rtcStats.receiveBytes = statistics.receiveBytes;
        rtcStats.localStats = new ArrayList<>();
        rtcStats.remoteStats = new ArrayList<>();
        // json is shared by every report of this call: the fixed parts are written once below, and
        // each loop iteration overwrites framerate, bitrate, resolution and extend before
        // encoding, so each report carries its own stream's values.
        JsonMap json = new JsonMap();
        JsonList transports = new JsonList();
        // Apart from rtt, the transport fields are empty strings, and the loss, quality, packet,
        // bandwidth and audioLevel figures below are fixed zeros in every report.
        JsonMap transport = new JsonMap();
        transport.putString("ip", "");
        transport.putString("type", "");
        transport.putString("localIp", "");
        transport.putString("localCandidateType", "");
        transport.putString("remoteCandidateType", "");
        transport.putString("networkType", "");
        transport.putNumber("rtt", rtcStats.rtt);
        transports.add(transport);
        JsonMap cpu = new JsonMap();
        cpu.putNumber("appCpu", rtcStats.appCpu);
        cpu.putNumber("systemCpu", DeviceInfo.getSystemCpu());
        JsonMap audioLoss = new JsonMap();
        audioLoss.putNumber("upload", 0);
        audioLoss.putNumber("download", 0);
        JsonMap videoLoss = new JsonMap();
        videoLoss.putNumber("upload", 0);
        videoLoss.putNumber("download", 0);
        JsonMap packetLoss = new JsonMap();
        packetLoss.put("audio", audioLoss);
        packetLoss.put("video", videoLoss);
        JsonMap audioQuality = new JsonMap();
        audioQuality.putNumber("jitter", 0);
        audioQuality.putNumber("interruptionCount", 0);
        audioQuality.putNumber("interruptionDuration", 0);
        JsonMap videoQuality = new JsonMap();
        videoQuality.putNumber("jitter", 0);
        videoQuality.putNumber("interruptionCount", 0);
        videoQuality.putNumber("interruptionDuration", 0);
        JsonMap quality = new JsonMap();
        quality.put("audio", audioQuality);
        quality.put("video", videoQuality);
        JsonMap audio = new JsonMap();
        audio.putNumber("packetsSent", 0);
        audio.putNumber("packetsReceived", 0);
        audio.putNumber("bytesSent", 0);
        audio.putNumber("bytesReceived", 0);
        audio.putNumber("framesEncoded", 0);
        audio.putNumber("framesDecoded", 0);
        audio.putNumber("framesSent", 0);
        JsonMap video = new JsonMap();
        video.putNumber("packetsSent", 0);
        video.putNumber("packetsReceived", 0);
        video.putNumber("bytesSent", 0);
        video.putNumber("bytesReceived", 0);
        video.putNumber("framesEncoded", 0);
        video.putNumber("framesDecoded", 0);
        video.putNumber("framesSent", 0);
        JsonMap statisticsJson = new JsonMap();
        statisticsJson.put("audio", audio);
        statisticsJson.put("video", video);
        JsonMap bandwidth = new JsonMap();
        bandwidth.putNumber("download", 0);
        bandwidth.putNumber("upload", 0);
        json.put("transport", transports);
        json.put("cpu", cpu);
        json.putNumber("audioLevel", 0);
        json.put("packetLoss", packetLoss);
        json.put("quality", quality);
        json.put("statistics", statisticsJson);
        json.put("bandwidth", bandwidth);
        // Local entries produce push reports tied to this engine's own stream id.
        if (!statistics.localArray.isEmpty()) {
            for (TRTCStatistics.TRTCLocalStatistics localStatistics : statistics.localArray) {
                RtcStats.LocalStats localStats = new RtcStats.LocalStats();
                localStats.width = localStatistics.width;
                localStats.height = localStatistics.height;
                localStats.frameRate = localStatistics.frameRate;
                localStats.videoBitrate = localStatistics.videoBitrate;
                localStats.audioSampleRate = localStatistics.audioSampleRate;
                localStats.audioBitrate = localStatistics.audioBitrate;
                localStats.streamType = localStatistics.streamType;
                rtcStats.localStats.add(localStats);
                JsonMap audioBitrateJson = new JsonMap();
                audioBitrateJson.putNumber("upload", localStats.audioBitrate);
                audioBitrateJson.putNumber("download", 0);
                JsonMap videoBitrateJson = new JsonMap();
                videoBitrateJson.putNumber("upload", localStats.videoBitrate);
                videoBitrateJson.putNumber("download", 0);
                JsonMap bitrateJson = new JsonMap();
                bitrateJson.put("audio", audioBitrateJson);
                bitrateJson.put("video", videoBitrateJson);
                JsonMap resolutionJson = new JsonMap();
                resolutionJson.putNumber("width", localStats.width);
                resolutionJson.putNumber("height", localStats.height);
                // These keys overwrite the previous iteration's values in the shared json.
                json.putNumber("framerate", localStats.frameRate);
                json.put("bitrate", bitrateJson);
                json.put("resolution", resolutionJson);
                JsonMap local = new JsonMap();
                local.putNumber("width", localStatistics.width);
                local.putNumber("height", localStatistics.height);
                local.putNumber("frameRate", localStatistics.frameRate);
                local.putNumber("videoBitrate", localStatistics.videoBitrate);
                local.putNumber("audioSampleRate", localStatistics.audioSampleRate);
                local.putNumber("audioBitrate", localStatistics.audioBitrate);
                local.putNumber("streamType", localStatistics.streamType);
                local.putNumber("audioCaptureState", localStatistics.audioCaptureState);
                JsonMap localWrapper = new JsonMap();
                localWrapper.put("local", local);
                JsonMap trtc = new JsonMap();
                trtc.put("trtc", localWrapper);
                json.put("extend", trtc);
                JsonMap report = new JsonMap();
                report.putString("type", "stats");
                // stream and user are both the local stream id converted with uidToUserId.
                report.putString("stream", this.uidToUserId(this.engineConfig.getStreamId()));
                report.putNumber("ts", System.currentTimeMillis());
                report.put("stats", json);
                report.putString("user", this.uidToUserId(this.engineConfig.getStreamId()));
                report.putString("room", this.roomId);
                report.putString("remote", "");
                report.putString("flow", "push");
                report.putString("platform", "Android");
                report.putString("version", "0.10.4");
                report.putNumber("webrtcType", 1);
                report.putString("callId", this.callId);
                report.putNumber("audio_stutter", 0);
                report.putNumber("video_stutter", 0);
                report.putNumber("mem", DeviceInfo.getMemory(this.context));
                report.putNumber("wifi_strength", NetworkMonitor.getInstance(this.context).getWifiStrength());
                report.putString("comments", this.comments);
                // Push reports carry only the uplink loss; downLossRate stays 0.
                report.putNumber("upLossRate", rtcStats.upLoss);
                report.putNumber("downLossRate", 0);
                report.putNumber("downLink", 0);
                report.putNumber("blockOp", 0);
                // The encoded report is logged only for push reports, not pull reports.
                if (this.logEnabled) {
                    LogUtil.d(LOG_TAG, "TRTCToBRTCStatistics(): statistics:" + this.encoder.toJson(report));
                }
                // Encoded at once, so the next iteration's changes to json cannot reach this
                // report.
                this.dataChannel.e(this.encoder.toJson(report));
            }
        }
        if (!statistics.remoteArray.isEmpty()) {
            for (TRTCStatistics.TRTCRemoteStatistics remoteStatistics : statistics.remoteArray) {
                RtcStats.RemoteStats remoteStats = new RtcStats.RemoteStats();
                remoteStats.userId = remoteStatistics.userId;
                remoteStats.finalLoss = remoteStatistics.finalLoss;
                remoteStats.width = remoteStatistics.width;
                remoteStats.height = remoteStatistics.height;
                remoteStats.frameRate = remoteStatistics.frameRate;
                remoteStats.videoBitrate = remoteStatistics.videoBitrate;
                remoteStats.audioSampleRate = remoteStatistics.audioSampleRate;
                remoteStats.audioBitrate = remoteStatistics.audioBitrate;
                // The version strings are compared character by character: with sdkVersion
                // 8.8.10260 the first characters 8 and 7 decide, the result is positive, and
                // audioLoss is left unset; only a null or smaller string gives -1.
                String version = this.sdkVersion;
                if (version == null || version.compareTo("7.5") < 0) {
                    remoteStats.audioLoss = -1;
                }
                remoteStats.streamType = remoteStatistics.streamType;
                rtcStats.remoteStats.add(remoteStats);
                JsonMap audioBitrateJson = new JsonMap();
                audioBitrateJson.putNumber("upload", 0);
                audioBitrateJson.putNumber("download", remoteStats.audioBitrate);
                JsonMap videoBitrateJson = new JsonMap();
                videoBitrateJson.putNumber("upload", 0);
                videoBitrateJson.putNumber("download", remoteStats.videoBitrate);
                JsonMap bitrateJson = new JsonMap();
                bitrateJson.put("audio", audioBitrateJson);
                bitrateJson.put("video", videoBitrateJson);
                JsonMap resolutionJson = new JsonMap();
                resolutionJson.putNumber("width", remoteStats.width);
                resolutionJson.putNumber("height", remoteStats.height);
                json.putNumber("framerate", remoteStats.frameRate);
                json.put("bitrate", bitrateJson);
                json.put("resolution", resolutionJson);
                JsonMap remote = new JsonMap();
                remote.putString("userId", remoteStatistics.userId);
                remote.putNumber("finalLoss", remoteStatistics.finalLoss);
                remote.putNumber("width", remoteStatistics.width);
                remote.putNumber("height", remoteStatistics.height);
                remote.putNumber("frameRate", remoteStatistics.frameRate);
                remote.putNumber("videoBitrate", remoteStatistics.videoBitrate);
                remote.putNumber("audioSampleRate", remoteStatistics.audioSampleRate);
                remote.putNumber("audioBitrate", remoteStatistics.audioBitrate);
                remote.putNumber("streamType", remoteStatistics.streamType);
                remote.putNumber("jitterBufferDelay", remoteStatistics.jitterBufferDelay);
                remote.putNumber("point2PointDelay", remoteStatistics.point2PointDelay);
                remote.putNumber("audioTotalBlockTime", remoteStatistics.audioTotalBlockTime);
                remote.putNumber("audioBlockRate", remoteStatistics.audioBlockRate);
                remote.putNumber("videoTotalBlockTime", remoteStatistics.videoTotalBlockTime);
                remote.putNumber("videoBlockRate", remoteStatistics.videoBlockRate);
                JsonMap remoteWrapper = new JsonMap();
                remoteWrapper.put("remote", remote);
                JsonMap trtc = new JsonMap();
                trtc.put("trtc", remoteWrapper);
                json.put("extend", trtc);
                JsonMap report = new JsonMap();
                report.putString("type", "stats");
                // In pull reports stream and remote are the remote user id, while user stays the
                // local stream id.
                report.putString("stream", remoteStatistics.userId);
                report.putNumber("ts", System.currentTimeMillis());
                report.put("stats", json);
                report.putString("user", this.uidToUserId(this.engineConfig.getStreamId()));
                report.putString("room", this.roomId);
                report.putString("remote", remoteStatistics.userId);
                report.putString("flow", "pull");
                report.putString("platform", "Android");
                report.putString("version", "0.10.4");
                report.putNumber("webrtcType", 1);
                report.putString("callId", this.callId);
                report.putNumber("audio_stutter", 0);
                // video_stutter is 1 only when the user was last reported with video available and
                // the frame rate is at or below stutterLevel; a user missing from
                // remoteVideoAvailable counts as unavailable.
                report.putNumber("video_stutter",
                        computeStutterFlag(this.remoteVideoAvailable.containsKey(remoteStatistics.userId)
                                ? this.remoteVideoAvailable.get(remoteStatistics.userId).booleanValue() : false,
                                remoteStats.frameRate));
                report.putNumber("mem", DeviceInfo.getMemory(this.context));
                report.putNumber("wifi_strength", NetworkMonitor.getInstance(this.context).getWifiStrength());
                report.putString("comments", this.comments);
                report.putNumber("upLossRate", 0);
                // Pull reports carry the overall downLoss and a zero upLossRate.
                report.putNumber("downLossRate", rtcStats.downLoss);
                report.putNumber("downLink", 0);
                report.putNumber("blockOp", 0);
                this.dataChannel.e(this.encoder.toJson(report));
            }
        }
        return rtcStats;
    }

    /**
     * These three helpers run inside lambdas posted by setLogDirectory, setLocalRotation and
     * setVideoMuteImage, so their core calls happen on workHandler.
     */
    private void applyLogDirectory(String path) {
        this.core.setLogDirectory(path);
    }

    private void applyLocalRotation(RtcEngineApi.RotationMode rotation) {
        this.core.setLocalRotation(rotation);
    }

    private void applyVideoMuteImage(Bitmap bitmap, int fps) {
        this.core.setVideoMuteImage(bitmap, fps);
    }

    /**
     * Detaches the local canvas and stops video on workHandler; see StopLocalPreviewTask.
     */
    @Override
    public void stopLocalPreview() {
        this.workHandler.post(new StopLocalPreviewTask());
    }

    /**
     * Registers coreListener with core; createEngine calls this once right after construction.
     */
    public final void initEngine() {
        this.core.setup(this.coreListener);
    }

    /**
     * Like the playout volume, audio route, torch, zoom and screen-share calls, this goes straight
     * to core on the caller's thread, so it is not ordered with tasks queued on workHandler.
     */
    @Override
    public void setAudioCaptureVolume(int volume) {
        this.core.setCaptureVolume(volume);
    }

    @Override
    public void setRemoteStreamOptions(String userId, RtcEngineApi.StreamConfig streamConfig) {
        this.workHandler.post(new SetStreamOptionsTask(userId, streamConfig));
    }

    /**
     * The listener is stored only when the task runs, so core callbacks arriving before then still
     * see the previous engineListener.
     */
    @Override
    public void setEventListener(RtcEngineListener listener) {
        this.workHandler.post(new SetEngineListenerTask(listener));
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        this.core.setPlayoutVolume(volume);
    }

    /**
     * The target is resolved on workHandler; for the local stream null is passed to core instead
     * of the user id, see SnapshotTask.
     */
    @Override
    public void snapshotVideo(String userId, RtcEngineListener.SnapshotListener snapshotListener) {
        this.workHandler.post(new SnapshotTask(userId, snapshotListener));
    }

    @Override
    public void setLocalRotation(RtcEngineApi.RotationMode rotation) {
        this.workHandler.post(() -> applyLocalRotation(rotation));
    }

    @Override
    public void setLocalMirror(MirrorConfig mirrorConfig) {
        this.workHandler.post(new SetLocalMirrorTask(mirrorConfig));
    }

    @Override
    public void setSystemVolumeType(int type) {
        this.workHandler.post(new SetSystemVolumeTypeTask(type));
    }

    @Override
    public void setVideoConfig(RtcEngineApi.RenderParams renderParams) {
        this.workHandler.post(new SetRenderParamsTask(renderParams));
    }

    @Override
    public void updateRemoteView(String userId, RtcStream stream, RtcEngineApi.RemoteViewConfig remoteViewConfig) {
        this.workHandler.post(new UpdateRemoteViewTask(userId, stream, remoteViewConfig));
    }

    /**
     * Passes the enum's integer value, not the enum itself, to core.
     */
    @Override
    public void setAudioRoute(RtcEngineApi.AudioRoute route) {
        this.core.setAudioRoute(route.getValue());
    }

    @Override
    public void setNetworkQosParam(RtcEngineApi.QosPreference preference) {
        this.core.setNetworkQosParam(preference);
    }

    @Override
    public void setVideoMuteImage(Bitmap bitmap, int fps) {
        this.workHandler.post(() -> applyVideoMuteImage(bitmap, fps));
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        this.core.enableVolumeEvaluation(interval);
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return this.core.enableTorch(enable);
    }

    /**
     * Unlike updateRemoteView, this changes the stream type right away without touching any
     * canvas.
     */
    @Override
    public int setRemoteStreamType(String userId, RtcEngineApi.RemoteViewConfig remoteViewConfig) {
        return this.core.setRemoteStreamType(userId, remoteViewConfig);
    }

    /**
     * Only core receives the level; the logLevel field that setExtraParameters writes is left
     * unchanged.
     */
    @Override
    public void setLogLevel(RtcEngineApi.LogLevel level) {
        this.workHandler.post(new SetLogLevelTask(level));
    }

    @Override
    public boolean isCameraTorchSupported() {
        return this.core.isTorchSupported();
    }

    @Override
    public boolean isCameraZoomSupported() {
        return this.core.isZoomSupported();
    }

    /**
     * roomParams must really be an RtcConfig, since EnterRoomTask casts it.
     */
    @Override
    public void enterRoom(RtcEngineApi.EnterRoomParams roomParams) {
        this.workHandler.post(new EnterRoomTask(roomParams));
    }

    /**
     * true becomes MirrorConfig(1) and false MirrorConfig(0) inside SetEncoderMirrorTask.
     */
    @Override
    public void setEncoderMirror(boolean mirror) {
        this.workHandler.post(new SetEncoderMirrorTask(mirror));
    }

    @Override
    public void startScreenCapture(VideoEncParams encParams, ScreenShareParams screenShareParams) {
        this.core.startScreenShare(encParams, screenShareParams);
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        return this.core.sendSeiMsg(data, repeatCount);
    }

    @Override
    public void setRemoteRotation(String userId, int rotation) {
        this.workHandler.post(new SetRemoteRotationTask(userId, rotation));
    }

    @Override
    public int getPlayoutVolume() {
        return this.core.getPlayoutVolume();
    }

    @Override
    public void pauseScreenCapture() {
        this.core.pauseScreenShare();
    }

    /**
     * Set at once, but EnterRoomTask overwrites it with the room config's sessionId before the
     * data channel is obtained.
     */
    @Override
    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void resumeScreenCapture() {
        this.core.resumeScreenShare();
    }

    @Override
    public void setRemoteRenderParams(String userId, RtcEngineApi.RemoteViewConfig remoteViewConfig, RtcEngineApi.RenderCallback renderCallback) {
        this.workHandler.post(new SetRemoteRenderParamsTask(userId, remoteViewConfig, renderCallback));
    }

    @Override
    public void setZoom(int zoom) {
        this.core.setZoom(zoom);
    }

    @Override
    public void stopScreenCapture() {
        this.core.stopScreenShare();
    }

    @Override
    public void switchCamera() {
        this.core.switchCamera();
    }

    @Override
    public void setLocalFillMode(RtcEngineApi.StreamConfig streamConfig) {
        this.workHandler.post(new SetLocalFillModeTask(streamConfig));
    }

    @Override
    public void setLogDirectory(String path) {
        this.workHandler.post(() -> applyLogDirectory(path));
    }

    @Override
    public int getCaptureVolume() {
        return this.core.getCaptureVolume();
    }

    /**
     * Combines the event with the current roomId, callId and comments through buildReport and
     * passes the result to dataChannel.e; dataChannel must be non-null, so this works only after
     * EnterRoomTask and before onExitRoom clears it.
     */
    public final void sendStatsEvent(String event, JsonMap json, long startTime, long endTime, int count) {
        this.dataChannel.e(buildReport(event, json, this.roomId, this.callId, startTime, endTime, count, this.comments));
    }

    /**
     * SetVideoParamsTask stores the profile for later publish events and applies it to core; it
     * must be non-null.
     */
    @Override
    public void setVideoProfile(VideoEncParams videoProfile) {
        this.workHandler.post(new SetVideoParamsTask(videoProfile));
    }

    @Override
    public void setAudioParams(AudioParams audioParams) {
        this.workHandler.post(new SetAudioParamsTask(audioParams));
    }

    /**
     * Example with stutterLevel 2: available at 2 fps gives 1, available at 3 fps gives 0, and
     * unavailable gives 0 at any frame rate.
     */
    public final int computeStutterFlag(boolean available, int frameRate) {
        if (frameRate <= this.stutterLevel && available) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps BRTCAudioQualitySpeech to 1, BRTCAudioQualityMusic to 3 and every other value to 2
     * before starting core audio, then sends audioEnable for the local stream id; once core has
     * been cleared it returns early.
     */
    private class StartAudioTask implements Runnable {
        final RtcEngineApi.AudioQuality quality;

        StartAudioTask(RtcEngineApi.AudioQuality audioQuality) {
            this.quality = audioQuality;
        }

        @Override
        public void run() {
            if (core == null) {
                return;
            }
            int value = 2;
            if (this.quality == RtcEngineApi.AudioQuality.BRTCAudioQualitySpeech) {
                value = 1;
            } else if (this.quality != RtcEngineApi.AudioQuality.BRTCAudioQualityDefault && this.quality == RtcEngineApi.AudioQuality.BRTCAudioQualityMusic) {
                value = 3;
            }
            core.startLocalAudio(value);
            String streamId = String.valueOf(engineConfig.getStreamId());
            sendStatsEvent("audioEnable", buildAudioEnableJson(streamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
        }
    }

    /**
     * Stops core audio and sends audioDisable; like StartAudioTask it returns early once core has
     * been cleared.
     */
    private class StopAudioTask implements Runnable {
        @Override
        public void run() {
            if (core == null) {
                return;
            }
            core.stopLocalAudio();
            String streamId = String.valueOf(engineConfig.getStreamId());
            sendStatsEvent("audioDisable", buildAudioDisableJson(streamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
        }
    }

    /**
     * Runs on mainHandler so the TxCanvas is created and set as the view's delegate there; only
     * afterwards does it queue LocalPreviewBindCallback, which reads that delegate back.
     */
    private class LocalPreviewBinder implements Runnable {
        final boolean frontCamera;
        final RtcStream stream;

        LocalPreviewBinder(boolean frontCamera, RtcStream stream) {
            this.frontCamera = frontCamera;
            this.stream = stream;
        }

        @Override
        public void run() {
            attachCanvas(this.stream);
            workHandler.post(new LocalPreviewBindCallback(this.frontCamera, this.stream));
        }
    }

    /**
     * Marks the local stream as having video, creates the local CanvasHolder if none is stored
     * yet, and starts the camera into the view's TxCanvas delegate.
     */
    private class LocalPreviewBindCallback implements Runnable {
        final boolean frontCamera;
        final RtcStream stream;

        LocalPreviewBindCallback(boolean frontCamera, RtcStream stream) {
            this.frontCamera = frontCamera;
            this.stream = stream;
        }

        @Override
        public void run() {
            updateStreamFlags(engineConfig.getStreamId(), Boolean.TRUE, null, null, null);
            CanvasHolder holder = remoteStreams.get(engineConfig.getStreamId());
            if (holder == null) {
                holder = new CanvasHolder(uidToUserId(engineConfig.getStreamId()), userName);
                remoteStreams.put(engineConfig.getStreamId(), holder);
            }
            // A video mute already recorded in the holder is sent to core before the preview
            // starts, so the earlier mute still holds once the camera runs.
            if (holder.getConfig().isVideoMuted()) {
                core.muteLocalVideo(true);
            }
            DelegatingVideoView delegatingView = (DelegatingVideoView) this.stream;
            holder.setCanvas((TxCanvas) delegatingView.getDelegate());
            core.startLocalPreview(this.frontCamera, delegatingView.getDelegate());
            String streamId = String.valueOf(engineConfig.getStreamId());
            // videoEnable is sent on every preview start, restarts included.
            sendStatsEvent("videoEnable", buildVideoEnableJson(streamId), System.currentTimeMillis(),
                    System.currentTimeMillis(), 1);
        }
    }

    /**
     * Clears the local canvas, marks the stream as having no video, stops core video and sends
     * videoDisable; a missing holder only skips the canvas step.
     */
    private class StopLocalPreviewTask implements Runnable {
        @Override
        public void run() {
            CanvasHolder holder = remoteStreams.get(engineConfig.getStreamId());
            if (holder != null) {
                holder.setCanvas(null);
            }
            updateStreamFlags(engineConfig.getStreamId(), Boolean.FALSE, null, null, null);
            core.stopLocalVideo();
            String streamId = String.valueOf(engineConfig.getStreamId());
            sendStatsEvent("videoDisable", buildVideoDisableJson(streamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
        }
    }

    /**
     * Updates the local StreamState, mutes core audio, then decides publish events using the
     * stored localVideoMuted. The local holder must exist, since applyStreamMuteState dereferences
     * the state it gets.
     */
    private class MuteLocalAudioTask implements Runnable {
        final boolean isMute;

        MuteLocalAudioTask(boolean mute) {
            this.isMute = mute;
        }

        @Override
        public void run() {
            StreamState state = getStreamState(engineConfig.getStreamId());
            applyStreamMuteState(state, true, this.isMute);
            core.muteLocalAudio(this.isMute);
            int width;
            int height;
            int fps;
            int bitrate;
            String mode;
            // Encoding details come from videoProfile only while video is unmuted and a profile
            // exists; otherwise a fresh VideoEncParams supplies its default values.
            if (!localVideoMuted && videoProfile != null) {
                width = videoProfile.resolution.width;
                height = videoProfile.resolution.height;
                fps = videoProfile.fps;
                bitrate = videoProfile.bitrate;
                mode = videoProfile.mode.name();
            } else {
                VideoEncParams defaults = new VideoEncParams();
                VideoEncParams.Resolution resolution = defaults.resolution;
                width = resolution.width;
                height = resolution.height;
                fps = defaults.fps;
                bitrate = defaults.bitrate;
                mode = defaults.mode.name();
            }
            JsonMap publishJson = buildPublishJson("camera", String.valueOf(engineConfig.getStreamId()),
                    !this.isMute, !localVideoMuted, !this.isMute, !localVideoMuted,
                    width, height, fps, bitrate, mode, 0, "");
            JsonMap unpublishJson = buildUnpublishJson(String.valueOf(engineConfig.getStreamId()));
            // Example: both tracks muted and not publishing; unmuting audio sends publish and sets
            // publishing. Muting audio again while localVideoMuted is true sends unpublish; with
            // video on, nothing is sent and publishing stays true.
            if (!publishing && !this.isMute) {
                sendStatsEvent("publish", publishJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                publishing = true;
            }
            if (publishing && this.isMute && localVideoMuted) {
                sendStatsEvent("unpublish", unpublishJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                publishing = false;
            }
            // Stored after the event decision; MuteLocalVideoTask reads it to see whether audio
            // still keeps the stream published.
            localAudioMuted = this.isMute;
        }
    }

    /**
     * Video counterpart of MuteLocalAudioTask with two extras: the small stream follows the mute,
     * and videoProfile gets defaults when none was set, so the publish JSON always has encoding
     * values.
     */
    private class MuteLocalVideoTask implements Runnable {
        final boolean isMute;

        MuteLocalVideoTask(boolean mute) {
            this.isMute = mute;
        }

        @Override
        public void run() {
            StreamState state = getStreamState(engineConfig.getStreamId());
            applyStreamMuteState(state, false, this.isMute);
            core.muteLocalVideo(this.isMute);
            // Unmuting re-enables the small stream only when enableSmallStream stored a profile;
            // muting always disables it in core but keeps smallStreamProfile for the next unmute.
            if (!this.isMute && smallStreamProfile != null) {
                core.enableSmallStream(true, smallStreamProfile);
            } else if (this.isMute) {
                core.enableSmallStream(false, null);
            }
            if (videoProfile == null) {
                videoProfile = new VideoEncParams();
            }
            JsonMap publishJson = buildPublishJson("camera", String.valueOf(engineConfig.getStreamId()),
                    !localAudioMuted, !this.isMute, !localAudioMuted, !this.isMute,
                    videoProfile.resolution.width, videoProfile.resolution.height, videoProfile.fps,
                    videoProfile.bitrate, videoProfile.mode.name(), 0, "");
            JsonMap unpublishJson = buildUnpublishJson(String.valueOf(engineConfig.getStreamId()));
            if (!publishing && !this.isMute) {
                sendStatsEvent("publish", publishJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                publishing = true;
            }
            // Unpublish also needs audio muted, read from localAudioMuted as MuteLocalAudioTask
            // last stored it.
            if (publishing && this.isMute && localAudioMuted) {
                sendStatsEvent("unpublish", unpublishJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
                publishing = false;
            }
            localVideoMuted = this.isMute;
        }
    }

    /**
     * Sets the flag MuteRemoteVideoTask checks, applies it in core, and marks every stored
     * StreamState, the local one included.
     */
    private class MuteAllRemoteVideoTask implements Runnable {
        private final boolean isMute;

        MuteAllRemoteVideoTask(boolean mute) {
            this.isMute = mute;
        }

        @Override
        public void run() {
            allRemoteVideoMuted = this.isMute;
            core.muteAllRemoteVideo(this.isMute);
            for (Map.Entry<Integer, CanvasHolder> entry : remoteStreams.entrySet()) {
                entry.getValue().getConfig().setVideoMuted(this.isMute);
                String userId = entry.getValue().getConfig().getUserId();
                // Holders whose user id equals engineConfig's user id get the flag but no event;
                // every other holder yields one unsubscribe event when muting or one subscribe
                // event when unmuting, visited in HashMap order.
                if (userId.equals(engineConfig.getUserId())) {
                    continue;
                }
                JsonMap subscribeJson = buildSubscribeJson(false, this.isMute, userId);
                JsonMap unsubscribeJson = buildUnsubscribeJson(userId);
                sendStatsEvent(this.isMute ? "unsubscribe" : "subscribe", this.isMute ? unsubscribeJson : subscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        }
    }

    /**
     * Audio counterpart of MuteAllRemoteVideoTask; its flag is what MuteRemoteAudioTask checks
     * before forcing mute on.
     */
    private class MuteAllRemoteAudioTask implements Runnable {
        private final boolean isMute;

        MuteAllRemoteAudioTask(boolean mute) {
            this.isMute = mute;
        }

        @Override
        public void run() {
            allRemoteAudioMuted = this.isMute;
            core.muteAllRemoteAudio(this.isMute);
            for (Map.Entry<Integer, CanvasHolder> entry : remoteStreams.entrySet()) {
                entry.getValue().getConfig().setAudioMuted(this.isMute);
                String userId = entry.getValue().getConfig().getUserId();
                if (userId.equals(engineConfig.getUserId())) {
                    continue;
                }
                JsonMap subscribeJson = buildSubscribeJson(this.isMute, false, userId);
                JsonMap unsubscribeJson = buildUnsubscribeJson(userId);
                sendStatsEvent(this.isMute ? "unsubscribe" : "subscribe", this.isMute ? unsubscribeJson : subscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        }
    }

    /**
     * The mute sent to core and to the StreamState is forced on while all remote audio is muted,
     * but remoteAudioMuted and the events use the requested value.
     */
    private class MuteRemoteAudioTask implements Runnable {
        final int uid;
        final boolean isMute;

        MuteRemoteAudioTask(int uid, boolean mute) {
            this.uid = uid;
            this.isMute = mute;
        }

        @Override
        public void run() {
            boolean mute;
            if (allRemoteAudioMuted) {
                mute = true;
            } else {
                mute = this.isMute;
            }
            updateStreamFlags(this.uid, null, null, null, mute);
            boolean videoMuted;
            // Video counts as muted for a uid with no recorded video request, so muting audio
            // alone can already produce unsubscribe.
            if (remoteVideoMuted.containsKey(this.uid)) {
                videoMuted = remoteVideoMuted.get(this.uid);
            } else {
                videoMuted = true;
            }
            remoteAudioMuted.put(this.uid, this.isMute);
            // Autoboxed values are the cached Boolean.TRUE and Boolean.FALSE, so == compares the
            // values here. Repeating the last reported value returns before core is called, so a
            // second identical request changes nothing.
            if (reportedAudioMuted.containsKey(this.uid) && remoteAudioMuted.containsKey(this.uid)
                    && reportedAudioMuted.get(this.uid) == remoteAudioMuted.get(this.uid)) {
                return;
            }
            core.muteRemoteAudio(uidToUserId(this.uid), mute);
            JsonMap subscribeJson = buildSubscribeJson(!this.isMute, !videoMuted, String.valueOf(this.uid));
            JsonMap unsubscribeJson = buildUnsubscribeJson(String.valueOf(this.uid));
            // Example: with video muted or unknown, muting audio sends unsubscribe; unmuting audio
            // sends subscribe with video flagged from remoteVideoMuted; muting audio while video
            // is on sends nothing but is still recorded as reported.
            if (this.isMute && videoMuted) {
                sendStatsEvent("unsubscribe", unsubscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            } else if (!this.isMute) {
                sendStatsEvent("subscribe", subscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
            reportedAudioMuted.put(this.uid, this.isMute);
        }
    }

    /**
     * Video counterpart of MuteRemoteAudioTask, except that core is called before the duplicate
     * check, and that check reads reportedVideoMuted.
     */
    private class MuteRemoteVideoTask implements Runnable {
        final int uid;
        final boolean isMute;

        MuteRemoteVideoTask(int uid, boolean mute) {
            this.uid = uid;
            this.isMute = mute;
        }

        @Override
        public void run() {
            boolean mute;
            if (allRemoteVideoMuted) {
                mute = true;
            } else {
                mute = this.isMute;
            }
            updateStreamFlags(this.uid, null, null, mute, null);
            core.muteRemoteVideo(uidToUserId(this.uid), mute);
            // Audio counts as muted for a uid with no recorded audio request.
            boolean audioMuted;
            if (remoteAudioMuted.containsKey(this.uid)) {
                audioMuted = remoteAudioMuted.get(this.uid);
            } else {
                audioMuted = true;
            }
            remoteVideoMuted.put(this.uid, this.isMute);
            if (reportedVideoMuted.containsKey(this.uid) && remoteVideoMuted.containsKey(this.uid)
                    && reportedVideoMuted.get(this.uid) == remoteVideoMuted.get(this.uid)) {
                return;
            }
            JsonMap subscribeJson = buildSubscribeJson(!audioMuted, !this.isMute, String.valueOf(this.uid));
            JsonMap unsubscribeJson = buildUnsubscribeJson(String.valueOf(this.uid));
            // Unsubscribe is sent only when video and audio are both muted; subscribe whenever
            // video is unmuted, with audio flagged from remoteAudioMuted.
            if (this.isMute && audioMuted) {
                sendStatsEvent("unsubscribe", unsubscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            } else if (!this.isMute) {
                sendStatsEvent("subscribe", subscribeJson, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        }
    }

    /**
     * Runs only for non-zero volumes, since setRemoteAudioVolume sends zero to muteRemoteAudio
     * instead.
     */
    private class SetRemoteAudioVolumeTask implements Runnable {
        final String userId;
        final int volume;

        SetRemoteAudioVolumeTask(String userId, int volume) {
            this.userId = userId;
            this.volume = volume;
        }

        @Override
        public void run() {
            core.setRemoteAudioVolume(this.userId, this.volume);
        }
    }

    /**
     * After core is nulled, StartAudioTask, StopAudioTask and the null-checking getters return
     * early or null, and a second destroy task finds core null and does nothing.
     */
    private class DestroyEngineTask implements Runnable {
        @Override
        public void run() {
            if (core != null) {
                core.destroy();
                core = null;
            }
        }
    }

    /**
     * Clears the holder's canvas before stopping the core view; a uid with no holder is ignored
     * and core is not called.
     */
    private class StopRemotePlayTask implements Runnable {
        final int uid;

        StopRemotePlayTask(int uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            CanvasHolder holder = remoteStreams.get(this.uid);
            if (holder == null) {
                return;
            }
            holder.setCanvas(null);
            core.stopRemoteView(uidToUserId(this.uid));
        }
    }

    /**
     * Runs on mainHandler and passes itself to the callback, so the callback reads the same stream
     * and uid.
     */
    private class RemoteStreamBinder implements Runnable {
        private final RtcStream stream;
        private final int uid;

        RemoteStreamBinder(RtcStream rtcStream, int uid) {
            this.stream = rtcStream;
            this.uid = uid;
        }

        @Override
        public void run() {
            attachCanvas(this.stream);
            workHandler.post(new RemoteStreamBindCallback(this));
        }
    }

    /**
     * Needs the holder created by onRemoteUserEnterRoom, or by EnterRoomTask for the local id;
     * without one the canvas stays on the view, core is not started and an error is logged.
     */
    private class RemoteStreamBindCallback implements Runnable {
        private final RemoteStreamBinder binder;

        RemoteStreamBindCallback(RemoteStreamBinder remoteStreamBinder) {
            this.binder = remoteStreamBinder;
        }

        @Override
        public void run() {
            CanvasHolder holder = remoteStreams.get(this.binder.uid);
            if (holder == null) {
                if (logEnabled) {
                    LogUtil.e(LOG_TAG, "get remote stream failed");
                }
                return;
            }
            DelegatingVideoView delegatingView = (DelegatingVideoView) this.binder.stream;
            holder.setCanvas((TxCanvas) delegatingView.getDelegate());
            core.startRemoteView(uidToUserId(this.binder.uid), delegatingView.getDelegate());
        }
    }

    /**
     * The room is left asynchronously; onExitRoom later sends leaveRoom and clears dataChannel.
     */
    private class LeaveRoomTask implements Runnable {
        @Override
        public void run() {
            core.exitRoom();
        }
    }

    /**
     * Applies the config through core.setRemoteFillMode for this user.
     */
    private class SetStreamOptionsTask implements Runnable {
        final RtcEngineApi.StreamConfig config;
        final String userId;

        SetStreamOptionsTask(String userId, RtcEngineApi.StreamConfig config) {
            this.userId = userId;
            this.config = config;
        }

        @Override
        public void run() {
            core.setRemoteFillMode(this.userId, this.config);
        }
    }

    private class SetEngineListenerTask implements Runnable {
        final RtcEngineListener listener;

        SetEngineListenerTask(RtcEngineListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            engineListener = this.listener;
        }
    }

    /**
     * If the user id maps to the local stream id, null is passed to core in place of the user id.
     */
    private class SnapshotTask implements Runnable {
        final RtcEngineListener.SnapshotListener listener;
        final String userId;

        SnapshotTask(String userId, RtcEngineListener.SnapshotListener snapshotListener) {
            this.userId = userId;
            this.listener = snapshotListener;
        }

        @Override
        public void run() {
            int snapshotUid = userIdToUid(this.userId);
            core.takeSnapshot(snapshotUid == engineConfig.getStreamId() ? null : this.userId, 0, new SnapshotCallback(this));
        }
    }

    /**
     * Reports back with the user id the caller gave, not the null passed to core for the local
     * stream.
     */
    private class SnapshotCallback implements TRTCCloudListener.TRTCSnapshotListener {
        final SnapshotTask task;

        SnapshotCallback(SnapshotTask snapshotTask) {
            this.task = snapshotTask;
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            this.task.listener.onSnapshot(this.task.userId, bitmap);
        }
    }

    private class SetLocalMirrorTask implements Runnable {
        final MirrorConfig mirrorConfig;

        SetLocalMirrorTask(MirrorConfig mirrorConfig) {
            this.mirrorConfig = mirrorConfig;
        }

        @Override
        public void run() {
            core.setLocalRenderParams(this.mirrorConfig);
        }
    }

    private class SetSystemVolumeTypeTask implements Runnable {
        final int type;

        SetSystemVolumeTypeTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            core.setSystemVolumeType(this.type);
        }
    }

    /**
     * These RenderParams go to core.setEncoderRotation.
     */
    private class SetRenderParamsTask implements Runnable {
        final RtcEngineApi.RenderParams renderParams;

        SetRenderParamsTask(RtcEngineApi.RenderParams renderParams) {
            this.renderParams = renderParams;
        }

        @Override
        public void run() {
            core.setEncoderRotation(this.renderParams);
        }
    }

    /**
     * Unlike startRemotePlay, this runs wholly on workHandler and reuses the view's current
     * delegate, so the view must have been bound once already; the stream type is set before the
     * view restarts.
     */
    private class UpdateRemoteViewTask implements Runnable {
        final String userId;
        final RtcStream stream;
        final RtcEngineApi.RemoteViewConfig remoteViewConfig;

        UpdateRemoteViewTask(String userId, RtcStream stream, RtcEngineApi.RemoteViewConfig remoteViewConfig) {
            this.userId = userId;
            this.stream = stream;
            this.remoteViewConfig = remoteViewConfig;
        }

        @Override
        public void run() {
            CanvasHolder holder = remoteStreams.get(userIdToUid(this.userId));
            if (holder == null) {
                if (logEnabled) {
                    LogUtil.e(LOG_TAG, "update remote boom Stream failed");
                }
                return;
            }
            // The cast to TxCanvas needs a delegate installed earlier by attachCanvas.
            DelegatingVideoView delegatingView = (DelegatingVideoView) this.stream;
            holder.setCanvas((TxCanvas) delegatingView.getDelegate());
            core.setRemoteStreamType(this.userId, this.remoteViewConfig);
            core.startRemoteView(this.userId, delegatingView.getDelegate());
        }
    }

    private class SetLogLevelTask implements Runnable {
        final RtcEngineApi.LogLevel level;

        SetLogLevelTask(RtcEngineApi.LogLevel level) {
            this.level = level;
        }

        @Override
        public void run() {
            core.setLogLevel(this.level);
        }
    }

    /**
     * Copies room and engine settings into fields, obtains the data channel, enters the room and
     * stores the local CanvasHolder; tasks queued after this one can rely on these fields.
     */
    private class EnterRoomTask implements Runnable {
        final RtcEngineApi.EnterRoomParams roomParams;

        EnterRoomTask(RtcEngineApi.EnterRoomParams roomParams) {
            this.roomParams = roomParams;
        }

        @Override
        public void run() {
            // Any params object that is not an RtcConfig throws ClassCastException on workHandler.
            RtcConfig rtcConfig = (RtcConfig) this.roomParams;
            roomId = rtcConfig.roomId;
            engineConfig = rtcConfig.engineConfig;
            sessionId = rtcConfig.sessionId;
            callId = rtcConfig.callId;
            videoFrameRate = rtcConfig.videoFrameRate;
            videoBitrate = rtcConfig.videoBitrate;
            audioBitrate = rtcConfig.audioBitrate;
            audioSampleRate = rtcConfig.audioSampleRate;
            stutterLevel = rtcConfig.stutterLevel;
            // dataChannel is obtained from VloudDataChannel.c with appId, the new sessionId and
            // context, and b is called on it before any event from this room is sent.
            dataChannel = VloudDataChannel.c(appId, sessionId, context);
            dataChannel.b();
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.sdkAppId = rtcConfig.sdkAppId;
            // User id and stream id are both the local stream id converted by uidToUserId.
            params.userId = uidToUserId(rtcConfig.engineConfig.getStreamId());
            params.userSig = rtcConfig.userSig;
            params.role = 21;
            params.streamId = uidToUserId(rtcConfig.engineConfig.getStreamId());
            // The string room id does not go into the numeric roomId field; it travels in
            // businessInfo as JSON under the key strGroupId.
            params.roomId = -1;
            JsonMap jsonMap = new JsonMap();
            jsonMap.putString("strGroupId", roomId);
            params.businessInfo = encoder.toJson(jsonMap);
            core.enterRoom(params);
            // Stored after enterRoom is called; put replaces any holder a preview made earlier
            // under the same id, dropping its canvas reference and flags.
            CanvasHolder localHolder = new CanvasHolder(params.userId, userName);
            remoteStreams.put(engineConfig.getStreamId(), localHolder);
        }
    }

    private class SetEncoderMirrorTask implements Runnable {
        final boolean mirror;

        SetEncoderMirrorTask(boolean mirror) {
            this.mirror = mirror;
        }

        @Override
        public void run() {
            MirrorConfig mirrorConfig = new MirrorConfig(this.mirror ? 1 : 0);
            core.setEncoderOrientation(mirrorConfig);
        }
    }

    private class SetRemoteRotationTask implements Runnable {
        final String userId;
        final int rotation;

        SetRemoteRotationTask(String userId, int rotation) {
            this.userId = userId;
            this.rotation = rotation;
        }

        @Override
        public void run() {
            core.setRemoteRotation(this.userId, this.rotation);
        }
    }

    private class SetRemoteRenderParamsTask implements Runnable {
        final String userId;
        final RtcEngineApi.RemoteViewConfig remoteViewConfig;
        final RtcEngineApi.RenderCallback renderCallback;

        SetRemoteRenderParamsTask(String userId, RtcEngineApi.RemoteViewConfig remoteViewConfig, RtcEngineApi.RenderCallback renderCallback) {
            this.userId = userId;
            this.remoteViewConfig = remoteViewConfig;
            this.renderCallback = renderCallback;
        }

        @Override
        public void run() {
            core.setRemoteRenderParams(this.userId, this.remoteViewConfig, this.renderCallback);
        }
    }

    private class SetLocalFillModeTask implements Runnable {
        final RtcEngineApi.StreamConfig config;

        SetLocalFillModeTask(RtcEngineApi.StreamConfig config) {
            this.config = config;
        }

        @Override
        public void run() {
            core.setLocalFillMode(this.config);
        }
    }

    /**
     * Stores the profile for the mute tasks' publish events, applies it to core, and reports only
     * its width and height in a setVideoProfile event.
     */
    private class SetVideoParamsTask implements Runnable {
        final VideoEncParams params;

        SetVideoParamsTask(VideoEncParams encParams) {
            this.params = encParams;
        }

        @Override
        public void run() {
            videoProfile = this.params;
            core.setEncParam(this.params);
            VideoEncParams.Resolution resolution = this.params.resolution;
            int width = resolution.width;
            int height = resolution.height;
            sendStatsEvent("setVideoProfile", buildVideoProfileJson(width, height), System.currentTimeMillis(),
                    System.currentTimeMillis(), 1);
        }
    }

    private class SetAudioParamsTask implements Runnable {
        final AudioParams params;

        SetAudioParamsTask(AudioParams audioParams) {
            this.params = audioParams;
        }

        @Override
        public void run() {
            core.updateAudioQuality(this.params);
        }
    }

    /**
     * Callbacks mostly log and forward to engineListener; those that also change engine state are
     * room entry and exit, remote join and leave, first video frame, audio and video availability,
     * errors and statistics.
     */
    public class TrtcCoreListener extends TRTCCloudListener {
        /**
         * 音频路由发生变化回调
         */
        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onAudioRouteChanged(): newRoute:" + newRoute + ", oldRoute:" + oldRoute);
            }
        }

        @Override
        public void onCameraDidReady() {
            if (logEnabled) {
                LogUtil.d(LOG_TAG, "onCameraDidReady():");
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onConnectOtherRoom(): userId:" + userId + ", errCode:" + errCode + ", errMsg" + errMsg);
            }
        }

        /**
         * SDK跟服务器的连接断开
         */
        @Override
        public void onConnectionLost() {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onConnectionLost():");
            }
            engineListener.onConnectionLost();
        }

        @Override
        public void onConnectionRecovery() {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onConnectionRecovery():");
            }
            engineListener.onConnectionRecovery();
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onDisConnectOtherRoom(): errCode:" + errCode + ", errMsg:" + errMsg);
            }
        }

        /**
         * 进入房间回调。
         */
        @Override
        public void onEnterRoom(long result) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onEnterRoom(): result:" + result);
            }
            // joinRoom is sent whatever result says, before the listener hears of the entry, using
            // the data channel obtained in EnterRoomTask.
            sendStatsEvent("joinRoom", buildJoinRoomJson(), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            engineListener.onEnterRoom(result);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            if (logEnabled) {
                LogUtil.e(LISTENER_LOG_TAG, "onError(): errCode:" + errorCode + ", errMsg:" + errorMsg);
            }
            // Error code -1308 also stops screen sharing; the listener always gets an empty
            // message and null extras instead of errorMsg and extraInfo.
            if (errorCode == -1308) {
                core.stopScreenShare();
            }
            engineListener.onError(errorCode, "", null);
        }

        @Override
        public void onExitRoom(int reason) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onExitRoom(): reason:" + reason);
            }
            // The listener is told first; reasons 0, 1 and 2 become Quit, Evicted and room_close,
            // and any other value keeps Quit.
            engineListener.onExitRoom(reason);
            String result = "Quit";
            switch (reason) {
                case 0:
                    result = "Quit";
                    break;
                case 1:
                    result = "Evicted";
                    break;
                case 2:
                    result = "room_close";
                    break;
            }
            // leaveRoom has to be sent before the teardown below, because sendStatsEvent uses
            // dataChannel.
            sendStatsEvent("leaveRoom", buildLeaveRoomJson(result), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            // a is called and the channel is passed to VloudDataChannel.d before the field is
            // cleared; the null check keeps a second exit callback from repeating this.
            if (dataChannel != null) {
                dataChannel.a();
                VloudDataChannel.d(dataChannel);
                dataChannel = null;
            }
        }

        /**
         * 首帧音频回调。
         */
        @Override
        public void onFirstAudioFrame(String userId) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onFirstAudioFrame(): userId:" + userId);
            }
            // Only valid non-null ids reach the listener.
            if (userId != null && IdUtils.isValid(userId)) {
                engineListener.onFirstAudioFrame(userId);
            }
        }

        /**
         * 首帧视频回调。
         */
        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onFirstVideoFrame(): userId:" + userId + ", streamType:" + streamType + ", width:" + width + ", height:" + height);
            }
            engineConfig.getStreamId();
            // Invalid non-null ids return early; otherwise the frame size is stored on the user's
            // holder when one exists.
            if (userId != null && !IdUtils.isValid(userId)) {
                return;
            }
            int uid = userIdToUid(userId);
            CanvasHolder holder = remoteStreams.get(uid);
            if (holder != null) {
                holder.setSize(width, height);
            }
            // streamType is replaced by 0 when forwarding.
            engineListener.onFirstVideoFrame(userId, 0, width, height);
        }

        /**
         * 麦克风启动回调
         */
        @Override
        public void onMicDidReady() {
            if (logEnabled) {
                LogUtil.d(LOG_TAG, "onMicDidReady():");
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onRemoteUserEnterRoom(): userId:" + userId);
            }
            if (IdUtils.isValid(userId)) {
                // A new holder with userId as both names replaces any earlier one for that uid, so
                // a rejoining user starts with fresh stream state and no canvas.
                remoteStreams.put(userIdToUid(userId), new CanvasHolder(userId, userId));
                engineListener.onRemoteUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onRemoteUserLeaveRoom(): userId:" + userId + ", reason:" + reason);
            }
            if (IdUtils.isValid(userId)) {
                // Removing the holder makes later StopRemotePlayTask and bind callbacks for this
                // uid do nothing; the per-uid mute maps keep their entries.
                remoteStreams.remove(Integer.valueOf(userIdToUid(userId)));
                engineListener.onRemoteUserLeaveRoom(userId, reason);
            }
        }

        /**
         * 第一个本地音频帧发送成功
         */
        @Override
        public void onSendFirstLocalAudioFrame() {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onSendFirstLocalAudioFrame():");
            }
            engineListener.onSendFirstLocalAudioFrame();
        }

        /**
         * 首帧视频发送成功回调
         */
        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onSendFirstLocalVideoFrame(): streamType:" + streamType);
            }
            // The local stream id is forwarded in place of streamType.
            engineListener.onSendFirstLocalVideoFrame(engineConfig.getStreamId());
        }

        @Override
        public void onStartPublishing(int errCode, String errMsg) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onStartPublishing(): err:" + errCode + ", errMsg:" + errMsg);
            }
        }

        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onStopPublishing(): err:" + errCode + ", errMsg:" + errMsg);
            }
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onSwitchRole(): errCode:" + errCode + ", errMsg:" + errMsg);
            }
        }

        @Override
        public void onTryToReconnect() {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onTryToReconnect():");
            }
            engineListener.onTryToReconnect();
        }

        /*
         *  用户有音频数据可播放回调
         */
        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onUserAudioAvailable(): userId:" + userId + ", available:" + available);
            }
            if (IdUtils.isValid(userId)) {
                int uid = userIdToUid(userId);
                // Only hasAudio changes, through updateStreamFlags.
                updateStreamFlags(uid, null, available, null, null);
                engineListener.onUserAudioAvailable(userId, available);
            }
        }

        /**
         * 用户辅流有视频数据可播放回调
         */
        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onUserSubStreamAvailable(): userId:" + userId + ", available:" + available);
            }
            // Sub-stream availability is forwarded without touching any StreamState.
            if (IdUtils.isValid(userId)) {
                engineListener.onUserSubStreamAvailable(userId, available);
            }
        }

        /**
         * 用户主流是否可见回调
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onUserVideoAvailable(): userId:" + userId + ", available:" + available);
            }
            if (IdUtils.isValid(userId)) {
                int uid = userIdToUid(userId);
                updateStreamFlags(uid, available, null, null, null);
                engineListener.onUserVideoAvailable(userId, available);
                // Recorded after forwarding; getRtcStats reads it to compute the stutter flag.
                remoteVideoAvailable.put(userId, available);
            }
        }

        /**
         * 产生音量回调
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
            ArrayList<RtcEngineApi.VolumeInfo> volumeInfos = new ArrayList<>();
            // A null list is forwarded as an empty list with the same totalVolume.
            if (arrayList != null) {
                for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : arrayList) {
                    volumeInfos.add(new RtcEngineApi.VolumeInfo(trtcVolumeInfo.userId, trtcVolumeInfo.volume));
                }
            }
            engineListener.onUserVoiceVolume(volumeInfos, totalVolume);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            if (logEnabled) {
                LogUtil.d(LISTENER_LOG_TAG, "onWarning(): warningCode:" + warningCode + ", warningMsg:" + warningMsg);
            }
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            // Forwarded unchanged; sendCustomData is the matching outgoing path.
            engineListener.onRecvCustomCmdMsg(userId, cmdId, seq, message);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            engineListener.onRecvSEIMsg(userId, data);
        }

        /**
         * 屏幕分享暂停
         */
        @Override
        public void onScreenCapturePaused() {
            engineListener.onScreenCapturePaused();
        }

        /**
         * 屏幕分享恢复
         */
        @Override
        public void onScreenCaptureResumed() {
            engineListener.onScreenCaptureResumed();
        }

        /**
         * 开始屏幕分享
         */
        @Override
        public void onScreenCaptureStarted() {
            engineListener.onScreenCaptureStarted();
        }

        /**
         * 屏幕分享停止
         */
        @Override
        public void onScreenCaptureStopped(int reason) {
            engineListener.onScreenCaptureStoped(reason);
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
        }

        @Override
        public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
        }

        @Override
        public void onStartPublishCDNStream(int errCode, String errMsg) {
        }

        /**
         * 网络统计事件
         */
        @Override
        public void onStatistics(TRTCStatistics statistics) {
            // getRtcStats passes one report per local and remote entry to dataChannel before the
            // converted stats reach the listener.
            engineListener.onStatistics(getRtcStats(statistics));
        }

        @Override
        public void onStopPublishCDNStream(int errCode, String errMsg) {
        }
    }
}
