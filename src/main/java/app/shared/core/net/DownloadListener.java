package app.shared.core.net;

/**
 * Told how a {@link DatabaseDownloader} download goes, on the download's thread: started, percent
 * done, finished, or failed with a message. The screens override the failure hook as onFailure,
 * onFail or onError; each default hands on to the next.
 */
public abstract class DownloadListener {

    public void onStart() {
    }

    public void onProgress(int progress) {
    }

    public void onComplete() {
    }

    /**
     * onFailure calls onFail, which calls onError; a screen overrides any one. Overriding
     * onFailure or onFail cuts off the later hooks.
     */
    public void onFailure(String msg) {
        onFail(msg);
    }

    public void onFail(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
    }
}
