// Stand-in for the Polyv VOD SDK's IPolyvDownloaderStopListener (com.easefun.polyv:polyvPlayer): told when a download is stopped.
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderStopListener {
    void onStop();
}
