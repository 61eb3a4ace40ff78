/*
 * Wraps the TRTC SDK's shared TRTCCloud instance, turning the app's engine enums and parameter
 * objects into SDK constants and forwarding the calls. A typical order is construction, then setup
 * to attach the listener with all remote media muted, then enterRoom to join as audience with a
 * default encoder setting, then preview, publishing and mute calls. Encoder settings pass through
 * buildEncParam and computeResolution, and the last one applied is kept in videoEncParam so
 * stopScreenShare can restore it. The renderParams object is shared by every remote fill-mode,
 * rotation and render-params call.
 */
package trtc.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import params.AudioParams;
import params.ScreenShareParams;
import params.VideoEncParams;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import frame.FrameConverter;
import app.rtc.MirrorConfig;
import engine.RtcEngineApi;
import engine.RtcEngineListener;
import engine.RtcStream;
import engine.VideoFrame2;

public class TrtcEngine {
    public TRTCCloud cloud;
    /**
     * Changed only by switchCamera toggles, starting at front; startPreview's own argument does
     * not update it.
     */
    public boolean frontCamera = true;
    /**
     * Read once from the SDK; the version checks compare it to literal strings with
     * String.compareTo, which orders them character by character.
     */
    public final String sdkVersion;
    /**
     * View from the most recent startPreview, reused when stopScreenShare restarts the preview.
     */
    public TXCloudVideoView localView;
    /**
     * Last camera encoder param set by enterRoom or setEncParam; startScreenShare does not
     * overwrite it.
     */
    public TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    public TRTCCloudDef.TRTCRenderParams renderParams;
    /**
     * Read by the frame listener on every callback, so replacing it redirects frames without
     * re-registering.
     */
    public RtcEngineListener.StreamSink videoFrameCallback;

    public void onStateChanged(boolean useSoftBeauty) {


    }

    public TrtcEngine(Context context) {
        sdkVersion = TRTCCloud.getSDKVersion();
        renderParams = new TRTCCloudDef.TRTCRenderParams();
        cloud = TRTCCloud.sharedInstance(context);
    }

    /**
     * Maps a frame size to the smallest preset in one of three families: square when both edges
     * are equal, 4:3-like when long/short is below 1.4, otherwise 16:9-like. Only the short and
     * long edges are used, so 360x640 and 640x360 both give 640_360; portrait or landscape is set
     * separately through toOrientationMode.
     */
    public final int computeResolution(int width, int height) {

        int short_edger = Math.min(width, height);
        int long_edger = Math.max(width, height);
        // Square sizes round up to the next preset: 200x200 gives 270_270, and anything above 270
        // caps at 480_480; 0x0 gives 120_120.
        if (short_edger == long_edger) {
            if (short_edger <= 120) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_120;
            } else if (short_edger <= 160) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160;
            } else if (short_edger <= 270) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_270_270;
            } else {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_480;
            }
        }
        // Example: 640x480 gives 1.333, below 1.4, so the short edge 480 selects 640_480; 1280x720
        // gives 1.78 and selects 1280_720. If exactly one edge is 0 the division yields Infinity,
        // the wide branch runs and 160_90 is returned.
        double d = (long_edger * 1.0 / short_edger);
        if (d < 1.4) {
            if (short_edger <= 120) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_120;
            } else if (short_edger <= 180) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180;
            } else if (short_edger <= 210) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210;
            } else if (short_edger <= 240) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240;
            } else if (short_edger <= 300) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_400_300;
            } else if (short_edger <= 360) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360;
            } else if (short_edger <= 480) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480;
            } else {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_720;
            }
        } else {
            if (short_edger <= 90) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90;
            } else if (short_edger <= 144) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144;
            } else if (short_edger <= 180) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180;
            } else if (short_edger <= 270) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270;
            } else if (short_edger <= 360) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
            } else if (short_edger <= 540) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
            } else if (short_edger <= 720) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
            } else {
                // Short edges above 720, such as 1920x1080, get the 1080p preset only when the
                // version string orders at or after "7.4"; otherwise the 720p preset.
                if (sdkVersion.compareTo("7.4") < 0) {
                    return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                } else {
                    return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080;
                }
            }
        }
    }

    /**
     * Picks a preset from params.bitrate: up to 16 is speech, 17 to 48 default, above 48 music, so
     * 32 selects default. When the version string orders before "7.3" it returns without calling
     * the SDK, leaving the current quality as it was.
     */
    public final void applyAudioQuality(AudioParams params) {
        int bitrate = params.bitrate;
        if (sdkVersion.compareTo("7.3") < 0) {
            return;
        } else {
            int q;
            if (bitrate <= 16) {
                q = TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH;
            } else if (bitrate <= 48) {
                q = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
            } else {
                q = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC;
            }
            cloud.setAudioQuality(q);
        }
    }

    public void setAudioRoute(int type) {
        cloud.setAudioRoute(type);
    }

    public void setLogLevel(RtcEngineApi.LogLevel level) {
        TRTCCloud.setLogLevel(level.getValue());
    }

    public void setLogDirectory(String path) {
        TRTCCloud.setLogDirPath(path);
    }

    /**
     * UIFIXLAYOUT sends 2, UIAUTOLAYOUT sends 1, and any other value, null included, sends 0 to
     * the SDK.
     */
    public void setGSensorMode(RtcEngineApi.LogListener mode) {
        int type = 0;
        if (mode == RtcEngineApi.LogListener.BRTC_GSENSOR_MODE_UIFIXLAYOUT) {
            type = 2;
        } else if (mode == RtcEngineApi.LogListener.BRTC_GSENSOR_MODE_UIAUTOLAYOUT) {
            type = 1;
        }
        cloud.setGSensorMode(type);
    }

    /**
     * Registers one anonymous local-video listener that reads videoFrameCallback at each callback;
     * a null sink keeps the listener registered but makes every callback a no-op. Returns -1 only
     * when cloud is null, otherwise 0.
     */
    public int setVideoFrameListener(int pixelFormat, int bufferType, RtcEngineListener.StreamSink sink) {
        videoFrameCallback = sink;
        if (cloud != null) {
            cloud.setLocalVideoProcessListener(pixelFormat, bufferType, new TRTCCloudListener.TRTCVideoFrameListener() {
                @Override
                public void onGLContextCreated() {
                    if (videoFrameCallback != null) {
                        videoFrameCallback.onGLContextCreated();
                    }
                }

                @Override
                public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                    if (videoFrameCallback != null) {
                        // Both SDK frames are wrapped, the sink fills vfOut, then writeBack copies
                        // vfOut into dstFrame; writeBack has to follow process for the sink's
                        // output to reach the SDK.
                        VideoFrame2 vfIn = FrameConverter.toVideoFrame(srcFrame);
                        VideoFrame2 vfOut = FrameConverter.toVideoFrame(dstFrame);
                        videoFrameCallback.process(vfIn, vfOut);
                        FrameConverter.writeBack(vfOut, dstFrame);
                    }
                    return 0;
                }

                @Override
                public void onGLContextDestory() {
                    if (videoFrameCallback != null) {
                        videoFrameCallback.onGLContextDestroyed();
                    }
                }
            });
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Uses a fresh params object, not the shared renderParams. Mode 1 mirrors without rotation, 2
     * rotates 180 and mirrors, 3 rotates 180 without mirroring, any other mode keeps no rotation
     * and no mirror. Nothing happens if cloud or config is null.
     */
    public void setLocalRenderParams(MirrorConfig config) {
        if (cloud != null && config != null) {
            TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
            params.rotation = 0;
            params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
            if (config.mode() == 1) {
                params.rotation = 0;
                params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
            } else if (config.mode() == 2) {
                params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
            } else if (config.mode() == 3) {
                params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
            }
            cloud.setLocalRenderParams(params);
        }
    }

    public void setNetworkQos(RtcEngineApi.BeautyConfig config) {
        TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();
        param.preference = config.preference.getValue();
        param.controlMode = config.controlMode;
        cloud.setNetworkQosParam(param);
    }

    /**
     * Also stores the mode in the shared renderParams, so the next setRemoteRenderParams call, for
     * any uid, sends it.
     */
    public void setRemoteFillMode(String uid, RtcEngineApi.StreamConfig type) {
        renderParams.fillMode = toNativeFillMode(type);
        cloud.setRemoteViewFillMode(uid, toNativeFillMode(type));
    }

    /**
     * Only BRTCVideoStreamTypeBig selects the big stream; every other value, null included,
     * requests the small one.
     */
    public int setRemoteStreamType(String uid, RtcEngineApi.RemoteViewConfig type) {
        int stype = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL;
        if (type == RtcEngineApi.RemoteViewConfig.BRTCVideoStreamTypeBig) {
            stype = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        }
        return cloud.setRemoteVideoStreamType(uid, stype);
    }

    public void startRemoteView(String uid, RtcStream streamView) {
        cloud.startRemoteView(uid, (TXCloudVideoView) streamView.getView());
    }

    public void stopRemoteView(String uid) {
        cloud.stopRemoteView(uid);
    }

    /**
     * Stream type stays big unless the value is Sub. A mirror value outside the three handled ones
     * keeps the previous renderParams.mirrorType. The whole shared object is sent, so fill mode
     * and rotation come from the latest setRemoteFillMode and setRemoteRotation calls.
     */
    public void setRemoteRenderParams(String uid, RtcEngineApi.RemoteViewConfig type,
                                      RtcEngineApi.RenderCallback mirrorType) {
        int stype = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        if (type == RtcEngineApi.RemoteViewConfig.BRTCVideoStreamTypeBig) {
            stype = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        } else if (type == RtcEngineApi.RemoteViewConfig.BRTCVideoStreamTypeSub) {
            stype = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
        }
        if (mirrorType == RtcEngineApi.RenderCallback.BRTCVideoMirrorTypeAuto) {
            renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        } else if (mirrorType == RtcEngineApi.RenderCallback.BRTCVideoMirrorTypeEnable) {
            renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
        } else if (mirrorType == RtcEngineApi.RenderCallback.BRTCVideoMirrorTypeDisable) {
            renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        }
        cloud.setRemoteRenderParams(uid, stype, renderParams);
    }

    public void setRemoteRotation(String uid, int rotation) {
        renderParams.rotation = rotation;
        cloud.setRemoteViewRotation(uid, rotation);
    }

    /**
     * Values outside the three cases change nothing; a null type makes the switch throw
     * NullPointerException.
     */
    public void setSystemVolumeType(RtcEngineApi.NetworkConfig type) {
        switch (type) {
            case BRTCSystemVolumeTypeAuto:
                cloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeAuto);
                break;
            case BRTCSystemVolumeTypeVOIP:
                cloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeVOIP);
                break;
            case BRTCSystemVolumeTypeMedia:
                cloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);
                break;
        }
    }

    /**
     * Same mode table as setLocalRenderParams, applied to the encoded stream instead of the local
     * view. Mirror is set first, then G-sensor mode is switched off before the rotation, as in
     * setEncoderRotation.
     */
    public void setEncoderOrientation(MirrorConfig config) {
        if (config == null) {
            return;
        }
        int rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        boolean mirror = false;
        if (config.mode() == 1) {
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
            mirror = true;
        } else if (config.mode() == 2) {
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
            mirror = true;
        } else if (config.mode() == 3) {
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
            mirror = false;
        }
        cloud.setVideoEncoderMirror(mirror);
        cloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        cloud.setVideoEncoderRotation(rotation);
    }

    /**
     * Stored so stopScreenShare can reapply it; null params store null and pass null to the SDK.
     */
    public void setEncParam(VideoEncParams params) {
        videoEncParam = buildEncParam(params);
        cloud.setVideoEncoderParam(buildEncParam(params));
    }

    public boolean sendSeiMsg(byte[] msg, int count) {
        return cloud.sendSEIMsg(msg, count);
    }

    public void setPlayoutVolume(int volume) {
        cloud.setAudioPlayoutVolume(volume);
    }

    public int getPlayoutVolume() {
        return cloud.getAudioPlayoutVolume();
    }

    public void setCaptureVolume(int volume) {
        cloud.setAudioCaptureVolume(volume);
    }

    public int getCaptureVolume() {
        return cloud.getAudioCaptureVolume();
    }

    /**
     * A rotation outside the four handled values leaves the encoder rotation unchanged after
     * G-sensor mode is disabled.
     */
    public void setEncoderRotation(RtcEngineApi.RenderParams rotation) {
        cloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        if (rotation == RtcEngineApi.RenderParams.BRTCVideoRotation_0) {
            cloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else if (rotation == RtcEngineApi.RenderParams.BRTCVideoRotation_90) {
            cloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90);
        } else if (rotation == RtcEngineApi.RenderParams.BRTCVideoRotation_180) {
            cloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_180);
        } else if (rotation == RtcEngineApi.RenderParams.BRTCVideoRotation_270) {
            cloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_270);
        }
    }

    public void setLocalFillMode(RtcEngineApi.StreamConfig type) {
        cloud.setLocalViewFillMode(toNativeFillMode(type));
    }

    public void setLocalRotation(int rotation) {
        cloud.setLocalViewRotation(rotation);
    }

    public void setRemoteVolume(String uid, int volume) {
        cloud.setRemoteAudioVolume(uid, volume);
    }


    /**
     * Null params give null. Width and height pick a preset through computeResolution, bitrate and
     * fps pass through unchanged, and params.resolution must be non-null.
     */
    public final TRTCCloudDef.TRTCVideoEncParam buildEncParam(VideoEncParams params) {
        if (params == null) {
            return null;
        }
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        VideoEncParams.Resolution res = params.resolution;
        int width = res.width;
        int height = res.height;
        int bitrate = params.bitrate;
        encParam.videoResolution = computeResolution(width, height);
        encParam.videoBitrate = bitrate;
        encParam.videoFps = params.fps;
        encParam.videoResolutionMode = toOrientationMode(params.orientationMode);
        return encParam;
    }

    /**
     * Only PORTRAIT maps to portrait; LANDSACPE, any other value and null map to landscape.
     */
    public final int toOrientationMode(VideoEncParams.OrientationMode mode) {
        if (mode == VideoEncParams.OrientationMode.ORIENTATION_MODE_PORTRAIT) {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        } else if (mode == VideoEncParams.OrientationMode.ORIENTATION_MODE_LANDSACPE) {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        } else {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        }
    }

    /**
     * Only Fill gives fill, every other mode gives fit; a null type throws NullPointerException
     * from the switch.
     */
    public static int toNativeFillMode(RtcEngineApi.StreamConfig type) {
        switch (type) {
            case BRTCVideoFillMode_Fill:
                return TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            default:
                return TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
        }
    }

    public void startPreview(boolean frontCamera, RtcStream view) {
        localView = (TXCloudVideoView) view.getView();
        cloud.startLocalPreview(frontCamera, localView);
    }

    /**
     * Stops the camera preview first and passes the built param straight to capture, leaving
     * videoEncParam as the camera setting. Only floatingView is copied from shareParams.
     */
    public void startScreenShare(VideoEncParams encParams, ScreenShareParams shareParams) {
        TRTCCloudDef.TRTCScreenShareParams params = new TRTCCloudDef.TRTCScreenShareParams();
        params.floatingView = shareParams.floatingView;
        cloud.stopLocalPreview();
        cloud.startScreenCapture(buildEncParam(encParams), params);
    }

    public void pauseScreenShare() {
        cloud.pauseScreenCapture();
    }

    public void resumeScreenShare() {
        cloud.resumeScreenCapture();
    }

    /**
     * Reapplies the stored camera encoder param when one exists, then restarts preview on the last
     * startPreview view, always with the front camera regardless of frontCamera.
     */
    public void stopScreenShare() {
        cloud.stopScreenCapture();
        if (videoEncParam != null) {
            cloud.setVideoEncoderParam(videoEncParam);
        }
        cloud.startLocalPreview(true, localView);
    }

    public void startLocalAudio(int quality) {
        cloud.startLocalAudio(quality);
    }

    public void updateAudioQuality(AudioParams params) {
        applyAudioQuality(params);
    }

    public boolean sendCustomCmd(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        return cloud.sendCustomCmdMsg(cmdId, data, reliable, ordered);
    }

    public void enableVolumeEvaluation(int interval) {
        cloud.enableAudioVolumeEvaluation(interval);
    }

    public void stopLocalAudio() {
        cloud.stopLocalAudio();
    }

    public void stopLocalPreview() {
        cloud.stopLocalPreview();
    }

    public void setRole(boolean anchor) {
        cloud.switchRole(anchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
    }

    public void exitRoom() {
        cloud.exitRoom();
    }

    public TXBeautyManager getBeautyManager() {
        return cloud != null ? cloud.getBeautyManager() : null;
    }

    public TXDeviceManager getDeviceManager() {
        return cloud != null ? cloud.getDeviceManager() : null;
    }

    public void muteLocalVideo(boolean mute) {
        cloud.muteLocalVideo(mute);
    }

    public void muteLocalAudio(boolean mute) {
        cloud.muteLocalAudio(mute);
    }

    public void muteRemoteVideo(String uid, boolean mute) {
        cloud.muteRemoteVideoStream(uid, mute);
    }

    public void muteRemoteAudio(String uid, boolean mute) {
        cloud.muteRemoteAudio(uid, mute);
    }

    public void muteAllRemoteVideo(boolean mute) {
        cloud.muteAllRemoteVideoStreams(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        cloud.muteAllRemoteAudio(mute);
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        cloud.switchCamera();
    }

    public boolean enableTorch(boolean enable) {
        return cloud.enableTorch(enable);
    }

    public boolean isTorchSupported() {
        return cloud.isCameraTorchSupported();
    }

    public boolean isZoomSupported() {
        return cloud.isCameraZoomSupported();
    }

    public void takeSnapshot(String uid, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        cloud.snapshotVideo(uid, streamType, listener);
    }

    public void setZoom(int fraction) {
        cloud.setZoom(fraction);
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setMuteImage(Bitmap bitmap, int fps) {
        cloud.setVideoMuteImage(bitmap, fps);
    }

    public int enableSmallStream(boolean enable, VideoEncParams encParams) {
        return cloud.enableEncSmallVideoStream(enable, buildEncParam(encParams));
    }

    public void setWatermark(Bitmap waterMarkImage,
                             int streamType,
                             float x,
                             float y,
                             float width) {
        cloud.setWatermark(waterMarkImage, streamType, x, y, width);
    }

    /**
     * Remote audio and video are all muted before the listener is attached, so they stay off until
     * a mute call turns them on.
     */
    public void setup(TRTCCloudListener listener) {
        cloud.muteAllRemoteAudio(true);
        cloud.muteAllRemoteVideoStreams(true);
        cloud.setListener(listener);
    }

    /**
     * Joins in the live scene, switches to audience, then applies and records an encoder param
     * from a default VideoEncParams, replacing anything setEncParam stored earlier.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams param) {
        cloud.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        videoEncParam = buildEncParam(new VideoEncParams());
        cloud.setVideoEncoderParam(videoEncParam);
    }


    public void destroy() {
        TRTCCloud.destroySharedInstance();
    }

}
