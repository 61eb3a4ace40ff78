/*
 * Implements the BLive singleton on top of the shared BRTCEngine, either forwarding calls straight
 * to the engine or, outside pure-brtc mode, running room entry through a task queue built by
 * BLiveContextImpl. sharedInstance creates the instance once, and init wires it to the engine, to
 * a context and to three room-server event streams whose handlers record an exit reason and call
 * exitRoom. enterRoom stores the params and starts the queue; the queue listener retries failed
 * tasks after growing delays and reports success or failure. exitRoom leaves the rtc room when one
 * was joined, then release reports, stops the queue and tears down the context. setPureWebrtc
 * should be called before setListener and enterRoom, since both branch on the flag at the moment
 * they run.
 */
package com.baijiayun.blive.context

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.baijiayun.blive.listener.BLiveListener
import com.baijiayun.blive.network.ReportManager
import com.baijiayun.blive.player.BLiveRtmpEngine
import com.baijiayun.blive.player.BLiveRtmpEventObserver
import com.baijiayun.blive.player.BLiveView
import com.baijiayun.blive.utils.BLiveLogger
import com.baijiayun.blive.utils.SDKTaskQueue
import com.google.gson.JsonObject

import hh.BRTCDef
import hh.BRTCEngine
import hh.BRTCEvents
import hh.BRTCView
import hh.BeautyManager
import hh.DeviceManager
import hh.LogListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

internal class BLiveImpl: BLive() {

    /**
     * Subscriptions made in init to room-server events; each handler stores an exit reason before
     * calling exitRoom, so release reports that reason.
     */
    private var disposableOfConflict: Disposable? = null
    private var disposableOfReleaseRoomReason: Disposable? = null
    private var disposableOfKickOut: Disposable? = null

    private var bLiveListener:BLiveListener?=null
    /**
     * Pending delayed retry of the enter-room queue; it is disposed when retries are given up and
     * in release.
     */
    private var subscriptionOfPauseTimer:Disposable?=null

    private lateinit var brtc: BRTCEngine

    private lateinit var sdkContext:BLiveContext

    private var isPureWebrtc = false //标记开关，标记是否是纯 brtc 模式

    /**
     * Enter-room queue, set by enterRoom outside pure mode and cleared to null by release.
     */
    private var launchQueue: SDKTaskQueue?=null
    private var context:Context?=null

    /**
     * Start time of the current entry attempt in milliseconds; joinConsume is measured from it.
     */
    private var enterRoomTime = 0L
    /**
     * Count of consecutive failed queue tasks; it picks the retry delay in seconds and is reset to
     * 0 after any task succeeds.
     */
    private var reconnectTimer = 0
    /**
     * Holds an enum constant name, which release and exitRoom turn back with valueOf; valueOf
     * throws for any other string, so assign only from .name.
     */
    private var exitReason = BLiveDef.BLiveExitReason.SdkCloseSocket.name

    /**
     * Called only from sharedInstance for a new instance. Handlers observe on the main thread, so
     * exitRoom and the listener callbacks they trigger run there.
     */
    private fun init(context: Context){
        this.exitReason = BLiveDef.BLiveExitReason.SdkCloseSocket.name
        this.context = context
        brtc = BRTCEngine.sharedInstance(context)
        sdkContext = BLiveContextImpl(context)
        disposableOfConflict = sdkContext.roomServer.subjectOfConflictLogin.observeOn(
            AndroidSchedulers.mainThread()).subscribe {
            exitReason = BLiveDef.BLiveExitReason.ReJoined.name
            // The error callback fires before exitRoom, so the listener sees code -12 ahead of
            // onExitBLiveRoom.
            bLiveListener?.onError(-12,"登陆冲突", null)
            this.exitRoom()
        }
        disposableOfReleaseRoomReason = sdkContext.roomServer.subjectOfReleaseRoom.observeOn(
            AndroidSchedulers.mainThread()).subscribe {
            exitReason = BLiveDef.BLiveExitReason.RoomClose.name
            this.exitRoom()
        }
        disposableOfKickOut = sdkContext.roomServer.subjectOfKickOut.observeOn(
            AndroidSchedulers.mainThread()).subscribe {
            exitReason = BLiveDef.BLiveExitReason.Evicted.name
            this.exitRoom()
        }
    }

    /**
     * Pure mode always counts as anchor; otherwise the role comes from liveParams, which is null
     * before enterRoom, giving false.
     */
    private fun isAnchor():Boolean{
        return isPureWebrtc || this.sdkContext.liveParams?.type == BLiveDef.BLiveRoleType.BLiveRoleAnchor
    }

    // errors after which entering the room is not retried
    private fun isDirectQuitError(error: BLiveError):Boolean{
        return error.code == -41
                || error.code == -65
                || error.code == -24
                || error.code == -23
    }

    /**
     * Order: report the exit, stop the queue, dispose timers, tell the listener the reason type,
     * then destroy the context and the report manager last so the earlier reports can still go
     * out.
     */
    private fun release(){
        val jsonObject = JsonObject()
        val time = System.currentTimeMillis()
        jsonObject.addProperty("reason", BLiveDef.BLiveExitReason.valueOf(exitReason).name)
        ReportManager.getInstance().reportRetrofit("sdkAction", "exitRoom", time, 1, time, time, "", 200, jsonObject, 2)
        // The queue is stopped only once it has left the Initial state.
        if(launchQueue?.state != SDKTaskQueue.TaskQueueState.Initial){
            launchQueue?.stop()
        }
        launchQueue = null
        disposableOfConflict?.dispose()
        subscriptionOfPauseTimer?.dispose()
        bLiveListener?.onExitBLiveRoom(BLiveDef.BLiveExitReason.valueOf(exitReason).type)
        sdkContext.destroy()
        ReportManager.destory()
    }

    companion object {
        private const val TAG = "BLive"
        private var bLive: BLiveImpl? = null
        /**
         * Releases the current instance if there is one, then destroys the shared engine; the next
         * sharedInstance call builds and initialises a fresh BLiveImpl.
         */
        fun destroySharedInstance() {
            bLive?.release()
            bLive = null
            BRTCEngine.destroySharedInstance()
        }

        @Synchronized
        fun sharedInstance(context: Context): BLive? {
            if (bLive == null) {
                bLive = BLiveImpl()
                Log.i(TAG, "init a new blive instance")
                // init runs only for a new instance, so a later call returns the existing one
                // with its context, subscriptions and listener as they are.
                bLive!!.init(context)
            }
            return bLive
        }
    }

    override fun callExperimentalAPI(jsonStr: String?) {
        brtc.callExperimentalAPI(jsonStr)
    }

    override fun enableAudioVolumeEvaluation(interval: Int) {
        brtc.enableAudioVolumeEvaluation(interval)
    }

    override fun enableEncSmallVideoStream(
        enable: Boolean,
        smallVideoEncParam: BRTCDef.VideoEncParam?
    ): Int {
        return brtc.enableEncSmallVideoStream(enable,smallVideoEncParam)
    }

    override fun enterRoom(params: BLiveDef.BLiveParams) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("version", BLive.getSDKVersion())
        // This payload is shared by all queue callbacks of this entry, so joinConsume and
        // reconnect are overwritten on each report.
        jsonObject.addProperty("roleType",params.type.type)
        this.sdkContext.liveParams = params
        // Pure mode skips the task queue and enters the brtc room directly, always with the anchor
        // role and without timing or reporting.
        if(isPureWebrtc){
            val brtcParams =
                BRTCDef.EnterParams(params.appId,params.roomId,params.userId,params.sig,BRTCDef.RoleType.BRTCRoleAnchor)
            brtc.enterRoom(brtcParams)
            return
        }
        enterRoomTime = System.currentTimeMillis()
        launchQueue = sdkContext.createRoomTaskQueue(object : SDKTaskQueue.BTaskQueueListener{
            override fun onTaskQueueFinished(p0: SDKTaskQueue?) {
                val now = System.currentTimeMillis()
                // The finished queue is stopped before the listener is told about success.
                p0!!.stop()
                BLiveLogger.d("BLive enter success")
                // On success the listener gets the elapsed milliseconds; on a final failure the
                // same callback receives the error code instead.
                bLiveListener?.onEnterBLiveRoom(now - enterRoomTime)
                jsonObject.addProperty("joinConsume", now - enterRoomTime)
                ReportManager.getInstance().reportRetrofit("sdkAction", "enterRoom", enterRoomTime, 1, enterRoomTime, now, "", 200, jsonObject, 2)
            }

            override fun areYouNeedPauseTheTaskQueue(
                p0: SDKTaskQueue,
                p1: SDKTaskQueue.TaskItem<*>
            ): Boolean {
                // The return value is true exactly when this task carries an error; a later retry
                // call is what restarts the queue.
                val haveError = (p1.error!=null)
                if(haveError){
                    reconnectTimer += 1
                    val now = System.currentTimeMillis()
                    jsonObject.addProperty("joinConsume", now - enterRoomTime)
                    jsonObject.addProperty("reconnect", reconnectTimer)
                    ReportManager.getInstance().reportRetrofit("sdkAction", "enterRoom", enterRoomTime, 0, enterRoomTime, now, "", p1.error!!.code, jsonObject, 2)
                    // Retries wait reconnectTimer seconds: the first failure waits 1 s, the second
                    // 2 s, the third 3 s; a fourth consecutive failure (count 4) or any error
                    // listed in isDirectQuitError stops the queue and reports the code.
                    if(reconnectTimer<=3 && !isDirectQuitError(p1.error!!)){
                        subscriptionOfPauseTimer = Observable.timer(reconnectTimer.toLong(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                            launchQueue!!.retry()
                        }
                    }else{
                        subscriptionOfPauseTimer?.dispose()
                        bLiveListener?.onEnterBLiveRoom(p1.error!!.code)
                        p0.stop()
                    }
                }else{
                    // A successful task clears the failure count, so later failures start again at
                    // a 1 s delay.
                    reconnectTimer = 0
                }
                return haveError
            }

            override fun onTaskQueueShouldStart(p0: SDKTaskQueue?) {

            }

        })
        // Start is safe-called because createRoomTaskQueue may return null.
        launchQueue?.start()
    }

    override fun exitRoom() {
        val now = System.currentTimeMillis()
        val jsonObject = JsonObject()
        // This api report carries an empty payload; the reason is added only afterwards, for the
        // rtc-room report.
        ReportManager.getInstance().reportRetrofit("apiAction", "exitRoom", now, 1, now, now, "", 200, jsonObject, 2)

        jsonObject.addProperty("reason",BLiveDef.BLiveExitReason.valueOf(exitReason).name)
        if(!isPureWebrtc){
            // Outside pure mode the brtc room is left only if the context reports having joined
            // it; release runs in every case.
            if(this.sdkContext.isJoinWebRTCRoom) {
                ReportManager.getInstance()
                    .reportRetrofit("sdkAction", "exitRtcRoom", now, 1, now, now, "", 200, jsonObject, 2)
                brtc.exitRoom()
            }
        }else{
            brtc.exitRoom()
        }
        this.release()
    }

    override fun getAudioCaptureVolume(): Int {
        return brtc.audioCaptureVolume
    }

    override fun getAudioPlayoutVolume(): Int {
        return brtc.audioPlayoutVolume
    }

    override fun getBeautyManager(): BeautyManager {
        return brtc.beautyManager
    }

    override fun getDeviceManager(): DeviceManager {
        return brtc.deviceManager
    }

    override fun isPureWebrtc() = isPureWebrtc

    override fun muteAllRemoteAudio(mute: Boolean) {
        brtc.muteAllRemoteAudio(mute)
    }

    override fun muteAllRemoteVideoStreams(mute: Boolean) {
        brtc.muteAllRemoteVideoStreams(mute)
    }

    override fun muteLocalAudio(mute: Boolean): BLiveError? {
        // Callers that are not anchors get error -72 and the engine is not touched; null means the
        // call was forwarded.
        if(!isAnchor()){
            return BLiveError.getNewError(-72)
        }
        this.brtc.muteLocalAudio(mute)
        return null
    }

    override fun muteLocalVideo(mute: Boolean): BLiveError? {
        if(!isAnchor()){
            return BLiveError.getNewError(-72)
        }
        brtc.muteLocalVideo(mute)
        return null
    }

    override fun muteRemoteAudio(userId: String?, mute: Boolean) {
        brtc.muteRemoteAudio(userId, mute)
    }

    override fun muteRemoteVideoStream(userId: String?, mute: Boolean) {
        brtc.muteRemoteVideoStream(userId, mute)
    }

    override fun pauseScreenCapture() {
        brtc.pauseScreenCapture()
    }

    override fun playMixStream(
        view: BLiveView?,
        userId: String?,
        mixStreamId: String?,
        enableAudio: Boolean,
        enableVideo: Boolean
    ) {
        this.sdkContext.playMixStream(view, userId, mixStreamId, enableAudio, enableVideo)
    }

    override fun stopMixStream(userId: String?, mixStreamId: String?) {
        this.sdkContext.stopMixStream(userId, mixStreamId)
    }

    override fun resumeScreenCapture() {
        brtc.resumeScreenCapture()
    }

    override fun sendCustomCmdMsg(
        cmdID: Int,
        data: ByteArray?,
        reliable: Boolean,
        ordered: Boolean
    ): Boolean {
        return brtc.sendCustomCmdMsg(cmdID, data, reliable, ordered)
    }

    override fun sendSEIMsg(data: ByteArray?, repeatCount: Int): Boolean {
        return brtc.sendSEIMsg(data, repeatCount)
    }

    override fun setAudioCaptureVolume(volume: Int) {
        // Forwarded as a property set on the engine; the getter above reads the same property.
        brtc.audioCaptureVolume = volume
    }

    override fun setAudioFrameListener(listener: BRTCEvents.AudioFrameListener?) {
        brtc.audioFrameListener = listener
    }

    override fun setAudioPlayoutVolume(volume: Int) {
        brtc.audioPlayoutVolume = volume
    }

    override fun setAudioRoute(audioRoute: Int) {
        brtc.audioRoute = audioRoute
    }

    override fun setConsoleEnabled(enabled: Boolean) {
        brtc.setConsoleEnabled(enabled)
    }

    override fun setDefaultStreamRecvMode(autoRecvAudio: Boolean, autoRecvVideo: Boolean) {
        brtc.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo)
    }

    override fun setGSensorMode(mode: BRTCDef.GSensorMode?) {
        brtc.setGSensorMode(mode)
    }

    /**
     * The listener is kept here for enter, exit and error callbacks and is also handed to either
     * the engine or the context, chosen by the pure-mode flag at this moment.
     */
    override fun setListener(listener: BLiveListener?) {
        this.bLiveListener = listener
        if(isPureWebrtc){
            brtc.setListener(listener)
        }else{
            this.sdkContext.setBLiveListener(listener)
        }
    }

    override fun setLocalRenderParams(params: BRTCDef.RenderParams?) {
        brtc.setLocalRenderParams(params)
    }

    override fun setLocalVideoProcessListener(
        pixelFormat: Int,
        bufferType: Int,
        listener: BRTCEvents.VideoProcessListener?
    ): Int {
        return brtc.setLocalVideoProcessListener(pixelFormat, bufferType, listener)
    }

    override fun setLogDirPath(path: String?) {
        brtc.setLogDirPath(path)
    }

    override fun setLogLevel(level: BRTCDef.LogLevel?) {
        brtc.setLogLevel(level)
    }

    override fun setLogListener(listener: LogListener?) {
        brtc.setLogListener(listener)
    }

    override fun setNetworkQosParam(params: BRTCDef.NetworkQosParam?) {
        brtc.setNetworkQosParam(params)
    }

    override fun setPureWebrtc(isPureWebrtc: Boolean) {
        this.isPureWebrtc = isPureWebrtc
    }

    override fun setRemoteAudioVolume(userId: String?, volume: Int) {
        brtc.setRemoteAudioVolume(userId, volume)
    }

    override fun setRemoteRenderParams(
        userId: String?,
        streamType: BRTCDef.StreamType?,
        params: BRTCDef.RenderParams?
    ) {
        brtc.setRemoteRenderParams(userId, streamType, params)
    }

    override fun setRemoteVideoStreamType(userId: String?, type: BRTCDef.StreamType?): Int {
        return brtc.setRemoteVideoStreamType(userId, type)
    }

    override fun setRtmpEngineObserver(observer: BLiveRtmpEventObserver?) {
        // Uses the context stored by init; the RTMP engine observer is set independently of pure
        // mode.
        BLiveRtmpEngine.getInstance(context).rtmpEngineObserver = observer
    }

    override fun setSystemVolumeType(type: BRTCDef.SystemVolumeType?) {
        brtc.setSystemVolumeType(type)
    }

    override fun setVideoEncoderMirror(mirror: Boolean) {
        brtc.setVideoEncoderMirror(mirror)
    }

    override fun setVideoEncoderParam(params: BRTCDef.VideoEncParam?) {
        brtc.setVideoEncoderParam(params)
    }

    override fun setVideoEncoderRotation(rotation: BRTCDef.VideoRotation?) {
        brtc.setVideoEncoderRotation(rotation)
    }

    override fun setVideoMuteImage(image: Bitmap?, fps: Int) {
        brtc.setVideoMuteImage(image, fps)
    }

    override fun setWatermark(
        watermark: Bitmap?,
        streamType: Int,
        xRatio: Float,
        yRatio: Float,
        ratio: Float
    ) {
        brtc.setWatermark(watermark, streamType, xRatio, yRatio, ratio)
    }

    override fun snapShotVideo(
        userId: String?,
        type: BRTCDef.StreamType?,
        listener: BRTCEvents.SnapshotListener?
    ) {
        brtc.snapShotVideo(userId, type, listener)
    }

    override fun startLocalAudio(audioOption: BRTCDef.LocalAudioOption?) {
        brtc.startLocalAudio(audioOption)
    }

    override fun startLocalPreview(frontCamera: Boolean, view: BRTCView?) {
        brtc.startLocalPreview(frontCamera, view)
    }

    override fun startMixTranscode(mixLayoutBean: BLiveDef.MixStreamParams) {
        val now = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.addProperty("taskId", mixLayoutBean.mixStreamId)
        jsonObject.addProperty("mode", mixLayoutBean.mode.layout)
        // The report is sent before the context starts the mix, so it is logged even if starting
        // fails.
        ReportManager.getInstance().reportRetrofit("apiAction", "startMixTranscode", now, 1, now, now, "", 200, jsonObject, 2)
        this.sdkContext.startMixTranscode(mixLayoutBean)
    }

    override fun startRemoteView(
        userId: String?,
        type: BRTCDef.StreamType?,
        view: BRTCView?
    ): BLiveError? {
        // Same anchor check as muteLocalAudio: non-anchors get -72 and nothing is started.
        if(!this.isAnchor()) return BLiveError.getNewError(-72)
        brtc.startRemoteView(userId, type, view)
        return null
    }

    override fun startScreenCapture(
        screenCaptureSourceType: Int,
        view: BRTCView?,
        param: BRTCDef.VideoEncParam?,
        bmpParam: BRTCDef.ScreenCaptureParam?
    ) {
        brtc.startScreenCapture(screenCaptureSourceType, view, param, bmpParam)
    }

    override fun stopLocalAudio() {
        brtc.stopLocalAudio()
    }

    override fun stopLocalPreview() {
        brtc.stopLocalPreview()
    }

    override fun stopMixTranscode(taskId: String?) {
        val now = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.addProperty("taskId", taskId)
        ReportManager.getInstance().reportRetrofit("apiAction", "stopMixTranscode", now, 1, now, now, "", 200, jsonObject, 2)
        this.sdkContext.stopMixTranscode(taskId)
    }

    override fun stopRemoteView(userId: String?, streamType: BRTCDef.StreamType?) {
        brtc.stopRemoteView(userId, streamType)
    }

    override fun stopScreenCapture() {
        brtc.stopScreenCapture()
    }

    override fun switchRole(role: BLiveDef.BLiveRoleType) {
        // The report manager learns the new role before this switch is reported, so the report is
        // tagged with it.
        ReportManager.getInstance().switchRole(role.type)
        val now = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.addProperty("roleType", role.type)
        ReportManager.getInstance().reportRetrofit("apiAction", "switchRole", now, 1, now, now, "", 200, jsonObject, 2)
        this.sdkContext.roomServer.switchRole(role)
    }

    override fun updateRemoteView(
        userId: String?,
        videoView: BRTCView?,
        streamType: BRTCDef.StreamType?
    ) {
        // The engine takes stream type before view, so the arguments are passed in a different
        // order from this method's parameters.
        brtc.updateRemoteView(userId, streamType, videoView)
    }

    override fun muteRemoteVideoStream(userId: String?, streamType: BRTCDef.StreamType?, mute: Boolean) {
        brtc.muteRemoteVideoStream(userId, streamType, mute)
    }

    override fun playMixStream(
        view: BLiveView?,
        userId: String?,
        enableAudio: Boolean,
        enableVideo: Boolean
    ) {
        // Delegates to the five-argument overload with an empty mix stream id; stopMixStream below
        // does the same.
        playMixStream(view, userId, "", enableAudio, enableVideo)
    }

    override fun startScreenCapture(
        param: BRTCDef.VideoEncParam?,
        bmpParam: BRTCDef.ScreenCaptureParam?
    ) {
        brtc.startScreenCapture(param, bmpParam)
    }

    override fun stopMixStream(userId: String?) {
        stopMixStream(userId, "")
    }
}
