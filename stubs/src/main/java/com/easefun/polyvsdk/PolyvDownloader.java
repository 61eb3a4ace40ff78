// Stand-in for the Polyv VOD SDK's PolyvDownloader (com.easefun.polyv:polyvPlayer): one video download. No Polyv server here,
// so a started download stays "downloading" with nothing received.
package com.easefun.polyvsdk;

import android.content.Context;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;

public class PolyvDownloader {
    private boolean downloading;
    private IPolyvDownloaderProgressListener2 progressListener;
    private IPolyvDownloaderStartListener2 startListener;
    private IPolyvDownloaderStopListener stopListener;
    private IPolyvDownloaderWaitingListener waitingListener;

    PolyvDownloader() {
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start(Context context) {
        downloading = true;
        if (startListener != null) {
            startListener.onStart();
        }
    }

    public void stop() {
        downloading = false;
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /** Drops the downloaded video: the stand-in keeps no file, so it stops and forgets what it got; true when done. */
    public boolean deleteVideo() {
        downloading = false;
        return true;
    }

    /** Drops the downloaded video of that vid and bitrate: as deleteVideo(). */
    public boolean deleteVideo(String vid, int bitrate) {
        return deleteVideo();
    }

    /** Drops the download (task and file): as deleteVideo, nothing is kept here. */
    public boolean delete() {
        return deleteVideo();
    }

    /**
     * Only kept: nothing here calls it, while the real downloader reports progress, success and
     * failure to this listener.
     */
    public void setPolyvDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) {
        progressListener = listener;
    }

    public void setPolyvDownloadStartListener2(IPolyvDownloaderStartListener2 listener) {
        startListener = listener;
    }

    public void setPolyvDownloadStopListener(IPolyvDownloaderStopListener listener) {
        stopListener = listener;
    }

    public void setPolyvDownloadWaitingListener(IPolyvDownloaderWaitingListener listener) {
        waitingListener = listener;
    }
}
