/*
 * Wraps an OkHttp response body so each read of its stream counts bytes and reports a percentage
 * of the content length to a DownloadCallback. source() wraps the inner source once and caches the
 * buffered result, while contentType and contentLength pass straight through to the wrapped body.
 */
package app.download4;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body wrapper that reports download progress to a {@link DownloadCallback}.
 */
public class ProgressResponseBody extends ResponseBody {

    public DownloadCallback callback;
    public ResponseBody responseBody;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Built lazily and cached so later calls share one stream and one running byte count.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source source(Source source1) {
        return new ForwardingSource(source1) {
            long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long curBytes = super.read(sink, byteCount);
                // A -1 return marks end of stream and adds nothing to the total.
                totalBytes += curBytes != -1 ? curBytes : 0;
                // Progress is reported as a percentage of the content length
                int percent = 0;
                // No progress is reported at end of stream or when no callback is set.
                if (callback != null && curBytes != -1) {
                    // Example: 512 of 2048 bytes read gives 512*100/2048 = 25; the multiply
                    // happens in long before the int cast.
                    percent = (int) (totalBytes * 100 / responseBody.contentLength());
                    callback.onProgress(percent);
                }
                return curBytes;
            }
        };
    }
}
