package com.baijiayun.blive.context;

import android.content.Context;
import android.graphics.Bitmap;

import com.baijiayun.blive.listener.BLiveListener;
import com.baijiayun.blive.player.BLiveRtmpEventObserver;
import com.baijiayun.blive.player.BLiveView;

import hh.BeautyManager;
import hh.DeviceManager;
import hh.EngineListener;
import hh.LogListener;
import hh.RenderView;
import hh.RtcEngineTypes;

/**
 * <p>
 * 主要用于间接调用[BRTC]的接口
 */
public abstract class BLive {

    /**
     * Create BLiveEngine instance
     *
     * @param appContext application context
     * @return BLiveEngine instance
     */
    public static BLive sharedInstance(Context appContext) {
        // Delegates to the single shared engine, so every caller gets the same instance until
        // destroySharedInstance is called.
        return BLiveImpl.Companion.sharedInstance(appContext);
    }

    /**
     * return BLiveEngine version
     */
    public static String getSDKVersion() {
        // This string is also stamped into every report built by ReportManager as its version
        // field.
        return "2.2.0";
    }

    /**
     * Destory BLiveEngine instance
     */
    public static void destroySharedInstance() {
        // After this, the next sharedInstance call builds a fresh engine, so any listener set on
        // the old one is no longer used.
        BLiveImpl.Companion.destroySharedInstance();
    }

    /**
     * Set BLiveEngine Event Callback
     *
     * @param listener Callback object, which can be set to null
     */
    public abstract void setListener(BLiveListener listener);

    /**
     * Set whether it is pure web rtc scene
     */
    public abstract void setPureWebrtc(boolean isWebrtcPure);

    /**
     * @return Returns whether it is pure web rtc scene
     */
    public abstract boolean isPureWebrtc();

    /**
     * 设置呼叫高级指令
     */
    public abstract void callExperimentalAPI(String jsonExp);

    /**
     * Return a BLiveDeviceManager object to manage the audio and video devices of the current system
     */
    public abstract DeviceManager getDeviceManager();

    /**
     * Return the BLiveBeautyManager object to manage the beauty functions
     */
    public abstract BeautyManager getBeautyManager();

    /**
     * To enter the audio and video room, you need to fill in parameters via BLiveParams
     * <p>
     * 调用 enterRoom 进房后，必须调用 {@link com.baijiayun.blive.context.BLive#exitRoom()} 退出房间
     */
    public abstract void enterRoom(BLiveDef.BLiveParams params);

    /**
     * Exit audio/video room
     * <p>
     * 调用此接口离开音视频房间，进行资源的释放
     * 调用 {@link com.baijiayun.blive.context.BLive#enterRoom(BLiveDef.BLiveParams)}
     * 接口进房后，必须调用 exitRoom 退出房间；
     * 此接口会触发 {@link BLiveListener#onExitBLiveRoom(int)} 回调
     */
    public abstract void exitRoom();

    /**
     * Set the role of the audience, dynamic switching is supported in the room
     * <p>
     * 用于切换观众和主播的视频连麦角色，默认角色为 audience 观众
     *
     * @param role audience 观众 / broadcaster 上麦主播
     */
    public abstract void switchRole(BLiveDef.BLiveRoleType role);

    /**
     * Setting the Default Subscription Mode of Remote Flow
     * <p>
     * 设置拉流默认配置
     *
     * @param autoRecvAudio 是否自动监听音频流
     * @param autoRecvVideo 是否自动监听视频流
     */
    public abstract void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo);

    /**
     * BRTC 音量大小提示。
     * 设置后 SDK 会以 onUserAudioLevel 事件通知 App 当前是谁在说话以及说话者的音量。
     *
     * @param interval 设置说话音量提示的间隔，单位为ms；小于等于0代表不开启，大于0代表开启且提示间隔；推荐设置300
     */
    public abstract void enableAudioVolumeEvaluation(int interval);

    /**
     * Start local audio publishing
     * <p>
     * 开启主播或连麦观众的本地音频采集和发布，在 enterRoom 事件内中调用 startLocalAudio 和 startLocalPreview 后，
     * 主播的本地音频和视频会发布至当前连麦房间内其他成员可见，若调用 {@link #muteLocalAudio(boolean)} 关闭了麦克风，
     * 房间内其他成员将无法听见主播的声音
     *
     * @param qosPreference 音频质量配置
     */
    public abstract void startLocalAudio(RtcEngineTypes.AudioProfile qosPreference);

    /**
     * Stop Local Audio Capture and Publish
     * <p>
     * 关闭主播或连麦观众的本地音频采集和发布
     */
    public abstract void stopLocalAudio();

    /**
     * Disable/Enable Local Audio Capture and Publishing
     * <p>
     * 静音/取消静音本地的音频，该函数不会影响本地音频流的采集和发布。
     * 当静音本地音频后，房间内的其他用户会收到 onUserAudioAvailable(userid, false) 回调通知。
     * 取消静音本地音频后，房间内的其他用户会收到 onUserAudioAvailable(userid, true) 回调通知
     *
     * @param mute mute/unmute
     */
    public abstract BLiveError muteLocalAudio(boolean mute);

    /**
     * Turn on/off local video preview and publish local video stream
     * <p>
     * 开启主播或连麦观众的本地音频采集和发布，在 enterRoom 事件内中调用 startLocalAudio 和 startLocalPreview 后， 
     * 主播的本地音频和视频会发布至当前连麦房间内其他成员可见，若调用 {@link #muteLocalVideo(boolean)} 关闭了主播视频，房间内其他成员只能看见主播头像，而不是视频画面
     *
     * @param isFrontCamera true-Front/false-Back
     * @param renderView    rendering control
     */
    public abstract void startLocalPreview(boolean isFrontCamera, RenderView renderView);

    /**
     * Stop local video capture and preview
     * <p>
     * 关闭连麦上主播的本地视频采集和发布
     */
    public abstract void stopLocalPreview();

    /**
     * Disable/enable local video capture and publishing
     * <p>
     * 停止/恢复发送本地视频流
     * 该函数会停止发送本地视频流，但是不会释放摄像头。
     *
     * @param mute mute/unmute
     */
    public abstract BLiveError muteLocalVideo(boolean mute);

    /**
     * Set the current muted local video
     * <p>
     * 设置停止本地视频后的画面
     *
     * @param bitmap       Bitmap
     * @param frameRateFps Stream push frame rate
     */
    public abstract void setVideoMuteImage(Bitmap bitmap, int frameRateFps);

    /**
     * Start pulling and rendering remote members' video stream
     *
     * @param uid user id
     */
    public abstract BLiveError startRemoteView(String uid, RtcEngineTypes.StreamType streamType, RenderView renderView);

    /**
     * Update the video rendering and mode of remote users
     * <p>
     * 可动态调整渲染的模式及参数
     *
     * @param uid        user id
     * @param renderView rendering control
     */
    public abstract void updateRemoteView(String uid, RenderView renderView, RtcEngineTypes.StreamType streamType);

    /**
     * Stop pulling and rendering remote members' video stream and release the corresponding decoding channel
     * <p>
     * 停止拉取远端成员的视频流渲染
     *
     * @param uid user id
     */
    public abstract void stopRemoteView(String uid, RtcEngineTypes.StreamType streamType);

    /**
     * Disable/Enable receiving all remote users' audio streams, audio rendering
     * <p>
     * 屏蔽所有用户的音频流
     *
     * @param mute mute/unmute
     */
    public abstract void muteAllRemoteAudio(boolean mute);


    /**
     * Disable/Enable receiving all remote users' video streams, video rendering
     * <p>
     * 屏蔽所有用户的视频流
     *
     * @param mute mute/unmute
     */
    public abstract void muteAllRemoteVideoStreams(boolean mute);

    /**
     * Set the audio volume of a remote user
     * <p>
     * 设置指定远端用户的播放音量
     *
     * @param uid    user id
     * @param volume 音量大小
     */
    public abstract void setRemoteAudioVolume(String uid, int volume);

    /**
     * Disable/Enable receiving remote users' audio streams, audio rendering
     * <p>
     * 停止/恢复 接收指定的远端用户音频流
     *
     * @param uid    user id
     * @param mute mute/unmute
     */
    public abstract void muteRemoteAudio(String uid, boolean mute);

    /**
     * Disable/Enable receiving remote users' video streams, video rendering
     * <p>
     * 接收/屏蔽指定的远端用户视频流
     *
     * @param uid    user id
     * @param mute mute/unmute
     */
    public abstract void muteRemoteVideoStream(String uid, RtcEngineTypes.StreamType streamType, boolean mute);

    /**
     * Disable/Enable receiving remote users' video streams, video rendering
     *
     * @param uid  user id
     * @param mute mute/unmute
     */
    @Deprecated
    public abstract void muteRemoteVideoStream(String uid, boolean mute);


    /**
     * msg length >= 0，发送 SEI 消息,发送后本地不会收到 SEI 消息
     *
     * @param msg    SEI msg
     * @param repeat 发送次数
     */
    public abstract boolean sendSEIMsg(byte[] msg, int repeat);

    /**
     * sendMsg type 0 - 63 互动定制消息, 发送后本地也会收到消息，本地的消息通过 playout 之后 onRecvCustomCmdMsg 回调回来
     *
     * @param type     信令通道类型 0 ~ 63，<br/>
     *                 实际上有6bit，与自定义 SEI 共用，并不完全透传，所以 0 ~ 63 将被占用 22 个，剩下的数字均可以使用除
     *                 SEI 已占用数字，下列数字不能使用：
     *                 FLV RTMP ：0x5 0x8 0x9 0x12
     *                 X5_BridgeServer ：0 0x04 0x05 0x06 0x07 0x0A 0x10 0x12 0x16 0x20 0x24 0x30
     *                 HLS AV_PACKET_DATA_AFD：0x15
     * @param msg      指定 type 互动定制消息的内容
     * @param reliable true-可靠, false-不可靠 , reliable 可靠有序，将保证数据的接收顺序，但会导致延迟增加，不保证消息必达；适合消息量较小的控制类消息
     * @param ordered  true-有序, false-无序，ordered 无序不可靠，不保证接收顺序，不保证数据必达，但延迟更低；适合高峰消息量较大的数据发送，例如游戏位置数据
     */
    public abstract boolean sendCustomCmdMsg(int type, byte[] msg, boolean reliable, boolean ordered);

    /**
     * Set current local audio capture volume
     * <p>
     * <p>
     * 设置本场景下的音频采集音量，直接设置消耗系统资源更小
     *
     * @param volume 音量大小，合法范围：0-150，100为原始音量, (0-100)按比例减小、(100-150)按比例增加
     */
    public abstract void setAudioCaptureVolume(int volume);

    /**
     * Get current local audio capture volume
     * <p>
     * 获取当前的本地音频采集音量大小
     *
     * @return 音量大小，合法范围：0-100
     */
    public abstract int getAudioCaptureVolume();

    /**
     * Set current playing audio volume
     * <p>
     * 设置本场景下播放的音频音量，直接设置消耗系统资源更小
     *
     * @param volume 音量大小, 合法范围：0-100
     */
    public abstract void setAudioPlayoutVolume(int volume);

    /**
     * Get current playing audio volume
     * <p>
     * 获取当前播放音量，直接获取消耗系统资源更小
     *
     * @return 音量大小, 合法范围：0-100
     */
    public abstract int getAudioPlayoutVolume();

    /**
     * Turn on/off the SDK console log printing
     * <p>
     * 是否在 App 界面中开启 SDK LOG打印
     *
     * @param enabled enable/disable
     */
    public abstract void setConsoleEnabled(boolean enabled);

    /**
     * Switch LOG level
     */
    public abstract void setLogLevel(RtcEngineTypes.LogLevel level);

    /**
     * 设置本地视频渲染参数, 可以设置画面旋转角度, 画面翻转, 画面贴图水印, debug helper
     * 本地有效
     */
    public abstract void setLocalRenderParams(RtcEngineTypes.RenderParams renderParams);


    /**
     * Registers a hook that receives local video frames in the given pixel format and buffer type
     * before they are used; the int result is passed through from the implementation.
     */
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, EngineListener.VideoProcessListener listener);

    /**
     * 设置远端流渲染参数, 可以设置画面旋转角度
     */
    public abstract void setRemoteRenderParams(String uid, RtcEngineTypes.StreamType streamType, RtcEngineTypes.RenderParams renderParams);

    /**
     * 设置混音水印
     *
     * @param image       水印图片；显示的长宽和图片的宽高之间的关系：
     *                    1、混流水印的长宽为图片的长宽与占整个画布的长宽之乘积；例如：整个画布为540x960，若水印占整个画布的宽为10%=54，占整个画布的高为10%=96，图片的实际大小为100x100，则水印的长宽为54x96
     * @param type        水印放置类型
     * @param x           水印放置的位置，范围为0-1的小数，如选择的是ARRANGEMENT_TOP_LEFT，(0.1,0.1)代表距离左上角坐标为(54, 96)开始放置水印，如果不了解水印放置位置，请联系我们的工作人员了解详细信息
     * @param y           水印放置的位置，范围为0-1的小数，如选择的是ARRANGEMENT_BOTTOM_RIGHT，(0.1,0.1)代表距离右下角坐标为(54, 96)开始放置水印，如果不了解水印放置位置，请联系我们的工作人员了解详细信息
     * @param widthRadio  占整个画布的宽的比例(0-1)
     */
    public abstract void setWatermark(Bitmap image, int type, float x, float y, float widthRadio);

    /**
     * RTC时设置编码参数
     * <p>
     * 可在 enterBLiveRoom 成功后调用，如果在 enterBLiveRoom 之前调用，则会在 enterBLiveRoom 成功后才生效，然后会调用到 onSendFirstLocalVideoFrame；
     * 注意：该接口为列表定制接口，主播上麦前可自由设置其他视频编码参数，解码器配置会以连麦分辨率为准，两者不一致时可能出现绿边
     *
     * @param config 视频编码参数
     */
    public abstract void setVideoEncoderParam(RtcEngineTypes.VideoEncoderConfig config);

    /**
     * 设置水平翻转编码视频数据
     *
     * @param mirror 是否镜像
     */
    public abstract void setVideoEncoderMirror(boolean mirror);

    /**
     * 设置采集画面的旋转方向，本地有效
     *
     * @param rotation rotation参数，四个档位
     */
    public abstract void setVideoEncoderRotation(RtcEngineTypes.VideoRotation rotation);

    /**
     * 设置 G-sensor 模式
     *
     * @param mode 参数
     */
    public abstract void setGSensorMode(RtcEngineTypes.GSensorMode mode);

    /**
     * 设置频道SDKLog的存储路径
     *
     * @param path log存储路径
     */
    public abstract void setLogDirPath(String path);

    /**
     * 设置 SDK 日志回调
     *
     * @param listener 日志回调
     */
    public abstract void setLogListener(final LogListener listener);

    /**
     * 截取主播视频画面
     *
     * @param uid      要截图的主播ID
     * @param streamType 要截图的主播流类型
     * @param listener   截图回调
     */
    public abstract void snapShotVideo(String uid, RtcEngineTypes.StreamType streamType, EngineListener.SnapshotListener listener);

    /**
     * Turns the extra low-resolution encoded stream on or off, using config for its encoder
     * settings; the int result is passed through from the implementation.
     */
    public abstract int enableEncSmallVideoStream(boolean enable, RtcEngineTypes.VideoEncoderConfig config);

    /**
     * Chooses which stream of the given remote user, main or small, is pulled; this only has an
     * effect if that user publishes a small stream.
     */
    public abstract int setRemoteVideoStreamType(String uid, RtcEngineTypes.StreamType streamType);


    /**
     * Registers a listener for raw audio frames.
     */
    public abstract void setAudioFrameListener(EngineListener.AudioFrameListener listener);

    /**
     * 设置要求的SystemVolumeType，会触发手机系统音强切换、扬声器听筒切换等策略
     */
    public abstract void setSystemVolumeType(RtcEngineTypes.SystemVolumeType volumeType);

    /**
     * 设置编码码率控制的优先级
     */
    public abstract void setNetworkQosParam(RtcEngineTypes.NetworkQosParam preference);


    /**
     * Start screen video capture and publish
     * <p>
     * 开启主播或连麦观众的本地屏幕采集和发布
     * <p>
     * 屏幕分享直播模式在调用 startScreenCapture 和 enterBLiveRoom 分别设置 baseRoleType 为 audience 和 broadcaster，
     * 否则会使用默认角色，也就是主播。
     *
     * @param view 视图
     */
    public abstract void startScreenCapture(int captureMode, RenderView view, RtcEngineTypes.VideoEncoderConfig videoEncodeConfig, RtcEngineTypes.ScreenCaptureParams encoderParams);

    /**
     * Resumes a screen capture that pauseScreenCapture paused, without repeating the setup done by
     * startScreenCapture.
     */
    public abstract void resumeScreenCapture();

    /**
     * Pauses screen capture but keeps the capture session, so resumeScreenCapture can continue it;
     * stopScreenCapture ends it.
     */
    public abstract void pauseScreenCapture();

    /**
     * 结束屏幕采集
     */
    public abstract void stopScreenCapture();


    /**
     * =================== 转码服务 ========================================
     */

    public abstract void startMixTranscode(BLiveDef.MixStreamParams params);

    /**
     * Stops the transcode task identified by the callId used when it was started.
     */
    public abstract void stopMixTranscode(String callId);

    /**
     * Stops a single mixed output, identified by mixStreamId, within the given call.
     */
    public abstract void stopMixStream(String callID, String mixStreamId);

    /**
     * Overload that takes only the call id, so it is not tied to one mixed output.
     */
    public abstract void stopMixStream(String callID);

    /**
     * Plays a mixed stream into blView; mirror flips the picture and usingSSL selects a secure
     * stream address.
     */
    public abstract void playMixStream(BLiveView blView, String callId, String streamId, boolean mirror, boolean usingSSL);

    /**
     * Same as the overload above but without a callId.
     */
    public abstract void playMixStream(BLiveView blView, String streamId, boolean mirror, boolean usingSSL);

    /**
     * The observer receives the playback events of mixed streams started by playMixStream.
     */
    public abstract void setRtmpEngineObserver(BLiveRtmpEventObserver observer);


    /**
     * =================== 老的录屏服务 ========================================
     */
    /**
     * start a video for share screen
     * 开启屏幕录制
     *
     * @param encoderParams 视频配置
     */
    @Deprecated
    public abstract void startScreenCapture(RtcEngineTypes.VideoEncoderConfig encoderParams, RtcEngineTypes.ScreenCaptureParams params);


    /**
     * 设置音频路由
     *
     * @param audioRouter BLiveDef.BLiveAudioRoute_Speakerphone(扬声器)/BLiveDef.BLiveAudioRoute_Earpiece(听筒)
     */
    public abstract void setAudioRoute(int audioRouter);
}
