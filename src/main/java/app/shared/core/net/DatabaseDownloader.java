package app.shared.core.net;

import java.io.File;

import download.FileDownloader;
import okhttp3.HttpUrl;

/**
 * Downloads a question database or SQL update file on a thread of its own with
 * {@link FileDownloader}: a url without a host is taken relative to the base url.
 */
public class DatabaseDownloader {

    private final String baseUrl;
    private final DownloadListener listener;

    public DatabaseDownloader(String baseUrl, DownloadListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    public void download(String url, String path) {
        // Each call runs on a new thread. Every listener call comes on that thread, not the main
        // one.
        new Thread(() -> {
            listener.onStart();
            // An absolute url replaces the base, and a relative one resolves against it. resolve
            // gives null when url cannot be made into a link; that fails after onStart was already
            // sent.
            HttpUrl full = HttpUrl.get(baseUrl).resolve(url);
            if (full == null) {
                listener.onFailure("bad url " + url);
                return;
            }
            FileDownloader.getInstance().download(0, full.toString(), path, new download.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    listener.onProgress(progress);
                }

                @Override
                public void onCompleted(File file) {
                    listener.onComplete();
                }

                @Override
                public void onError(String err) {
                    listener.onFailure(err);
                }
            });
        }).start();
    }
}
