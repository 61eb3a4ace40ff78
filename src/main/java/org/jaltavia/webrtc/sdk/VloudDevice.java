/*
 * Answers device, hardware and build queries from native code, each through one @CalledByNative
 * getter. Several getters return fixed values. The queries that use helper classes catch every
 * Exception and return 0 or an empty string instead. The three audio-effect checks delegate to
 * JavaAudioDeviceModule without a try.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.os.Build;

import com.baijiayun.CalledByNative;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.util.UUID;

import device.DeviceIdentifier;
import device.DisplayInfo;
import device.HardwareInfo;

public class VloudDevice {

    /**
     * Empty for the one-argument constructor. When it is non-empty, getSdkVersion puts it in front
     * of the fixed version literal with a double underscore, so a suffix of app gives app__
     * followed by the version.
     */
    public final String appSuffix;
    public Context context;

    public VloudDevice(Context context) {
        this.context = context;
        this.appSuffix = "";
    }

    public VloudDevice(Context context, String appSuffix) {
        this.context = context;
        this.appSuffix = appSuffix;
    }

    @CalledByNative
    public String getOsName() {
        return "Android";
    }

    @CalledByNative
    public String getNetworkType() {
        return "";
    }

    @CalledByNative
    public String generateUuid() {
        // A new random UUID on every call, so a caller that needs a stable id must keep the first
        // value.
        return UUID.randomUUID().toString();
    }

    @CalledByNative
    public String getDeviceRole() {
        return "anchor";
    }

    @CalledByNative
    public String getDeviceType() {
        return "";
    }

    @CalledByNative
    public String getDeviceId() {
        return "";
    }

    @CalledByNative
    public String getDeviceBrand() {
        return "";
    }

    @CalledByNative
    public String getDeviceModel() {
        // Joins manufacturer and model with an underscore: for example, a MANUFACTURER of A and a
        // MODEL of B give A_B.
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    @CalledByNative
    public int getDeviceRam() {
        try {
            // Any Exception yields 0, so 0 here means the size could not be read, not that the
            // device has no RAM.
            return HardwareInfo.getRamSize(context);
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public String getAndroidId() {
        try {
            return DeviceIdentifier.getAndroidId(context);
        } catch (Exception e) {
            return "";
        }
    }

    @CalledByNative
    public String getSdkVersion() {

        try {
            // A null appSuffix from the two-argument constructor throws NullPointerException here,
            // and the catch turns that into an empty string.
            if (appSuffix.isEmpty()) {
                return "2.2.3007";
            } else {
                return appSuffix + "__" + "2.2.3007";
            }
        } catch (Exception e) {
            return "";
        }
    }

    @CalledByNative
    public int getDisplayDensity() {
        try {
            return DisplayInfo.getInstance(context).getDensity();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public int getCpuCores() {
        try {
            return HardwareInfo.getCpuCoreCount();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public int getCpuMaxFreq() {
        try {
            return HardwareInfo.getCpuMaxFreq();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    public boolean isAecSupported() {
        // Not wrapped in try, unlike the hardware queries, so an exception from
        // JavaAudioDeviceModule reaches the native caller.
        return JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported();
    }

    @CalledByNative
    public boolean isNsSupported() {
        return JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported();
    }

    @CalledByNative
    public boolean isAgcSupported() {
        return JavaAudioDeviceModule.isBuiltInAutomaticGainControlSupported();
    }
}
