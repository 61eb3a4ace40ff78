package progress;

/**
 * Told how far the download of one image url has got.
 */
public interface ProgressListener {

    void onFileReady(String url);

    /**
     * Every call carries its url, so one listener can tell several images apart.
     */
    void onProgress(String url, boolean completed, int percentage, long bytesRead, long totalBytes);
}
