// Stand-in for the player Baijiayun's VideoPlayerFactory builds (video player SDK). Nothing is fetched or decoded: the
// video info is what setVideoInfo hands in (a test's call; no server is asked), and a seek completes at once.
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
    private int currentTime;

    public void setVideoInfo(VideoItem item) {
        videoInfo.onNext(item);
    }

    public int getCurrentPosition() {
        return currentTime;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return PlayerStatus.STATE_IDLE;
    }

    @Override
    public Observable<VideoItem> getLoadVideoInfoObservable() {
        return videoInfo;
    }

    @Override
    public void seek(int position) {
        int from = currentTime;
        currentTime = position;
        for (OnSeekCompleteListener listener : seekListeners) {
            listener.onSeekComplete(from, position);
        }
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListeners.add(listener);
    }
}
