// Stand-in for Baijiayun's DownloadTask (com.baijiayun.videoplayer:videoplayer-core): one video or replay download.
package com.baijiayun.download;

import com.baijiayun.download.constant.TaskStatus;

public class DownloadTask {
    final long videoId;
    final long roomId;
    final long sessionId;
    TaskStatus taskStatus = TaskStatus.Downloading;

    DownloadTask(long videoId, long roomId, long sessionId) {
        this.videoId = videoId;
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }
}
