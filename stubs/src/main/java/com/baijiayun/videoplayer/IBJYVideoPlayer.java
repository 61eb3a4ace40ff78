// Stand-in for Baijiayun's IBJYVideoPlayer (com.baijiayun.videoplayer, video player SDK): the player VideoPlayerFactory builds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.player.PlayerStatus;

public interface IBJYVideoPlayer {
    PlayerStatus getPlayerStatus();
}
