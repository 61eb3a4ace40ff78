package org.dalsano.webrtc.sdk;

import android.content.Context;
import android.os.Build;

import com.baijiayun.CalledByNative;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.util.UUID;

import device.DeviceIdProvider;
import device.DeviceInfo;
import device.NetworkInfo2;

// Method names are looked up by native code.
public class VloudDevice {
  public Context context;

  public VloudDevice(Context context) {
    this.context = context;
  }

  // Device id: a new random UUID on every call
  @CalledByNative
  public String f() {
    return UUID.randomUUID().toString();
  }

  // Camera count, 0 on failure
  @CalledByNative
  public int a() {
    int cameraCount = 0;

    try {
      cameraCount = DeviceInfo.getCameraCount();
    } catch (Exception ignored) {

    }

    return cameraCount;
  }

  // Built-in echo canceler supported
  @CalledByNative
  public boolean b() {
    return JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported();
  }

  // Built-in automatic gain control supported
  @CalledByNative
  public boolean c() {
    return JavaAudioDeviceModule.isBuiltInAutomaticGainControlSupported();
  }

  // Built-in noise suppressor supported
  @CalledByNative
  public boolean d() {
    return JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported();
  }

  // Device model
  @CalledByNative
  public String e() {
    // There is no separator; the manufacturer and the model are joined directly.
    return Build.MANUFACTURER + Build.MODEL;
  }

  /**
   * g, h, k and o always return an empty string.
   */
  @CalledByNative
  public String g() {
    return "";
  }

  @CalledByNative
  public String h() {
    return "";
  }

  // Network type, 0 on failure
  @CalledByNative
  public int i() {
    int netType = 0;
    try {
      netType = DeviceInfo.getNetworkType(context);
    } catch (Exception ignored) {

    }
    return netType;
  }

  // MAC address, empty on failure
  @CalledByNative
  public String j() {
    try {
      return DeviceIdProvider.getMacAddress(context);
    } catch (Exception ignored) {
      return "";
    }
  }

  @CalledByNative
  public String k() {
    return "";
  }

  // OS name
  @CalledByNative
  public String l() {
    return "Android";
  }

  // Client role
  @CalledByNative
  public String m() {
    return "anchor";
  }

  // CPU count, 0 on failure
  @CalledByNative
  public int n() {
    int cpuCount = 0;

    try {
      cpuCount = DeviceInfo.getCpuCount();
    } catch (Exception ignored) {

    }
    return cpuCount;
  }

  @CalledByNative
  public String o() {
    return "";
  }

  // SDK version
  @CalledByNative
  public String p() {
    return "1.10.3002";
  }

  // Signal level, 0 on failure
  @CalledByNative
  public int q() {
    int signalLevel = 0;

    try {
      signalLevel = NetworkInfo2.getInstance(context).getSignalLevel();
    } catch (Exception ignored) {

    }

    return signalLevel;
  }
}
