// Stand-in for the Polyv VOD SDK's PolyvVideoViewListenerEvent (com.easefun.polyv:polyvPlayer): the player's listeners, one of each kind.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;

public abstract class PolyvVideoViewListenerEvent extends FrameLayout {
    IPolyvOnPreparedListener2 onPreparedListener;
    IPolyvOnCompletionListener2 onCompletionListener;
    IPolyvOnVideoTimeoutListener onVideoTimeoutListener;
    IPolyvOnVideoStatusListener onVideoStatusListener;
    IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener;
    IPolyvOnAdvertisementEventListener2 onAdvertisementEventListener;
    IPolyvOnGestureClickListener onGestureClickListener;
    IPolyvOnGestureDoubleClickListener onGestureDoubleClickListener;

    public PolyvVideoViewListenerEvent(Context context) {
        super(context);
    }

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoTimeoutListener(IPolyvOnVideoTimeoutListener listener) {
        onVideoTimeoutListener = listener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
        onVideoStatusListener = listener;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
        onVideoPlayErrorListener = listener;
    }

    public void setOnAdvertisementEventListener(IPolyvOnAdvertisementEventListener2 listener) {
        onAdvertisementEventListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    public void setOnGestureDoubleClickListener(IPolyvOnGestureDoubleClickListener listener) {
        onGestureDoubleClickListener = listener;
    }

    void clearListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onVideoTimeoutListener = null;
        onVideoStatusListener = null;
        onVideoPlayErrorListener = null;
        onAdvertisementEventListener = null;
        onGestureClickListener = null;
        onGestureDoubleClickListener = null;
    }
}
