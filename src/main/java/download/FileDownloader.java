/*
 * Fetches a single url synchronously with OkHttp and writes it to a path, through one shared
 * instance. When start is above 0 it asks for the rest of the file with a Range header and
 * appends. It falls back to a full overwrite if the server answers anything other than 206. The
 * listener gets onProgress whenever the whole percent changes, then exactly one of onCompleted or
 * onError.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a file on the calling thread (the update service's worker thread), reporting
 * progress in whole percents.
 */
public class FileDownloader {

    /**
     * The instance is created lazily; getInstance is synchronized, so concurrent first calls still
     * build only one.
     */
    private static FileDownloader instance;

    /**
     * All downloads share one client, along with its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * @param start the byte to start from: above 0 the request asks for the rest and appends to the file
     */
    public void download(long start, String url, String path, DownloadListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        if (start > 0) {
            // The open-ended range "bytes=N-" asks for everything from byte N to the end.
            request.header("Range", "bytes=" + start + "-");
        }
        File file = new File(path);
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body is reported as "HTTP <code>" before the file or
            // its folders are touched.
            if (!response.isSuccessful() || body == null) {
                listener.onError("HTTP " + response.code());
                return;
            }
            // A server that ignores Range answers 200 with the whole file; resetting start to 0
            // makes the write overwrite instead of append, so the file is not doubled.
            if (response.code() != 206) {
                start = 0;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // If the content length is unknown, contentLength is -1; with start 0 total becomes
            // -1, and every report below is 0. Example: start 1000 and length 3000 give total
            // 4000, and done 2000 reports 50.
            long total = start + body.contentLength();
            long done = start;
            // Starting at -1 guarantees that the first chunk always reports, even when it rounds
            // to 0.
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Integer division floors the result, so 100 is reported only once done
                    // reaches total.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            listener.onCompleted(file);
        } catch (IOException e) {
            // Any I/O failure, including one partway through the copy, ends with onError, and the
            // partly written file stays on disk.
            listener.onError(e.getMessage());
        }
    }
}
