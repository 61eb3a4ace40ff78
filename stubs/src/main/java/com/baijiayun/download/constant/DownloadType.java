// Stand-in for Baijiayun's DownloadType (com.baijiayun.videoplayer:videoplayer-core): what a download task fetches.
package com.baijiayun.download.constant;

public enum DownloadType {
    Video, Playback
}
