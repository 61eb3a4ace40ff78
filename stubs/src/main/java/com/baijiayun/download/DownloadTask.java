// Stand-in for Baijiayun's DownloadTask (com.baijiayun.videoplayer:videoplayer-core): one video or replay download. No
// Baijiayun server here, so a started task stays "downloading" with nothing received.
package com.baijiayun.download;

import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.download.constant.TaskStatus;

public class DownloadTask {
    final long videoId;
    final long roomId;
    final long sessionId;
    TaskStatus taskStatus = TaskStatus.Pause;
    private long downloadedLength;
    private long totalLength;
    private DownloadListener downloadListener;
    private final DownloadModel videoDownloadInfo = new DownloadModel();
    private final DownloadModel signalDownloadInfo = new DownloadModel();

    DownloadTask(long videoId, long roomId, long sessionId) {
        this.videoId = videoId;
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    /** A recorded video's task (made by video id) or a live replay's (made by room and session). */
    public DownloadType getDownloadType() {
        return videoId != -1 ? DownloadType.Video : DownloadType.Playback;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /** The downloaded video, handed to the player. */
    public DownloadModel getVideoDownloadInfo() {
        return videoDownloadInfo;
    }

    /** A replay's downloaded signal file (whiteboard and chat), handed to the playback room. */
    public DownloadModel getSignalDownloadInfo() {
        return signalDownloadInfo;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void start() {
        taskStatus = TaskStatus.Downloading;
        if (downloadListener != null) {
            downloadListener.onStarted(this);
        }
    }

    public void pause() {
        taskStatus = TaskStatus.Pause;
        if (downloadListener != null) {
            downloadListener.onPaused(this);
        }
    }

    /** The video's length in seconds, known once its info has downloaded (never here). */
    public long getVideoDuration() {
        return 0;
    }
}
