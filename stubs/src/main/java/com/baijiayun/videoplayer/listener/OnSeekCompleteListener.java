// Stand-in for Baijiayun's OnSeekCompleteListener (com.baijiayun.videoplayer.listener, video player SDK).
package com.baijiayun.videoplayer.listener;

public interface OnSeekCompleteListener {
    void onSeekComplete(int fromTime, int seekTime);
}
