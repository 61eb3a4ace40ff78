/*
 * Presents the RtcEngineApi interface over an engine that exists only after a server token
 * exchange. Calls made before the engine exists are stored as Runnables in pendingTasks under
 * lock, and flushPendingTasks replays them in order once setConfig has built the engine. setConfig
 * reads the deploy URL from shared preferences and posts the user signature to the token endpoint.
 * It then decodes the payload of the returned "ut" token, fills an RtcConfig, creates the engine
 * through EngineFactory and attaches it to the audio mixer and video manager. Engine events come
 * back through listenerProxy, which passes them to the listener set by setEventListener when one
 * is present, and join failures reach that listener's onError as negative codes with an empty
 * message.
 */
package app.rtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;

import al.StringUtils;
import bl.EngineFactory;
import cl.AudioParams;
import cl.ScreenShareParams;
import cl.VideoEncParams;

import com.baijiayun.utils.LogUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dl.RtcStats;

import el.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import wk.AudioMixer;
import wk.AudioMixerApi;
import wk.RtcEngine;
import wk.RtcEngineListener;
import wk.RtcStream;
import wk.VideoManager;
import wk.VideoManagerApi;

public class BrtcAdapter implements RtcEngineApi {
    public static String TAG = "BRTCAdapter";
    /**
     * Joins the room id to the token's "u" value, so room "101" with "u" = "7" becomes "101@7".
     */
    public static char SEPARATOR = '@';

    public Context context;
    /**
     * Set by setConfig from getDeployUrl just before requestToken, which appends the token path to
     * it; it is null until the first setConfig call.
     */
    public String baseUrl;
    /**
     * Guards pendingTasks between runOrQueue and flushPendingTasks, and is also held while destroy
     * tears the engine down.
     */
    public Object lock = new Object();

    /**
     * Deferred engine calls in the order they were made; emptied only by flushPendingTasks.
     */
    public ArrayList<Runnable> pendingTasks;
    /**
     * Application listener; it may be null, so every forward and dispatchError checks it first.
     */
    public wk.RtcEngineListener listener;
    /**
     * The engine. It is null before the token exchange succeeds and again after destroy. Whether a
     * call runs now or is queued depends on this field alone.
     */
    public BaseRtcEngine adapter;
    public AudioMixer audioMixer;
    public VideoManager videoManager;
    /**
     * JSON text built up by setToken; when non-empty, setConfig hands it to the engine config as
     * authKey.
     */
    public String config;
    /**
     * Taken from "brtc.app.config"."comments" in any token passed to setToken, and sent in the
     * body of the token request.
     */
    public String comments;
    /**
     * Last quality given to setAudioConfig; queued tasks read this field when they run, not when
     * they are queued.
     */
    public RtcEngine.AudioQuality audioQuality = RtcEngine.AudioQuality.BRTCAudioQualityDefault;
    public int captureVolume = 100;
    public int playVolume = 100;

    /**
     * Installed as the engine's listener in setConfig. Each callback reads the listener field at
     * event time, so a listener set after joining still receives events.
     */
    public RtcEngineListener listenerProxy = new RtcEngineListener() {

        @Override
        public void onConnectionLost() {
            if(listener != null)listener.onConnectionLost();
        }

        @Override
        public void onConnectionRecovery() {
            if(listener != null)listener.onConnectionRecovery();
        }

        @Override
        public void onEnterRoom(long elapsed) {
            if(listener != null)listener.onEnterRoom(elapsed);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            // Goes through dispatchError, which drops extraInfo and passes null in its place.
            dispatchError(errorCode, errorMsg);
        }

        @Override
        public void onExitRoom(int reason) {
            if(listener != null)listener.onExitRoom(reason);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            if(listener != null)listener.onFirstAudioFrame(userId);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if(listener != null)listener.onFirstVideoFrame(userId, streamType, width, height);
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            if(listener != null)listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] data) {
            if(listener != null)listener.onRecvCustomCmdMsg(userId, cmdID, seq, data);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            if(listener != null)listener.onRecvSEIMsg(userId, data);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if(listener != null)listener.onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if(listener != null)listener.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onScreenCapturePaused() {
            if(listener != null)listener.onScreenCapturePaused();
        }

        @Override
        public void onScreenCaptureResumed() {
            if(listener != null)listener.onScreenCaptureResumed();
        }

        @Override
        public void onScreenCaptureStarted() {
            if(listener != null)listener.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStoped(int reason) {
            if(listener != null)listener.onScreenCaptureStoped(reason);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            if(listener != null)listener.onSendFirstLocalAudioFrame();
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            if(listener != null)listener.onSendFirstLocalVideoFrame(streamType);
        }

        @Override
        public void onStatistics(RtcStats statics) {
            if(listener != null)listener.onStatistics(statics);
        }

        @Override
        public void onStreamConnectionChange(String userId, RtcEngine.StreamConnectionState state) {
            if(listener != null)listener.onStreamConnectionChange(userId, state);
        }

        @Override
        public void onTryToReconnect() {
            if(listener != null)listener.onTryToReconnect();
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if(listener != null)listener.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if(listener != null)listener.onUserSubStreamAvailable(userId, available);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if(listener != null)listener.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<RtcEngine.VolumeInfo> volumeInfos, int totalVolume) {
            if(listener != null)listener.onUserVoiceVolume(volumeInfos, totalVolume);
        }
    };

    /**
     * LogUtil is initialised before any logging. The mixer and video manager start without an
     * engine; setConfig attaches one to each.
     */
    public BrtcAdapter(Context appContext) {
        pendingTasks = new ArrayList<>();
        context = appContext;
        LogUtil.init(context);
        audioMixer = new AudioMixer();
        videoManager = new VideoManager();
    }

    /**
     * The same mixer instance is returned across joins; setConfig points it at each newly created
     * engine.
     */
    public AudioMixerApi getAudioMixer() {
        return audioMixer;
    }

    public VideoManagerApi getVideoManager() {
        return videoManager;
    }

    @Override
    public void setAudioConfig(final RtcEngine.AudioQuality audioQuality) {
        // Two calls before the engine exists queue two tasks, and both apply the quality from the
        // later call, because the task reads the field rather than the argument.
        this.audioQuality = audioQuality;
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setAudioConfig(BrtcAdapter.this.audioQuality);
            }
        });
    }

    /**
     * Keeps a merged JSON copy of every token while there is no engine, and replaces the copy
     * outright once the engine exists. In every case the token is also forwarded to the engine,
     * directly or through the queue.
     */
    @Override
    public void setToken(final String token) {
        if (adapter == null) {
            if (config == null) {
                // The first token is stored as it is. A later identical string is skipped.
                config = token;
            } else if (!config.equals(token)) {
                // Two-level merge. Given config {"a":{"x":1}} and token {"a":{"y":2}}, the result
                // is {"a":{"x":1,"y":"2"}}. Child values are copied with optString, so numbers
                // become strings.
                try {
                    JSONObject newJsonObject = new JSONObject(token);
                    JSONObject oldJsonObject = new JSONObject(config);
                    Iterator<String> iterator = newJsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject newContentObject = newJsonObject.optJSONObject(key);
                        JSONObject oriContentObject = oldJsonObject.optJSONObject(key);
                        if (newContentObject != null) {
                            Iterator<String> sectionKey = newContentObject.keys();
                            while (sectionKey.hasNext()) {
                                String childContentKey = sectionKey.next();
                                String childContentValue = newContentObject.optString(childContentKey);
                                if (oriContentObject != null) {
                                    oriContentObject.put(childContentKey, childContentValue);
                                } else {
                                    // When the old config has no object under this key, the new
                                    // object is taken whole.
                                    oriContentObject = newContentObject;
                                }
                            }
                        }
                        oldJsonObject.put(key, oriContentObject);
                    }
                    config = oldJsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            config = token;
        }
        // Reading comments does not depend on the engine state. A token without "brtc.app.config"
        // or without "comments" leaves the previous value.
        try {
            JSONObject jsonObject = new JSONObject(token);
            if (jsonObject.has("brtc.app.config")) {
                JSONObject appConfig = jsonObject.getJSONObject("brtc.app.config");
                if (appConfig != null && appConfig.has("comments")) {
                    comments = appConfig.getString("comments");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setToken(token);
            }
        });
    }

    @Override
    public int setLocalRenderCallback(int streamType, int format, wk.RtcEngineListener.StreamSink listener) {
        if(adapter != null) {
            return adapter.setLocalRenderCallback(streamType, format, listener);
        }
        return -1;
    }

    @Override
    public void setRole(final int role) {
        this.captureVolume = role;
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setRole(role);
            }
        });
    }

    @Override
    public boolean sendCustomData(int cmdID, byte[] data, boolean byUdp, boolean bOrdered) {
        if(adapter != null) {
            return adapter.sendCustomData(cmdID, data, byUdp, bOrdered);
        }
        return false;
    }

    @Override
    public int publishStream(boolean publish, VideoEncParams videoParams) {
        if(adapter != null) {
            return adapter.publishStream(publish, videoParams);
        }
        return -1;
    }

    @Override
    public void setVideoFps(final int videFps) {
        this.playVolume = videFps;
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setVideoFps(videFps);
            }
        });
    }

    @Override
    public int getNetworkQuality(String localOrRemoteId, RtcEngine.RemoteViewConfig streamConfig) {
        if(adapter != null) {
            return adapter.getNetworkQuality(localOrRemoteId, streamConfig);
        }
        return -1;
    }

    /**
     * Reached only through runOrQueue from setVideoConfig.
     */
    private void forwardUnknownEvent(RtcEngine.RenderParams params) {
        adapter.setVideoConfig(params);
    }

    @Override
    public void setConfig(RtcEngine.EnterRoomParams params) {
        if (listener == null) {
            LogUtil.w(TAG, "joinRoom, but not set BRTCListener yet.");
        }
        // A null params object reports -3301 and stops before any request is made.
        if (params == null) {
            LogUtil.e(TAG, "Null BRTCParams object, cannot join room");
            failWithCode(-3301);
            return;
        }
        if (params.appId == null || params.appId.isEmpty()) {
            LogUtil.e(TAG, "Not found valid AppId, cannot join room");
            failWithCode(-3317);
        }

        // Must come before requestToken, which builds its URL from baseUrl.
        baseUrl = getDeployUrl(context);

        requestToken(params.userSig, context, new StringUtils.Callback<JsonObject>() {
            @Override
            public void onCall(JsonObject token) {
                // requestToken passes null for an HTTP error, for a "data" that is the empty
                // array, and for a response without "data"; all three report -2001.
                if (token == null) {
                    LogUtil.e(TAG, "Cannot retrieve user token information, cannot join room");
                    failWithCode(-2001);
                    return;
                }

                JsonElement utElement = token.get("ut");
                if (utElement == null) {
                    LogUtil.e(TAG, "Cannot retrieve ut from token, cannot join room");
                    failWithCode(-2001);
                    return;
                }

                String utInfo = utElement.getAsString();
                if (utInfo == null || utInfo.isEmpty()) {
                    LogUtil.e(TAG, "Cannot retrieve ut from token, cannot join room");
                    failWithCode(-2001);
                    return;
                }

                // Built from the caller's params; its roomId is compared with the token's "r"
                // value before the separator suffix is added.
                RtcConfig config = new RtcConfig(params);

                JsonElement servicesElement = token.get("services");
                if (servicesElement == null) {
                    LogUtil.e(TAG, "Cannot retrieve services from token, cannot join room");
                    failWithCode(-2001);
                    return;
                }

                JsonElement servicesEle = servicesElement.getAsJsonObject();
                if (servicesEle == null) {
                    LogUtil.e(TAG, "Cannot retrieve services from token, cannot join room");
                    failWithCode(-2001);
                    return;
                }
                // The services object is kept as serialized JSON text in cdnUrl.
                config.cdnUrl = servicesEle.toString();

                //jwt解析
                String[] parts = utInfo.split("\\.");
                // Only the payload, index 1, is read. A token "h.p.s" splits into three parts and
                // passes; a token with no dot fails with -2001.
                if (parts.length < 2) {
                    LogUtil.e(TAG, "Invalid user token format, cannot join room");
                    failWithCode(-2001);
                    return;
                }

                config.appContext = context;

                try {
                    // The payload is base64url without padding, so it is decoded with URL_SAFE |
                    // NO_PADDING and then parsed as a JSON object.
                    String content = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING));
                    JsonParser contentParser = new JsonParser();
                    JsonObject data = contentParser.parse(content).getAsJsonObject();
                    // When "r" is present it must equal the requested room id, or -3318 is
                    // reported; without "r" no room check is made.
                    if (data.has("r")) {
                        String room = data.get("r").getAsString();
                        if (!config.roomId.equals(room)) {
                            LogUtil.e(TAG, "Invalid room id, cannot join room");
                            failWithCode(-3318);
                            return;
                        }
                    }
                    // appId here holds the whole ut string.
                    config.appId = utInfo;


                    EngineFactory.EngineType engineType = EngineFactory.EngineType.BRTC;
                    // A value of 1 under "m" selects the TRTC engine and also reads "c" and "l";
                    // any other value keeps BRTC. This lookup has no presence check, so a token
                    // without "m" ends in the catch below, which reports the failure to the listener.
                    if (data.get("m").getAsInt() == 1) {
                        engineType = EngineFactory.EngineType.TRTC;
                        config.logLevel = data.get("c").getAsInt();
                        config.token = data.get("l").getAsString();
                    }

                    // "sub", "sig", "s" and "u" are each optional, and each field keeps its
                    // RtcConfig value when its key is absent.
                    if (data.has("sub"))
                        config.userConfig = new RtcEngine.EngineConfig(data.get("sub").getAsInt());
                    if (data.has("sig")) {
                        config.region = data.get("sig").getAsString();
                    }

                    if (data.has("s")) {
                        config.userId = data.get("s").getAsString();
                    }

                    if (data.has("u")) {
                        config.pathSeparator = data.get("u").getAsString();
                    }
                    // Done whether or not "u" was present; without "u" the suffix is whatever
                    // pathSeparator already held.
                    config.roomId = config.roomId + SEPARATOR + config.pathSeparator;

                    // Every value inside report is copied only when its key exists.
                    JsonObject report = token.getAsJsonObject("report"); // get report info.
                    if (report != null) {
                        JsonObject reportInfo = report.getAsJsonObject("rtc");
                        if (reportInfo.has("video_loss_rate_threshold")) {
                            config.videoFrameRate = reportInfo.get("video_loss_rate_threshold").getAsInt();
                        }

                        if (reportInfo.has("audio_loss_rate_threshold")) {
                            config.audioFrameRate = reportInfo.get("audio_loss_rate_threshold").getAsInt();
                        }

                        if (reportInfo.has("down_video_loss_rate_threshold")) {
                            config.minFrameRate = reportInfo.get("down_video_loss_rate_threshold").getAsInt();
                        }

                        if (reportInfo.has("down_audio_loss_rate_threshold ")) {
                            config.maxFrameRate = reportInfo.get("down_audio_loss_rate_threshold ").getAsInt();
                        }

                        if (reportInfo.has("send_frame_rate_threshold")) {
                            config.maxRetries = reportInfo.get("send_frame_rate_threshold").getAsInt();
                        }

                        if (reportInfo.has("video_frame_render_interval_threshold")) {
                            config.heartbeatIntervalMs = reportInfo.get("video_frame_render_interval_threshold").getAsInt();
                        }

                        if (reportInfo.has("audio_frame_render_interval_threshold")) {
                            config.reconnectIntervalMs = reportInfo.get("audio_frame_render_interval_threshold").getAsInt();
                        }

                        if (reportInfo.has("meet_call_quality_upload_rate_interval")) {
                            config.sessionMode = reportInfo.get("meet_call_quality_upload_rate_interval").getAsInt();
                        }

                        // The default of 10 applies only when a report object exists; without
                        // report, scale keeps its RtcConfig value.
                        if (reportInfo.has("audio_opus_encode_redundancy")) {
                            config.scale = reportInfo.get("audio_opus_encode_redundancy").getAsFloat();
                        } else {
                            config.scale = 10;
                        }

                        if (reportInfo.has("flow_retry_interval")) {
                            config.priority = reportInfo.get("flow_retry_interval").getAsInt();
                        }

                        if (reportInfo.has("flow_retry_times")) {
                            config.maxTracks = reportInfo.get("flow_retry_times").getAsInt();
                        }
                    }

                    // The token and the user sign are masked in this log entry.
                    LogUtil.v(TAG, "getTokenBySign return [tAppId=" + config.logLevel
                            + ", token=***"
                            + ", userAppId=" + config.pathSeparator
                            + ", uri=" + config.userId
                            + ", userSign=***]");

                    // config.userConfig is set only when the token has "sub". Without it the uid
                    // is logged as null.
                    LogUtil.i(TAG, "createBRTCAdaptee, engine type = " + engineType + ", self uid = " + (config.userConfig != null ? config.userConfig.getUid() : null));

                    // authKey is taken here, before the settings below go through setToken, so it
                    // holds the merged config as it stood at this point.
                    if (BrtcAdapter.this.config != null && !BrtcAdapter.this.config.isEmpty()) {
                        config.authKey = BrtcAdapter.this.config;
                    }
                    config.serverUrl = baseUrl;

                    // From this assignment on, runOrQueue runs tasks at once instead of queueing
                    // them.
                    adapter = EngineFactory.create(config, engineType);
                    LogUtil.i(TAG, "create a new BRTC adaptee:" + adapter);
                    // The engine reports to the proxy, not to listener directly, so replacing
                    // listener later needs no call to the engine.
                    adapter.setEventListener(listenerProxy);

                    if (audioMixer != null) {
                        audioMixer.setEngine(adapter);
                    }
                    if (videoManager != null) {
                        videoManager.setEngine(adapter);
                    }

                    // Settings are wrapped under "brtc.audio.config" and passed through setToken.
                    // Because the engine now exists, config is replaced by this wrapped JSON and
                    // the engine receives it directly, ahead of setConfig.
                    JsonObject settings = token.getAsJsonObject("settings");
                    if (settings != null) {
                        JsonObject sss = new JsonObject();
                        sss.add("brtc.audio.config", settings);
                        setToken(sss.toString());
                    }
                    adapter.setConfig(config);

                    if (data.has("p"))
                    {
                        // The "p" value is optional and is passed on as an int.
                        adapter.setServerParam(data.get("p").getAsInt());
                    }

                    // Replays the calls made before joining, only after the engine has its config
                    // and server parameter.
                    flushPendingTasks();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "Unknown error found when joining room: " + e.toString());
                    failWithCode(-2001);
                }
            }
        });
    }

    @Override
    public boolean pushAudioData(byte[] samples, int timestamp) {
        if(adapter != null) {
            return adapter.pushAudioData(samples, timestamp);
        }
        return false;
    }

    /**
     * Reads "kDeployType" from the private "brtc" preferences. A value of 1 or 2 picks an
     * alternate endpoint, and anything else, including the default 0 when the key is unset, picks
     * the standard one.
     */
    public final String getDeployUrl(Context context) {
        String env = "brtc";
        String deployTypeKey = "kDeployType";
        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);
        int deployType = preferences.getInt(deployTypeKey, 0);
        LogUtil.i(TAG, "##### Current deploy type is " + deployType);
        switch (deployType) {
            case 1:
                return "https://rtc-apibeta.example";
            case 2:
                return "https://rtc-apitest.example";
            default:
                return "https://rtc-api.example";
        }
    }

    @Override
    public int getTotalStreams() {
        if(adapter != null) {
            return adapter.getTotalStreams();
        }
        return captureVolume;
    }

    /**
     * Runs every queued task in insertion order while holding lock, then clears the list. A queued
     * destroy takes lock again inside its task, which the reentrant Java monitor allows on the
     * same thread.
     */
    public final void flushPendingTasks() {
        synchronized (lock) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                Runnable task = pendingTasks.get(i);
                task.run();
            }
            pendingTasks.clear();
        }
    }


    /**
     * 通过 sig 来获取 token
     *
     * @param token   - userSig 凭证，用于鉴权操作。
     * @param context - Android Context
     * @param cb      - callback 回调
     */
    public final void requestToken(String token,
                              final Context context,
                              final StringUtils.Callback<JsonObject> cb) {
        // Fixed path appended to the deploy URL chosen in setConfig.
        String url = baseUrl + "/vrm/api/auth/token/vt";
        // These values go in the request body as JSON: the signature, the current time in
        // milliseconds, and the comments taken from setToken.
        JsonObject headers = new JsonObject();
        headers.addProperty("sig", token);
        headers.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        headers.addProperty("comments", this.comments);
        String content = new GsonBuilder().disableHtmlEscaping().create().toJson(headers);

        HttpRequest request = new HttpRequest(
                HttpRequest.Method.POST,
                url,
                content,
                new HttpRequest.Callback() {
                    @Override
                    public void onHttpComplete(String message) {
                        final JsonParser parser = new JsonParser();
                        // The response must parse as a JSON object; its "data" object is handed to
                        // the callback as the token.
                        JsonObject rsp = parser.parse(message).getAsJsonObject();
                        JsonElement data = rsp.get("data");
                        if (data != null) {
                            // An empty "data" array, or any HTTP error, is passed on as null so
                            // that the caller reports the failure. A response with no "data" key
                            // is logged and also passed on as null.
                            if (data.toString().equals("[]")) {
                                cb.onCall(null);
                            } else {
                                cb.onCall(rsp.getAsJsonObject("data"));
                            }
                        } else {
                            LogUtil.e(TAG, "Fatal error when get token, response message: " + message);
                            cb.onCall(null);
                        }
                    }

                    @Override
                    public void onHttpError(Exception e) {
                        cb.onCall(null);
                    }
                }, 3000);
        // The body is sent as JSON with a POST request.
        request.setContentType("application/json");
        request.execute();
    }

    @Override
    public int getMaxZoom() {
        if(adapter != null) {
            return adapter.getMaxZoom();
        }
        return playVolume;
    }

    // Runs the task at once if the engine exists, otherwise keeps it until joining creates one.
    public final void runOrQueue(Runnable runnable) {
        // Checks adapter without taking lock; only the list update below is synchronized.
        if (adapter != null) {
            runnable.run();
        } else {
            synchronized (lock) {
                pendingTasks.add(runnable);
            }
        }
    }

    /**
     * Does nothing without a listener; the extra-info bundle is always null.
     */
    public final void dispatchError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg, null);
        }
    }

    /**
     * Codes raised during joining are -3301, -3317, -3318 and -2001, each with an empty message.
     */
    public final void failWithCode(int errCode) {
        dispatchError(errCode, "");
    }

    @Override
    public void attachRenderView(final boolean play, final RtcStream stream) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.attachRenderView(play, stream);
            }
        });
    }

    @Override
    public void startPublishing() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.startPublishing();
            }
        });
    }

    @Override
    public void setAudioProfile(final int audioProfile) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setAudioProfile(audioProfile);
            }
        });
    }

    @Override
    public void setRemoteStreamOptions(final String remoteUserId, final RtcEngine.StreamConfig params) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setRemoteStreamOptions(remoteUserId, params);
            }
        });
    }

    @Override
    public void setEventListener(RtcEngineListener listener) {
        this.listener = listener;
    }
    @Override
    public void setStreamCallback(final String remoteUserId, final RtcEngineListener.SnapshotListener listener) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setStreamCallback(remoteUserId, listener);
            }
        });
    }

    @Override
    public void setVideoConfig(final RtcEngine.RenderParams params) {
        // Forwarded through forwardUnknownEvent, which calls the engine's setVideoConfig.
        runOrQueue(() -> forwardUnknownEvent(params));
    }

    @Override
    public void setCustomListener(final CustomListener listener) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setCustomListener(listener);
            }
        });
    }

    @Override
    public void setLogLevel(final int level) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setLogLevel(level);
            }
        });
    }

    @Override
    public void setMicrophoneEnabled(final boolean enable) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setMicrophoneEnabled(enable);
            }
        });
    }

    @Override
    public void setCameraEnabled(final boolean enable) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setCameraEnabled(enable);
            }
        });
    }

    @Override
    public void setBeautyConfig(final RtcEngine.BeautyConfig params) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setBeautyConfig(params);
            }
        });
    }

    @Override
    public void subscribeStream(final String remoteUserId, final RtcStream rtcStream, final RtcEngine.RemoteViewConfig params) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.subscribeStream(remoteUserId, rtcStream, params);
            }
        });
    }

    @Override
    public void setStatsCallback(final RtcEngine.LocalViewConfig params) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setStatsCallback(params);
            }
        });
    }

    @Override
    public void setRecordCallback(final RtcEngine.RecordCallback listener) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setRecordCallback(listener);
            }
        });
    }

    @Override
    public void takeSnapshot(Bitmap image, int streamType) {
        // Forwarded through forwardSnapshot, which relies on runOrQueue having an engine when it
        // runs.
        runOrQueue(() -> forwardSnapshot(image, streamType));
    }

    @Override
    public void setRemoteVolume(final String remotePeerId, final int volumeDB) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setRemoteVolume(remotePeerId, volumeDB);
            }
        });
    }

    @Override
    public void destroy() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    synchronized (lock) {
                        adapter.destroy();
                        adapter = null;
                    }
                }
            }
        });
    }

    @Override
    public boolean enableTorch(final boolean enable) {
        if(adapter != null) {
            return adapter.enableTorch(enable);
        }
        return false;
    }

    @Override
    public void setPlayVolume(final String remotePeerId, final int volume) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setPlayVolume(remotePeerId, volume);
            }
        });
    }

    @Override
    public void setPlayerListener(final RtcEngine.LogLevel listener) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setPlayerListener(listener);
            }
        });
    }

    @Override
    public void startRemotePlay(final String remotePeerId, final int streamType, final RtcStream player) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.startRemotePlay(remotePeerId, streamType, player);
            }
        });
    }

    @Override
    public boolean isCameraTorchSupported() {
        if(adapter != null) {
            return adapter.isCameraTorchSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        if(adapter != null) {
            return adapter.isCameraZoomSupported();
        }
        return false;
    }

    @Override
    public void setLoudspeaker(final boolean enable) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setLoudspeaker(enable);
            }
        });
    }

    @Override
    public void joinRoom(final VideoEncParams videoEncConfig, final ScreenShareParams screenShareEncConfig) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.joinRoom(videoEncConfig, screenShareEncConfig);
            }
        });
    }

    @Override
    public void leaveRoom() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.leaveRoom();
            }
        });
    }

    @Override
    public void muteAllRemoteAudio(final boolean mute) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.muteAllRemoteAudio(mute);
            }
        });
    }

    @Override
    public void muteRemoteAudio(final String remoteId, final boolean mute) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.muteRemoteAudio(remoteId, mute);
            }
        });
    }

    @Override
    public void setLogListener(final RtcEngine.LogListener mLogListener) {
        // Routed through forwardStats, which checks for an engine before forwarding.
        runOrQueue(() -> forwardStats(mLogListener));
    }

    @Override
    public void setStreamMode(final String remotePeerId, final int streamType) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setStreamMode(remotePeerId, streamType);
            }
        });
    }

    @Override
    public void pauseScreenCapture() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.pauseScreenCapture();
            }
        });
    }

    @Override
    public void setMirror(final boolean mirror) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setMirror(mirror);
            }
        });
    }

    @Override
    public void setCameraId(final @NonNull String cameraId) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setCameraId(cameraId);
            }
        });
    }

    @Override
    public void resumeScreenCapture() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.resumeScreenCapture();
            }
        });
    }

    @Override
    public void startPlay(final String remotePeerId, final RtcEngine.RemoteViewConfig params, final RtcEngine.RenderCallback callback) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.startPlay(remotePeerId, params, callback);
            }
        });
    }

    @Override
    public void setZoom(final int zoomFactor) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setZoom(zoomFactor);
            }
        });
    }

    @Override
    public void stopScreenCapture() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.stopScreenCapture();
            }
        });
    }

    @Override
    public void switchCamera() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.switchCamera();
            }
        });
    }

    @Override
    public void startPreview() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.startPreview();
            }
        });
    }

    @Override
    public void setAudioParams(final RtcEngine.StreamConfig params) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setAudioParams(params);
            }
        });
    }

    @Override
    public void setCdnUrl(final String cdnUrl) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setCdnUrl(cdnUrl);
            }
        });
    }

    @Override
    public void muteLocalStream(final String remotePeerId, final boolean mute) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.muteLocalStream(remotePeerId, mute);
            }
        });
    }

    @Override
    public void setFaceDetectCallback(final VideoEncParams videoEncConfig) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setFaceDetectCallback(videoEncConfig);
            }
        });
    }

    @Override
    public void setMessageListener(final AudioParams audioEncConfig) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                adapter.setMessageListener(audioEncConfig);
            }
        });
    }

    @Override
    public void drawWatermark(Bitmap watermark, int xMargin, float yMargin, float watermarkWidth, float watermarkHeight) {
        // Routed through forwardWatermark, which skips the call when no engine is present at run
        // time.
        runOrQueue(() -> forwardWatermark(watermark, xMargin, yMargin, watermarkWidth, watermarkHeight));
    }

    private void forwardWatermark(Bitmap watermark, int xMargin, float yMargin, float watermarkWidth, float watermarkHeight) {
        if(adapter != null) {
            adapter.drawWatermark(watermark, xMargin, yMargin, watermarkWidth, watermarkHeight);
        }
    }

    private void forwardStats(RtcEngine.LogListener mLogListener) {
        if (adapter != null) {
            adapter.setLogListener(mLogListener);
        }
    }

    /**
     * Has no engine check of its own; it is reached only through runOrQueue from takeSnapshot.
     */
    private void forwardSnapshot(Bitmap image, int streamType) {
        adapter.takeSnapshot(image, streamType);
    }
}
