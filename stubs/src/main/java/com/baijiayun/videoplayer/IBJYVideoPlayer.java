// Stand-in for Baijiayun's IBJYVideoPlayer (com.baijiayun.videoplayer, video player SDK): the player VideoPlayerFactory builds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listener.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listener.OnSeekCompleteListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {
    PlayerStatus getPlayerStatus();

    // The members the older audio lessons call (question_bank/training_b): the player keeps the video it is set up
    // with, its state, place, rate and loop, and tells its listeners; nothing is decoded or played.

    interface OnPlayerStatusChangeListener {
        void onStatusChange(PlayerStatus status);
    }

    interface OnPlayerErrorListener {
        void onError(com.baijiayun.videoplayer.player.error.PlayerError error);
    }

    void bindPlayerView(com.baijiayun.videoplayer.widget.BJYPlayerView view);

    void setAutoPlay(boolean autoPlay);

    void supportLooping(boolean looping);

    void setupOnlineVideoWithId(long videoId, String token);

    void setupLocalVideoWithDownloadModel(com.baijiayun.download.DownloadModel model);

    void play();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    int getDuration();

    void seek(int position);

    void setPlayRate(float rate);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    Observable<VideoItem> getLoadVideoInfoObservable();

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);
}
