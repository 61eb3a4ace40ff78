/*
 * A proxy stream view that records media state, stream config, render mode and mute, and forwards
 * each setter to a delegate RtcStream when one is attached. setDelegate replays all four recorded
 * values onto the new target, so settings made before attachment still reach it. The setters can
 * therefore be called either before or after setDelegate with the same result.
 */
package app.rtc;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.RtcTypes.StreamConfig;
import sdk.RtcStream;

public class DelegatingVideoView extends RtcStream {

    /**
     * Each setDelegate call replaces this target rather than chaining it, so the previous target
     * gets no further updates.
     */
    public RtcStream delegate = null;
    public boolean pendingMute = false;

    public DelegatingVideoView(Context context) {
        super(context);
    }

    @Override
    public void initRenderFrame() {
        // Fills the parent in both directions and centres its content.
        mRenderFrame = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mRenderFrame.setLayoutParams(frameLayoutParams);
    }

    @Override
    public void setMediaState(boolean audio, boolean video) {
        mAudio = audio;
        mVideo = video;
        if (delegate != null) {
            delegate.setMediaState(audio, video);
        }
    }

    @Override
    public void setStreamConfig(StreamConfig lsc) {
        mStreamConfig = lsc;
        if (delegate != null) {
            delegate.setStreamConfig(lsc);
        }
    }

    @Override
    public void setRenderMode(int mode) {
        mRenderMode = mode;
        if (delegate != null) {
            delegate.setRenderMode(mode);
        }
    }

    // The mute state is kept for a delegate set later
    @Override
    public void setMute(boolean isMute) {
        pendingMute = isMute;
        if (delegate != null) {
            delegate.setMute(isMute);
        }
    }

    public void setDelegate(RtcStream target) {
        delegate = target;
        // Passing null only detaches the current target, and nothing is replayed.
        if (delegate == null) return;
        delegate.setMediaState(mAudio, mVideo);
        delegate.setStreamConfig(mStreamConfig);
        delegate.setRenderMode(mRenderMode);
        // pendingMute holds the last value passed to setMute, false by default.
        delegate.setMute(pendingMute);
    }

    public RtcStream getDelegate() {
        return delegate;
    }

    public Context getContext() {
        return mContext;
    }
}
