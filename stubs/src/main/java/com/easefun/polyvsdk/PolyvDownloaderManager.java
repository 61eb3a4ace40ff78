// Stand-in for the Polyv VOD SDK's PolyvDownloaderManager (com.easefun.polyv:polyvPlayer): the video download queue.
package com.easefun.polyvsdk;

public class PolyvDownloaderManager {
    private static int downloadQueueCount = 1;

    private PolyvDownloaderManager() {
    }

    /** How many videos download at once; the others wait. */
    public static void setDownloadQueueCount(int count) {
        downloadQueueCount = Math.max(1, count);
    }
}
