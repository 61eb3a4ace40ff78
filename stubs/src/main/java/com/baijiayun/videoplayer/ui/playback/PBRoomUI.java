// Stand-in for Baijiayun's PBRoomUI (com.baijiayun.videoplayer:videoplayer-ui): enters the SDK's own playback-room screen.
// That screen is part of the SDK and is not here, so entering a room opens nothing.
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {
    /** Plays a downloaded replay: its video and its signal (whiteboard/chat) files. */
    public static void enterLocalPBRoom(Context context, DownloadModel videoModel, DownloadModel signalModel, String title, VideoPlayerConfig config) {
    }

    public static void enterLocalPBRoom(Context context, DownloadModel videoModel, DownloadModel signalModel, VideoPlayerConfig config) {
    }
}
