// Stand-in for the Polyv VOD SDK's PolyvDownloaderManager (com.easefun.polyv:polyvPlayer): the video download queue.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static int downloadQueueCount = 1;
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    private PolyvDownloaderManager() {
    }

    /** How many videos download at once; the others wait. */
    public static void setDownloadQueueCount(int count) {
        downloadQueueCount = Math.max(1, count);
    }

    /** The one downloader of a video in a quality (and file type), made on first ask. */
    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate, int fileType) {
        String key = vid + "_" + bitrate + "_" + fileType;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader();
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    public static PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        return getPolyvDownloader(vid, bitrate, 0);
    }

    /** Takes the video's downloader (file type 0) off the list, stopped (a new stopped one when none was listed). */
    public static PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
        return clearPolyvDownload(vid, bitrate, 0);
    }

    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate, int fileType) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitrate + "_" + fileType);
        if (downloader == null) {
            downloader = new PolyvDownloader();
        }
        downloader.stop();
        return downloader;
    }

    /** Starts every listed downloader. */
    public static synchronized void startAll(android.content.Context context) {
        for (PolyvDownloader downloader : downloaders.values()) {
            downloader.start(context);
        }
    }

    /** Stops every listed downloader. */
    public static synchronized void stopAll() {
        for (PolyvDownloader downloader : downloaders.values()) {
            downloader.stop();
        }
    }

    /** Whether the video waits in the queue: the stand-in starts every download at once, so none waits. */
    public static boolean isWaitingDownload(String vid, int bitrate) {
        return false;
    }

    public static boolean isWaitingDownload(String vid, int bitrate, int fileType) {
        return false;
    }
}
