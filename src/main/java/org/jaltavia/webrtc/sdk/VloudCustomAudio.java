/*
 * Keeps one process-wide custom audio object in the static instance. create makes a native object,
 * wraps its handle in VloudCustomAudioImp and stores it. destroy passes the stored instance to
 * native code and clears it. Both return early, create with null, when the native library is not
 * loaded, and both lock the same object so they never interleave.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.NativeLibrary;

public abstract class VloudCustomAudio {

    public static VloudCustomAudio instance;
    public final static Object lock = new Object();

    public static VloudCustomAudio create() {
        if (!NativeLibrary.isLoaded()) {
            return null;
        }
        synchronized (lock) {
            long nativeHandle = nativeCreate();
            VloudCustomAudio cst = new VloudCustomAudioImp(nativeHandle);
            instance = cst;
            return cst;
        }
    }

    public static void destroy() {
        if (!NativeLibrary.isLoaded()) {
            return;
        }
        synchronized (lock) {
            // If destroy runs before any create, instance is null and null is what nativeDestroy
            // receives.
            nativeDestroy(instance);
            instance = null;
        }
    }

    public abstract int setAudioFrameCallback(VloudCustomAudioImp.AudioFrameCallback callback);

    public abstract long getNativeHandle();

    private static native long nativeCreate();

    private static native void nativeDestroy(VloudCustomAudio audio);
}
