/*
 * OkHttp interceptor configured through its Builder. intercept first copies the builder's headers
 * onto the request. It then either passes the request straight on, or logs a request line, times
 * the call and logs a response line. The interceptor keeps the builder by reference, so changing
 * the builder after build() still affects later calls.
 */
package com.lorvono.library_network.logging;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the configured headers to every request and, when loggable, logs each call at the
 * configured level under the request and response tags.
 */
public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a header the request already has is sent
        // twice.
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        Request request = requestBuilder.build();
        // Logging needs both loggable(true) and a non-null level. Without either, the headers are
        // still added.
        if (!builder.loggable || builder.level == null) {
            return chain.proceed(request);
        }
        Log.println(builder.type, builder.requestTag, request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds become milliseconds by truncation, so 1,999,999 ns is logged as 1ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        // This logs the response's own request URL, which can differ from the one logged above if
        // OkHttp followed a redirect.
        Log.println(builder.type, builder.responseTag,
                response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level;
        private int type = Log.DEBUG;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";
        /**
         * LinkedHashMap keeps headers in the order they were added, and adding the same name again
         * replaces the earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * @param type the android.util.Log priority, e.g. Log.INFO (4)
         */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
