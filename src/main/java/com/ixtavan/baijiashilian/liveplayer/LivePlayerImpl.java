/*
 * Wraps a native RTC engine, held in one static RTCPlayer that every instance shares, so an app
 * can pull remote audio/video streams into views, publish a local stream, and capture microphone
 * and camera input. The constructor creates or reuses the engine and installs a message handler
 * that turns native message codes into LivePlayerListener callbacks. It also sets up Android audio
 * routing and builds the camera and encoder callbacks that feed captured frames back into the
 * engine. Pull streams are tracked in viewMap, which maps each native stream id to its render
 * view, while isAudioCapturing, isVideoCapturing and publishing record local capture and push
 * state. The static setParameter should run before attachVideo so that server-supplied capture
 * presets and buffer times are used. release tears everything down and destroys the shared engine
 * for every instance.
 */
package com.ixtavan.baijiashilian.liveplayer;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.ixtavan.baijiashilian.liveplayer.camera.CameraEnumerationAndroid;
import com.ixtavan.baijiashilian.liveplayer.camera.CameraGLSurfaceView;
import com.ixtavan.baijiashilian.liveplayer.camera.CameraGLTextureView;
import com.ixtavan.baijiashilian.liveplayer.render.LivePlayerVideoView;
import com.ixtavan.baijiashilian.liveplayer.tools.AVLogger;
import com.ixtavan.baijiashilian.liveplayer.tools.FileLog;
import com.ixtavan.baijiashilian.liveplayer.tools.RtcPhoneListener;
import com.ixtavan.baijiashilian.liveplayer.tools.ThresholdInfo;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerImpl implements LivePlayer {

    /**
     * SDK level from which initPhoneListener registers for call-state updates only if
     * READ_PHONE_STATE has already been granted.
     */
    private static final int API_31 = 31;
    private static final String TAG = "bjyavsdk-liveplayer";
    /**
     * Single engine shared by all instances, created lazily under double-checked locking in the
     * constructor. release destroys it and sets it to null, after which every guarded method on
     * every instance returns early or does nothing until a new instance is constructed.
     */
    private static volatile RTCPlayer rtcPlayer = null;
    final static public int kLinkTypeTCP = 0;
    final static public int kLinkTypeUDP = 1;

    private Context context = null;
    private FileLog fileLog = null;
    private View videoView = null;
    private RtcPhoneListener rtcPhoneListener = null;
    private RtcPhoneListener.PhoneStateListener rtcPhoneStateListener = null;

    /**
     * Definition codes run from 1 to 4; the min and max bounds equal the 240p and 1080p codes, so
     * the range check in setCaptureVideoDefinition accepts exactly 1..4.
     */
    final static public int kCaptureVideoDefinition_min = 1;
    final static public int kCaptureVideoDefinition_240p = 1;
    final static public int kCaptureVideoDefinition_480p = 2;
    final static public int kCaptureVideoDefinition_720p = 3;
    final static public int kCaptureVideoDefinition_1080p = 4;
    final static public int kCaptureVideoDefinition_max = 4;
    /**
     * Read only by setCaptureInfo, which runs inside attachVideoInternal, so a new definition
     * takes effect the next time video is attached, not while capture is running.
     */
    private int captureVideoDefinition = kCaptureVideoDefinition_min;

    final private static int REQUEST_RECORD_AUDIO = 0;
    final private static int REQUEST_CAMERA = 1;
    private static long curBufferTime = 2000;
    private static long tcpBufferTime = 0;
    private static long udpBufferTime = 0;
    private static float tcp_delay = 0;
    // Default 240p
    private int captureVideoWidth = 320;
    private int captureVideoHeight = 240;
    /**
     * Frame rate and bitrate in kbps for the current capture. Every call into the engine or
     * capturer multiplies the kbps by 1000, so the default 200 is passed as 200000.
     */
    private int captureVideoMaxFps = 15;
    private int captureVideoKbps = 200;
    /**
     * Passed unchanged to every setVideoCaptureCapability call; no code in this class assigns it
     * again.
     */
    private int caputreVideoKeyFrameInterval = 1;

    private View localPreview = null;
    /**
     * Set from onCameraOpening. The format checks query the camera with this id, so before any
     * camera has opened they look at camera 0.
     */
    private int curCameraId = 0;
    /**
     * Counts camera-service restarts in onCameraError. detachVideo sets it back to 0, so each
     * capture session gets its own budget of restarts.
     */
    private int retryCameraCount = 0;
    /**
     * Set by onPause only when video was capturing, so onResume reattaches video only in that case
     * and leaves a stopped camera stopped.
     */
    private boolean pauseOnCapturing;
    /**
     * Native id of the push stream; 0 means no push is open, and publishAVClose stops the stream
     * only when the id is positive.
     */
    private int publishStreamId = 0;
    private String streamHasVideo = "";
    /**
     * Stream id last sent to onAVSpeechLevelReport, so repeated reports for the same id are
     * suppressed. Attaching or detaching audio resets it to 0, so the next report always goes
     * through.
     */
    private int lastSpeechLevel = 0;
    private int beautyLevel = 0;
    /**
     * Audio manager mode captured in the constructor before this class changes it; release
     * restores it.
     */
    private int oldMode = 0;
    private VideoCapturerAndroid videoCapturer;
    private LivePlayerListener livePlayerListener;
    private String publishUrl;
    private boolean publishing = false;
    private boolean isAudioCapturing = false;
    private boolean isVideoCapturing = false;
    /**
     * Maps native pull-stream id to its render view. playAV adds an entry only for video pulls,
     * after checking the view type, so every stored view is a ViEAndroidSurfaceView or a
     * ViEAndroidTextureView. playAVClose removes the entry.
     */
    private Map<Integer, View> viewMap = null;

    private boolean isFlashLightOpen = false;
    private int portraitMode = 0;
    private int landscapeMode = 0;

    /**
     * Read only by attachVideoInternal. When true, the definition presets are skipped and capture
     * drops to 320x240 at 10 fps and 100 kbps.
     */
    private boolean isReduceRate = false;

    // Send black frame to current stream.
    private boolean isSendBlackFrame = false;

    /**
     * Remote user id mapped to the display mode last requested through playDisplayFullRect. playAV
     * reads it to reapply that mode when a new stream from the same user starts.
     */
    private HashMap<Integer, Integer> mRemoteDisplayModeMap = null;
    // Hardware codec support.
    private boolean mHwCodecSupported;
    // Video stream view.
    private WeakReference<View> pullView = null;

    /**
     * Constant true, so setBeautyLevel always goes on to store the level and apply it to the
     * preview.
     */
    public static final boolean sSupportHardwareFilter = true;

    private LivePlayerVideoView.VideoViewRenderListener videoViewRenderListener;
    /**
     * Output volume scales. 0.7 is the share of each stream's maximum volume set at start-up, 0.3
     * is applied 200 ms after audio capture starts, and 0.5 is applied 200 ms after it stops.
     * playAV sets 1.0 instead when no audio is being captured.
     */
    private final double DEFAULT_OUTPUT_VOLUME_SCALE = 0.7;
    private final double PUBLISH_OUTPUT_VOLUME_SCALE = 0.3;
    private final double UNPUBLISH_OUTPUT_VOLUME_SCALE = 0.5;

    private AudioManager mAudioManager;
    /**
     * Android stream type chosen by setAudioMode. Its initial 0 equals
     * AudioManager.STREAM_VOICE_CALL, and resetStreamVolume uses it.
     */
    private static int mAudioMode = 0;

    /**
     * Server-supplied capture presets filled by setParameter and shared by all instances. A preset
     * is used by setCaptureInfo only when all four of its values are nonzero; otherwise built-in
     * defaults apply.
     */
    private static int stdCaptureVideoWidth = 0;
    private static int stdCaptureVideoHeight = 0;
    private static int stdCaptureVideoFps = 0;
    private static int stdCaptureVideoBitrate = 0;
    private static int highCaptureVideoWidth = 0;
    private static int highCaptureVideoHeight = 0;
    private static int highCaptureVideoFps = 0;
    private static int highCaptureVideoBitrate = 0;
    private static int _720pCaptureVideoWidth = 0;
    private static int _720pCaptureVideoHeight = 0;
    private static int _720pCaptureVideoFps = 0;
    private static int _720pCaptureVideoBitrate = 0;
    private static int superCaptureVideoWidth = 0;
    private static int superCaptureVideoHeight = 0;
    private static int superCaptureVideoFps = 0;
    private static int superCaptureVideoBitrate = 0;

    /**
     * Default thresholds shared by all instances. setThresholdParameters overwrites them before
     * handing them to the engine.
     */
    static private ThresholdInfo thresholdInfo = new ThresholdInfo(5, 3, 5, 30, 20);

    /**
     * Time of the last forwarded disconnect or connect-failure callback. The message handler drops
     * a repeat of the same kind that arrives within 1000 ms of the previous one. The fields are
     * static, so the limit spans all instances.
     */
    static private long mLastTimeofMsgDownserverDisconnect = 0;
    static private long mLastTimeofMsgUpserverDisconnect = 0;
    static private long mLastTimeofMsgAVConnectFail = 0;

    // Counts setBeautyLevel calls; the seventh call turns on debug logging.
    private static int mEnableLog = 0;

    static {
        // Runs once when the class is initialised, so the native library is loaded before the
        // constructor or any static method makes a native call.
        System.loadLibrary("mediaplayer_live");
    }

    static public void setUpstreamSupportUdp(boolean support) {
    }

    /**
     * Reads server settings into the static buffer times and capture presets. A missing key makes
     * org.json throw JSONException, which the empty catch swallows, so parsing stops there and
     * every later field keeps its previous value. For example, if "live_audio_codec" is absent,
     * the buffers are updated but the codec and all presets are not.
     */
    static public void setParameter(JSONObject paramsJson) {
        try {
            JSONObject avJson = paramsJson.getJSONObject("av");
            if (avJson != null) {
                // The JSON gives seconds as a string. "1.5" becomes 1500.0, which sets the TCP
                // buffer, the current play buffer and tcp_delay to 1500 ms.
                float tcpDelay = Float.parseFloat(avJson.getString("buffer_tcp_default")) * 1000;
                tcpBufferTime = (long) tcpDelay;
                curBufferTime = tcpBufferTime;
                tcp_delay = tcpDelay;
                udpBufferTime = (long) (Float.parseFloat(avJson.getString("buffer_udp_default")) * 1000);
            }

            // Applied before the definition block, so the audio codec is set even when the capture
            // presets are missing.
            int param = paramsJson.getInt("live_audio_codec");
            setAudioCodec(param);

            JSONObject liveCaptureParam = paramsJson.getJSONObject("live_definition");
            if (liveCaptureParam == null) {
                return;
            }
            // Only the 4:3 presets are read; four named blocks inside it feed the four definition
            // levels used by setCaptureInfo.
            JSONObject wh_4_3 = liveCaptureParam.getJSONObject("4_3");
            if (wh_4_3 == null) {
                return;
            }
            JSONObject std = wh_4_3.getJSONObject("std");
            if (std != null) {
                stdCaptureVideoWidth = std.getInt("width");
                stdCaptureVideoHeight = std.getInt("height");
                stdCaptureVideoFps = std.getInt("frame_per_second");
                stdCaptureVideoBitrate = std.getInt("bitrate");
                // Enforces a 200 kbps floor on the standard preset, so a server value of 150 is
                // stored as 200.
                if (stdCaptureVideoBitrate < 200) {
                    stdCaptureVideoBitrate = 200;
                }
            }
            JSONObject high = wh_4_3.getJSONObject("high");
            if (high != null) {
                highCaptureVideoWidth = high.getInt("width");
                highCaptureVideoHeight = high.getInt("height");
                highCaptureVideoFps = high.getInt("frame_per_second");
                highCaptureVideoBitrate = high.getInt("bitrate");
                // The high preset has a 300 kbps floor. The 720p and 1080p presets below are taken
                // as given.
                if (highCaptureVideoBitrate < 300) {
                    highCaptureVideoBitrate = 300;
                }
            }
            JSONObject _720p = wh_4_3.getJSONObject("720p");
            if (high != null) {
                _720pCaptureVideoWidth = _720p.getInt("width");
                _720pCaptureVideoHeight = _720p.getInt("height");
                _720pCaptureVideoFps = _720p.getInt("frame_per_second");
                _720pCaptureVideoBitrate = _720p.getInt("bitrate");
            }
            JSONObject _1080p = wh_4_3.getJSONObject("1080p");
            if (_1080p != null) {
                superCaptureVideoWidth = _1080p.getInt("width");
                superCaptureVideoHeight = _1080p.getInt("height");
                superCaptureVideoFps = _1080p.getInt("frame_per_second");
                superCaptureVideoBitrate = _1080p.getInt("bitrate");
            }
        } catch (JSONException ex) {

        }
    }

    /**
     * Native debug logging is switched only while the shared engine exists; after release the call
     * does nothing.
     */
    private void enableAndroidLog(boolean enable) {
        if (rtcPlayer != null)
            RTCPlayer.enableAndroidLog(enable ? 1 : 0);
    }

    /**
     * Values outside 0..7 are ignored and leave the recorder's current source unchanged.
     */
    public void setAudioSource(int audioSource) {
        if (audioSource>=0 && audioSource<=7){
            WebRtcAudioRecord.setAudioSource(audioSource);
        }
    }

    /**
     * Looks a view up by object identity with a linear scan over viewMap, returning -1 for a null
     * view, for a null map, or when the view is not bound to any stream.
     */
    private int getStreamIDByView(View view) {
        if (null != view && viewMap != null) {
            for (Map.Entry<Integer, View> entry : viewMap.entrySet()) {
                if (view == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    static public void setAudioCodec(int audioCodec) {
        RTCPlayer.setAudioCodec(audioCodec);
    }

    /**
     * Construction order matters: the engine must exist before the message handler, the AEC
     * parameters and the volume reset can reach it. The audio mode is saved before it is changed,
     * so release can restore it. The callbacks the capturer needs are built here, before
     * attachVideoInternal hands them over.
     */
    public LivePlayerImpl(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.fileLog = FileLog.getInstance();
        FileLog.start(context);

        // Double-checked locking on the volatile field, so concurrent constructors create at most
        // one engine. Later instances reuse it.
        if (this.rtcPlayer == null) {
            synchronized (RTCPlayer.class) {
                if (this.rtcPlayer == null) {
                    this.rtcPlayer = new RTCPlayer(context);
                }
            }
        }

        // create runs on every construction, including when the engine already existed.
        rtcPlayer.create(context);

        rtcPlayer.setOnMessageHandler(new RTCPlayer.OnMessageHandler() {

            @Override
            public void onMessage(int messageType, int streamId, int detail, byte[] data) {
                // Each native code is logged and forwarded to the listener when one is set. Codes
                // with no case are ignored.
                switch (messageType) {
                    case 100: // kRTCMsgAVConnectSuccess
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", " + detail + " kRTCMsgAVConnectSuccess.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectSuccess(streamId);
                        }
                        break;
                    case 101: { // kRTCMsgAVConnectFail
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", " + detail + " kRTCMsgAVConnectFail.");
                        if (livePlayerListener != null) {
                            // Rate limit: with a failure forwarded at t=0 ms, another at t=800 ms
                            // is logged but dropped, and one at t=1200 ms is forwarded and becomes
                            // the new reference time.
                            if (System.currentTimeMillis() - mLastTimeofMsgAVConnectFail > 1000) {
                                livePlayerListener.onAVConnectFailed(streamId);
                                mLastTimeofMsgAVConnectFail = System.currentTimeMillis();
                            }
                        }
                    }
                    break;
                    case 301: { // kRTCMsgOpenAudioRecordFailed
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + " kRTCMsgOpenAudioRecordFailed.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenAudioRecordFailed(true);
                        }
                    }
                    break;
                    case 302: { // kRTCMsgOpenCameraFailed
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + " kRTCMsgOpenCameraFailed.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                    }
                    break;
                    case 401: // kRTCMsgSwitchVideoRate
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + " kRTCMsgSwitchVideoRate.");
                        // detail 0 requests a reduced video rate; any nonzero detail requests the
                        // normal rate.
                        boolean isReduce = true;
                        if (detail != 0) {
                            isReduce = false;
                        }
                        switchVideoRate(isReduce);
                        break;
                    case 400: // kRTCMsgStreamVideoSizeChanged
                        if (livePlayerListener != null) {

                            // The new size is read from the engine after the change message
                            // arrives, and is read again for the callback arguments.
                            int width = getStreamVideoWidth(streamId);
                            int height = getStreamVideoHeight(streamId);
                            FileLog.d(LivePlayerImpl.class, TAG, "onMessage: kRTCMsgStreamVideoSizeChanged streamId=" + streamId + "-" + width + "*" + height);
                            livePlayerListener.onStreamVideoSizeChanged(streamId, getStreamVideoWidth(streamId), getStreamVideoHeight(streamId));
                        }
                        break;
                    case 500: { // kRTCMsgUpserverDisconnect
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", " + detail + " kRTCMsgUpserverDisconnect.");
                        if (livePlayerListener != null) {
                            if (System.currentTimeMillis() - mLastTimeofMsgUpserverDisconnect > 1000) {
                                livePlayerListener.onUpserverDisconnect(streamId);
                                mLastTimeofMsgUpserverDisconnect = System.currentTimeMillis();
                            }
                        }
                    }
                    break;
                    case 501: { // kRTCMsgDownserverDisconnect
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", " + detail + " kRTCMsgDownserverDisconnect.");
                        if (livePlayerListener != null) {
                            if (System.currentTimeMillis() - mLastTimeofMsgDownserverDisconnect > 1000) {
                                livePlayerListener.onDownserverDisconnect(streamId);
                                mLastTimeofMsgDownserverDisconnect = System.currentTimeMillis();
                            }
                        }
                    }
                    break;
                    case 200: { // kRTCMsgAVPlaySuccess
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", type=" + detail + ", kRTCMsgAVPlaySuccess.");

                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySuccess(streamId);
                        }
                    }
                    break;
                    case 201: { // kRTCMsgAVPlayFail
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + ", " + detail + " kRTCMsgAVPlayFail.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayFailed(streamId);
                        }
                    }
                    break;
                    case 202: { // kRTCMsgAVPlayLag
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + " kRTCMsgAVPlayLag.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayLag(streamId, detail);
                        }
                    }
                    break;
                    case 203: { // kRTCMsgAVPlaySwitch
                        FileLog.d(LivePlayerImpl.class, TAG, "onMessage: streamId=" + streamId + " kRTCMsgAVPlaySwitch.");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySwitch(streamId);
                        }
                    }
                    break;

                    case 20: { // kRTCMsgAVSpeechLevelReport
                        // Only a change of streamId is reported. Two reports for stream 5 in a row
                        // produce one callback, and then a report for stream 7 produces another.
                        if (lastSpeechLevel != streamId) {
                            if (livePlayerListener != null) {
                                livePlayerListener.onAVSpeechLevelReport(streamId);
                                lastSpeechLevel = streamId;
                            }
                        }
                    }
                    break;
                    // Raw audio bytes from the engine are passed through without a copy or a
                    // length check.
                    case 110: // kRTCMsgAVAudioData
                        if (livePlayerListener != null)
                            livePlayerListener.onAVAudioData(data);
                        break;
                    default: {
                    }
                }
            }
        });

        // Routes recorder success and error events into LivePlayerListener through
        // audioDataLisenter; release clears it again.
        WebRtcAudioRecord.setAudioDataLisenter(audioDataLisenter);

        oldMode = mAudioManager.getMode();
        FileLog.d(LivePlayerImpl.class, TAG, "Current audio manager mode:" + oldMode);

        // One device model keeps its current audio mode; all others switch to communication mode.
        if (!Build.MODEL.equals("MI 5")) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        // MIC lies inside the accepted 0..7 range, so recording starts from the microphone source.
        setAudioSource(MediaRecorder.AudioSource.MIC);

        // Sets music and voice-call volumes to 70% of their maximum at start-up.
        resetStreamVolume();

        FileLog.d(LivePlayerImpl.class, TAG, "AVSDK version number:1.1.267");

        String board = BuildInfo.getBoard();
        String cpuabi = BuildInfo.getCPUABI();
        int sdk = BuildInfo.getSdkVersion();
        String release = BuildInfo.getBuildRelease();
        FileLog.d(LivePlayerImpl.class, TAG, "device Build.BOARD:" + board + "\nCPU ABI:" + cpuabi + "\nsdk:" + sdk + "\nRelease:" + release);

        // Checked once and cached. It is then passed to each local preview and to any capturer
        // this class creates.
        mHwCodecSupported = MediaCodecVideoEncoder.isH264HwSupported();

        // Initial route: a wired headset turns the speakerphone off and selects the receiver AEC
        // setting, otherwise the speaker and its AEC setting are used. headsetPlugReceiver makes
        // the same choices later.
        if (mAudioManager.isWiredHeadsetOn()) {
            // Set speaker phone off and aec mode to be receiver.
            FileLog.d(LivePlayerImpl.class, TAG, "set speaker phone off.");
            mAudioManager.setSpeakerphoneOn(false);
            this.setAecParameters(4, 2, 5);
        } else {
            // Set speaker phone on and aec mode to be speaker.
            FileLog.d(LivePlayerImpl.class, TAG, "set speaker phone on.");
            mAudioManager.setSpeakerphoneOn(true);
            this.setAecParameters(4, 4, 5);
        }

        // On two listed board names the mode is forced back to MODE_NORMAL, overriding the
        // communication mode set above.
        String[] dn = {"cepheus", "sdm660"};
        for (String item : dn) {
            if (BuildInfo.getBoard().equalsIgnoreCase(item)) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                break;
            }
        }
        // When A2DP is active, output is moved to Bluetooth SCO straight away.
        if (mAudioManager.isBluetoothA2dpOn()) {
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.startBluetoothSco();
        }

        mRemoteDisplayModeMap = new HashMap<>();
        // Headset-plug is a sticky broadcast, so registering runs headsetPlugReceiver soon after
        // construction with the current plug state.
        registerHeadsetPlugReceiver();

        videoViewRenderListener = new LivePlayerVideoView.VideoViewRenderListener() {

            @Override
            public void onViewSizeChanged(final View view, final int w, final int h) {
                // Size changes may arrive off the main thread. Posting to the main looper moves
                // the rebind onto the UI thread, and the stream is found again at run time so a
                // view closed in between is skipped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LivePlayerImpl.rtcPlayer != null) {
                            final int streamID = getStreamIDByView(view);
                            if (streamID != -1) {
                                //得到了view，并设置了参数。
                                rtcPlayer.playSetVideoDisplayWindow(streamID, view, 0, 0, w, h);
                            }
                        }
                    }
                });
            }
        };

        // Encoded frames go to the engine with the buffer limit as their length. isSendBlackFrame
        // is read on every frame, so setSendBlackFrame affects the next encoded frame.
        onFrameEncodeCompleteCallback = new VideoCapturerAndroid.OnFrameEncodeCompleteCallback() {
            @Override
            public void onFrameEncodeComplete(ByteBuffer data, long timestamp, int rotation, int size) {
                if (null != rtcPlayer) {
                    rtcPlayer.onRecvVideoCapturedPacket(data, data.limit(), timestamp, rotation, size, isSendBlackFrame);
                }
            }
        };

        // Raw captured frames are passed with the array length as their size.
        onFrameCapturedCallback = new VideoCapturerAndroid.OnFrameCapturedCallback() {
            @Override
            public void onFrameCaptured(byte[] data, long timestamp, int rotation, int size) {
                if (null != rtcPlayer) {
                    rtcPlayer.onRecvVideoCapturedFrame(data, data.length, timestamp, size);
                }
            }
        };

        onPortraitVideoSizeCallback = new VideoCapturerAndroid.OnPortraitVideoSizeCallback() {
            @Override
            public void onPortraitVideoSize() {
                // Portrait capability keeps the configured height and derives a 3:4 width; a 240
                // height gives 180x240.
                rtcPlayer.setVideoCaptureCapability(captureVideoHeight * 3 / 4, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
            }

            @Override
            public void onResetCaptureFormat(CameraEnumerationAndroid.CaptureFormat format) {
                // The camera settled on a different format, so the engine's capability is updated
                // to that size and video capture is stopped and started to apply it.
                final int setWidth = format.width;
                final int setHeight = format.height;
                FileLog.d(LivePlayerImpl.class, TAG, "set capability width=" + setWidth + ", height=" + setHeight);
                rtcPlayer.setVideoCaptureCapability(format.width, format.height, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
                rtcPlayer.captureVideoStop();
                rtcPlayer.captureVideoStart();
            }
        };

        onLandscapeVideoSizeCallback = new VideoCapturerAndroid.OnLandscapeVideoSizeCallback() {
            @Override
            public void onLandscapeVideoSize() {
                // Landscape capability keeps the configured width and derives a 4:3 height; a 320
                // width gives 320x240.
                rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoWidth * 3 / 4, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
            }
        };

        cameraEventsHandler = new VideoCapturerAndroid.CameraEventsHandler() {
            @Override
            public void onCameraOpening(int cameraId) {
                // Records the opening camera so the format checks query the camera actually in
                // use.
                curCameraId = cameraId;
            }

            @Override
            public void onCameraError(int errorCode, String errorDesc) {
                FileLog.e(LivePlayerImpl.class, TAG, "onCameraError : " + errorDesc);
                //restart camera
                if (errorCode == 100) {
                    // Error 100 restarts capture only while video is meant to be capturing. The
                    // post-increment lets counts 0 through 9 through, so at most 10 restarts
                    // happen per session before errors are only logged.
                    if (isVideoCapturing && retryCameraCount++ < 10) {
                        FileLog.d(LivePlayerImpl.class, TAG, "Camera service died, try to restart camera service.");
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            FileLog.d(LivePlayerImpl.class, TAG, e.getLocalizedMessage());
                        }
                        videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, beautyLevel, LivePlayerImpl.this.context);
                    }
                }
            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public void onFirstFrameAvailable() {

            }

            @Override
            public void onCameraOpenFailed() {
                FileLog.e(LivePlayerImpl.class, TAG, "onCameraOpenFailed.");
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(false);
                }
            }

            @Override
            public void onCameraOpenSuccess() {
                FileLog.d(LivePlayerImpl.class, TAG, "onCameraOpenSuccess.");
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraSuccess();
                }
            }
        };

        viewMap = new HashMap<>();
        initPhoneListener();
    }

    /**
     * Runs once per instance, since the listener is created only while rtcPhoneListener is null.
     * Call state drives output mute: during a call playback is muted, and after hang-up it is
     * unmuted and the speaker route is restored.
     */
    private void initPhoneListener() {
        if (rtcPhoneListener == null) {
            FileLog.d(LivePlayerImpl.class, TAG, "create phone state listener.");
            rtcPhoneStateListener = new RtcPhoneListener.PhoneStateListener() {
                @Override
                public void onPhoneStateChanged(RtcPhoneListener.PHONESTATE phoneState) {
                    FileLog.d(LivePlayerImpl.class, TAG, "phone state changed:" + phoneState.name());
                    // After hang-up, the speakerphone is turned back on only when neither a wired
                    // headset nor A2DP is active.
                    if (phoneState == RtcPhoneListener.PHONESTATE.PHONE_STATE_HANGUP) {
                        FileLog.d(LivePlayerImpl.class, TAG, "phone hang up.");
                        setOutputMute(false);
                        if (!mAudioManager.isWiredHeadsetOn() && !mAudioManager.isBluetoothA2dpOn()) {
                            mAudioManager.setSpeakerphoneOn(true);
                        } else {
                            mAudioManager.setSpeakerphoneOn(false);
                        }
                    } else {
                        FileLog.d(LivePlayerImpl.class, TAG, "phone is calling.");
                        setOutputMute(true);
                    }
                }
            };
            rtcPhoneListener = new RtcPhoneListener(context, rtcPhoneStateListener);
            // From the API_31 level up, call-state registration happens only if READ_PHONE_STATE
            // is already granted. Without it no call events arrive and output is never muted for
            // calls.
            if (Build.VERSION.SDK_INT >= API_31) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.listen(rtcPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(rtcPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    /**
     * Registering the same two receivers twice is possible when setAudioMode re-registers them. An
     * IllegalArgumentException from either call is logged, and when the first throws, the second
     * is skipped.
     */
    private void registerHeadsetPlugReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(headsetPlugReceiver, intentFilter);

            IntentFilter intentFilterBluetooth = new IntentFilter();
            intentFilterBluetooth.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            context.registerReceiver(bluetoothPlugReceiver, intentFilterBluetooth);
        } catch (IllegalArgumentException e) {
            FileLog.e(LivePlayerImpl.class, TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered. Both calls share one try, so a failure on the headset receiver also skips the
     * Bluetooth one.
     */
    private void unregisterHeadsetPlugReceiver() {
        try {
            if (headsetPlugReceiver != null) {
                context.unregisterReceiver(headsetPlugReceiver);
            }

            if (bluetoothPlugReceiver != null) {
                context.unregisterReceiver(bluetoothPlugReceiver);
            }
        } catch (IllegalArgumentException e) {
            FileLog.e(LivePlayerImpl.class, TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void setLocalPreview(CameraGLSurfaceView surfaceView) {
        FileLog.d(LivePlayerImpl.class, TAG, "setLocalPreview.");

        // A null view is ignored and the previous preview is kept. The preview is only handed to
        // the capturer in attachVideoInternal.
        if (surfaceView != null) {
            FileLog.d(LivePlayerImpl.class, TAG, "setLocalPreview surfaceview.");

            surfaceView.setHwCodecSupported(mHwCodecSupported);
            this.localPreview = surfaceView;
        }
    }

    @Override
    public void setLocalPreview(CameraGLTextureView TextureView) {
        FileLog.d(LivePlayerImpl.class, TAG, "setLocalPreview.");

        if (TextureView != null) {
            FileLog.d(LivePlayerImpl.class, TAG, "setLocalPreview textureview.");
            TextureView.setHwCodecSupported(mHwCodecSupported);

            this.localPreview = TextureView;
        }
    }

    /**
     * Default render view used by the playAVStart and playAV overloads that take no view.
     */
    public void setVideoView(SurfaceView surfaceview) {
        FileLog.d(LivePlayerImpl.class, TAG, "setVideoView surfaceview.");
        this.videoView = surfaceview;
    }

    public void setVideoView(TextureView TextureView) {
        FileLog.d(LivePlayerImpl.class, TAG, "setVideoView textureview.");
        this.videoView = TextureView;
    }

    @Override
    public void setLivePlayerListener(LivePlayerListener listener) {
        this.livePlayerListener = listener;
    }

    @Override
    public void setLocalUserId(int userId) {
        FileLog.d(LivePlayerImpl.class, TAG, "setLocalUserId, userId=" + userId);
        if (rtcPlayer != null) {
            rtcPlayer.setLocalUserId(userId);
        }
    }

    public void setMaxLogFileLong(long fileLenMB) {
        FileLog.setMaxLogFileLong(fileLenMB);
    }

    public void setMaxLogFileLength(long fileLenMB) {
        FileLog.setMaxLogFileLength(fileLenMB);
    }

    /**
     * Reattaches video only when onPause stopped it. Audio capture is left running across pause
     * and resume.
     */
    public void onResume() {
        if (pauseOnCapturing) {
            this.attachVideo();
            pauseOnCapturing = false;
        }
    }

    /**
     * Only running video is detached, and the flag guard makes a repeated onPause a no-op.
     */
    public void onPause() {
        if (isVideoCapturing && !pauseOnCapturing) {
            //capture&&renderer
            this.detachVideo();
            pauseOnCapturing = true;
        }
    }

    /**
     * Teardown order: audio listeners and playout stop and the saved audio mode returns before
     * receivers are unregistered. Capture, push and pull streams are then closed while the engine
     * is still alive, and only after that is it destroyed. The shared engine is set to null, which
     * disables every other instance too.
     */
    @Override
    public void release() {
        FileLog.d(LivePlayerImpl.class, TAG, "liveplayer release.");

        // The display-mode map is cleared and dropped only when it holds entries; an empty map is
        // kept.
        if (null != mRemoteDisplayModeMap && mRemoteDisplayModeMap.size() > 0) {
            mRemoteDisplayModeMap.clear();
            mRemoteDisplayModeMap = null;
        }

        WebRtcAudioRecord.setAudioDataLisenter(null);
        this.setStopPlayout();
        mAudioManager.setMode(oldMode);

        if (mAudioManager.isBluetoothScoOn() || mAudioManager.isBluetoothA2dpOn()) {
            mAudioManager.stopBluetoothSco();
        }

        unregisterHeadsetPlugReceiver();

        // Each close step runs only if its state flag is set, and the flag is then cleared, so
        // calling release twice skips the engine work the second time.
        if (this.rtcPlayer != null) {
            if (this.isAudioCapturing) {
                this.detachAudio();
                this.isAudioCapturing = false;
            }

            if (this.isVideoCapturing) {
                this.detachVideo();
                this.isVideoCapturing = false;
            }

            if (this.publishing) {
                this.publishAVClose();
                this.publishing = false;
            }

            if (this.videoCapturer != null) {
                this.videoCapturer.release();
                this.videoCapturer = null;
            }

            closeAllPullStream();

            rtcPlayer.destroy();
            this.rtcPlayer = null;
        }
        if (fileLog != null) {
            fileLog.stop();
        }
    }

    /**
     * Keys are copied into a list first, because playAVClose removes entries from viewMap and
     * removing during iteration would throw ConcurrentModificationException. Audio-only pulls
     * never enter viewMap, so they are not closed here.
     */
    public void closeAllPullStream() {
        FileLog.d(LivePlayerImpl.class, TAG, "Close all pull streams.");
        if (null != rtcPlayer && null != viewMap) {
            ArrayList<Integer> list = new ArrayList<>();
            for (int id : viewMap.keySet()) {
                list.add(id);
            }

            for (int id : list) {
                this.playAVClose(id);
            }
        }
    }

    @Override
    public String getLogFilePath() {
        return this.fileLog.getLogFilePath();
    }

    @Override
    public int getVideoWidth() {
        return this.captureVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return this.captureVideoHeight;
    }

    @Override
    public void setAudioPcmEnable(boolean enable) {
        if (this.rtcPlayer != null) {
            this.rtcPlayer.setAudioPcmEnable(enable);
        }
    }

    /**
     * Does nothing when the engine is gone. Without RECORD_AUDIO permission, API 23 and later only
     * log a warning and leave the request to the app, while older versions report
     * onOpenAudioRecordFailed(true).
     */
    @Override
    public void attachAudio() {
        FileLog.d(LivePlayerImpl.class, TAG, "attachAudio.");
        if (this.rtcPlayer == null) {
            return;
        }
        if (!WebRtcAudioUtils.hasPermission(this.context, Manifest.permission.RECORD_AUDIO)) {
            FileLog.e(LivePlayerImpl.class, TAG, "RECORD_AUDIO permission is missing, try to request.");
            // Runtime permissions exist from API 23, so no failure callback is sent there; the app
            // is expected to request the permission and call again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FileLog.w(LivePlayerImpl.class, TAG, "Error: RECORD_AUDIO permission should be confirmed.");
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenAudioRecordFailed(true);
                }
                FileLog.e(LivePlayerImpl.class, TAG, "Error: no RECORD_AUDIO permission");
            }
        } else {
            FileLog.d(LivePlayerImpl.class, TAG, "RECORD_AUDIO permission already granted.");
            this.attachAudioInternal();
        }
    }

    public boolean isHwCodecSupported() {
        return mHwCodecSupported;
    }

    /**
     * Follows the same permission pattern as attachAudio for CAMERA. There is no engine check here
     * because attachVideoInternal does its own.
     */
    @Override
    public void attachVideo() {
        FileLog.d(LivePlayerImpl.class, TAG, "attachVideo.");
        if (!WebRtcAudioUtils.hasPermission(this.context, Manifest.permission.CAMERA)) {
            FileLog.e(LivePlayerImpl.class, TAG, "CAMERA permission is missing, try to request.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FileLog.w(LivePlayerImpl.class, TAG, "Error: CAMERA permission should be confirmed.");
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(true);
                }
                FileLog.d(LivePlayerImpl.class, TAG, "Error: no CAMERA permission");
            }
        } else {
            FileLog.d(LivePlayerImpl.class, TAG, "CAMERA permission already granted.");
            this.attachVideoInternal();
        }
    }

    /**
     * Works only while audio is capturing, so a second call does nothing.
     */
    @Override
    public void detachAudio() {
        FileLog.d(LivePlayerImpl.class, TAG, "detachAudio, isAudioCapturing=" + this.isAudioCapturing);
        if (null != rtcPlayer && this.isAudioCapturing) {
            rtcPlayer.captureAudioStop();
            FileLog.d(LivePlayerImpl.class, TAG, "detachAudio, capture audio stop.");
            this.isAudioCapturing = false;
            this.lastSpeechLevel = 0;

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The 0.5 scale is applied 200 ms after capture
            // stops.
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOutputVolumeScale("detachAudio", (float)UNPUBLISH_OUTPUT_VOLUME_SCALE);
                }
            }, 200);
        }
    }

    /**
     * Stops the camera first and then the engine's video capture. The retry budget is reset so the
     * next attach can restart the camera up to 10 times again.
     */
    @Override
    public void detachVideo() {
        FileLog.d(LivePlayerImpl.class, TAG, "detachVideo, isVideoCapturing=" + this.isVideoCapturing);
        if (null != rtcPlayer && this.videoCapturer != null && this.isVideoCapturing) {
            //capture&&renderer
            try {
                this.videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                AVLogger.e("bjyavsdk-liveplayer", e);
            }
            this.rtcPlayer.captureVideoStop();
            FileLog.d(LivePlayerImpl.class, TAG, "detachVideo, capture video stop.");
            this.isVideoCapturing = false;
            this.retryCameraCount = 0;
        }
    }

    @Override
    public void switchCamera() {
        FileLog.d(LivePlayerImpl.class, TAG, "switchCamera.");
        // Switching is ignored unless capture is running, and no completion handler is passed.
        if (null != rtcPlayer && this.videoCapturer != null && this.isVideoCapturing) {
            this.videoCapturer.switchCamera(null);
        }
    }

    @Override
    public boolean isAudioAttached() {
        return this.isAudioCapturing;
    }

    @Override
    public boolean isVideoAttached() {
        return this.isVideoCapturing;
    }

    @Override
    public void muteAudio() {
        FileLog.d(LivePlayerImpl.class, TAG, "muteAudio.");
        // Muting only changes the captured audio while capture is running; when it is not running,
        // the call does nothing.
        if (null != rtcPlayer && this.isAudioCapturing) {
            rtcPlayer.captureAudioMute();
        }
    }

    @Override
    public void unmuteAudio() {
        FileLog.d(LivePlayerImpl.class, TAG, "unmuteAudio.");
        if (null != rtcPlayer && this.isAudioCapturing) {
            rtcPlayer.captureAudioUnmute();
        }
    }

    /**
     * Returns 0 when the engine is gone. The height getter below behaves the same way.
     */
    public int getStreamVideoWidth(int streamId) {
        if (rtcPlayer != null) {
            return rtcPlayer.getStreamVideoWidth(streamId);
        }

        return 0;
    }

    public int getStreamVideoHeight(int streamId) {
        if (rtcPlayer != null) {
            return rtcPlayer.getStreamVideoHeight(streamId);
        }

        return 0;
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        if (this.rtcPlayer == null) {
            return null;
        }

        // Only positive stream ids are queried; 0 and negative ids return null, as does a missing
        // engine.
        if (streamId > 0) {
            return (LivePlayerInfo) rtcPlayer.getLivePlayInfo(streamId);
        }

        return null;
    }

    public int playAVStart(String streamHasVideo, boolean audioOnly, int remoteUserId, String ip, int port, int isDelay) {

        FileLog.d(LivePlayerImpl.class, TAG, "playAVStart, playUrl=" + streamHasVideo + " audioOnly=" + audioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + ip + " publishPort=" + port + " offIndex=" + isDelay + ".");

        // The long buffer time is converted to int through its decimal string, so a value above
        // Integer.MAX_VALUE throws NumberFormatException. playAV then ignores this argument and
        // picks the buffer itself.
        return playAV(streamHasVideo, audioOnly, remoteUserId, ip, port, this.videoView, Integer.parseInt(String.valueOf(curBufferTime)), isDelay);
    }

    // Offset Index
    @Override
    public int playAVStart(String streamHasVideo, boolean audioOnly, int remoteUserId, String ip, int port, View view, int isDelay) {

        FileLog.d(LivePlayerImpl.class, TAG, "playAVStart, playUrl=" + streamHasVideo + " audioOnly=" + audioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + ip + " publishPort=" + port + " view=" + true + " offIndex=" + isDelay + ".");
        return playAV(streamHasVideo, audioOnly, remoteUserId, ip, port, view, Integer.parseInt(String.valueOf(curBufferTime)), isDelay);
    }

    @Deprecated
    @Override
    public int playAV(String streamHasVideo, boolean audioOnly, int remoteUserId, String ip, int port) {

        FileLog.d(LivePlayerImpl.class, TAG, "playAV, playUrl=" + streamHasVideo + " audioOnly=" + audioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + ip + " publishPort=" + port + ".");

        return playAV(streamHasVideo, audioOnly, remoteUserId, ip, port, this.videoView, Integer.parseInt(String.valueOf(curBufferTime)), 0);
    }

    @Deprecated
    @Override
    public int playAV(String streamHasVideo, boolean audioOnly, int remoteUserId, String ip, int port, View view) {

        FileLog.d(LivePlayerImpl.class, TAG, "playAV, playUrl=" + streamHasVideo + " audioOnly=" + audioOnly + " remoteUserId=" + remoteUserId + " publishIp=" + ip + " publishPort=" + port + " view=" + true + ".");

        return playAV(streamHasVideo, audioOnly, remoteUserId, ip, port, view, Integer.parseInt(String.valueOf(curBufferTime)), 0);
    }

    /**
     * Returns 0 for a missing engine, an empty URL or a wrong view type, and -1 for a non-RTMP
     * pull with no IP. Otherwise it returns the engine's stream id, which counts as started only
     * when positive. The bufferTime argument is only logged; the actual buffer comes from
     * curBufferTime or udpBufferTime.
     */
    public int playAV(final String streamHasVideo, final boolean audioOnly, final int remoteUserId,
                      String ip, final int port, final View view, final int bufferTime, final int isDelay) {
        FileLog.i(LivePlayerImpl.class, TAG, "playAV, playUrl=" + streamHasVideo + " audioOnly=" + audioOnly +
                " remoteUserId=" + remoteUserId + " publishIp=" + ip + " publishPort="
                + port + " bufferTime=" + bufferTime);
        if (rtcPlayer == null || streamHasVideo == null || streamHasVideo.length() == 0) {
            FileLog.e(LivePlayerImpl.class, TAG, "Invalid parameters");
            return 0;
        }

        // Video pulls need one of the two engine view types. Audio-only pulls accept any view,
        // including null.
        if (!(view instanceof ViEAndroidTextureView) && !(view instanceof ViEAndroidSurfaceView) && !audioOnly) {
            FileLog.e(LivePlayerImpl.class, TAG, "Invalid view type pass to playAV, need ViEAndroidTextureView or ViEAndroidSurfaceView");
            return 0;
        }
        if (ip == null) {
            ip = "";
        }
        // Bit 0x01 requests audio. Video pulls use 0x03, which adds bit 0x02, and that bit is what
        // later decides whether a view is bound.
        int renderFlag = 0x01; // 音频
        if (!audioOnly) {
            // 视频
            renderFlag =  0x03;
            this.streamHasVideo = streamHasVideo;
        }
        // Render type 1 selects the texture view and 0 the surface view; audio-only pulls send -1.
        int renderType = -1;
        if (!audioOnly) {
            if (view instanceof ViEAndroidTextureView) {
                renderType = 1;
            } else {
                renderType = 0;
            }
        }
        int playBufferTime = (int) curBufferTime;
        if (!streamHasVideo.startsWith("rtmp://")) {
            playBufferTime = Integer.parseInt(String.valueOf(udpBufferTime));
            if (ip.length() == 0) {
                FileLog.e(LivePlayerImpl.class, TAG, "Failed to playAV(RTP) with empty publishIp string!");
                return -1;
            }
        }

        // The stream id comes back from the native side; values of 0 or below are returned
        // unchanged without binding a view or changing volume.
        int streamId = rtcPlayer.playMediaStart(streamHasVideo, renderFlag, remoteUserId, ip, port, playBufferTime, renderType, isDelay);
        FileLog.d(LivePlayerImpl.class, TAG, "playAV, remoteUserId:" + remoteUserId + " streamId:" + streamId + " bufferTime:" + playBufferTime + " play success.");

        if (streamId > 0) {
            // Binding only happens for video pulls with a view. The render listener lets later
            // size changes rebind the display window through videoViewRenderListener.
            if ((renderFlag & 0x02) != 0 && view != null) {
                if (view instanceof ViEAndroidSurfaceView) {
                    ((ViEAndroidSurfaceView) view).setVideoViewRenderListener(videoViewRenderListener);
                } else if (view instanceof ViEAndroidTextureView) {
                    ((ViEAndroidTextureView) view).setVideoViewRenderListener(videoViewRenderListener);
                }
                viewMap.put(streamId, view);
                // The window is first set to the view's current size, which is 0x0 if the view has
                // not been laid out yet. onViewSizeChanged corrects it later.
                rtcPlayer.playSetVideoDisplayWindow(streamId, view, 0, 0, view.getWidth(), view.getHeight());
                // 显示模式
                if (null != mRemoteDisplayModeMap && mRemoteDisplayModeMap.size() > 0) {
                    // A display mode requested earlier for this remote user is reapplied to the
                    // new stream.
                    if (mRemoteDisplayModeMap.containsKey(remoteUserId)) {
                        playDisplayFullRect(mRemoteDisplayModeMap.get(remoteUserId), remoteUserId);
                    }
                }
            }
            // With no local microphone capture, remote playback gets the full 1.0 scale at once.
            if (!isAudioCapturing) {
                setOutputVolumeScale("playAV", 1.0f);
            }
        }

        return streamId;
    }

    /**
     * Stops the native stream for positive ids and then unbinds the view. Every view in viewMap is
     * one of the two engine types, so the cast in the else branch holds. Calling it for an unknown
     * id only stops the native stream.
     */
    @Override
    public void playAVClose(int streamId) {
        FileLog.d(LivePlayerImpl.class, TAG, "playAVClose, streamId = " + streamId);
        if (this.rtcPlayer == null) {
            return;
        }

        if (streamId > 0) {
            rtcPlayer.playMediaStop(streamId);
        }
        View view = viewMap.get(streamId);
        if (null != view) {
            if (view instanceof ViEAndroidSurfaceView) {
                ((ViEAndroidSurfaceView) view).setVideoViewRenderListener(null);
            } else {
                ((ViEAndroidTextureView) view).setVideoViewRenderListener(null);
            }
            viewMap.remove(streamId);
        }

        FileLog.d(LivePlayerImpl.class, TAG, "playAVClose end.");
    }

    /**
     * Updates the shared RTMP buffer used by later playAV calls even when the engine is gone, and
     * pushes it to the engine when it exists.
     */
    @Deprecated
    public void playSetBufferingTime(long bufferingTime) {
        curBufferTime = bufferingTime;
        if (this.rtcPlayer != null) {
            rtcPlayer.playSetBufferingTime(curBufferTime);
        }
    }
    @Deprecated
    public void playSetStreamBufferTime(long bufferingTime,int streamId) {
        if (this.rtcPlayer != null) {
            rtcPlayer.playSetStreamBufferTime(bufferingTime,streamId);
        }
    }
    public void playSetSwitchParams(int isSmooth,int reserved1,int reserved2,int reserved3){
        if (this.rtcPlayer != null) {
            rtcPlayer.playSetSwitchParams(isSmooth,reserved1,reserved2,reserved3);
        }
    }

    /**
     * Only stored; attachVideoInternal passes it to the capturer, so it applies from the next
     * video attach.
     */
    public void setPortraitMode(int displayMode) {
        this.portraitMode = displayMode;
    }

    @Override
    public void setLocalDisplayMode(int displayMode) {
        if (this.videoCapturer != null) {
            this.videoCapturer.setDisplayMode(displayMode);
        }
    }

    //远端
    @Override
    public void playDisplayFullRect(int displayMode, int remoteUserId) {
        FileLog.d(LivePlayerImpl.class, TAG, "playDisplayFullRect, remoteUserId=" + remoteUserId);

        // The mode is recorded before the engine check, so it can still be reapplied by a later
        // playAV.
        mRemoteDisplayModeMap.put(remoteUserId, displayMode);

        if (null != rtcPlayer) {
            int playerDisplayMode = 0;
            // Modes 0 and 1 pass through unchanged; any other value falls back to 0.
            switch (displayMode) {
                case 0:
                    playerDisplayMode = 0;
                    break;
                case 1:
                    playerDisplayMode = 1;
                    break;
                default:
                    break;
            }

            rtcPlayer.playSetVideoDisplayMode(remoteUserId, playerDisplayMode);
        }
    }

    public boolean isPublishing() {
        return this.publishing;
    }

    /**
     * Returns -1 when the engine is gone. An empty or null URL starts nothing and returns whatever
     * publishStreamId already holds, which is 0 when nothing is pushing. In every case where the
     * engine exists, the current RTMP buffer time is pushed to the engine.
     */
    public int publishAV(String publishUrl, int connectTimeOutMill, String tcurl) {
        FileLog.d(LivePlayerImpl.class, TAG, "publishAV, publishUrl = " + publishUrl + ".");
        if (this.rtcPlayer == null) {
            return -1;
        }

        // publishing becomes true even if the engine returns a non-positive id; publishAVClose
        // then skips the native stop but still clears the flag.
        if (publishUrl != null && !publishUrl.isEmpty()) {
            this.publishStreamId = rtcPlayer.pushMediaStart(publishUrl, connectTimeOutMill, tcurl);
            this.publishUrl = publishUrl;
            this.publishing = true;
        }

        if (this.rtcPlayer != null) {
            rtcPlayer.playSetBufferingTime(curBufferTime);
        }
        return this.publishStreamId;
    }

    /**
     * Clears the URL and the flag even when no positive stream id was held; only a positive id
     * causes a native stop.
     */
    public void publishAVClose() {
        FileLog.d(LivePlayerImpl.class, TAG, "publishAVClose, streamid=" + this.publishStreamId + ".");

        if (this.rtcPlayer == null) {
            return;
        }
        this.publishUrl = null;
        if (this.publishStreamId > 0) {
            rtcPlayer.pushMediaStop(this.publishStreamId);
            this.publishStreamId = 0;
        }
        this.publishing = false;
    }

    public int getCaptureVideoDefinition() {
        return this.captureVideoDefinition;
    }

    /**
     * Builds the capturer on first use, picks the capture size, and tells the engine its
     * capability before starting the camera, so the engine is ready before the first frame
     * arrives. Calling it again while capturing returns early.
     */
    private void attachVideoInternal() {
        FileLog.d(LivePlayerImpl.class, TAG, "attachVideoInternal, isVideoCapturing=" + isVideoCapturing + ".");
        if (this.isVideoCapturing) {
            FileLog.d(LivePlayerImpl.class, TAG, "video is already capturing.");
            return;
        }
        if (rtcPlayer != null && !this.isVideoCapturing) {
            // A capturer is created and wired only once. Later attaches reuse it with the
            // callbacks set here.
            if (this.videoCapturer == null) {
                this.videoCapturer = new VideoCapturerAndroid(this.cameraEventsHandler);
                this.videoCapturer.setHwCodecSupported(mHwCodecSupported);
                this.videoCapturer.setOnFrameEncodeCompleteCallback(this.onFrameEncodeCompleteCallback);
                this.videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
                this.videoCapturer.setOnPortraitVideoSizeCallback(onPortraitVideoSizeCallback);
                this.videoCapturer.setOnLandscapeVideoSizeCallback(onLandscapeVideoSizeCallback);
            }

            if (this.localPreview != null) {
                this.videoCapturer.setLocalPreview(this.localPreview);
            }

            // The reduced rate overwrites the capture fields directly. They stay at 320x240, 10
            // fps and 100 kbps until a later attach with isReduceRate false reruns setCaptureInfo.
            if (!isReduceRate) {
                FileLog.d(LivePlayerImpl.class, TAG, "attachVideoInternal, isReduceRate is false.");
                this.setCaptureInfo();
            } else {
                FileLog.d(LivePlayerImpl.class, TAG, "attachVideoInternal, isReduceRate is true.");
                this.captureVideoWidth = 320;
                this.captureVideoHeight = 240;
                this.captureVideoMaxFps = 10;
                this.captureVideoKbps = 100;
            }
            FileLog.d(LivePlayerImpl.class, TAG, "capture video width=" + this.captureVideoWidth + ", height=" + this.captureVideoHeight);
            // Example: the 480p built-in defaults give 640x480 at 15 fps and 400000 bps.
            rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
            this.videoCapturer.setPortraitMode(this.portraitMode);
            this.videoCapturer.setLandscapeMode(this.landscapeMode);
            this.videoCapturer.setSendBlackFrame(isSendBlackFrame);
            // The camera starts with the same size, rate and bitrate given to the engine, plus the
            // stored beauty level.
            this.videoCapturer.startCapture(this.captureVideoWidth, this.captureVideoHeight, this.captureVideoMaxFps, this.captureVideoKbps * 1000, this.beautyLevel, context);
            rtcPlayer.captureVideoStart();
            this.isVideoCapturing = true;

            // A positive beauty level is applied to the preview again after the camera starts;
            // level 0 leaves the preview untouched.
            int level = this.beautyLevel;
            if (level > 0) {
                if (this.localPreview != null) {
                    if (this.localPreview instanceof CameraGLSurfaceView) {
                        ((CameraGLSurfaceView) this.localPreview).setBeautyLevel(level);
                    } else {
                        ((CameraGLTextureView) this.localPreview).setBeautyLevel(level);
                    }
                }
            }
        }
    }

    /**
     * The engine must exist: attachAudio checks it before calling this. After 200 ms the output
     * scale drops to 0.3 while the microphone is live, and the delayed task needs a Looper on the
     * calling thread.
     */
    private void attachAudioInternal() {
        FileLog.d(LivePlayerImpl.class, TAG, "attachAudioInternal, attach audio.");
        if (this.isAudioCapturing) {
            FileLog.d(LivePlayerImpl.class, TAG, "audio is already capturing.");
            return;
        }
        rtcPlayer.captureAudioStart();
        this.isAudioCapturing = true;
        this.lastSpeechLevel = 0;
        Handler delayHandler = new Handler();

        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setOutputVolumeScale("attachAudioInternal", (float)PUBLISH_OUTPUT_VOLUME_SCALE);
            }
        }, 200);
    }

    @Override
    public void setVolumeLevel(float volumePercent) {
        FileLog.d(LivePlayerImpl.class, TAG, "setMicVolumePercent:" + volumePercent);
        if (this.rtcPlayer != null) {
            this.rtcPlayer.setVolumeLevel(volumePercent);
        }
    }

    /**
     * The requested definition is accepted only if the current camera offers 320x240; otherwise
     * 720p is chosen. Values outside 1..4 then fall back to 1, so a request for 7 on a camera with
     * 320x240 becomes 240p.
     */
    @Override
    public void setCaptureVideoDefinition(int definition) {
        if (supportBaseDefinition()) {
            FileLog.d(LivePlayerImpl.class, TAG, "camera support current definition.");
            this.captureVideoDefinition = definition;
        } else {
            FileLog.d(LivePlayerImpl.class, TAG, "camera not support current definition.");
            this.captureVideoDefinition = kCaptureVideoDefinition_720p;
        }
        if (captureVideoDefinition < kCaptureVideoDefinition_min || captureVideoDefinition > kCaptureVideoDefinition_max) {
            captureVideoDefinition = kCaptureVideoDefinition_min;
        }
    }

    /**
     * Picks the server preset for the current definition when all four of its values are nonzero,
     * otherwise built-in sizes. With no setParameter call, definition 3 gives 1280x720 at 25 fps
     * and 1000 kbps, and an unknown definition gives the 240p values.
     */
    private void setCaptureInfo() {
        if (this.captureVideoDefinition == kCaptureVideoDefinition_240p) {
            //if there are default value, use default value, or set base capture value.
            if (stdCaptureVideoWidth != 0 && stdCaptureVideoHeight != 0 && stdCaptureVideoBitrate != 0 &&
                    stdCaptureVideoFps != 0) {
                this.captureVideoWidth = stdCaptureVideoWidth;
                this.captureVideoHeight = stdCaptureVideoHeight;
                this.captureVideoMaxFps = stdCaptureVideoFps;
                this.captureVideoKbps = stdCaptureVideoBitrate;
            } else {
                this.captureVideoWidth = 320;
                this.captureVideoHeight = 240;
                this.captureVideoMaxFps = 15;
                this.captureVideoKbps = 200;
            }
        } else if (this.captureVideoDefinition == kCaptureVideoDefinition_480p) {
            //if there are default value, use default value, or set base capture value.
            if (highCaptureVideoWidth != 0 && highCaptureVideoHeight != 0 && highCaptureVideoBitrate != 0 &&
                    highCaptureVideoFps != 0) {
                this.captureVideoWidth = highCaptureVideoWidth;
                this.captureVideoHeight = highCaptureVideoHeight;
                this.captureVideoMaxFps = highCaptureVideoFps;
                this.captureVideoKbps = highCaptureVideoBitrate;
            } else {
                this.captureVideoWidth = 640;
                this.captureVideoHeight = 480;
                this.captureVideoMaxFps = 15;
                this.captureVideoKbps = 400;
            }
        } else if (this.captureVideoDefinition == kCaptureVideoDefinition_720p) {
            //if there are default value, use default value, or set normal capture value.
            if (_720pCaptureVideoWidth != 0 && _720pCaptureVideoHeight != 0 && _720pCaptureVideoBitrate != 0 &&
                    _720pCaptureVideoFps != 0) {
                this.captureVideoWidth = _720pCaptureVideoWidth;
                this.captureVideoHeight = _720pCaptureVideoHeight;
                this.captureVideoMaxFps = _720pCaptureVideoFps;
                this.captureVideoKbps = _720pCaptureVideoBitrate;
            } else {
                this.captureVideoWidth = 1280;
                this.captureVideoHeight = 720;
                this.captureVideoMaxFps = 25;
                this.captureVideoKbps = 1000;
            }
        } else if (this.captureVideoDefinition == kCaptureVideoDefinition_1080p) {
            //if there are default value, use default value, or set normal capture value.
            if (superCaptureVideoWidth != 0 && superCaptureVideoHeight != 0 && superCaptureVideoBitrate != 0 &&
                    superCaptureVideoFps != 0) {
                this.captureVideoWidth = superCaptureVideoWidth;
                this.captureVideoHeight = superCaptureVideoHeight;
                this.captureVideoMaxFps = superCaptureVideoFps;
                this.captureVideoKbps = superCaptureVideoBitrate;
            } else {
                this.captureVideoWidth = 1920;
                this.captureVideoHeight = 1080;
                this.captureVideoMaxFps = 25;
                this.captureVideoKbps = 2000;
            }
        } else {
            this.captureVideoWidth = 320;
            this.captureVideoHeight = 240;
            this.captureVideoMaxFps = 15;
            this.captureVideoKbps = 200;
        }
    }

    @Deprecated
    public void setCropCaptureFrame(boolean isCut) {
    }

    /**
     * True only if the current camera lists exactly 320x240. An empty list or any exception gives
     * false.
     */
    private boolean supportBaseDefinition() {
        try {
            List<CameraEnumerationAndroid.CaptureFormat> captureFormats =
                    CameraEnumerationAndroid.getSupportedFormats(curCameraId);
            if (captureFormats == null || captureFormats.size() < 1) {
                return false;
            }
            for (CameraEnumerationAndroid.CaptureFormat captureFormat : captureFormats) {
                FileLog.d(LivePlayerImpl.class, TAG, "support format width=" + captureFormat.width + ", height=" + captureFormat.height);
                if (captureFormat.width == 320 && captureFormat.height == 240) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Exact width and height match against the current camera's formats; an empty list or any
     * exception gives false.
     */
    private boolean checkSupportDefinition(int width, int height) {
        try {
            List<CameraEnumerationAndroid.CaptureFormat> captureFormats =
                    CameraEnumerationAndroid.getSupportedFormats(curCameraId);
            if (captureFormats == null || captureFormats.size() < 1) {
                return false;
            }
            for (CameraEnumerationAndroid.CaptureFormat captureFormat : captureFormats) {
                FileLog.d(LivePlayerImpl.class, TAG, "support format width=" + captureFormat.width + ", height=" + captureFormat.height);
                if (captureFormat.width == width && captureFormat.height == height) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Starts capture as a side effect, then reads the format the capturer chose. Returns null when
     * the engine or capturer is missing.
     */
    private CameraEnumerationAndroid.CaptureFormat getCaptureFormat() {

        if (this.rtcPlayer != null && this.videoCapturer != null) {
            this.videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps, captureVideoKbps * 1000, this.beautyLevel, context);
            return this.videoCapturer.getCaptureFormat();
        }
        return null;
    }

    @Override
    public void setBeautyLevel(int level) {
        FileLog.i(LivePlayerImpl.class, TAG, "setBeautyLevel:" + level);

        // The post-increment compares the old count, so only the seventh call enables logging; the
        // eighth and every later call switch it off again.
        if (mEnableLog++ == 6) {
            Log.d("bjyavsdk-liveplayer", "try enable log for debug...");
            AVLogger.setLogEnable(true);
            enableAndroidLog(true);
        } else {
            AVLogger.setLogEnable(false);
            enableAndroidLog(false);
        }

        if (!LivePlayerImpl.sSupportHardwareFilter) {
            return;
        }

        // The level is stored even with no preview. attachVideoInternal passes it to startCapture
        // and reapplies it to the preview when it is positive.
        this.beautyLevel = level;

        if (this.localPreview != null) {
            if (this.localPreview instanceof CameraGLSurfaceView) {
                ((CameraGLSurfaceView) this.localPreview).setBeautyLevel(level);
                FileLog.i(LivePlayerImpl.class, TAG, "surfaceView setBeautyLevel:" + level + " end.");
            } else {
                ((CameraGLTextureView) this.localPreview).setBeautyLevel(level);
                FileLog.i(LivePlayerImpl.class, TAG, "textureView setBeautyLevel:" + level + " end.");
            }
        }
    }

    public void setSendBlackFrame(boolean sendBlackFrame) {
        isSendBlackFrame = sendBlackFrame;
    }

    /**
     * Toggling is skipped when the state is unchanged. If video is running, capture is restarted
     * so the new flash setting takes effect.
     */
    @Override
    public void setFlashLightStatus(boolean isOpen) {

        if (isFlashLightOpen == isOpen) {
            return;
        }

        isFlashLightOpen = isOpen;

        // A capturer created here gets only the encode and frame callbacks. attachVideoInternal
        // reuses it later rather than building another.
        if (this.videoCapturer == null) {
            this.videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
            this.videoCapturer.setHwCodecSupported(mHwCodecSupported);
            this.videoCapturer.setOnFrameEncodeCompleteCallback(this.onFrameEncodeCompleteCallback);
            this.videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
        }

        this.videoCapturer.setFlashLight(isOpen);

        // A null flash mode ends the call after the request is stored, without restarting capture.
        if (null == this.videoCapturer.getFlashMode()) {
            return;
        }

        if (!isVideoAttached()) {
            return;
        }

        // Restart by detach and attach. attachVideo rechecks the camera permission and reapplies
        // the capture settings.
        detachVideo();
        attachVideo();
    }

    public void setStreamType(int streamType, int streamId) {
        if (null != this.rtcPlayer) {
            this.rtcPlayer.setStreamType(streamType, streamId);
        }
    }

    /**
     * Does nothing once the engine is gone. The phone listener relies on it to mute during calls.
     */
    public void setOutputMute(boolean mute) {
        if (null == this.rtcPlayer) {
            return;
        }

        FileLog.d(LivePlayerImpl.class, TAG, "setOutputMute: " + mute);
        this.rtcPlayer.setOutputMute(mute ? 1 : 0);
    }

    /**
     * Clamps the scale to 0..10 before sending it, so -1 becomes 0 and 12 becomes 10. The tag only
     * labels the log line.
     */
    public void setOutputVolumeScale(String tag, float scale) {
        if (scale < 0) {
            scale = 0;
        }

        if (scale > 10) {
            scale = 10;
        }

        if (null != this.rtcPlayer) {
            FileLog.v(LivePlayerImpl.class, TAG, "[" + tag + "] set output volume scale to: " + scale);
            this.rtcPlayer.setOutputVolumeScale(scale);
        }
    }

    /**
     * 回音消除相关
     *
     * @param speechMode       语音模式
     * @param speakerPhoneMode 扬声器模式
     * @param delay            延时
     */
    public void setAecParameters(int speechMode, int speakerPhoneMode, int delay) {
        // Forwards the three values to the engine unchanged. The constructor and
        // headsetPlugReceiver call it with one setting for the earpiece and another for the
        // speaker.
        if (this.rtcPlayer != null) {
            this.rtcPlayer.setAECParameters(speechMode, speakerPhoneMode, delay);
        }
    }

    private void setAgcCompressdB(int compressdB, int AnalogLevel, int TargetLevelDbfs) {
        if (this.rtcPlayer != null) {
            this.rtcPlayer.setAgcCompressdB(compressdB, AnalogLevel, TargetLevelDbfs);
        }
    }


    private VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback;

    private VideoCapturerAndroid.OnFrameCapturedCallback onFrameCapturedCallback;

    private VideoCapturerAndroid.OnPortraitVideoSizeCallback onPortraitVideoSizeCallback;

    private VideoCapturerAndroid.OnLandscapeVideoSizeCallback onLandscapeVideoSizeCallback;

    private VideoCapturerAndroid.CameraEventsHandler cameraEventsHandler;

    /**
     * An error report sends onOpenAudioRecordFailed(false), while a success report sends
     * onOpenAudioRecordSuccess.
     */
    private WebRtcAudioRecord.AudioDataLisenter audioDataLisenter = new WebRtcAudioRecord.AudioDataLisenter() {
        @Override
        public void onAudioDataError(boolean audioDataError) {
            if (livePlayerListener != null) {
                if (audioDataError) {
                    livePlayerListener.onOpenAudioRecordFailed(false);
                } else {
                    livePlayerListener.onOpenAudioRecordSuccess();
                }
            }
        }
    };

    /**
     * Overwrites the shared thresholds with fixed values before passing them to the engine; does
     * nothing when the engine is gone.
     */
    private void setThresholdParameters() {
        if (this.rtcPlayer != null) {
            thresholdInfo.setCameraStreamFps(11);
            thresholdInfo.setScreenStreamFps(12);
            thresholdInfo.setMediaFileStreamFps(13);
            thresholdInfo.setAudioAveLost(14);
            thresholdInfo.setVideoAveLost(15);
            this.rtcPlayer.setThresholdParams(thresholdInfo);
        }
    }

    public void setAudioEffects(boolean AcousticEchoCanceler, boolean NoiseSuppressor, boolean AutomaticGainControl, boolean HighPassFilter) {
        WebRtcAudioUtils.setEffects(AcousticEchoCanceler, NoiseSuppressor, AutomaticGainControl, HighPassFilter);
    }

    private void setStopPlayout() {
        WebRtcAudioTrack.setStopPlay();
    }

    /**
     * The first call uses the stream type from mAudioMode, which is static and still 0 unless
     * setAudioMode ran first.
     */
    private void resetStreamVolume() {
        mAudioManager.setStreamVolume(mAudioMode, -1, 0);
        for (int streamType : new int[]{AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL}) {
            int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
            // Integer truncation: a maximum of 15 gives 15 * 0.7 = 10.5, so the volume is set to
            // 10.
            int volume = (int) (maxVolume * DEFAULT_OUTPUT_VOLUME_SCALE);
            FileLog.i(LivePlayerImpl.class, TAG, "reset stream (mode:" + streamType + ") volume to " + volume + " of " + maxVolume);
            mAudioManager.setStreamVolume(streamType, volume, 0);
        }
    }

    /**
     * 0 selects the voice-call stream and 1 the music stream. Other values still reach
     * WebRtcAudioTrack but leave mAudioMode unchanged.
     */
    @Override
    public void setAudioMode(int audioMode) {
        FileLog.d(LivePlayerImpl.class, TAG, "setAudioMode to " + (audioMode == 0 ? "VOICE_CALL" : "MUSIC"));
        WebRtcAudioTrack.setAudioPlayMode(audioMode);
        if (audioMode == 0) {
            mAudioMode = AudioManager.STREAM_VOICE_CALL;
        } else if (audioMode == 1) {
            mAudioMode = AudioManager.STREAM_MUSIC;
        }

        // Re-registering makes the sticky headset-plug broadcast run headsetPlugReceiver again,
        // which recomputes the output route.
        unregisterHeadsetPlugReceiver();
        registerHeadsetPlugReceiver();
    }

    /**
     * Picks the route in priority order: a wired headset, then Bluetooth, then the loudspeaker.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAudioManager.isWiredHeadsetOn()) {
                FileLog.d(LivePlayerImpl.class, TAG, "onReceive: wiredHead on, speaker off.");
                mAudioManager.setSpeakerphoneOn(false);
                LivePlayerImpl.this.setAecParameters(4, 2, 5);
            } else if (mAudioManager.isBluetoothA2dpOn() || mAudioManager.isBluetoothScoOn()) {
                // A Bluetooth route is applied 2500 ms later instead of at once. The handler is
                // created in onReceive, so the task runs on the thread that delivered the
                // broadcast.
                Log.d(TAG, "onReceive: bluetooth is on");
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mAudioManager.startBluetoothSco();
                        mAudioManager.setBluetoothScoOn(true);
                        mAudioManager.setSpeakerphoneOn(false);
                        mAudioManager.setMode(4);
                        Log.d(TAG, "onReceive: bluetooth setMode");
                    }
                };
                // The delayed task starts SCO, turns the speakerphone off and sets the raw mode
                // value 4. No further checks run before it does.
                handler.postDelayed(runnable,2500);
            } else {
                // With no headset or Bluetooth, communication mode returns with the loudspeaker
                // and the speaker AEC setting.
                FileLog.d(LivePlayerImpl.class, TAG, "onReceive: bluetooth off, speaker on.");
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(true);
                LivePlayerImpl.this.setAecParameters(4, 4, 5);
            }
        }
    };

    /**
     * Reacts to Bluetooth connection changes. The intent is examined 1 s after delivery, and a
     * connected device has its SCO link restarted 1 s after that, about 2 s in all.
     */
    private BroadcastReceiver bluetoothPlugReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (context == null) {
                return;
            } else {
                Log.d(TAG, "onReceive: bluetooth callback");
                // The intent is read 1 s after the broadcast. The work is posted, so the
                // receiver's thread is not blocked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                if (intent.getAction() == BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED) {
                    // A missing extra reads as 0, which equals
                    // BluetoothAdapter.STATE_DISCONNECTED, so it takes the disconnect branch.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                    FileLog.d(LivePlayerImpl.class, TAG, "onReceive: bluetooth state changed to " + state);

                    // Connection routes to Bluetooth only if SCO or A2DP is already reported on.
                    // Otherwise nothing changes until the headset-plug receiver or setAudioDevice
                    // runs.
                    if (state == BluetoothAdapter.STATE_CONNECTED) {
                        if (mAudioManager.isBluetoothScoOn() || mAudioManager.isBluetoothA2dpOn()) {
                            Handler bluetoothHandler = new Handler();
                            Runnable bluetoothRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    mAudioManager.stopBluetoothSco();
                                    mAudioManager.startBluetoothSco();
                                    mAudioManager.setBluetoothScoOn(true);
                                    mAudioManager.setSpeakerphoneOn(false);
                                    mAudioManager.setMode(4);
                                    FileLog.d(LivePlayerImpl.class, TAG, "BroadcastReceiver, bluetooth connected, set audio mode to ROUTE_BLUETOOTH");
                                }
                            };
                            // Stopping SCO before starting it again restarts the link, so a link
                            // left over from an earlier device is replaced.
                            bluetoothHandler.postDelayed(bluetoothRunnable, 1000);
                        }
                    } else if (state == BluetoothAdapter.STATE_CONNECTING) {
                    } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                        // On disconnect, audio returns to the loudspeaker. The STATE_CONNECTING
                        // branch above deliberately does nothing.
                        mAudioManager.setBluetoothScoOn(false);
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                }
                    }
                }, 1000);
            }
        }
    };

    /**
     * Reapplies the Bluetooth route on demand when A2DP is on. Unlike the receivers, it does not
     * change the audio mode, and it does nothing when A2DP is off.
     */
    public void setAudioDevice() {
        if (mAudioManager != null) {
            // 蓝牙设置-> 将音频流转至蓝牙设备
            if (mAudioManager.isBluetoothA2dpOn()) {
                FileLog.d(LivePlayerImpl.class, TAG, "bluetooth is on again.");
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                FileLog.d(LivePlayerImpl.class, TAG, "bluetooth is off in fact.");
            }
        }
    }
}
