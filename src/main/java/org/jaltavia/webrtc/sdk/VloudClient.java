/*
 * Manages process-wide native media state and the registry of live clients, and declares the
 * per-client API. initGlobals2 loads the native library and builds one audio device module from
 * the static hardware and low-end flags. It then picks hardware or software video codec factories
 * and hands them all to nativeInit. create asks native code for a client, wraps it in
 * VloudClientImp and records it in clients; destroy and uninitGlobals remove clients and free
 * native resources in a fixed order. The static audio controls act on the shared module and do
 * nothing until it exists.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.ContextUtils;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.NativeLibrary;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.f_2;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;

import music.AudioProcessor;
import music.TrackOptions;
import callback.AudioErrorCallbacks;
import callback.AudioStateCallbacks;
import presence.MediaSender;

public abstract class VloudClient {
  public static final String TAG = "VloudClient";

  /**
   * Set only at the very end of initGlobals2 and cleared by uninitGlobals; it stops a second full
   * initialization.
   */
  public static boolean initialized = false;

  /**
   * The next getAudioProcessor call then builds a fresh AudioProcessor.
   */
  public static synchronized void clearAudioProcessor() {
    audioProcessor = null;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static synchronized void uninitGlobals() {
    if (initialized) {
      LogUtil.i(TAG, "uninitGlobals, current clients count: " + clients.size());
      // destroy removes the client from the list, so taking element 0 each time drains it. destroy
      // is synchronized on the same class lock, which this thread already holds, so the nested
      // call does not block.
      while (!clients.isEmpty()) {
        VloudClient.destroy(clients.get(0));
      }
      AudioSinkManager.getSamplesReadyCallback().release();
      if (customAudio != null) {
        VloudCustomAudio.destroy();
        customAudio = null;
      }
      LogUtil.i(TAG, "close native");
      // Every client is destroyed before nativeClose runs, and the module whose native pointer
      // went to nativeInit is released only after it.
      nativeClose();
      AudioSinkManager.uninit();
      if (audioDeviceModule != null) {
        audioDeviceModule.release();
        audioDeviceModule = null;
      }
      initialized = false;
    }
  }

  public void disableAudioRecord() {

    // Reads the static module once into a local so the null check and the call use the same
    // reference. Before initGlobals2 or after uninitGlobals this does nothing.
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setAudioRecordEnable(false);
    }
  }

  public void enableAudioRecord() {

    // Same guarded pattern as disableAudioRecord.
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setAudioRecordEnable(true);
    }
  }

  public static VloudCustomAudio getCustomAudio() {
    return customAudio;
  }

  /**
   * Handed to AudioSinkManager through setDegradationPreference.
   */
  public enum DegradationPreference {
    DISABLED,
    FRAMERATE,
    RESOLUTION,
    BALANCED;
  }

  public static int getMicrophoneVolume() {
    AudioDeviceModule audio = audioDeviceModule;
    // Returns 0 when no module exists, which looks the same as a real zero volume.
    if (audio != null) {
      return audio.getMicrophoneVolume();
    }
    return 0;
  }

  /**
   * Created in initGlobals2 and destroyed and cleared in uninitGlobals.
   */
  public static VloudCustomAudio customAudio;
  /**
   * Within this class it is changed only inside synchronized methods: create adds, and destroy
   * removes.
   */
  public static List<VloudClient> clients = new LinkedList<>();
  public static AudioDeviceModule audioDeviceModule;
  public static AudioProcessor audioProcessor;
  public static EglBase eglBase;
  /**
   * These two objects are registered on the module as both record and track callbacks. The add
   * methods below give new callbacks to these objects, not to the module.
   */
  public static AudioErrorCallbacks audioErrorCallbacks = new AudioErrorCallbacks();
  public static AudioStateCallbacks audioStateCallbacks = new AudioStateCallbacks();
  /**
   * Copied into the hardware decoder factory only during initGlobals2; entries added afterwards do
   * not reach the factory already built.
   */
  public static ConcurrentHashMap<String, Integer> maxHardwareDecoderLimits = new ConcurrentHashMap<>();
  /**
   * Zero until setMaxDecodePixels runs; passed to DefaultVideoDecoderFactory in initGlobals2.
   */
  public static int maxDecodePixels = 0;
  /**
   * The hardware flags are read by createAudioDeviceModule2 when a module is built. Changing them
   * later does not alter a module that already exists.
   */
  public static boolean hardwareAec = false;
  public static boolean hardwareNs = true;

  public static int getSpeakerVolume(boolean streamControl) {
    AudioDeviceModule audio = audioDeviceModule;
    // Returns -1 rather than 0 when no module exists; streamControl is passed straight to the
    // module.
    if (audio != null) {
      return audio.getSpeakerVolume(streamControl);
    }
    return -1;
  }

  public static boolean hardwareAgc = true;
  /**
   * When true the module records from MIC instead of VOICE_COMMUNICATION. initGlobals2 may set it
   * true but never resets it to false.
   */
  public static boolean lowEndDevice = false;

  /**
   * Compared with Build.MODEL by exact string match in initGlobals2.
   */
  public static List<String> lowEndModels = new ArrayList<>(Arrays.asList("SM-G9500", "SM-G9810", "SM-T720"));

  @NonNull
  public static synchronized VloudClient create(
          String callId,
          @NonNull VloudClientObserver vloudClientObserver) {
    // nativeCreate must return at least one id. For ids [a, b, c] the client pointer is c and the
    // hold keeps [a, b]. An empty array makes the copy length -1 and throws
    // NegativeArraySizeException, and a null last id throws when unboxed.
    NativeObserverHold observerHold = nativeCreate(callId, vloudClientObserver);
    // the last id is the native client; the hold keeps the rest
    Long[] copy = new Long[observerHold.ids.length - 1];
    long nativeClient = observerHold.ids[observerHold.ids.length - 1];
    System.arraycopy(observerHold.ids, 0, copy, 0, copy.length);
    observerHold.ids = copy;
    // The implementation gets the native pointer, the trimmed hold, and the caller's observer
    // wrapped in a ClientObserverProxy.
    VloudClientImp vloudClient = new VloudClientImp(nativeClient, observerHold,
            new ClientObserverProxy(vloudClientObserver));
    clients.add(vloudClient);
    LogUtil.i(TAG, "Create new VloudClient, native object:" + nativeClient + ", current VloudClient count:" + clients.size());
    return vloudClient;
  }

  public static synchronized EglBase getEglBase() {
    // Built lazily. A second construction is tried only when the first yields null or throws.
    if (eglBase == null) {
      EglBase eglBaseInner = null;
      RuntimeException exception = null;
      try {
        eglBaseInner = f_2.k(EglBase.CONFIG_PLAIN, "VloudEglBase");
      } catch (RuntimeException e) {
        exception = e;
      }
      if (null == eglBaseInner) {
        try {
          eglBaseInner = f_2.h(EglBase.CONFIG_PLAIN);
          // A success here clears the exception left by the first attempt.
          exception = null;
        } catch (RuntimeException runtimeException) {
          exception = runtimeException;
        }
      }

      // If both attempts fail, eglBase stays null and null is returned; the next call tries again.
      if (exception != null) {
        LogUtil.e(TAG, "Failed to create EglBase", exception);
      } else {
        eglBase = eglBaseInner;
      }
    }
    return eglBase;
  }

  public static void setHardwareAec(boolean hardwareAec) {
    VloudClient.hardwareAec = hardwareAec;
  }

  public static void setHardwareAgc(boolean hardwareAgc) {
    VloudClient.hardwareAgc = hardwareAgc;
  }

  public static void setLoggable(Loggable loggable, Logging.Severity severity) {
    AudioSinkManager.setLoggable(loggable, severity);
  }

  public static void setLogSeverity(Logging.Severity severity) {
    AudioSinkManager.setLogSeverity(severity);
  }

  public static void setLogFilter(String tag, int level, Logging.Severity severity) {
    AudioSinkManager.setLogFilter(tag, level, severity);
  }

  public static void setMicrophoneMute(boolean mute) {
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setMicrophoneMute(mute);
    }
  }

  public static void setMicrophoneVolume(int volume) {
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setMicrophoneVolume(volume);
    }
  }

  public static void setHardwareNs(boolean hardwareNs) {
    VloudClient.hardwareNs = hardwareNs;
  }

  public static void setOutputGain(float gain) {
    AudioSinkManager.setOutputGain(gain);
  }

  public static void addAudioRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback) {
    audioErrorCallbacks.addAudioRecordErrorCallback(audioRecordErrorCallback);
  }

  public static void addAudioRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback) {
    audioStateCallbacks.addAudioRecordStateCallback(audioRecordStateCallback);
  }

  public static void setSpeakerMute(boolean mute) {
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setSpeakerMute(mute);
    }
  }

  public static void setSpeakerphoneOn(boolean enable) {
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setSpeakerPhoneOn(enable);
    }
  }

  public static void setSpeakerVolume(int volume) {
    AudioDeviceModule audio = audioDeviceModule;
    if (audio != null) {
      audio.setSpeakerVolume(volume);
    }
  }

  public static void setFieldTrials(String fieldTrialsData) {
    AudioSinkManager.setFieldTrials(fieldTrialsData);
  }

  public static void setLowEndDevice(boolean lowEndDevice) {
    VloudClient.lowEndDevice = lowEndDevice;
  }

  public static void addAudioTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback) {
    audioErrorCallbacks.addAudioTrackErrorCallback(audioTrackErrorCallback);
  }

  public static void setMaxHardwareDecoderLimit(String decoder, int maxInstance) {
    if (maxHardwareDecoderLimits != null) {
      // A later call for the same decoder overwrites its limit.
      maxHardwareDecoderLimits.put(decoder, maxInstance);
    }
  }

  public static void addAudioTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    audioStateCallbacks.addAudioTrackStateCallback(audioTrackStateCallback);
  }

  public static AudioDeviceModule createAudioDeviceModule2() {
    // Each call builds a new module; initGlobals2 keeps the one it builds in audioDeviceModule.
    return JavaAudioDeviceModule.builder()
            .setAudioSource(lowEndDevice ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            .setSamplesReadyCallback(AudioSinkManager.getSamplesReadyCallback())
            .setAudioRecordErrorCallback(audioErrorCallbacks)
            .setAudioTrackErrorCallback(audioErrorCallbacks)
            .setAudioTrackStateCallback(audioStateCallbacks)
            .setAudioRecordStateCallback(audioStateCallbacks)
            .setUseHardwareAcousticEchoCanceler(hardwareAec)
            .setUseHardwareNoiseSuppressor(hardwareNs)
            .setUseHardwareAutomaticGainControl(hardwareAgc)
            .createAudioDeviceModule();
  }

  public static void setOutputThroughMediaPlayer(boolean val) {
    AudioSinkManager.setOutputThroughMediaPlayer(val);
  }

  public static void unSubscribeAfterWeak(Boolean val) {
    AudioSinkManager.unSubscribeAfterWeak(val);
  }

  public static synchronized void destroy(VloudClient vloudClient) {
    // Only a client still in clients is torn down, so a repeated destroy does nothing; native
    // destruction comes before release.
    if (clients.remove(vloudClient)) {
      nativeDestroy(vloudClient);
      vloudClient.release();
    }
  }

  public static void setDegradationPreference(DegradationPreference preference) {
    AudioSinkManager.setDegradationPreference(preference);
  }

  public static void setMaxDecodePixels(int width, int height) {
    // Stores a pixel count, e.g. 1280 x 720 gives 921600. The int product wraps for very large
    // sizes such as 50000 x 50000.
    VloudClient.maxDecodePixels = width * height;
  }

  public static synchronized AudioProcessor getAudioProcessor() {
    // Synchronized, so concurrent callers share one lazily created instance.
    if (audioProcessor == null) {
      audioProcessor = new AudioProcessor();
    }
    return audioProcessor;
  }

  public static synchronized void executeCommand(String command) {
    // Matching ignores case, any other command is ignored, and a null command throws
    // NullPointerException.
    if (command.equalsIgnoreCase("startDumpLocalAudioData")) {
      AudioSinkManager.getSamplesReadyCallback().startDumpLocalAudioData();
    }
    if (command.equalsIgnoreCase("stopDumpLocalAudioData")) {
      AudioSinkManager.getSamplesReadyCallback().stopDumpLocalAudioData();
    }
  }

  public static synchronized void initGlobals(Context context) {
    if (context == null) {
      return;
    }

    // Only loads the library and inits AudioSinkManager. It does not build the audio module, call
    // nativeInit or set initialized.
    loadNativeLibrary(context);
    AudioSinkManager.init();
  }

  public static synchronized void initGlobals2(Context context) {
    if (context == null) {
      return;
    }
    // Returns silently when the library could not be loaded.
    if (!loadNativeLibrary(context)) {
      return;
    }

    String fieldTrialsData = AudioSinkManager.getFieldTrials();
    // Logged on every call, including calls that then return early because initialization already
    // happened.
    LogUtil.i(TAG, "initGlobals(" + initialized + "), use hardware accelerate: " +
            AudioSinkManager.useHardwareEncode() + ", hw aec: " +
            JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported() + ", hw ns: " +
            JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported() + ", field trials: " +
            fieldTrialsData + ", version: " +
            "2.2.3007");

    if (initialized) {
      return;
    }

    // Must run before createAudioDeviceModule2, which reads lowEndDevice to pick the record
    // source.
    if (lowEndModels.contains(Build.MODEL)) {
      lowEndDevice = true;
    }
    customAudio = VloudCustomAudio.create();
    audioDeviceModule = createAudioDeviceModule2();

    VideoEncoderFactory videoEncoderFactory;
    VideoDecoderFactory videoDecoderFactory;
    LogUtil.d(TAG,  AudioSinkManager.useHardwareEncode() ? "EncodeDebug: HardWareEncode" : "EncodeDebug: SoftWareEncode");
    if (AudioSinkManager.useHardwareEncode()) {
      EglBase base = getEglBase();
      // Both hardware factories share the EglBase context, which is null if getEglBase failed.
      EglBase.Context eglContext = base == null ? null : base.getEglBaseContext();
      videoEncoderFactory = new DefaultVideoEncoderFactory(eglContext, true, true);
      DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglContext, maxDecodePixels);
      videoDecoderFactory = decoderFactory;
      for (Map.Entry<String, Integer> entry : maxHardwareDecoderLimits.entrySet()) {
        decoderFactory.setMaxHardwareDecoderLimit(entry.getKey(), entry.getValue());
      }
    } else {
      videoEncoderFactory = new SoftwareVideoEncoderFactory();
      videoDecoderFactory = new SoftwareVideoDecoderFactory();
    }

    nativeInitializeFieldTrials(fieldTrialsData);

    BuiltinAudioEncoderFactoryFactory audioEncoderFactoryFactory =
            new BuiltinAudioEncoderFactoryFactory();
    BuiltinAudioDecoderFactoryFactory audioDecoderFactoryFactory =
            new BuiltinAudioDecoderFactoryFactory();
    // The five trailing long arguments are all passed as 0.
    nativeInit(audioDeviceModule.getNativeAudioDeviceModulePointer(),
            audioEncoderFactoryFactory.createNativeAudioEncoderFactory(),
            audioDecoderFactoryFactory.createNativeAudioDecoderFactory(),
            videoEncoderFactory,
            videoDecoderFactory,
            0,
            0,
            0,
            0,
            0);
    AudioSinkManager.init();

    // Reached only after every step above returns, so an exception partway leaves initialized
    // false.
    initialized = true;
  }

  public static boolean loadNativeLibrary(Context context) {
    // Initializes and loads only when not yet loaded, then reports whether the library is now
    // loaded.
    if (!NativeLibrary.isLoaded()) {
      ContextUtils.initialize(context);
      NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "vloud_so");
      nativeInitializeAndroidGlobals();
    }
    return NativeLibrary.isLoaded();
  }

  private static native void nativeClose();

  /**
   * Returns the hold whose last id is the native client pointer, as create expects.
   */
  private static native NativeObserverHold nativeCreate(String callId, VloudClientObserver vloudClientObserver);

  private static native void nativeDestroy(VloudClient vloudClient);

  private static native void nativeInit(long audioDeviceModulePtr,
                                        long audioEncoderFactoryFactory,
                                        long audioDecoderFactoryFactory,
                                        VideoEncoderFactory videoEncoderFactory,
                                        VideoDecoderFactory videoDecoderFactory,
                                        long low,
                                        long mid,
                                        long hivigh,
                                        long encode,
                                        long adm);

  private static native void nativeInitializeAndroidGlobals();

  private static native void nativeInitializeFieldTrials(String fieldTrialsData);

  public static native void nativeInjectLoggable(JNILogging jNILogging, int i);

  public static native void nativeDeleteLoggable();

  /**
   * Per-client operations, implemented by VloudClientImp, the type create returns.
   */
  public abstract void setToken(String Token);

  public abstract void setLayout(int mode);

  public abstract void setMixingSize(int width, int height);

  public abstract void publishStream(@NonNull VloudStream stream);

  public abstract void removeStream(@NonNull VloudStream stream);

  public abstract void setVideoProfile(@NonNull int width);

  public abstract void subscribeStreams(String[] sids);

  public abstract void setObserver(@NonNull VloudClientObserver observer);

  public abstract void connect(VloudConnectConfig config);

  public abstract void muteStream(boolean audio, String sids);

  public abstract void setStreamAttribute(String sid, String attribute);

  public abstract void setStreamOption(String sid, int option);

  public abstract void setStreamFps(int sid, int fps);

  public abstract void setStreamQuality(int sid, int quality);

  public abstract void setAudioSource2(String microphone2);

  public abstract void setCameraRotation(int rotation);
  public abstract void stopLocalPreview();

  public abstract void setStreamGain(int sid, float gain);

  public abstract void setStreamOpacity(int sid, float opacity);

  public abstract void setVideoEncodeConfig(boolean horizontal, int width, int height);

  public abstract void sendMessage(int msuid, String id, String message);

  public abstract void setAudioEnabled(boolean enable);

  public abstract void setCameraEnabled(boolean enable);

  public abstract void setAudioRoute(int audioRoute);

  public abstract void selectDevice(VloudDevice device);

  public abstract void setDebugLevel(int level);

  public abstract void setMusicObserver(int track, VloudMusicObserver observer);

  public abstract boolean startPlayMusic(TrackOptions musicOptions);

  public abstract long createMediaTrack(int type);

  public abstract void stopPublish();

  public abstract VloudUser getUser(String ssrc);

  public abstract void setRole(int role);

  public abstract void setVideoBitrate(int width, int height);

  public abstract void setVideoSize(int width, int height);

  public abstract void leaveRoom(String nickname);

  public abstract void unsubscribeStream(String sid);

  public abstract void updateUserInfo(String account, UpdateUserInfo info);

  /**
   * Called by destroy right after nativeDestroy, once for each client that was still registered.
   */
  public abstract void release();

  public abstract void joinRoom(JoinConfig config, String webUrl);

  public abstract void setNickname(String name);

  public abstract long getUserTimestamp(String sid);

  public abstract void setRecordMode(int mode);

  /**
   * Every presence call below takes a non-null MediaSender.
   */
  public abstract void getPresenceInfo(@NonNull MediaSender info);

  public abstract void getPresencePubs(@NonNull MediaSender info, long taglist1, long taglist2);

  public abstract void setRoomState(RoomState state);

  public abstract void updatePresence(@NonNull MediaSender info, Boolean exp_update, String taglist1, String taglist2);

  public abstract void pubPresence(@NonNull MediaSender info, String presence);

  public abstract void releasePresence(@NonNull MediaSender info);

  public abstract void requestPresence(@NonNull MediaSender info);
}
