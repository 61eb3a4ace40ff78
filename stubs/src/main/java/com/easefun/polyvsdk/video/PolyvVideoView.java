// Stand-in for the Polyv VOD SDK's PolyvVideoView (com.easefun.polyv:polyvPlayer): no decoder here, so a video is "prepared"
// as soon as its path is set and then counts as playing until paused, stopped or released; its settings are kept, not acted on.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    /** Play error reason: the video address is empty. */
    public static final int ERROR_EMPTY_PATH = 1;

    private View bufferingIndicator;
    private PolyvAuxiliaryVideoView auxiliaryVideoView;
    private String videoPath;
    private boolean prepared;
    private boolean playing;
    private boolean exceptionCompleted;
    private int position;
    private int duration;
    private float speed = 1f;
    private int route = 1;
    private String priorityMode = "video";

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

    public void setAuxiliaryVideoView(PolyvAuxiliaryVideoView auxiliaryVideoView) {
        this.auxiliaryVideoView = auxiliaryVideoView;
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

    public void setLoadTimeoutSecond(int seconds) {
    }

    public void setBufferTimeoutSecond(int seconds) {
    }

    /** Whether a video set by vid starts by itself; nothing plays here either way. */
    public void setAutoPlay(boolean autoPlay) {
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

    /** Plays a video by its Polyv id; like a path, it is "prepared" at once. */
    /** The loaded video's info from the Polyv server; none here, so null. */
    public PolyvVideoVO getVideo() {
        return null;
    }

    public void setVid(String vid) {
        setVideoPath(vid);
    }

    /** The same at a quality (PolyvBitRate number); the stand-in has one quality. */
    public void setVid(String vid, int bitRate) {
        setVid(vid);
    }

    public void start() {
        if (prepared) {
            if (isCompletedState()) {
                position = 0;
            }
            playing = true;
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onPlay();
            }
        }
    }

    public void pause() {
        playing = false;
        if (prepared && onPlayPauseListener != null) {
            onPlayPauseListener.onPause();
        }
    }

    public boolean isPausState() {
        return prepared && !playing;
    }

    public boolean isCompletedState() {
        return prepared && duration > 0 && position >= duration;
    }

    /** Length in ms; 0 while nothing is decoded. */
    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The playback line (CDN route) to load from. */
    public void changeRoute(int route) {
        this.route = route;
    }

    /** "video" or "audio": which of the two the vid is played as first. */
    public void setPriorityMode(String mode, boolean changeMode) {
        priorityMode = mode;
        if (changeMode && onChangeModeListener != null) {
            onChangeModeListener.onChangeMode(mode);
        }
    }

    public String getPriorityMode() {
        return priorityMode;
    }

    /** The gesture detector keeps no state here, so there is nothing to clear. */
    public void clearGestureInfo() {
    }

    /** Media volume, 0..100. */
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * max / 100, 0);
    }

    /** The window's brightness, 0..100; 50 while the window follows the system setting. */
    public int getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 50 : (int) (brightness * 100);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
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
        position = 0;
        duration = 0;
    }

    public void destroy() {
        release();
        clearListeners();
    }
}
