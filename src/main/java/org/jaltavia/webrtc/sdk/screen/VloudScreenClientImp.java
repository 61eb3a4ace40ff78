/*
 * Implements the screen client by forwarding each call to native methods bound to the handle given
 * at construction. Each renderer is wrapped once into a native sink handle and kept in an identity
 * map, so removal can detach and free exactly that sink. Native code stores a reference through
 * setNativeRef, and release drops it and frees all sinks still attached. Events arrive from native
 * code through ScreenVideoTrackObserver, with connection states passed as indices and mapped to
 * ConnectionState.
 */
package org.jaltavia.webrtc.sdk.screen;

import com.baijiayun.CalledByNative;
import com.baijiayun.JniCommon;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.util.IdentityHashMap;

import org.jaltavia.webrtc.sdk.VloudViewRenderer;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;

public class VloudScreenClientImp extends VloudScreenClient {
    public static final String LOG_TAG = "VloudScreenClient";
    /**
     * Holds the handle returned by nativeCreate, which native code reads back through
     * getNativeHandle.
     */
    public long nativeHandle;

    public interface ScreenVideoTrackObserver {
        /**
         * <p>This method is used to notify start success.
         */
        @CalledByNative("ScreenVideoTrackObserver")
        void onStarted();

        /**
         * <p>This method is used to notify the closing of screen track.
         */
        @CalledByNative("ScreenVideoTrackObserver")
        void onClosed();

        /**
         * <p>This method is used to notify an error occurrence during the screen track running process.
         */
        @CalledByNative("ScreenVideoTrackObserver")
        void onError(int errorCode, String msg);

        @CalledByNative("ScreenVideoTrackObserver")
        void onConnecting();

        @CalledByNative("ScreenVideoTrackObserver")
        void onConnectionStateChanged(ConnectionState newState);

        @CalledByNative("ScreenVideoTrackObserver")
        void onWarning(int code, String reason);

        @CalledByNative("ScreenVideoTrackObserver")
        void onDisconnected();

        @CalledByNative("ScreenVideoTrackObserver")
        void onReconnected();

        @CalledByNative("ScreenVideoTrackObserver")
        void onMuteStateChanged(boolean muted);

        @CalledByNative("ScreenVideoTrackObserver")
        void onPublishChanged(boolean published);
    }

    public enum ConnectionState {
        INITED, CONNECTING, FAILED, DISCONNECTED, CONNECTED, CLOSED;

        /**
         * Maps a native state index to its constant.
         */
        @CalledByNative("IceConnectionState")
        public static ConnectionState fromNativeIndex(int nativeIndex) {
            // The index must follow declaration order, so 4 maps to CONNECTED; an index outside 0
            // to 5 throws ArrayIndexOutOfBoundsException.
            return values()[nativeIndex];
        }
    }

    /**
     * Set by native code via setNativeRef. Zero means no reference is held, which lets release
     * skip the native release call.
     */
    public long nativeRef;

    /**
     * Identity keys give two distinct renderers their own sinks even when they are equal() to each
     * other.
     */
    public final IdentityHashMap<VideoSink, Long> sinkHandles = new IdentityHashMap<>();

    @CalledByNative
    public VloudScreenClientImp(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void registerObserver(VloudScreenClientObserver observer) {
        nativeRegisterObserver(observer);
    }

    @Override
    public void addRender2(VloudViewRenderer renderer) {
        LogUtil.d(LOG_TAG, "addRender(): [renderer] " + this + "  " + nativeHandle + "  " + sinkHandles.size());
        if (renderer == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        // Adding the same renderer twice is a no-op. The handle is recorded before nativeAddSink,
        // so the sink can be found and freed later.
        if (!sinkHandles.containsKey(renderer)) {
            long sinkHandle = nativeWrapSink(renderer);
            sinkHandles.put(renderer, sinkHandle);
            nativeAddSink(sinkHandle);
        }
    }

    @Override
    public void joinChannel(String channelId, String token, String userId, VloudStreamConfig config, int type) {
        nativeJoinChannel(channelId, token, userId, config, type);
    }

    @Override
    public void removeRender2(VloudViewRenderer renderer) {
        LogUtil.d(LOG_TAG, "removeRender(): [renderer] " + this + "  " + nativeHandle + "  " + sinkHandles.size());
        // Removing drops the map entry first, so an unknown or already removed renderer returns
        // null and causes no native call. When a handle is found, the sink is detached before its
        // wrapper is freed.
        Long sinkHandle = sinkHandles.remove(renderer);
        if (sinkHandle != null) {
            nativeRemoveSink(sinkHandle);
            nativeFreeSink(sinkHandle);
        }
    }


    @CalledByNative
    public final void release() {
        // Resetting to zero after the release makes a second call skip nativeReleaseRef, while
        // clearRenders still runs each time.
        if (nativeRef != 0) {
            JniCommon.nativeReleaseRef(nativeRef);
            nativeRef = 0;
        }
        clearRenders();
    }

    @Override
    public void disconnect() {
        nativeDisconnect();
    }

    public final void clearRenders() {
        LogUtil.d(LOG_TAG, "clearRender(): [] " + this + "  " + nativeHandle);
        // Each handle is removed and then freed, in the same order as removeRender2. The map is
        // cleared once after the loop rather than changed during iteration.
        for (Long sinkHandle : sinkHandles.values()) {
            if (sinkHandle == null) continue;
            nativeRemoveSink(sinkHandle);
            nativeFreeSink(sinkHandle);
        }
        sinkHandles.clear();
    }

    @CalledByNative
    public long getNativeHandle() {
        return nativeHandle;
    }

    @CalledByNative
    public void setNativeRef(long nativeRef) {
        this.nativeRef = nativeRef;
    }

    private static native long nativeWrapSink(VideoSink sink);

    private static native void nativeFreeSink(long sink);

    private native void nativeRegisterObserver(VloudScreenClientObserver observer);

    private native void nativeAddSink(long sink);

    private native void nativeRemoveSink(long sink);

    private native void nativeJoinChannel(String userId, String vcloudToken, String agent, VloudStreamConfig config, int streamType);

    private native void nativeCloseScreen();

    private native void nativeDisconnect();

    private native void nativeLeaveRoom();
}
