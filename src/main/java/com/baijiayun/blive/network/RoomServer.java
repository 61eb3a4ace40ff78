/*
 * Runs a JSON-RPC session with the room server over the WebSocket client inherited from WSServer.
 * Outgoing calls get increasing ids and are queued in send order; calls made before any login
 * reply are held back and flushed once a reply arrives. Each incoming message with an id is
 * matched to the oldest pending call, which supplies its method name. Messages without an id are
 * handled as notifications. Results are pushed to RxJava subjects, selected actions are reported
 * through ReportManager, and a heartbeat runs while the socket is connected.
 */
package com.baijiayun.blive.network;

import android.text.TextUtils;
import android.util.Log;

import bi.NonNull;

import com.baijiahulian.common.networkv2_ws.common.BJNetworkClientState;
import com.baijiahulian.common.networkv2_ws.common.IBJNetworkClient;
import com.baijiayun.blive.bean.Agent;
import com.baijiayun.blive.bean.LoginReq;
import com.baijiayun.blive.bean.LoginRes;
import com.baijiayun.blive.bean.MixSteamAddressBean;
import com.baijiayun.blive.bean.RpcReqModel;
import com.baijiayun.blive.bean.RpcResModel;
import com.baijiayun.blive.bean.User;
import com.baijiayun.blive.context.BLiveDef;
import com.baijiayun.blive.utils.BLiveLogger;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class RoomServer extends WSServer {
    private static final String TAG = "BRoomServer";
    private static final String JSON_RPC = "jsonrpc";
    private static final String ID = "id";
    /**
     * Seconds between heartbeat requests. The subscription runs only while the socket state is
     * Connected.
     */
    private static final int HEART_PERIOD = 10;

    // 请求方法
    private static final String METHOD = "method";
    private static final String LOGIN_REQ = "loginReq";
    private static final String HEART_BEAT = "heartbeat";
    private static final String STREAM_ADDED = "streamAdded";
    private static final String STREAM_REMOVED = "streamRemoved";
    private static final String START_MIX_TRANSCODE = "startMixTranscode";
    private static final String STOP_MIX_TRANSCODE = "stopMixTranscode";
    private static final String SWITCH_ROLE = "switchRole";
    private static final String STREAM_UPDATE = "streamUpdate";
    private static final String CONFLICT_LOGIN = "conflictLogin";
    private static final String KICK_OUT = "kickOutUser";
    private static final String RELEASE_ROOM = "releaseRoom";
    private static final String USER_UPDATE = "userUpdate";
    private static final String MIX_NOTIFICATION = "mixedNotification";

    // 参数
    private static final String PARAMS = "params";
    // 时间戳
    private static final String TIMESTAMP = "timestamp";
    private static final String RESULT = "result";
    private Disposable disposableOfHeartbeat;
    private PublishSubject<Throwable> subjectOfFailure;
    /**
     * A BehaviorSubject, so a late subscriber still gets the last login outcome. Its current value
     * also gates sendMessage(method, params): any value, true or false, lets non-login requests go
     * out.
     */
    private BehaviorSubject<Boolean> subjectOfLogin;
    private PublishSubject<String> subjectOfStartMixTranscode;
    private PublishSubject<String> subjectOfStopMixTranscode;
    private PublishSubject<User> subjectOfSwitchRole;

    /**
     * These three replay the latest mix-stream event to new subscribers, unlike the
     * PublishSubjects below, which emit only future events.
     */
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressAdd;
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressUpdate;
    private BehaviorSubject<MixSteamAddressBean> subjectOfMixAddressRemove;

    private PublishSubject<Boolean> subjectOfConflictLogin;
    private PublishSubject<String> subjectOfKickOut;
    private PublishSubject<String> subjectOfReleaseRoom;

    /**
     * The last id assigned to an outgoing request. It is pre-incremented before each send, so the
     * first id used is 1.
     */
    private volatile long rpcId = 0;
    // 存要处理的Task
    private final ConcurrentLinkedQueue<Task> workingQueue = new ConcurrentLinkedQueue<>();
    // key:Task id
    // val:Task
    // 存还未处理的Task
    private final HashMap<Long, Task> cashQueue = new HashMap<>();
    // 存当还没收到Login回复时请求的Task
    private final List<Task> waitingList = new ArrayList<>();

    private ReportManager reportManager;

    /**
     * Only some subjects are created here. The failure, login, transcode and switch-role subjects
     * are created lazily by their getters, so internal code uses those getters rather than the
     * fields.
     */
    public RoomServer() {
        reportManager = ReportManager.getInstance();
        setClientName(RoomServer.class.getSimpleName());
        subjectOfMixAddressAdd = BehaviorSubject.create();
        subjectOfMixAddressUpdate = BehaviorSubject.create();
        subjectOfMixAddressRemove = BehaviorSubject.create();
        subjectOfConflictLogin = PublishSubject.create();
        subjectOfKickOut = PublishSubject.create();
        subjectOfReleaseRoom = PublishSubject.create();
    }

    /**
     * Sends every request queued before the login reply arrived, in arrival order. Each one gets a
     * fresh id and is added to workingQueue, just as sendMessage(method, params) does for a normal
     * call.
     */
    private void checkWaitingList() {
        for (Task task : waitingList) {
            rpcId++;
            workingQueue.add(new Task(rpcId, task.method, task.content));
            RpcReqModel rpcReqModel = new RpcReqModel();
            rpcReqModel.setId(rpcId);
            rpcReqModel.setMethod(task.method);
            rpcReqModel.setParams(task.content);
            sendMessage(gson.toJson(rpcReqModel));
        }
        waitingList.clear();
    }

    /**
     * Takes the oldest pending request off workingQueue and copies its method name onto the
     * response. Responses carry only an id, so this is what lets handleMessage choose the right
     * case.
     */
    private void divideMessageThroughQueue(@NonNull Task curTask) {
        Task legalTask = workingQueue.poll();
        if (legalTask != null) {
            curTask.method = legalTask.method;
        }
        // Parsing or handler exceptions are caught here, so one malformed response cannot stop
        // judge from draining the cached responses that follow.
        try {
            handleMessage(curTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the method name: login and API responses are parsed as RpcResModel, and
     * notifications are read from their params object. When a case sets a non-empty action, one
     * report goes out with the extra fields collected. If no case matches, as for a notification
     * without a method, nothing is reported.
     */
    private void handleMessage(@NonNull Task curTask) {
        // Report status defaults to 2. Only the user-update, stream-update, stream-added and
        // stream-removed cases set it to 1.
        int status = 2;
        String action = "";
        JsonObject extra = new JsonObject();
        long currentTimeMills = System.currentTimeMillis();
        // notification回复
        switch (curTask.method) {
            // Any login reply, success or failure, ends up flushing waitingList below. A result
            // with a non-zero code emits nothing on the login subject.
            case LOGIN_REQ:
                RpcResModel<LoginRes> loginRes = gson.fromJson(curTask.content, new TypeToken<RpcResModel<LoginRes>>() {
                }.getType());
                Log.i("login: ", curTask.content.toString());
                if (loginRes.getResult() != null) {
                    String callId = loginRes.getResult().getCallId();
                    if (callId != null) {
                        reportManager.setCallId(callId);
                    }
                    if (loginRes.getResult().getCode() == 0) {
                        BLiveLogger.d(TAG, "login success");
                        getSubjectOfLogin().onNext(true);
                    }
                } else {
                    BLiveLogger.d(TAG, "login fail");
                    getSubjectOfLogin().onNext(false);
                }
                // Runs after the login subject has a value. Requests issued from then on therefore
                // skip waitingList.
                checkWaitingList();
                break;
            case USER_UPDATE:
                Log.i(TAG, "handleMessage: user_update: " + curTask.content);
                // Only a user with both id and role type produces a report. The user is not
                // emitted on any subject.
                User user = ((RpcResModel<User>) gson.fromJson(curTask.content, new TypeToken<RpcResModel<User>>() {
                }.getType())).getResult();
                if (user != null && user.getUserId() != null && user.getRoleType() != null) {
                    extra.addProperty("userId", user.getUserId());
                    extra.addProperty("roleType", user.getRoleType().getType());
                    status = 1;
                    action = USER_UPDATE;
                }
                break;
            case KICK_OUT:
                JsonObject kickUserContent = curTask.content;
                // A kick-out notification without params or userId is ignored silently.
                if (kickUserContent.has(PARAMS)) {
                    JsonObject params = kickUserContent.get(PARAMS).getAsJsonObject();
                    if (params != null && params.has("userId")) {
                        String userId = params.get("userId").getAsString();
                        getSubjectOfKickOut().onNext(userId);
                    }
                }
                break;
            case RELEASE_ROOM:
                JsonObject releaseRoom = curTask.content;
                Log.i("releaseRoom", releaseRoom.toString());
                if (releaseRoom.has(PARAMS)) {
                    JsonObject params = releaseRoom.get(PARAMS).getAsJsonObject();
                    if (params != null && params.has("reason")) {
                        String reason = params.get("reason").getAsString();
                        getSubjectOfReleaseRoom().onNext(reason);
                    }
                }
                break;
            case CONFLICT_LOGIN:
                // The message content is not read; any conflictLogin message emits true.
                subjectOfConflictLogin.onNext(true);
                break;
            // api response
            case SWITCH_ROLE:
                Log.i(TAG, "handleMessage: switch_role: " + curTask.content);
                RpcResModel<User> switchRoleRes = gson.fromJson(curTask.content, new TypeToken<RpcResModel<User>>() {
                }.getType());
                // Emits the returned user only when the result code is 0. Other codes are dropped
                // without a signal.
                if (switchRoleRes.getResult() != null && switchRoleRes.getResult().getCode() == 0) {
                    getSubjectOfSwitchRole().onNext(switchRoleRes.getResult());
                }
                break;
            case STOP_MIX_TRANSCODE:
                RpcResModel<MixSteamAddressBean> stopMixTranscodeRes = gson.fromJson(curTask.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (stopMixTranscodeRes.getResult() != null) {
                    getSubjectOfStopMixTranscode().onNext(stopMixTranscodeRes.getResult().getTaskId());
                }
                break;
            case START_MIX_TRANSCODE:
                RpcResModel<MixSteamAddressBean> startMixTranscodeRes = gson.fromJson(curTask.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (startMixTranscodeRes.getResult() != null) {
                    getSubjectOfStartMixTranscode().onNext(startMixTranscodeRes.getResult().getTaskId());
                    // The start response both notifies subscribers and reports itself as a
                    // mixedNotification action, keeping the default status 2.
                    extra.addProperty("taskId", startMixTranscodeRes.getResult().getTaskId());
                    action = MIX_NOTIFICATION;
                }
                break;
            case STREAM_UPDATE:
                RpcResModel<MixSteamAddressBean> streamRangeBeanRpcResModel = gson.fromJson(curTask.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (streamRangeBeanRpcResModel.getResult() != null) {
                    subjectOfMixAddressUpdate.onNext(streamRangeBeanRpcResModel.getResult());
                    extra.addProperty("taskId", streamRangeBeanRpcResModel.getResult().getTaskId());
                    status = 1;
                    action = STREAM_UPDATE;
                }
                break;
            case MIX_NOTIFICATION:
                // For a mixedNotification, the taskId is read from params, not from result.
                if (curTask.content.get(PARAMS) != null) {
                    JsonObject params = curTask.content.get(PARAMS).getAsJsonObject();
                    if (params.has("taskId") && params.get("taskId") != null) {
                        extra.addProperty("taskId", params.get("taskId").getAsString());
                        action = MIX_NOTIFICATION;
                    }
                }
                break;
            //notification
            case STREAM_ADDED:
                RpcResModel<MixSteamAddressBean> result = gson.fromJson(curTask.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());
                if (result.getResult() != null) {
                    subjectOfMixAddressAdd.onNext(result.getResult());
                    extra.addProperty("taskId", result.getResult().getTaskId());
                    status = 1;
                    action = STREAM_ADDED;
                }
                break;
            case STREAM_REMOVED:
                RpcResModel<MixSteamAddressBean> mixSteamAddressRemove = gson.fromJson(curTask.content, new TypeToken<RpcResModel<MixSteamAddressBean>>() {
                }.getType());

                if (mixSteamAddressRemove.getResult() != null) {
                    subjectOfMixAddressRemove.onNext(mixSteamAddressRemove.getResult());
                    extra.addProperty("taskId", mixSteamAddressRemove.getResult().getTaskId());
                    status = 1;
                    // The report action here is the literal "streamRemove", not the STREAM_REMOVED
                    // method name.
                    action = "streamRemove";
                }
                break;
        }
        // The report uses the handling time as its start, end and request time, with code 200.
        if (!action.isEmpty()) {
            reportManager.reportRetrofit("action", action, currentTimeMills, 1, currentTimeMills, currentTimeMills, "", 200, extra, status);
        }

    }

    /**
     * Processes responses strictly in request order. A response whose id matches the head of
     * workingQueue is handled at once, and then any cached responses that are now at the head
     * follow it. Any other response waits in cashQueue. Example: requests 5, 6 and 7 are pending
     * and response 6 arrives first, so it is cached. Response 5 is then handled, 6 is taken from
     * the cache, and the loop stops at 7 because 7 has not arrived. Responses arriving while
     * workingQueue is empty are dropped.
     */
    private void judge(Task curTask) {
        if (curTask == null) return;
        Task legalTask = workingQueue.peek();
        // 当前请求已被处理
        if (legalTask == null) return;
        // 此时请求尚未被处理
        // 当前收到的请求，正好是第一个请求
        if (legalTask.id == curTask.id) {
            divideMessageThroughQueue(curTask);
            // 取下一个任务
            legalTask = workingQueue.peek();
            // Stops at the first pending id with no cached response, so later cached responses
            // stay in cashQueue until that gap is filled.
            while (!cashQueue.isEmpty() && !workingQueue.isEmpty() && legalTask != null) {
                if (cashQueue.containsKey(legalTask.id)) {
                    long taskId = legalTask.id;
                    divideMessageThroughQueue(cashQueue.get(taskId));
                    cashQueue.remove(taskId);
                    legalTask = workingQueue.peek();
                } else break;
            }
        } else {
            // 此时的请求还未轮到处理，放入cashQueue中
            cashQueue.put(curTask.id, curTask);
        }
    }

    /**
     * The heartbeat goes through the queued RPC path, so it takes an id and its reply is matched
     * like any other response.
     */
    private void requestHeart() {
        JsonObject object = new JsonObject();
        object.addProperty(TIMESTAMP, System.currentTimeMillis());
        sendMessage(HEART_BEAT, object);
    }

    /**
     * onBackpressureDrop discards ticks that arrive while the main thread is still busy, so
     * heartbeats never pile up.
     */
    private Disposable subscribeHeartBeat() {
        // 心跳定时
        return Flowable.interval(HEART_PERIOD, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestHeart());
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Clearing both queues drops every pending id. A late reply to an old request then finds
        // workingQueue empty and is ignored by judge. waitingList is not cleared here.
        workingQueue.clear();
        cashQueue.clear();
    }

    public PublishSubject<Boolean> getSubjectOfConflictLogin() {
        return subjectOfConflictLogin;
    }

    /**
     * Created on first access and reused afterwards.
     */
    public PublishSubject<Throwable> getSubjectOfFailure() {
        if (subjectOfFailure == null) {
            subjectOfFailure = PublishSubject.create();
        }
        return subjectOfFailure;
    }

    public PublishSubject<String> getSubjectOfKickOut() {
        return subjectOfKickOut;
    }

    public BehaviorSubject<Boolean> getSubjectOfLogin() {
        if (subjectOfLogin == null) {
            subjectOfLogin = BehaviorSubject.create();
        }
        return subjectOfLogin;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressAdd() {
        return subjectOfMixAddressAdd;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressRemove() {
        return subjectOfMixAddressRemove;
    }

    public BehaviorSubject<MixSteamAddressBean> getSubjectOfMixAddressUpdate() {
        return subjectOfMixAddressUpdate;
    }

    public PublishSubject<String> getSubjectOfReleaseRoom() {
        return subjectOfReleaseRoom;
    }

    public PublishSubject<String> getSubjectOfStartMixTranscode() {
        if (subjectOfStartMixTranscode == null) {
            subjectOfStartMixTranscode = PublishSubject.create();
        }
        return subjectOfStartMixTranscode;
    }

    public PublishSubject<String> getSubjectOfStopMixTranscode() {
        if (subjectOfStopMixTranscode == null) {
            subjectOfStopMixTranscode = PublishSubject.create();
        }
        return subjectOfStopMixTranscode;
    }

    public PublishSubject<User> getSubjectOfSwitchRole() {
        if (subjectOfSwitchRole == null) {
            subjectOfSwitchRole = PublishSubject.create();
        }
        return subjectOfSwitchRole;
    }


    /**
     * The LoginReq is serialized to a JSON object for params. Because the method is loginReq, it
     * is sent even before any login reply exists.
     */
    public void login(LoginReq loginReq) {
        sendMessage(LOGIN_REQ, jsonParser.parse(gson.toJson(loginReq)).getAsJsonObject());
    }

    /**
     * Moves to the next backup address, wrapping around, and reconnects. Example with 3 backups:
     * backupIndex goes from -1 to 0, 1, 2, then back to 0. With no backups the index is unchanged,
     * so the reconnect reuses the client's current address.
     */
    @Override
    public void onFailure(IBJNetworkClient bjWebSocketClient, Throwable e) {
        if (backupIpAddrs != null && backupIpAddrs.size() > 0) {
            backupIndex = ++backupIndex % backupIpAddrs.size();
        }

        // Counts reconnect attempts until reset() sets the count back to zero.
        reconnectCount++;
        connect();
    }

    @Override
    public void onMessage(IBJNetworkClient bjWebSocketClient, String message) {
        super.onMessage(bjWebSocketClient, message);
        BLiveLogger.d(TAG, "res:" + message);

        // Assumes every frame is a JSON object; getAsJsonObject throws on anything else.
        JsonObject messageObj = jsonParser.parse(message).getAsJsonObject();
        // A message without an id is a server notification. It is handled directly and never
        // touches the request queues. If it has no method field, the method is "", which matches
        // no case.
        if (!messageObj.has(ID)) {
            String method = "";
            if (messageObj.has(METHOD)) {
                method = messageObj.get(METHOD).getAsString();
            }
            handleMessage(new Task(0, method, messageObj));
            return;
        }

        if (messageObj.has(ID)) {
            // Read as an int and widened to the long id that Task holds.
            int id = messageObj.get(ID).getAsInt();
            judge(new Task(id, messageObj));
        }

    }

    @Override
    public void onStateChanged(IBJNetworkClient bjWebSocketClient, BJNetworkClientState state) {
        super.onStateChanged(bjWebSocketClient, state);
        BLiveLogger.d(TAG, "onStateChanged:" + state);

        // Each time the socket connects, a new heartbeat subscription starts. Any other state
        // disposes the current one.
        if (state == BJNetworkClientState.Connected) {
            disposableOfHeartbeat = subscribeHeartBeat();
        } else {
            if (null != disposableOfHeartbeat) {
                disposableOfHeartbeat.dispose();
            }
        }
    }

    /**
     * Returns to the primary address and clears the retry count, so the next failure starts from
     * the first backup again.
     */
    public void reset() {
        backupIndex = -1;
        reconnectCount = 0;
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage(message);
        BLiveLogger.d(TAG, "req:" + message);
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect rotation. Null
     * becomes an empty list. The index returns to -1, so the primary address is used until the
     * first failure.
     */
    public void setBackupIpAddrs(List<Agent> backupIpAddrs) {
        if (backupIpAddrs != null) {
            this.backupIpAddrs = new ArrayList<>(backupIpAddrs);
        } else {
            this.backupIpAddrs = new ArrayList<>();
        }
        backupIndex = -1;
    }

    /**
     * Sends the whole MixStreamParams as layouts, plus appId, roomId and taskId; an empty or null
     * mix stream id becomes "". A status-2 report goes out at send time, with an empty extra
     * object.
     */
    public void startMixTranscode(@NonNull BLiveDef.MixStreamParams mixLayoutBean, String appId, String roomId) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("appId", appId);
        paramsObj.addProperty("roomId", roomId);
        paramsObj.addProperty("taskId", TextUtils.isEmpty(mixLayoutBean.getMixStreamId()) ? "" : mixLayoutBean.getMixStreamId());
        paramsObj.add("layouts", jsonParser.parse(gson.toJson(mixLayoutBean)));
        long currentTimeMills = System.currentTimeMillis();
        sendMessage(START_MIX_TRANSCODE, paramsObj);
        JsonObject extra = new JsonObject();
        reportManager.reportRetrofit("action", START_MIX_TRANSCODE, currentTimeMills, 1, currentTimeMills, currentTimeMills, "", 200, extra, 2);

    }

    /**
     * Sends stop "all" for the given task id and reports it with status 2. The reply is handled in
     * the stopMixTranscode case.
     */
    public void stopMixTranscode(String mixStreamId) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("taskId", mixStreamId);
        paramsObj.addProperty("stop", "all");
        long currentTimeMills = System.currentTimeMillis();
        sendMessage(STOP_MIX_TRANSCODE, paramsObj);
        JsonObject extra = new JsonObject();
        extra.addProperty("taskId", mixStreamId);
        reportManager.reportRetrofit("action", STOP_MIX_TRANSCODE, currentTimeMills, 1, currentTimeMills, currentTimeMills, "", 200, extra, 2);
    }

    public void switchRole(BLiveDef.BLiveRoleType userRole) {
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("roleType", userRole.getType());
        long currentTimeMills = System.currentTimeMillis();
        sendMessage(SWITCH_ROLE, paramsObj);
        // The request params object itself is used as the report's extra data.
        reportManager.reportRetrofit("action", SWITCH_ROLE, currentTimeMills, 1, currentTimeMills, currentTimeMills, "", 200, paramsObj, 2);
    }

    /**
     * Central send path. A non-login call made before the login subject has any value is parked in
     * waitingList, stamped with the current id without incrementing it; checkWaitingList gives it
     * a real id later. Otherwise the call takes the next id, is queued in workingQueue for
     * response matching, and is sent as an RpcReqModel.
     */
    private void sendMessage(String method, JsonObject params) {
        // 尚未收到登陆回执
        if (!LOGIN_REQ.equals(method) && getSubjectOfLogin().getValue() == null) {
            waitingList.add(new Task(rpcId, method, params));
            BLiveLogger.d(TAG, "rs state error");
            return;
        }
        // The increment must happen before the queue entry and the JSON body, so that both carry
        // the same id.
        rpcId++;
        workingQueue.add(new Task(rpcId, method, params));
        RpcReqModel rpcReqModel = new RpcReqModel();
        rpcReqModel.setId(rpcId);
        rpcReqModel.setMethod(method);
        rpcReqModel.setParams(params);
        sendMessage(gson.toJson(rpcReqModel));

    }

    /**
     * One RPC exchange, keyed by id. Outgoing tasks carry a method. Incoming responses are built
     * with the two-argument constructor, and their method is filled in from the matching pending
     * task.
     */
    public static class Task {
        public long id;
        public String method;
        public JsonObject content;

        public Task(long id, JsonObject content) {
            this.id = id;
            this.content = content;
        }

        public Task(long id, String method, JsonObject content) {
            this.id = id;
            this.method = method;
            this.content = content;
        }
    }
}
