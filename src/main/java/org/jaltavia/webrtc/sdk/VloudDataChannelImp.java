/*
 * Forwards each VloudDataChannel operation to a private native instance method. It keeps the
 * native handle given at construction and a callback handle that native code sets and reads back.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class VloudDataChannelImp extends VloudDataChannel {

    public final static String TAG = "VloudDataChannelImp";

    /**
     * Starts at 0 and changes only through setCallbackHandle, which native code calls.
     */
    public long callbackHandle;
    public long nativeHandle;

    @CalledByNative
    public VloudDataChannelImp(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native void nativeSetObserver(VloudDataChannel.VloudDataChannelObserver observer);

    private native void nativeConnect();

    private native void nativeClose();

    private native void nativeSend(String message);

    @Override
    public void setObserver(VloudDataChannel.VloudDataChannelObserver observer) {
        // The observer goes to native code, and this class keeps no Java reference to it.
        nativeSetObserver(observer);
    }

    @CalledByNative
    public long getNativeHandle() {
        return nativeHandle;
    }

    @CalledByNative
    public long getCallbackHandle() {
        return callbackHandle;
    }

    @CalledByNative
    public void setCallbackHandle(long callbackHandle) {
        this.callbackHandle = callbackHandle;
    }

    @Override
    public void connect() {
        nativeConnect();
    }

    @Override
    public void close() {
        nativeClose();
    }

    @Override
    public void send(String message) {
        nativeSend(message);
    }
}
