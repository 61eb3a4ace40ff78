/*
 * Holds two values: the native handle given by VloudCustomAudio.create, and a callback handle that
 * native code stores and reads back through setCallbackHandle and getCallbackHandle.
 * setAudioFrameCallback passes the Java callback to native code. Native code then calls it with
 * captured, playout and mixed frames, each as a byte array with sample rate, channel count,
 * samples per channel and timestamp.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class VloudCustomAudioImp extends VloudCustomAudio {

    public final static String TAG = "VloudCustomAudioImp";

    /**
     * Stays 0 until native code calls setCallbackHandle; Java code here only stores and returns
     * it.
     */
    public long callbackHandle;
    public long nativeHandle;

    public VloudCustomAudioImp(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native int nativeSetAudioFrameCallback(VloudCustomAudioImp.AudioFrameCallback callback);

    /**
     * All three callbacks share one argument layout, so one handler can process captured, playout
     * and mixed frames alike.
     */
    public interface AudioFrameCallback {

        @CalledByNative("AudioFrameCallback")
        void onCapturedFrame(byte[] data, int sampleRate, int channels, int samplesPerChannel, long timestamp);

        @CalledByNative("AudioFrameCallback")
        void onPlayoutFrame(byte[] data, int sampleRate, int channels, int samplesPerChannel, long timestamp);

        @CalledByNative("AudioFrameCallback")
        void onMixedFrame(byte[] data, int sampleRate, int channels, int samplesPerChannel, long timestamp);
    }

    @Override
    @CalledByNative
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public int setAudioFrameCallback(AudioFrameCallback callback) {
        // The int status comes straight from native code without any check here.
        return nativeSetAudioFrameCallback(callback);
    }

    @CalledByNative
    public long getCallbackHandle() {
        return callbackHandle;
    }

    @CalledByNative
    public void setCallbackHandle(long callbackHandle) {
        this.callbackHandle = callbackHandle;
    }
}
