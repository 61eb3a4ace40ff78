/*
 * Abstract engine base that owns the threading, timers and report builders that concrete engines
 * share. The constructor copies identity and path settings from an RtcConfig and starts a named
 * worker HandlerThread. It also binds a handler to the main looper, derives webrtcType from the
 * thread name, starts network monitoring and, on API 26+, starts a two-second device-info timer. A
 * bitmask in state controls the audio and video checks. The build methods assemble JsonMap
 * payloads, and buildActionReport serializes one with encoder and stamps it with an increasing
 * eventSeq. destroy undoes the constructor's setup and nulls both handlers, so nothing may be
 * posted through them afterwards.
 */
package app.rtc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.RequiresApi;

import java.util.UUID;

import json.BusinessInfo;
import json.JsonMap;

import device.DeviceInfo;
import device.NetworkState;

import network.NetworkStatus;

import sdk.RtcTypes.EngineConfig;

public abstract class BaseRtcEngine implements RtcEngineApi {
    /**
     * Bound to the context's main looper in the constructor and set to null by destroy.
     */
    public Handler mainHandler;
    /**
     * Posts to workThread's looper; destroy nulls it together with workThread after asking the
     * thread to quit.
     */
    public Handler workHandler;
    public HandlerThread workThread;
    /**
     * Takes its value from rtcConfig.userId in the constructor.
     */
    public String appId;
    /**
     * A random UUID generated once for each engine instance.
     */
    public String sessionId;

    public int sessionMode;
    public Context context;
    /**
     * Turns the maps built by buildActionReport into JSON text.
     */
    public BusinessInfo encoder;
    /**
     * The constructor leaves this null, and it must be assigned before parseIntOrDefault or
     * buildActionReport runs, since both call getUserId on it.
     */
    public EngineConfig userInfo;
    /**
     * Created only on API 26 and later; destroy cancels it under the same version check.
     */
    public java.util.Timer heartbeatTimer;
    /**
     * Sequence number for the next action report; each report uses the current value and then
     * increments it, and destroy resets it to 0.
     */
    public int eventSeq = 0;
    /**
     * Either 0 or 1, chosen from the worker thread name in the constructor and copied into each
     * action report.
     */
    public int webrtcType;
    /**
     * The separator that parentPath searches for, taken from the config.
     */
    public String pathSeparator;

    // Bit flags tested against state
    public int state;
    /**
     * The flags are distinct powers of two, so they can be ORed into state; for example, state 7
     * has enabled, audio and video all set.
     */
    public static int flagEnabled = 1;
    public static int flagAudio = 2;
    public static int flagVideo = 4;


    public static boolean logEnabled = true;

  /**
   * thread names the worker HandlerThread and also selects webrtcType. rtcConfig.appContext must
   * be non-null, because both the main looper and the network monitor are obtained from it.
   */
  public BaseRtcEngine(RtcConfig rtcConfig, String thread) {
        encoder = new BusinessInfo();
        sessionMode = 2;
        sessionId = UUID.randomUUID().toString();
        appId=rtcConfig.userId;
        context = rtcConfig.appContext;
        pathSeparator=rtcConfig.pathSeparator;
        sessionMode=rtcConfig.sessionMode;
        workThread = new HandlerThread(thread);
        // The thread is started before getLooper is called, because a HandlerThread only has a
        // looper once it is running.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(context.getMainLooper());
        // For example, "TBRTC" gives 1, while "BBRTC" and any other name give 0.
        switch (thread) {
            case "BBRTC": webrtcType = 0;break;
            case "TBRTC": webrtcType = 1;break;
            default: webrtcType = 0;break;
        }
        // Paired with stopMonitoring on the same singleton in destroy.
        NetworkState.getInstance(context).startMonitoring();
        // On API 26+ device info is refreshed every two seconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (heartbeatTimer == null) {
                heartbeatTimer = new java.util.Timer();
            }
            // The first run is immediate (delay 0), and later runs follow every 2000 ms on the
            // Timer's own background thread, not on workHandler.
            heartbeatTimer.schedule(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            DeviceInfo.update();
                        }
                    }, 0, 2000);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Replaces the whole bitmask, so to change one flag, combine it with getState first, for
     * example setState(getState() | flagVideo).
     */
    public void setState(int subState) {
        this.state = subState;
    }

    /**
     * True only when every bit of flag is set, so combined masks also work: with state 3,
     * hasFlag(3) is true and hasFlag(5) is false because bit 4 is clear.
     */
    public final boolean hasFlag(int flag) {
        return (state & flag) == flag;
    }

    public final boolean isEnabled() {
        return hasFlag(flagEnabled);
    }

    /**
     * When flagEnabled is clear the audio flag is not consulted and audio counts as on; state 1
     * gives false, while state 0 gives true.
     */
    public boolean isAudioEnabled() {
        return isEnabled() ? hasFlag(flagAudio) : true;
    }

    /**
     * Follows the same rule as isAudioEnabled using flagVideo: state 5 gives true, state 3 gives
     * false and state 0 gives true.
     */
    public boolean isVideoEnabled() {
        return isEnabled() ? hasFlag(flagVideo) : true;
    }

    public String intToString(int number) {
        return String.valueOf(number);
    }


    // Cuts the path one character before the last separator
    public String parentPath(String path) {
        // A missing separator (-1) or one at index 0 yields an empty string; with separator "/",
        // the path "a/bc/d" finds index 4 and returns "a/b".
        int end = path.lastIndexOf(pathSeparator);
        if (end <= 0) return "";
        return path.substring(0, end - 1);
    }

    /**
     * Returns the parsed number, or -1 for text that is not a valid int (such as "12a" or a value
     * beyond Integer.MAX_VALUE), or the configured user id for null or empty input.
     */
    public int parseIntOrDefault(String res) {
        if (res != null && !res.isEmpty()) {
            int result = -1;
            try {
                result = Integer.parseInt(res);
            } catch (NumberFormatException nfe) {
                result = -1;
            }
            return result;
        } else {
            return userInfo.getUserId();
        }
    }


    /**
     * Each argument is written under its own key: room under action, roomID under room, sendAction
     * under callId, limit under success, beginTime under sendTs and sendTime under receiveTs. Each
     * call adds a fresh eid, the current time as ts and the current eventSeq, so three calls after
     * construction carry seq 0, 1 and 2.
     */
    public String buildActionReport(String room, JsonMap options,
                                      String roomID, String sendAction,long beginTime,long sendTime,int limit,String msg,int code,int vCode){
        JsonMap report = new JsonMap();
        report.putString("type", "action");
        report.putString("room", roomID);
        report.putString("user", String.valueOf(userInfo.getUserId()));
        report.putString("callId", sendAction);
        report.putNumber("ts", System.currentTimeMillis());
        report.putString("action", room);
        report.putNumber("sendTs", beginTime);
        report.putNumber("receiveTs", sendTime);
        report.putString("eid", UUID.randomUUID().toString());
        report.putNumber("seq", eventSeq++);
        report.putNumber("success", limit);
        report.putString("platform", "Android");
        report.putString("version", "0.10.4");
        report.putNumber("webrtcType", webrtcType);
        report.putString("comments",msg);
        report.putNumber("errorcode",code);
        report.putNumber("vErrorcode",vCode);
        // A null options map leaves the options key out instead of writing it.
        if (options != null) {
            report.putObject("options", options);
        }
        return encoder.toJsonString(report);
     }

    /**
     * Returns a new map holding only stream; buildStreamInfo and the buildStream*Params helpers
     * below return the same shape.
     */
    public JsonMap buildStreamParams(String success) {
        JsonMap options = new JsonMap();
        options.putString("stream", success);
        return options;
    }
    public JsonMap buildStreamInfo(String success) {
        JsonMap options = new JsonMap();
        options.putString("stream", success);
        return options;
    }

    /**
     * Returns serialized JSON text, whereas buildDeviceInfo returns the map itself and adds
     * version, ua and ip.
     */
    public String buildDeviceInfoJson(){
        JsonMap devBaseInfo = new JsonMap();
        devBaseInfo.putString("platform", "Android");
        // Manufacturer and model are joined with no separator between them.
        devBaseInfo.putString("device", Build.MANUFACTURER + Build.MODEL);
        devBaseInfo.putString("network", this.getNetworkType());
        devBaseInfo.putString("role", "anchor");
        return new BusinessInfo().toJsonString(devBaseInfo);
    }


    public JsonMap buildDeviceInfo() {
        JsonMap options = new JsonMap();
        options.putString("device", Build.MANUFACTURER + Build.MODEL);
        options.putString("network", this.getNetworkType());
        options.putString("platform", "Android");
        options.putString("role", "anchor");
        options.putString("version", "0.10.4");
        options.putString("ua", "");
        options.putString("ip", "");
        return options;
    }

    /**
     * The stream argument is written under user, me is written under stream, and param becomes
     * flow.
     */
    public JsonMap buildUserStreamParams(String stream, String me, int param) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("user", stream);
        mesJson.putString("stream", me);
        mesJson.putNumber("flow", param);
        return mesJson;
    }
    /**
     * The result nests the four audio and video booleans beside attribute.video, which holds w, h,
     * fps, bitrate and codec, and attribute.audio, which holds bitrate and codec. success becomes
     * audio, info becomes video, error becomes audio_enable, data becomes video_enable, limit
     * becomes w, msg becomes h, stream becomes fps, code becomes the video bitrate and vCode
     * becomes the audio bitrate.
     */
    public JsonMap buildPublishParams(String userId, String tag, boolean success, boolean info, boolean error, boolean data, int limit,
    int msg, int stream, int code, String vCodec, int vCode, String aCodec) {
        JsonMap mesJson = new JsonMap();

        // The device identifiers are fixed labels and are not looked up from the hardware.
        mesJson.putString("microphoneId", "audio device");
        mesJson.putString("cameraId", "camera");
        mesJson.putString("stream", tag);
        mesJson.putBoolean("audio", success);
        mesJson.putBoolean("video", info);
        mesJson.putBoolean("audio_enable", error);
        mesJson.putBoolean("video_enable",data);

        JsonMap mesVideo = new JsonMap();
        mesVideo.putNumber("w",limit);
        mesVideo.putNumber("h",msg);
        mesVideo.putNumber("fps", stream);
        mesVideo.putNumber("bitrate", code);
        mesVideo.putString("codec", vCodec);

        JsonMap mesAudio = new JsonMap();
        mesAudio.putNumber("bitrate",vCode);
        mesAudio.putString("codec",aCodec);

        JsonMap attribute = new JsonMap();
        attribute.putObject("video",mesVideo);
        attribute.putObject("audio",mesAudio);
        mesJson.putObject("attribute",attribute);
        return mesJson;
    }
    /**
     * success is used as the width and error as the height.
     */
    public JsonMap buildResolutionParams(int success, int error) {
        JsonMap mesJson = new JsonMap();
        mesJson.putNumber("w", success);
        mesJson.putNumber("h", error);
        return mesJson;
    }

    /**
     * success and error become the audio and video flags.
     */
    public JsonMap buildMediaParams(boolean success, boolean error, String info) {
        JsonMap mesJson = new JsonMap();
        mesJson.putBoolean("audio", success);
        mesJson.putBoolean("video",error);
        mesJson.putString("stream", info);
        return mesJson;
    }

    public JsonMap buildStreamIdParams(String success) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("stream", success);
        return mesJson;
    }
    public JsonMap buildStreamKeyParams(String success) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("stream", success);
        return mesJson;
    }
    public JsonMap buildStreamNameParams(String success) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("stream", success);
        return mesJson;
    }
    public JsonMap buildStreamTagParams(String success) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("stream", success);
        return mesJson;
    }
    /**
     * Stores success under the key reason rather than stream.
     */
    public JsonMap buildReasonParams(String success) {
        JsonMap mesJson = new JsonMap();
        mesJson.putString("reason",success);
        return mesJson;
    }

    /**
     * Maps the current NetworkStatus type to a lowercase label; any value not listed here becomes
     * unknown.
     */
    public final String getNetworkType() {
        String networkStr;
        switch (NetworkStatus.getNetworkType()) {
            case NETWORK_ETHERNET:
                networkStr="ethernet";
                break;
            case NETWORK_WIFI:
                networkStr="wifi";
                break;
            case NETWORK_5G:
                networkStr="5g";
                break;
            case NETWORK_4G:
                networkStr="4g";
                break;
            case NETWORK_3G:
                networkStr="3g";
                break;
            case NETWORK_2G:
                networkStr="2g";
                break;
            default:
                networkStr="unknown";
                break;
        }
        return networkStr;
    }

    /**
     * The JELLY_BEAN_MR2 requirement matches HandlerThread.quitSafely, which was added in API 18.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void destroy() {
        // Uses the same version test as the constructor, because the timer exists only on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }
        NetworkState.getInstance(context).stopMonitoring();
        // Reset so that a report built afterwards starts again at seq 0.
        eventSeq = 0;
        if (workThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops. join
            // then waits at most 2000 ms, so destroy can return while the thread is still running.
            workThread.quitSafely();
            try {
                workThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            workThread = null;
            workHandler = null;
        }
        // After this the engine can no longer post to either handler.
        mainHandler = null;
    }

    /**
     * Passes 0 for both code and vCode by way of buildActionReportWithCode.
     */
    public String buildActionReportSimple(String room, JsonMap options,
                                          String roomID, String sendAction,long beginTime,long sendTime,int limit,String msg){
        return this.buildActionReportWithCode(room, options,
                roomID, sendAction, beginTime, sendTime, limit, msg,0);
    }
    /**
     * Passes 0 as vCode.
     */
    public String buildActionReportWithCode(String room, JsonMap options,
                                             String roomID, String sendAction,long beginTime,long sendTime,int limit,String msg,int code){
        return this.buildActionReport(room, options,
                roomID, sendAction, beginTime, sendTime, limit, msg,code,0);
    }

}
