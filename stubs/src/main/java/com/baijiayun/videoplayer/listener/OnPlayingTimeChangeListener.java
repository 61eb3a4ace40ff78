// Stand-in for Baijiayun's OnPlayingTimeChangeListener (com.baijiayun.videoplayer.listener, video player SDK).
package com.baijiayun.videoplayer.listener;

public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
