/*
 * Routes camera and audio-device calls to one of two backends chosen by engineType: a
 * BoomCoreAdapter for BRTC or a TXDeviceManager for TRTC. setAdapter has to run first to pick the
 * backend from the engine's runtime type. Until then, engineType is BRTC with no adapter, so every
 * call returns its neutral default (0, 0f or false) without doing anything. On the TRTC path, the
 * engine's own enum values are translated into their TXDeviceManager equivalents.
 */
package app.rtc.bridge;

import app.rtc.BaseRtcEngine;
import engineconfig.BrtcConfig;
import com.tencent.liteav.device.TXDeviceManager;
import org.jaltavia.sdk.adapter.boomcore.BoomCoreAdapter;
import trtc.bridge.TrtcBoomEngine;

/**
 * DeviceManager business adaptation layer implementation class
 */
public class DeviceManagerImpl implements DeviceManager {

    public static final String TAG_DEVICE = "BRTCDeviceManagerImpl";
    public TXDeviceManager trtcDeviceManager;
    public BoomCoreAdapter brtcAdapter;
    /**
     * Defaults to BRTC and is changed only by setAdapter; a call reaches a backend only when the
     * field for this type is also non-null.
     */
    public BrtcConfig.EngineType engineType = BrtcConfig.EngineType.BRTC;

    @Override
    public int setAudioRoute(RtcEngineApi.LocalViewConfig config) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            // Reports 0 after forwarding, whatever the BRTC backend does with the route.
            brtcAdapter.setAudioRoute(config);
            return 0;
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            // Speakerphone and earpiece map to their TX counterparts; any other value, including
            // null, becomes speakerphone.
            int result = trtcDeviceManager.setAudioRoute(config == RtcEngineApi.LocalViewConfig.BRTCAudioModeSpeakerphone ?
                    TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone :
                    config == RtcEngineApi.LocalViewConfig.BRTCAudioModeEarpiece ?
                            TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece :
                            TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
            return result;
        }
        return 0;
    }

    @Override
    public int setSystemVolumeType(RtcEngineApi.NetworkConfig type) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            brtcAdapter.setSystemVolumeType(type);
            return 0;
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            // Auto, VOIP and Media map one-to-one; any other value, including null, falls back to
            // Auto.
            return trtcDeviceManager.setSystemVolumeType(
                    type == RtcEngineApi.NetworkConfig.BRTCSystemVolumeTypeAuto ?
                            TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeAuto :
                            type == RtcEngineApi.NetworkConfig.BRTCSystemVolumeTypeVOIP ?
                                    TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeVOIP :
                                    type == RtcEngineApi.NetworkConfig.BRTCSystemVolumeTypeMedia ?
                                            TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia : TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeAuto);
        }
        return 0;
    }

    public void setAdapter(BaseRtcEngine engine) {
        // TRTC is tested first, and an engine of neither type leaves engineType and both backend
        // fields as they were. Switching type does not clear the other backend's field, so
        // engineType alone decides which one is used.
        if (engine instanceof TrtcBoomEngine) {
            engineType = BrtcConfig.EngineType.TRTC;
            TrtcBoomEngine p = (TrtcBoomEngine) engine;
            trtcDeviceManager = p.getTrtcDeviceManager();
        } else if (engine instanceof BoomCoreAdapter) {
            engineType = BrtcConfig.EngineType.BRTC;
            brtcAdapter = (BoomCoreAdapter) engine;
        }
    }

    @Override
    public int enableCameraAutoFocus(boolean enable) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.enableCameraAutoFocus(enable);
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.enableCameraAutoFocus(enable);
        }
        // With no usable backend, nothing is changed and 0 is returned.
        return 0;
    }

    @Override
    public boolean enableCameraTorch(boolean enable) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.enableTorch(enable);
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.enableCameraTorch(enable);
        }
        return false;
    }

    @Override
    public float getCameraZoomMaxRatio() {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.getCameraZoomMaxRatio();
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.getCameraZoomMaxRatio();
        }
        return 0;
    }

    @Override
    public boolean isAutoFocusEnabled() {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.isAutoFocusEnabled();
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.isAutoFocusEnabled();
        }
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.isFrontCamera();
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.isFrontCamera();
        }
        return false;
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.setCameraFocusPosition(x, y);
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.setCameraFocusPosition(x, y);
        }
        return 0;
    }

    @Override
    public int setCameraZoomRatio(float zoom) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            // The ratio is truncated to an int for this backend, so 2.7 becomes 2 and 0.9 becomes
            // 0, and 1 is returned whatever the outcome.
            brtcAdapter.setZoom((int) zoom);
            return 1;
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            // The TRTC path keeps the float ratio and returns the manager's own result.
            return trtcDeviceManager.setCameraZoomRatio(zoom);
        }
        return 0;
    }

    @Override
    public int switchCamera(boolean frontCamera) {
        if (engineType == BrtcConfig.EngineType.BRTC && brtcAdapter != null) {
            return brtcAdapter.switchCamera(frontCamera);
        }
        if (engineType == BrtcConfig.EngineType.TRTC && trtcDeviceManager != null) {
            return trtcDeviceManager.switchCamera(frontCamera);
        }
        return 0;
    }

}
