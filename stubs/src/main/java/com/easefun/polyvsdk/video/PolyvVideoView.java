// Stand-in for the Polyv VOD SDK's PolyvVideoView (com.easefun.polyv:polyvPlayer): no decoder here, so a video is "prepared"
// as soon as its path is set and then counts as playing until paused, stopped or released; its settings are kept, not acted on.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    /** Play error reason: the video address is empty. */
    public static final int ERROR_EMPTY_PATH = 1;

    private View bufferingIndicator;
    private String videoPath;
    private boolean prepared;
    private boolean playing;
    private boolean exceptionCompleted;

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setPlayerBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    // Adverts, teasers, questions, subtitles, preloading, marquee, resume position, gestures, seeking and
    // timeouts: player features the real SDK switches; this stand-in plays nothing, so they change nothing.
    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int count) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
    }

    public void setSeekType(int seekType) {
    }

    public void setLoadTimeoutSecond(boolean fromServer, int seconds) {
    }

    public void setBufferTimeoutSecond(boolean fromServer, int seconds) {
    }

    /** The real SDK keeps screenshots off the player's window; there is no screen to protect here. */
    public void disableScreenCAP(Activity activity, boolean disable) {
    }

    /** Loads and starts a video; an empty path is a play error. */
    public void setVideoPath(String path) {
        release();
        if (TextUtils.isEmpty(path)) {
            exceptionCompleted = true;
            if (onVideoPlayErrorListener != null) {
                onVideoPlayErrorListener.onVideoPlayError(ERROR_EMPTY_PATH);
            }
            return;
        }
        videoPath = path;
        prepared = true;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        start();
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isInPlaybackState() {
        return prepared;
    }

    public boolean isExceptionCompleted() {
        return exceptionCompleted;
    }

    /** Pauses a playing video; true when it was playing, so the caller resumes it later. */
    public boolean onActivityStop() {
        if (playing) {
            pause();
            return true;
        }
        return false;
    }

    public void onActivityResume() {
        start();
    }

    public void release() {
        videoPath = null;
        prepared = false;
        playing = false;
        exceptionCompleted = false;
    }

    public void destroy() {
        release();
        clearListeners();
    }
}
