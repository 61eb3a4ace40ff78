package app.download4;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each response body in a {@link ProgressResponseBody} so the download reports its
 * progress to the callback.
 */
public class ProgressInterceptor implements Interceptor {

    public DownloadCallback callback;

    public ProgressInterceptor(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is swapped; status and headers stay. Every response through this client is
        // wrapped, failed ones too.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), callback))
                .build();
    }
}
