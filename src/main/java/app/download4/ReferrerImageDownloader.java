/*
 * Lets Universal Image Loader open connections through the base downloader, then adds a Referer
 * request property taken from ApiConfig before handing the connection back.
 */
package app.download4;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import api2.ApiConfig;

/**
 * Image downloader that sends the app's Referer header with every request.
 */
public class ReferrerImageDownloader extends BaseImageDownloader {
    public ReferrerImageDownloader(Context context) {
        super(context);
    }

    /**
     * Passes connect and read timeouts through to the base downloader.
     */
    public ReferrerImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Set on the connection the base class creates, before it is returned; HttpURLConnection
        // accepts request properties only until it connects.
        connection.setRequestProperty("Referer", ApiConfig.REFERER);
        return connection;
    }
}
