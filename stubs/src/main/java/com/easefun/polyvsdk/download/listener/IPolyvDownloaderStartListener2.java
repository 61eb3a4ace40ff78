// Stand-in for the Polyv VOD SDK's IPolyvDownloaderStartListener2 (com.easefun.polyv:polyvPlayer): told when a download starts.
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderStartListener2 {
    void onStart();
}
