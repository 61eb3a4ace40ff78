/*
 * Declares callbacks for a download's lifecycle, from start through progress, chunks, retries and
 * failure to success with a file path, finish or cancel.
 */
package app.download4;

public interface DownloadListener2 {
    void onStart();

    void onMessage(String message);

    void onResponse(Object response);

    void onRetry();

    void onFailure(Throwable error);

    void onProgress(long total, long current);

    void onChunk(int count, long total, boolean isFinish);

    void onSuccess(String filePath);

    void onFinish();

    void onCancel();
}
