/*
 * A factory for data channels. create builds a native channel for a uid and rid pair and wraps its
 * handle in VloudDataChannelImp, and destroy hands a channel back to native code. Both are static
 * synchronized, so they share the class lock. If the native library is not loaded, both do
 * nothing, and create returns null. Callers use the abstract methods and receive events through
 * VloudDataChannelObserver.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;

import com.baijiayun.CalledByNative;
import com.baijiayun.NativeLibrary;

public abstract class VloudDataChannel {

    public static synchronized VloudDataChannel create(String uid, String rid, Context context) {
        if (!NativeLibrary.isLoaded()) {
            return null;
        } else {
            // Only uid and rid reach native code; the context argument is not used.
            long nativeHandle = nativeCreate(uid, rid);
            return new VloudDataChannelImp(nativeHandle);
        }
    }

    public static synchronized void destroy(VloudDataChannel channel) {
        if (!NativeLibrary.isLoaded()) {
            return;
        }
        nativeDestroy(channel);
    }

    public abstract void setObserver(VloudDataChannel.VloudDataChannelObserver observer);

    public abstract void connect();

    public abstract void close();

    public abstract void send(String message);

    private static native long nativeCreate(String uid, String rid);

    private static native void nativeDestroy(VloudDataChannel channel);

    /**
     * Callbacks invoked from native code: one when the channel opens, one when it closes, one for
     * an error code and message, and one for each incoming text message.
     */
    public interface VloudDataChannelObserver {
        @CalledByNative("VloudDataChannelObserver")
        void onOpen();

        @CalledByNative("VloudDataChannelObserver")
        void onClose();

        @CalledByNative("VloudDataChannelObserver")
        void onError(int code, String message);

        @CalledByNative("VloudDataChannelObserver")
        void onMessage(String message);
    }
}
