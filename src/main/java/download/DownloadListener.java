package download;

import java.io.File;

/**
 * Told how a file download goes: percent done, the finished file, or why it failed.
 */
public interface DownloadListener {

    /**
     * Whole percents of the file; a call comes only when the value changes.
     */
    void onProgress(int progress);

    void onCompleted(File file);

    void onError(String err);
}
