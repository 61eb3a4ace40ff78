// Stand-in for Baijiayun's DownloadManager (com.baijiayun.videoplayer:videoplayer-core): where and in which quality videos download.
package com.baijiayun.download;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;

    private final List<VideoDefinition> preferredDefinitions = new ArrayList<>();
    private String targetFolder;
    private final List<DownloadTask> tasks = new ArrayList<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Qualities to download, best first: the first one a video has is taken. */
    public void setPreferredDefinitionList(List<VideoDefinition> definitions) {
        preferredDefinitions.clear();
        preferredDefinitions.addAll(definitions);
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** Reads back the downloads kept in the target folder; it makes the folder on first use. */
    public void loadDownloadInfo() {
        // No stored task is read back here, so getTaskByVideoId and getTaskByRoom find only tasks
        // made since the app started.
        if (targetFolder != null) {
            new File(targetFolder).mkdirs();
        }
    }

    /** The real SDK watches the network to pause downloads off Wi-Fi; this stand-in registers no receiver. */
    public void unregisterNetReceiver() {
    }

    /** Stops the task and forgets it, so getTaskByVideoId/getTaskByRoom no longer find it. */
    public void deleteTask(DownloadTask task) {
        task.pause();
        tasks.remove(task);
    }

    /** The task of a recorded video, or null when it was never downloaded. */
    public DownloadTask getTaskByVideoId(long videoId) {
        for (DownloadTask task : tasks) {
            if (task.videoId == videoId) {
                return task;
            }
        }
        return null;
    }

    /** The task of a live replay by room and session, or null when it was never downloaded. */
    public DownloadTask getTaskByRoom(long roomId, long sessionId) {
        for (DownloadTask task : tasks) {
            if (task.roomId == roomId && task.sessionId == sessionId) {
                return task;
            }
        }
        return null;
    }

    /** A new task for a recorded video, kept so that getTaskByVideoId finds it; start() begins it. */
    public Observable<DownloadTask> newVideoDownloadTask(String title, long videoId, String token, String extraInfo) {
        return Observable.fromCallable(() -> addTask(new DownloadTask(videoId, -1, -1)));
    }

    /** A new task for a live replay, kept so that getTaskByRoom finds it; start() begins it. */
    public Observable<DownloadTask> newPlaybackDownloadTask(String title, long roomId, long sessionId, String token, String extraInfo, int version) {
        return Observable.fromCallable(() -> addTask(new DownloadTask(-1, roomId, sessionId)));
    }

    private synchronized DownloadTask addTask(DownloadTask task) {
        tasks.add(task);
        return task;
    }
}
