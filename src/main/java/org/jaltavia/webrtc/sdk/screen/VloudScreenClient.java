/*
 * Defines the abstract entry point for a screen-sharing client that runs on native code. create
 * obtains a native handle and wraps it in VloudScreenClientImp, and destroy hands the client
 * object back to native code. Both static methods are synchronized on the class and do nothing
 * unless the native library is loaded. The instance methods register an observer, attach or detach
 * renderers, join a channel and disconnect.
 */
package org.jaltavia.webrtc.sdk.screen;

import android.content.Context;

import com.baijiayun.NativeLibrary;

import org.jaltavia.webrtc.sdk.VloudViewRenderer;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;

public abstract class VloudScreenClient {
    private static native long nativeCreate();

    private static native void nativeDestroy(VloudScreenClient client);

    /**
     * create a ScreenClient
     */
    public synchronized static VloudScreenClient create(Context applicationContext) {
        // If the native library is not loaded, this returns null, so callers must check before
        // use; applicationContext is not read.
        if (!NativeLibrary.isLoaded()) {
            return null;
        }
        long nativeHandle = nativeCreate();
        return new VloudScreenClientImp(nativeHandle);
    }

    /**
     * destroy a ScreenClient
     */
    public synchronized static void destroy(VloudScreenClient client) {
        if (!NativeLibrary.isLoaded()) {
            return;
        }
        // The Java client object itself is passed, not its handle, so native code reads whatever
        // state it needs from the object.
        nativeDestroy(client);
    }


    public abstract void registerObserver(VloudScreenClientObserver observer);

    public abstract void addRender2(VloudViewRenderer renderer);

    public abstract void joinChannel(String channelId, String token, String userId, VloudStreamConfig config, int type);

    public abstract void removeRender2(VloudViewRenderer renderer);

    public abstract void disconnect();
}
