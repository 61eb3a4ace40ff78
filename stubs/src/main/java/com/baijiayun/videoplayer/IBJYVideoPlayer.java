// Stand-in for Baijiayun's IBJYVideoPlayer (com.baijiayun.videoplayer, video player SDK): the player VideoPlayerFactory builds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listener.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listener.OnSeekCompleteListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {
    PlayerStatus getPlayerStatus();

    Observable<VideoItem> getLoadVideoInfoObservable();

    void seek(int position);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);
}
