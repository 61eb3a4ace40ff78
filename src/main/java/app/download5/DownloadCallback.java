/*
 * Contract for reporting a download's progress, finished file or error message.
 */
package app.download5;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File apk);

    void onError(String errorMsg);

    void onProgress(int progress);

}
