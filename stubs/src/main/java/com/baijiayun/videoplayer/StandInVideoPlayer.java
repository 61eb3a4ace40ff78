// Stand-in for the player Baijiayun's VideoPlayerFactory builds (video player SDK). Nothing is fetched, decoded or
// played: it keeps the video it is set up with, its state, place, rate and loop, and tells its listeners; a video set
// up without a token fails; the video info is what setVideoInfo hands in (a test's call; no server is asked), and a
// seek completes at once.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listener.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listener.OnSeekCompleteListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class StandInVideoPlayer implements IBJYVideoPlayer {
    private final BehaviorSubject<VideoItem> videoInfo = BehaviorSubject.create();
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnSeekCompleteListener> seekListeners = new ArrayList<>();
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnPlayerErrorListener> errorListeners = new ArrayList<>();
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private int currentTime;
    private float rate = 1f;
    private boolean looping;

    public void setVideoInfo(VideoItem item) {
        videoInfo.onNext(item);
    }

    public int getCurrentPosition() {
        return currentTime;
    }

    private void setStatus(PlayerStatus status) {
        this.status = status;
        for (OnPlayerStatusChangeListener listener : statusListeners) listener.onStatusChange(status);
    }

    @Override public PlayerStatus getPlayerStatus() { return status; }

    @Override public Observable<VideoItem> getLoadVideoInfoObservable() { return videoInfo; }

    /**
     * The view is ignored and nothing is drawn, unlike the SDK's player, which shows its video in
     * the view bound here.
     */
    @Override public void bindPlayerView(com.baijiayun.videoplayer.widget.BJYPlayerView view) { }

    @Override public void setAutoPlay(boolean autoPlay) { }

    @Override public void supportLooping(boolean looping) { this.looping = looping; }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        currentTime = 0;
        if (token == null || token.isEmpty()) {
            status = PlayerStatus.STATE_ERROR;
            for (OnPlayerErrorListener listener : errorListeners) listener.onError(new com.baijiayun.videoplayer.player.error.PlayerError("no token"));
            return;
        }
        setStatus(PlayerStatus.STATE_PREPARED);
    }

    @Override
    public void setupLocalVideoWithDownloadModel(com.baijiayun.download.DownloadModel model) {
        currentTime = 0;
        setStatus(PlayerStatus.STATE_PREPARED);
    }

    @Override
    public void play() {
        if (status != PlayerStatus.STATE_IDLE && status != PlayerStatus.STATE_ERROR) setStatus(PlayerStatus.STATE_STARTED);
    }

    @Override
    public void pause() {
        if (status == PlayerStatus.STATE_STARTED) setStatus(PlayerStatus.STATE_PAUSED);
    }

    @Override public void stop() { currentTime = 0; setStatus(PlayerStatus.STATE_STOPPED); }

    @Override
    public void release() {
        timeListeners.clear();
        statusListeners.clear();
        errorListeners.clear();
        seekListeners.clear();
        status = PlayerStatus.STATE_IDLE;
    }

    @Override public boolean isPlaying() { return status == PlayerStatus.STATE_STARTED; }

    /**
     * This is always 0, so time listeners get a duration of 0, where the SDK's player gives the
     * loaded video's length.
     */
    @Override public int getDuration() { return 0; }

    @Override
    public void seek(int position) {
        int from = currentTime;
        // The new place is taken at once and is not checked against the duration, and both
        // listener lists are told before seek returns.
        currentTime = position;
        for (OnPlayingTimeChangeListener listener : timeListeners) listener.onPlayingTimeChange(position, getDuration());
        for (OnSeekCompleteListener listener : seekListeners) listener.onSeekComplete(from, position);
    }

    @Override public void setPlayRate(float rate) { this.rate = rate; }

    @Override public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) { timeListeners.add(listener); }

    @Override public void addOnSeekCompleteListener(OnSeekCompleteListener listener) { seekListeners.add(listener); }

    @Override public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) { statusListeners.add(listener); }

    @Override public void addOnPlayerErrorListener(OnPlayerErrorListener listener) { errorListeners.add(listener); }
}
