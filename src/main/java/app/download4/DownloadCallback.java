/*
 * Callback base class with empty default methods, so subclasses override only the download events
 * they need.
 */
package app.download4;

public class DownloadCallback {

    public void onStart() {
    }

    public void onFailure(String error) {
    }

    public void onProgress(int currentLength) {
    }

    public void onSuccess() {

    }
}
