/*
 * Runs one live-room session: it holds the session parameters and the app listener, runs the
 * startup steps in order, forwards room and RTC engine events to the listener, and tracks
 * mix-stream addresses for playback. createRoomTaskQueue builds a queue that checks the network,
 * fetches a token and agent list over HTTP, connects and logs in to the room server, and, for
 * anchors only, joins the RTC room. The token step writes token, agentsList, publicIP and the
 * report settings, and the room-server step then reads them, so the queue order matters.
 * Mix-stream and role-switch events arrive from the room server on the main thread and update
 * streamMap before they reach the listener. setLiveParams must be called before
 * createRoomTaskQueue and before any listener-guarded event that reads bLiveParams, and destroy
 * tears down the queue, subscriptions, room server and RTMP engine.
 */
package com.baijiayun.blive.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiayun.blive.R;
import com.baijiayun.blive.bean.Agent;
import com.baijiayun.blive.bean.LoginReq;
import com.baijiayun.blive.bean.MixSteamAddressBean;
import com.baijiayun.blive.bean.StreamCDNInfo;
import com.baijiayun.blive.bean.StreamResolution;
import com.baijiayun.blive.bean.User;
import com.baijiayun.blive.listener.BLiveListener;
import com.baijiayun.blive.network.ApiService;
import com.baijiayun.blive.network.ReportManager;
import com.baijiayun.blive.network.RetrofitManager;
import com.baijiayun.blive.network.RoomServer;
import com.baijiayun.blive.player.BLiveRtmpEngine;
import com.baijiayun.blive.player.BLiveView;
import com.baijiayun.blive.utils.BLiveLogger;
import com.baijiayun.blive.utils.SDKTaskQueue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import b5.NetworkObserver;

import hh.RtcDefinitions;
import hh.RtcEngine;
import hh.RtcEventListener;
import hh.RtcListenerDefaults;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oh.BrtcStatistics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The constructor subscribes to the room server at once, so the RoomServer instance exists for the
 * whole life of this object and is reused by every later task run.
 */
public class BLiveContextImpl implements BLiveContext {

    /**
     * Key of the log level inside the services report object; when it is missing the report level
     * stays 1.
     */
    private static final String BLIVE_LOG_LEVEL = "blive_log_level";
    /**
     * Top-level keys of the token response data: the token and the services object must both be
     * present, or the token step fails with -5.
     */
    private static final String TOKEN_ENV = "bt";
    private static final String SERVICES = "services";
    private static final String AGENTS = "agents";
    /**
     * Keys of the JSON body posted to get the token.
     */
    private static final String USER_ID = "user_id";
    private static final String ROOM_ID = "room_id";
    private static final String SIG = "sig";
    private static final String APP_ID = "app_id";
    private static final String REPORT = "report";
    /**
     * Keys inside the services object: an optional player-report endpoint, plus three public-IP
     * keys that are read only when all three are present.
     */
    private static final String PLAYER_REPORT = "collection";
    private static final String PUBLIC_IP_URL = "ip_url";
    private static final String PUBLIC_IP = "ip";
    private static final String PUBLIC_IP_ACCURATE = "ip_accurate";
    /**
     * Fallback player-report endpoint, used when services has no collection entry; its
     * scheme-and-host prefix also becomes the base URL for reportManager.
     */
    private static final String REPORT_URL = "https://collector.example/collection/player/reports";
    /**
     * Set by each createRoomTaskQueue call; destroy stops it once it has left the Initial state
     * and then clears the reference.
     */
    private SDKTaskQueue initiateTaskQueue;

    private BLiveDef.BLiveParams bLiveParams;
    private RoomServer bRoomServer;
    private Context context;
    private BLiveListener bLiveListener;
    private final Gson gson = new Gson();

    /**
     * Room-server failure subscription; TaskItemRoomServer disposes and replaces it on each run,
     * so only the latest run reports socket failures.
     */
    private Disposable subscriptionOfRoomServerFailure;
    /**
     * Empty until the token step succeeds; it is then sent in the room-server LoginReq.
     */
    private String token = "";
    /**
     * Filled from the agents array of the token response; the first entry gives the primary
     * room-server address and the whole list is passed as backups.
     */
    private List<Agent> agentsList = new ArrayList<>();
    /**
     * Set true by onEnterRoom and false by onExitRoom in both RTC listeners; a switch to audience
     * calls leaveRoom only while this is true.
     */
    private boolean isJoinWebRTCRoom = false;

    /**
     * Fetched lazily from the engine singleton by playMixStream and setHttpDnsInfo; stopMixStream
     * does nothing while this is still null.
     */
    private BLiveRtmpEngine rtmpEngine;
    /**
     * Filled by the add and update events, trimmed by remove events, replayed to the listener on a
     * role switch and emptied by destroy.
     */
    private final Map<String, MixSteamAddressBean> streamMap = new HashMap<>();//key为合流地址ID

    /**
     * Holds the six room-server subscriptions made in the constructor; disposing it in destroy
     * stops mix-stream, role and transcode events from reaching the listener.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Copy of the persisted deploy type, which is also pushed into RetrofitManager.deployType.
     */
    private int kDeployType = 0;

    /**
     * Stays empty unless the token response marks its IP as accurate; it is added to the enterRoom
     * report.
     */
    private String publicIP = "";

    /**
     * Shared report singleton; the token step initialises it with the server-given base URL and
     * log level before the later steps report through it.
     */
    private ReportManager reportManager = ReportManager.getInstance();

    /**
     * Reads kDeployType from the private "brtc" preferences (default 0) and hands it to
     * RetrofitManager before any request is made, then wires the room-server subjects.
     */
    public BLiveContextImpl(Context context) {
        this.context = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences("brtc",Context.MODE_PRIVATE);
        int kDeployType = sharedPreferences.getInt("kDeployType", 0);
        RetrofitManager.deployType = kDeployType;
        this.kDeployType = kDeployType;

        // Each added address is stored whatever the role, so a later switch to audience can replay
        // it. Only audience listeners are told, and the engine gets the resolutions and timeout
        // first so playback after onMixStreamAdded can use them.
        disposables.add(getRoomServer().getSubjectOfMixAddressAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mixSteamAddressBean -> {
                    streamMap.put(mixSteamAddressBean.getTaskId(), mixSteamAddressBean);
                    if (this.bLiveListener != null && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        setHttpDnsInfo(mixSteamAddressBean);
                        bLiveListener.onMixStreamAdded(mixSteamAddressBean.getTaskId(), mixSteamAddressBean);
                    }
                }));

        // An update replaces the stored entry under the same task id, so a later replay or
        // playMixStream sees the newest stream list.
        disposables.add(getRoomServer().getSubjectOfMixAddressUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mixSteamAddressBean -> {
                    streamMap.put(mixSteamAddressBean.getTaskId(), mixSteamAddressBean);
                    if (this.bLiveListener != null && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        bLiveListener.onMixStreamUpdate(mixSteamAddressBean.getTaskId(), mixSteamAddressBean);
                    }
                }));

        // The entry is dropped even for non-audience roles, so a later replay no longer offers it.
        disposables.add(getRoomServer().getSubjectOfMixAddressRemove()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mixSteamAddressBean -> {
                    streamMap.remove(mixSteamAddressBean.getTaskId());
                    if (this.bLiveListener != null && bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {
                        bLiveListener.onMixStreamRemoved(mixSteamAddressBean.getTaskId());
                    }
                }));

        // The new role is written into bLiveParams first, so later logins and queue builds use it.
        // On a switch to audience the RTC room is left if joined, and every stored stream is
        // offered again. On a switch to any other role the listener is told that each stored
        // stream is removed, and then the RTC room is joined.
        disposables.add(getRoomServer().getSubjectOfSwitchRole()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    bLiveParams.setType(user.getRoleType());
                    if (user.getRoleType() == BLiveDef.BLiveRoleType.BLiveRoleAudience) {

                        // Leaving is only needed after an onEnterRoom; the exit is reported with
                        // reason ReJoined.
                        if (isJoinWebRTCRoom) {
                            RtcEngine.getInstance(context).leaveRoom();
                            long ts = System.currentTimeMillis();
                            JsonObject info = new JsonObject();
                            info.addProperty("reason", BLiveDef.BLiveExitReason.ReJoined.name());
                            reportManager.reportRetrofit("sdkAction", "exitRtcRoom", ts, 1, ts, ts, "", 200,info, 2);
                        }

                        if (bLiveListener != null) {
                            bLiveListener.onSwitchRole(user.getRoleType());
                        }

                        // Replays every address collected while the role was not audience, so the
                        // new audience can start playing without waiting for fresh add events.
                        if (!streamMap.isEmpty()) {
                            for (String key : streamMap.keySet()) {
                                MixSteamAddressBean value = streamMap.get(key);
                                if (value != null) {
                                    bLiveListener.onMixStreamAdded(value.getTaskId(), value);
                                }
                            }
                        }

                    } else {

                        // Mirror of the audience replay: a non-audience role no longer plays mixed
                        // streams, so each stored one is withdrawn from the listener.
                        if (!streamMap.isEmpty()) {
                            for (String key : streamMap.keySet()) {
                                MixSteamAddressBean value = streamMap.get(key);
                                if (value != null) {
                                    bLiveListener.onMixStreamRemoved(value.getTaskId());
                                }
                            }
                        }

                        // For this branch the listener's onSwitchRole comes later, from
                        // onEnterRoom in loginBRTCRoom, once the RTC join has succeeded.
                        loginBRTCRoom(user);

                    }
                }));

        // Transcode start and stop results from the room server are forwarded without filtering by
        // role.
        disposables.add(getRoomServer().getSubjectOfStartMixTranscode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (bLiveListener != null) {
                        bLiveListener.onStartTranscode(value);
                    }
                }));

        disposables.add(getRoomServer().getSubjectOfStopMixTranscode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (bLiveListener != null) {
                        bLiveListener.onStopTranscode(value);
                    }
                }));
    }

    /**
     * Joins the RTC room after a role switch, using the current app, room, user and signature.
     * Unlike TaskItemBRTCRoomServer it has no task to resolve or fail, so every outcome goes only
     * to the listener and the report manager. ts marks the join start for the joinConsume figure.
     */
    private void loginBRTCRoom(User user) {
        RtcDefinitions.JoinParams joinParams = new RtcDefinitions.JoinParams(bLiveParams.getAppId(), bLiveParams.getRoomId(), bLiveParams.getUserId(), bLiveParams.getSig());
        final long ts = System.currentTimeMillis();

        RtcEngine.getInstance(context).setEventListener(new RtcEventListener() {
            @Override
            public void onConnectionLost() {
                if (bLiveListener != null) {
                    long ts = System.currentTimeMillis();
                    bLiveListener.onConnectionLost();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom", ts, 0, ts, ts, "rtc loss connection", -70,null, 2);
                }
            }

            @Override
            public void onConnectionRecovery() {
                if (bLiveListener != null) {
                    bLiveListener.onConnectionRecovery();
                }
            }

            @Override
            public void onEnterRoom(long result) {
                long ts_end = System.currentTimeMillis();
                BLiveLogger.d("onEnterRoom");
                isJoinWebRTCRoom = true;
                if (bLiveListener != null) {
                    bLiveListener.onSwitchRole(user.getRoleType());
                }
                if (bLiveListener != null) {
                    bLiveListener.onEnterRoom(result);
                }
                JsonObject info = new JsonObject();
                info.addProperty("joinConsume", ts_end - ts);
                reportManager.reportRetrofit("sdkAction", "enterRtcRoom", ts, 1, ts, ts_end, "", 200,info, 2);
            }

            @Override
            public void onError(int errorco, String errorMes, Bundle extraInfo) {
                if (bLiveListener != null) {
                    long ts = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom", ts, 0, ts, ts, errorMes, errorco,null, 2);
                    bLiveListener.onError(errorco, errorMes, extraInfo);
                }
            }

            @Override
            public void onExitRoom(int reason) {
                BLiveLogger.d("onExitRoom");
                isJoinWebRTCRoom = false;
                BLiveError error = BLiveError.getNewError(-70);
                onBLiveError(error);
                if (bLiveListener != null) {
                    bLiveListener.onExitRoom(reason);
                }
            }

            // This and the callbacks below up to onUserVoiceVolume pass their arguments unchanged
            // to the listener, and are dropped when no listener is set.
            @Override
            public void onFirstAudioFrame(String userId) {
                if (bLiveListener != null) {
                    bLiveListener.onFirstAudioFrame(userId);
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int width, int height, int size) {
                if (bLiveListener != null) {
                    bLiveListener.onFirstVideoFrame(userId, width, height, size);
                }
            }

            @Override
            public void onMissCustomCmdMsg(String fromUid, int cmdID, int errCode, int missed) {
                if (bLiveListener != null) {
                    bLiveListener.onMissCustomCmdMsg(fromUid, cmdID, errCode, missed);
                }
            }

            @Override
            public void onRecvCustomCmdMsg(String userid, int cmdID, int seq, byte[] msg) {
                if (bLiveListener != null) {
                    bLiveListener.onRecvCustomCmdMsg(userid, cmdID, seq, msg);
                }
            }

            @Override
            public void onRecvSEIMsg(String userid, byte[] seiMsg) {
                if (bLiveListener != null) {
                    bLiveListener.onRecvSEIMsg(userid, seiMsg);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                if (bLiveListener != null) {
                    bLiveListener.onRemoteUserEnterRoom(userId);
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                if (bLiveListener != null) {
                    bLiveListener.onRemoteUserLeaveRoom(userId, reason);
                }
            }

            @Override
            public void onScreenCapturePaused() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCapturePaused();
                }
            }

            @Override
            public void onScreenCaptureResumed() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureResumed();
                }
            }

            @Override
            public void onScreenCaptureStarted() {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureStarted();
                }
            }

            @Override
            public void onScreenCaptureStoped(int reason) {
                if (bLiveListener != null) {
                    bLiveListener.onScreenCaptureStoped(reason);
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                if (bLiveListener != null) {
                    bLiveListener.onSendFirstLocalAudioFrame();
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                if (bLiveListener != null) {
                    bLiveListener.onSendFirstLocalVideoFrame(streamType);
                }
            }

            @Override
            public void onStatistics(BrtcStatistics statistics) {
                if (bLiveListener != null) {
                    bLiveListener.onStatistics(statistics);
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {

            }

            @Override
            public void onAudioMuteChanged(boolean mute) {
                RtcListenerDefaults.onAudioMuteChanged(this, mute);
            }

            @Override
            public void onVideoMuteChanged(boolean mute) {
                RtcListenerDefaults.onVideoMuteChanged(this, mute);
            }

            @Override
            public void onSubStreamMuteChanged(String uid, boolean mute) {
                RtcListenerDefaults.onSubStreamMuteChanged(this, uid, mute);
            }

            @Override
            public void onTryToReconnect() {
                if (bLiveListener != null) {
                    bLiveListener.onTryToReconnect();
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                if (bLiveListener != null) {
                    bLiveListener.onUserAudioAvailable(userId, available);
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                if (bLiveListener != null) {
                    bLiveListener.onUserSubStreamAvailable(userId, available);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (bLiveListener != null) {
                    bLiveListener.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<RtcDefinitions.VoiceVolume> userVolumes, int totalVolume) {
                if (bLiveListener != null) {
                    bLiveListener.onUserVoiceVolume(userVolumes, totalVolume);
                }
            }
        });

        // The event listener is installed before joinRoom, so the join's own callbacks go to it.
        RtcEngine.getInstance(context).joinRoom(joinParams);
    }

    /**
     * An explicit mixStreamUrl wins; otherwise the URL comes from the stored address for taskId.
     * With no URL and no stored streams, error -71 goes to the listener and nothing plays.
     * streamType is saved as the bean's index even when a URL is given.
     */
    private void playMixStream(BLiveView bLiveView, String taskId, String mixStreamUrl, boolean displayVideo, boolean displayAudio,int streamType){
        MixSteamAddressBean mixSteamAddressBean = streamMap.get(taskId);
        if (TextUtils.isEmpty(mixStreamUrl)) {
            if(mixSteamAddressBean == null || mixSteamAddressBean.getStreamList() == null || mixSteamAddressBean.getStreamList().isEmpty()){
                BLiveError error = BLiveError.getNewError(-71,"合流地址出错");
                onBLiveError(error);
                return;
            }
        }
        if (mixSteamAddressBean != null) {
            mixSteamAddressBean.setIndex(streamType);
        }

        String mixstreamAddressUrl = mixStreamUrl;
        if(TextUtils.isEmpty(mixStreamUrl)){
            // The index wraps over the stream count: streamType 3 with 2 streams gives 3 % 2 = 1,
            // so resolution 1 and its CDN entry 1 supply the RTMP URL.
            int index = mixSteamAddressBean.getIndex() % mixSteamAddressBean.getStreamList().size();
            StreamResolution streamResolution = mixSteamAddressBean.getStreamResolutionList().get(index);
            StreamCDNInfo streamCDNInfo = streamResolution.getCdnList().get(index);
            mixstreamAddressUrl = streamCDNInfo.getRtmpUrl();
        }
        // The engine singleton is fetched on first use, so stopMixStream can only close streams
        // after a play or an add event has set it.
        if(rtmpEngine == null){
            rtmpEngine = BLiveRtmpEngine.getInstance(context);
        }
        rtmpEngine.playAV(taskId, mixstreamAddressUrl, displayAudio, displayVideo, bLiveView,0);
    }

    /**
     * Passes the address's resolution list and timeout to the RTMP engine; it is called for
     * audience add events before the listener hears of the stream.
     */
    private final void setHttpDnsInfo(MixSteamAddressBean mixSteamAddressBean){
        List<StreamResolution> streamResolutionList = mixSteamAddressBean.getStreamResolutionList();
        int timeout = mixSteamAddressBean.getTimeout();
        if(rtmpEngine == null){
            rtmpEngine = BLiveRtmpEngine.getInstance(context);
        }
        rtmpEngine.setStreamAddedInfo(streamResolutionList,timeout);
    }

    @Override
    public SDKTaskQueue createRoomTaskQueue(SDKTaskQueue.BTaskQueueListener listener) {
        initiateTaskQueue = new SDKTaskQueue(listener);
        initiateTaskQueue.addTaskItem(new TaskItemNetCheck(null));
        initiateTaskQueue.addTaskItem(new TaskItemRoomTokenEnter(null));
        initiateTaskQueue.addTaskItem(new TaskItemRoomServer(null));
        if (bLiveParams.getType() == BLiveDef.BLiveRoleType.BLiveRoleAnchor) {
            initiateTaskQueue.addTaskItem(new TaskItemBRTCRoomServer(null));
        }

        return initiateTaskQueue;
    }

    /**
     * Routes an SDK error to the listener with no extra bundle; without a listener the error is
     * dropped.
     */
    private void onBLiveError(BLiveError error) {
        if (bLiveListener != null) {
            bLiveListener.onError(error.getCode(), error.getMessage(), null);
        }
    }

    @Override
    public void destroy() {

        if (initiateTaskQueue != null && initiateTaskQueue.getState() != SDKTaskQueue.TaskQueueState.Initial) {
            initiateTaskQueue.stop();
        }
        initiateTaskQueue = null;

        RetrofitManager.destroy();
        disposables.dispose();
        if (bRoomServer != null) {
            bRoomServer.disconnect();
        }

        if(rtmpEngine != null){
            rtmpEngine.dispose();
        }
        streamMap.clear();
    }

    @Override
    public BLiveDef.BLiveParams getLiveParams() {
        return this.bLiveParams;
    }

    @Override
    public RoomServer getRoomServer() {
        if (bRoomServer == null) {
            bRoomServer = new RoomServer();
        }
        return bRoomServer;
    }

    @Override
    public ApiService getWebServer() {
        return RetrofitManager.getApiService();
    }

    @Override
    public boolean isJoinWebRTCRoom() {
        return isJoinWebRTCRoom;
    }

    @Override
    public void setBLiveListener(BLiveListener listener) {
        this.bLiveListener = listener;
    }

    @Override
    public void setLiveParams(@NonNull BLiveDef.BLiveParams bLiveParams) {
        this.bLiveParams = bLiveParams;
    }

    @Override
    public void startMixTranscode(@NonNull BLiveDef.MixStreamParams mixStreamParams) {
        // The room key is built as roomId@appId; room "100" in app "7" gives "100@7", the same
        // form used for the room-server login.
        getRoomServer().startMixTranscode(mixStreamParams,bLiveParams.getAppId(),bLiveParams.getRoomId() + "@" + bLiveParams.getAppId());
    }

    @Override
    public void stopMixStream(String taskId, String sign) {
        if (rtmpEngine != null ) {
            rtmpEngine.playAVClose(taskId,0);
        }
    }

    @Override
    public void stopMixTranscode(String taskId) {
        getRoomServer().stopMixTranscode(taskId);
    }

    @Override
    public void playMixStream(BLiveView bLiveView, String taskId, String mixStreamUrl, boolean displayVideo, boolean displayAudio) {
        playMixStream(bLiveView, taskId, mixStreamUrl, displayVideo, displayAudio,0);
    }

    /**
     * Queue step that waits for a usable network. The first CONNECTED emission resolves the task,
     * and DISCONNECTED or UNKNOWN fails it with -1 and a message that names the network type.
     * Other states are ignored, and cancelling disposes the observation.
     */
    public class TaskItemNetCheck extends SDKTaskQueue.TaskItem<Boolean> {

        private Disposable connectivitySubscription;

        public TaskItemNetCheck(SDKTaskQueue.BTaskItemListener completeListener) {
            super(completeListener);
        }

        @Override
        public String getTaskName() {
            return "TaskItemNetCheck";
        }

        @Override
        public void onCancel() {
            if (connectivitySubscription != null) {
                connectivitySubscription.dispose();
            }
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());

            connectivitySubscription = NetworkObserver.observe(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nw_new -> {
                        if (nw_new.getState() == NetworkInfo.State.DISCONNECTED || nw_new.getState() == NetworkInfo.State.UNKNOWN) {
                            BLiveError error = BLiveError.getNewError(-1, context.getString(R.string.blive_live_network_failure, nw_new.getTypeName()));
                            setError(error);
                        } else if (nw_new.getState() == NetworkInfo.State.CONNECTED) {
                            setResult(true);
                        }
                    });

        }
    }

    /**
     * Queue step that posts room id, user id and signature as JSON to get the session token, then
     * stores the token, agents, public IP and report settings that later steps rely on.
     */
    public class TaskItemRoomTokenEnter extends SDKTaskQueue.TaskItem<Boolean> {

        private Disposable subscriptionOfRequest;

        public TaskItemRoomTokenEnter(SDKTaskQueue.BTaskItemListener completeListener) {
            super(completeListener);
        }

        @Override
        public String getTaskName() {
            return "TaskItemRoomTokenEnter";
        }

        @Override
        public void onCancel() {
            if (subscriptionOfRequest != null) {
                subscriptionOfRequest.dispose();
            }
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());

            final Map<String, String> map = new HashMap<>();
            map.put(ROOM_ID, bLiveParams.getRoomId());
            map.put(USER_ID, bLiveParams.getUserId());
            map.put(SIG, bLiveParams.getSig());

            // The map is serialised with Gson, so the body is a flat JSON object of the three
            // string fields.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
            subscriptionOfRequest = getWebServer().getTokenBySign(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responModel -> {

                        // Failure codes: -15 when the response is not a success, and -5 when data
                        // lacks the token or services, or services lacks agents. Each failure both
                        // fails the task and notifies the listener.
                        if (responModel.isSuccess()) {
                            JsonObject jsonObject = responModel.getData();
                            if (jsonObject != null &&jsonObject.has(TOKEN_ENV) &&
                                    jsonObject.has(SERVICES)) {
                                token = jsonObject.get(TOKEN_ENV).getAsString();

                                JsonObject objectServices = jsonObject.getAsJsonObject(SERVICES);
                                if (objectServices.has(AGENTS)) {
                                    // The default endpoint is replaced only when services carries
                                    // its own collection entry.
                                    String playerReport = REPORT_URL;

                                    if (objectServices.has(PLAYER_REPORT)) {
                                        playerReport = objectServices.get(PLAYER_REPORT).getAsString();
                                    }
                                    String publicIPUrl = "";
                                    // All three public-IP keys must be present before any is read.
                                    // The IP URL is kept even when the address is not accurate,
                                    // but publicIP is set only when accurate is true.
                                    if (objectServices.has(PUBLIC_IP_URL) && objectServices.has(PUBLIC_IP_ACCURATE) && objectServices.has(PUBLIC_IP)) {
                                        publicIPUrl = objectServices.get(PUBLIC_IP_URL).getAsString();
                                        Boolean accurate = objectServices.get(PUBLIC_IP_ACCURATE).getAsBoolean();
                                        if (accurate) {
                                            publicIP = objectServices.get(PUBLIC_IP).getAsString();
                                        }
                                    }

                                    // The RTMP engine gets its report settings before any stream
                                    // is played in this session.
                                    BLiveRtmpEngine.getInstance(context).setReportParams(bLiveParams.getAppId(), bLiveParams.getRoomId(), bLiveParams.getUserId(), bLiveParams.getExtra().getUserNumber(), playerReport, publicIPUrl, publicIP);

                                    // Searching for "/" from index 8 skips the two slashes of the
                                    // scheme, so the cut keeps only scheme and host: for an https
                                    // endpoint with a path, everything from the path's first slash
                                    // onward is dropped.
                                    String url = playerReport.substring(0, playerReport.indexOf("/", 8));
                                    // Level 1 is used when services has no report object or the
                                    // object lacks the log-level key.
                                    int report_level = 1;
                                    if (objectServices.has(REPORT)) {
                                        JsonObject report = objectServices.get("report").getAsJsonObject();
                                        if (report.has(BLIVE_LOG_LEVEL)) {
                                            report_level = report.get(BLIVE_LOG_LEVEL).getAsInt();
                                        }
                                    }
                                    BLiveLogger.d("bLiveReport", "url: " + url + " level: " + report_level);

                                    // The role is passed as its integer form, the same value later
                                    // sent in LoginReq.
                                    reportManager.initReport(bLiveParams.getRoomId(), bLiveParams.getAppId(), bLiveParams.getUserId(), bLiveParams.getExtra().getUserNumber(), bLiveParams.getType().getType(),url, report_level,context);
                                    // The agent array is re-serialised and parsed with a TypeToken
                                    // so Gson builds a typed List of Agent.
                                    JsonArray jsonArrayAgents = objectServices.get(AGENTS).getAsJsonArray();
                                    agentsList = gson.fromJson(jsonArrayAgents.toString(), new TypeToken<List<Agent>>() {
                                    }.getType());

                                    // The task resolves only after the token, report setup and
                                    // agent list are all stored, so the room-server step can rely
                                    // on them.
                                    setResult(true);
                                } else {
                                    BLiveError error = BLiveError.getNewError(-5);
                                    setError(error);
                                    onBLiveError(error);
                                }
                            } else {
                                BLiveError error = BLiveError.getNewError(-5);
                                setError(error);
                                onBLiveError(error);
                            }
                        } else {
                            BLiveError error = BLiveError.getNewError(-15);
                            setError(error);
                            onBLiveError(error);
                        }
                    }, error -> {
                        // Transport or parsing failures are converted from the throwable, used to
                        // fail the task and also sent to the listener.
                        setError(BLiveError.getNewError(error));
                        onBLiveError(BLiveError.getNewError(error));
                    });
        }
    }

    /**
     * Queue step that connects to the room server and logs in. Socket failures are reported with
     * the exit reason, the first agent is tried with the rest as backups, and the login result
     * resolves or fails the task.
     */
    public class TaskItemRoomServer extends SDKTaskQueue.TaskItem<Boolean> {

        private Disposable subscription;

        public TaskItemRoomServer(SDKTaskQueue.BTaskItemListener completeListener) {
            super(completeListener);
        }

        @Override
        public String getTaskName() {
            return "TaskItemRoomServer";
        }

        @Override
        public void onCancel() {
            super.onCancel();

            if (subscription != null) {
                subscription.dispose();
            }
        }

        @Override
        public void run() {
            BLiveLogger.d(getTaskName());

            // An existing connection is closed and the server reset, so a rerun of this step
            // starts from a fresh connection.
            RoomServer roomServer = getRoomServer();
            if (roomServer.getWSConnectionState() == BJNetworkClientState.Connected) {
                roomServer.disconnect();
            }
            roomServer.reset();

            // The previous failure subscription is dropped, so a rerun does not report the same
            // socket failure twice.
            if (subscriptionOfRoomServerFailure != null) {
                subscriptionOfRoomServerFailure.dispose();
            }

            subscriptionOfRoomServerFailure = getRoomServer().getSubjectOfFailure()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(throwable -> {
                        // An IOException is turned into code -11 with a reconnect hint. When the
                        // task no longer belongs to a queue, the error goes straight to the
                        // listener, which must be set, since setError alone would reach no queue.
                        BLiveError bLiveError = BLiveError.getNewError(throwable);

                        if(throwable instanceof IOException){
                            bLiveError = new BLiveError(-11,"rs服务已断开，请确认网络连接，并尝试重连");
                        }
                        if (getQueue() == null){
                            bLiveListener.onError(bLiveError.getCode(), bLiveError.getMessage(), null);
                        }
                        setError(bLiveError);

                        JsonObject info = new JsonObject();
                        long ts = System.currentTimeMillis();
                        info.addProperty("reason", BLiveDef.BLiveExitReason.SocketClose.name());
                        reportManager.reportRetrofit("sdkAction", "exitRoom", ts, 0, ts, ts, "rs服务已断开，请确认网络连接，并尝试重连", -11,null, 2);
                    });

            // With no agents there is no address to connect to: -6 goes to the listener, the
            // attempt is reported, and the connect and login steps are skipped.
            if (agentsList.isEmpty()) {
                bLiveListener.onError(-6, "", null);

                long ts = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom", ts, 0, ts, ts, "agentsList empty", -6,null, 2);
                return;
            }

            // Only the first agent's URL is used as the primary address; the full list, this entry
            // included, is passed as backups.
            Agent agent = agentsList.get(0);

            if (agent == null) {
                bLiveListener.onError(-6, "", null);

                long ts = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom", ts, 0, ts, ts, "agentUrl empty", -6,null, 2);
                return;
            }

            roomServer.setAddress(agent.getUrl());
            roomServer.setBackupIpAddrs(agentsList);
            // If connect throws, the server is disconnected, the task fails with -48, and the
            // attempt is reported as an unknown host.
            try {
                roomServer.connect();
            } catch (Exception e) {
                BLiveLogger.d(e.getMessage());
                roomServer.disconnect();
                setError(BLiveError.getNewError(-48));
                e.printStackTrace();

                long ts = System.currentTimeMillis();
                reportManager.reportRetrofit("sdkAction", "enterRoom", ts, 0, ts, ts, "host unknown", -48,null, 2);
            }

            // A true login result resolves the task; false fails it with -7, tells the listener
            // and reports the failed enterRoom.
            subscription = roomServer.getSubjectOfLogin()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {

                        if (aBoolean) {
                            setResult(true);
                        } else {
                            BLiveError error = BLiveError.getNewError(-7, "roomserver登录失败");
                            setError(error);
                            onBLiveError(error);

                            long ts = System.currentTimeMillis();
                            reportManager.reportRetrofit("sdkAction", "enterRoom", ts, 0, ts, ts, "roomserver登录失败", -7,null, 2);
                        }
                    });

            // The room key uses the same roomId@appId form as startMixTranscode, together with the
            // token stored by the token step.
            LoginReq loginReq = new LoginReq(
                    bLiveParams.getRoomId() + "@" + bLiveParams.getAppId(),
                    bLiveParams.getUserId(),
                    bLiveParams.getType().getType(),
                    token,
                    bLiveParams.getExtra());
            roomServer.login(loginReq);

            JsonObject info = new JsonObject();
            info.addProperty("roleType", bLiveParams.getType().getType());
            // A WebView is created only to read its default user-agent string, which is sent with
            // the role type and public IP in the enterRoom report.
            WebView webView = new WebView(context);
            String ua = webView.getSettings().getUserAgentString();
            info.addProperty("ua",ua);
            info.addProperty(PUBLIC_IP, publicIP);
            long ts = System.currentTimeMillis();
            reportManager.reportRetrofit("action", "enterRoom", ts, 1 , ts, ts, "", 200,info, 2);
        }

    }

    /**
     * Anchor-only queue step that joins the RTC room and ties the engine's events to this task:
     * entering resolves it, while a lost connection, an exit (both -70) or an engine error (-69)
     * fail it. onCancel does nothing, so cancelling the queue does not abort a join already
     * started.
     */
    public class TaskItemBRTCRoomServer extends SDKTaskQueue.TaskItem<Boolean> {


        public TaskItemBRTCRoomServer(SDKTaskQueue.BTaskItemListener completeListener) {
            super(completeListener);
        }

        @Override
        public String getTaskName() {
            return "TaskItemBRTCRoomServer";
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void run() {

            BLiveLogger.d(getTaskName());

            // Join parameters come from the same four session values as loginBRTCRoom; ts marks
            // the start for joinConsume.
            RtcDefinitions.JoinParams joinParams = new RtcDefinitions.JoinParams(bLiveParams.getAppId(), bLiveParams.getRoomId(), bLiveParams.getUserId(), bLiveParams.getSig());
            final long ts = System.currentTimeMillis();

            RtcEngine.getInstance(context).setEventListener(new RtcEventListener() {
                @Override
                public void onConnectionLost() {
                    // Unlike loginBRTCRoom, a lost connection also fails this task, and it is
                    // reported whether or not a listener is set.
                    BLiveError error = BLiveError.getNewError(-70);
                    setError(error);
                    if (bLiveListener != null) {
                        bLiveListener.onConnectionLost();
                    }

                    long ts = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom", ts, 0, ts, ts, "rtc loss connection", -70,null, 2);
                }

                @Override
                public void onConnectionRecovery() {
                    if (bLiveListener != null) {
                        bLiveListener.onConnectionRecovery();
                    }
                }

                @Override
                public void onEnterRoom(long result) {
                    long ts_end = System.currentTimeMillis();
                    BLiveLogger.d("onEnterRoom");
                    // The join flag is set before the task resolves, so code run on completion
                    // already sees isJoinWebRTCRoom as true.
                    isJoinWebRTCRoom = true;
                    setResult(true);
                    if (bLiveListener != null) {
                        bLiveListener.onEnterRoom(result);
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("joinConsume", ts_end - ts);
                    reportManager.reportRetrofit("sdkAction", "enterRtcRoom", ts, 1, ts, ts_end, "", 200,info, 2);
                }

                @Override
                public void onError(int errorco, String errorMes, Bundle extraInfo) {
                    // The task fails with the SDK code -69, while the listener still gets the
                    // engine's own code, message and extra bundle.
                    BLiveError error = BLiveError.getNewError(-69);
                    setError(error);
                    if (bLiveListener != null) {
                        bLiveListener.onError(errorco, errorMes, extraInfo);
                    }

                    long ts = System.currentTimeMillis();
                    reportManager.reportRetrofit("sdkAction", "exitRtcRoom", ts, 0, ts, ts, errorMes, errorco,null, 2);
                }

                @Override
                public void onExitRoom(int reason) {
                    BLiveLogger.d("onExitRoom");
                    // Exiting fails the task with -70 and sends that error to the listener before
                    // onExitRoom with the engine's reason.
                    isJoinWebRTCRoom = false;
                    BLiveError error = BLiveError.getNewError(-70);
                    setError(error);
                    onBLiveError(error);
                    if (bLiveListener != null) {
                        bLiveListener.onExitRoom(reason);
                    }
                }

                // This and the callbacks below up to onUserVoiceVolume pass their arguments
                // unchanged to the listener, and do nothing when no listener is set.
                @Override
                public void onFirstAudioFrame(String userId) {
                    if (bLiveListener != null) {
                        bLiveListener.onFirstAudioFrame(userId);
                    }
                }

                @Override
                public void onFirstVideoFrame(String userId, int width, int height, int size) {
                    if (bLiveListener != null) {
                        bLiveListener.onFirstVideoFrame(userId, width, height, size);
                    }
                }

                @Override
                public void onMissCustomCmdMsg(String fromUid, int cmdID, int errCode, int missed) {
                    if (bLiveListener != null) {
                        bLiveListener.onMissCustomCmdMsg(fromUid, cmdID, errCode, missed);
                    }
                }

                @Override
                public void onRecvCustomCmdMsg(String userid, int cmdID, int seq, byte[] msg) {
                    if (bLiveListener != null) {
                        bLiveListener.onRecvCustomCmdMsg(userid, cmdID, seq, msg);
                    }

                }
                @Override
                public void onRecvSEIMsg(String userid, byte[] seiMsg) {
                    if (bLiveListener != null) {
                        bLiveListener.onRecvSEIMsg(userid, seiMsg);
                    }
                }

                @Override
                public void onRemoteUserEnterRoom(String userId) {
                    if (bLiveListener != null) {
                        bLiveListener.onRemoteUserEnterRoom(userId);
                    }
                }

                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    if (bLiveListener != null) {
                        bLiveListener.onRemoteUserLeaveRoom(userId, reason);
                    }
                }

                @Override
                public void onScreenCapturePaused() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCapturePaused();
                    }
                }

                @Override
                public void onScreenCaptureResumed() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureResumed();
                    }
                }

                @Override
                public void onScreenCaptureStarted() {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureStarted();
                    }
                }

                @Override
                public void onScreenCaptureStoped(int reason) {
                    if (bLiveListener != null) {
                        bLiveListener.onScreenCaptureStoped(reason);
                    }
                }

                @Override
                public void onSendFirstLocalAudioFrame() {
                    if (bLiveListener != null) {
                        bLiveListener.onSendFirstLocalAudioFrame();
                    }
                }

                @Override
                public void onSendFirstLocalVideoFrame(int streamType) {
                    if (bLiveListener != null) {
                        bLiveListener.onSendFirstLocalVideoFrame(streamType);
                    }
                }

                @Override
                public void onStatistics(BrtcStatistics statistics) {
                    if (bLiveListener != null) {
                        bLiveListener.onStatistics(statistics);
                    }
                }

                @Override
                public void onSwitchRole(int errCode, String errMsg) {

                }

                @Override
                public void onAudioMuteChanged(boolean mute) {
                    RtcListenerDefaults.onAudioMuteChanged(this, mute);
                }

                @Override
                public void onVideoMuteChanged(boolean mute) {
                    RtcListenerDefaults.onVideoMuteChanged(this, mute);
                }

                @Override
                public void onSubStreamMuteChanged(String uid, boolean mute) {
                    RtcListenerDefaults.onSubStreamMuteChanged(this, uid, mute);
                }

                @Override
                public void onTryToReconnect() {
                    if (bLiveListener != null) {
                        bLiveListener.onTryToReconnect();
                    }
                }

                @Override
                public void onUserAudioAvailable(String userId, boolean available) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserAudioAvailable(userId, available);
                    }
                }

                @Override
                public void onUserSubStreamAvailable(String userId, boolean available) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserSubStreamAvailable(userId, available);
                    }
                }

                @Override
                public void onUserVideoAvailable(String userId, boolean available) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserVideoAvailable(userId, available);
                    }
                }

                @Override
                public void onUserVoiceVolume(ArrayList<RtcDefinitions.VoiceVolume> userVolumes, int totalVolume) {
                    if (bLiveListener != null) {
                        bLiveListener.onUserVoiceVolume(userVolumes, totalVolume);
                    }

                }
            });

            // Called after the listener is installed, so the join's own callbacks resolve or fail
            // this task.
            RtcEngine.getInstance(context).joinRoom(joinParams);

        }
    }
}
