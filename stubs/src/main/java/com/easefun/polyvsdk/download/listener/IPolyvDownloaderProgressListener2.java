// Stand-in for the Polyv VOD SDK's IPolyvDownloaderProgressListener2 (com.easefun.polyv:polyvPlayer): told how far a download got, and how it ended.
package com.easefun.polyvsdk.download.listener;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

public interface IPolyvDownloaderProgressListener2 {
    void onDownload(long current, long total);

    void onDownloadSuccess(int type);

    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
