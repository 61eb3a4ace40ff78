/*
 * Downloads a URL into a file through one shared Retrofit service and reports progress, success or
 * failure to a DownloadCallback. It writes with RandomAccessFile so the write can begin at a byte
 * offset. getInstance builds the client on first use, and downloadFile subscribes directly and
 * does all file work inside onNext.
 */
package app.download5;

import api2.ApiConfig;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import api2.AppApi;
import reactive.HttpObservable;

import io.reactivex.Observer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static final String TAG = "RetrofitClient";
    public static final int TIMEOUT_SECONDS = 10;
    /**
     * Read once by the constructor, so assigning a new value only matters before the first
     * getInstance call.
     */
    public static String BASE_URL = ApiConfig.host("https://app-server.example/");
    public static RetrofitClient instance;
    public AppApi apiService;
    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public RetrofitClient() {
        apiService = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(HttpObservable.callAdapterFactory())
                .baseUrl(BASE_URL)
                .build()
                .create(AppApi.class);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {

            synchronized (RetrofitClient.class) {
                // Checked again under the lock so that two threads that both saw null create only
                // one client.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }

        return instance;
    }

    public void downloadFile(final long startPosition, final String url, final String path,
                             final DownloadCallback callback) {
        apiService.downloadFile(url)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        File apk = new File(path);
                        if (!apk.getParentFile().exists()) {
                            apk.getParentFile().mkdirs();
                        }
                        // An offset of zero means a fresh download, so any existing file is
                        // removed; a nonzero offset keeps the file, and writing resumes at that
                        // position after the seek below.
                        if (startPosition == 0 && apk.exists()) {
                            apk.delete();
                        }
                        InputStream inputStream = null;
                        RandomAccessFile randomAccessFile = null;
                        int percent = 0;
                        long current = startPosition;
                        try {
                            byte[] buffer = new byte[2048];
                            int len;

                            long contentLength = response.contentLength();
                            inputStream = response.byteStream();

                            randomAccessFile = new RandomAccessFile(apk, "rwd");
                            // contentLength is -1 when the length is unknown; the file is then not
                            // pre-sized and grows with each write.
                            if (startPosition == 0 && contentLength >= 0) {
                                randomAccessFile.setLength(contentLength);
                            }
                            randomAccessFile.seek(startPosition);

                            while ((len = inputStream.read(buffer)) != -1) {
                                randomAccessFile.write(buffer, 0, len);
                                current += len;
                                // Progress is measured against the file's current length, not the
                                // response length. On a fresh start with a known length of 10000,
                                // the file is pre-sized to 10000, so the first 2048 bytes give 20.
                                // With an unknown length the file is never longer than what was
                                // written, so the first chunk already gives 100. The long multiply
                                // keeps current times 100 from overflowing int past about 21 MB.
                                int progress = (int) (current * 100L / randomAccessFile.length());
                                // The callback fires only on a changed, nonzero percentage, so
                                // many chunks within one percent produce a single call.
                                if (progress > 0 && progress != percent) {
                                    callback.onProgress(progress);
                                }
                                percent = progress;
                            }
                            // Reached only after the body is fully read; any exception while
                            // opening, sizing or writing is reported through onError with its
                            // message instead.
                            callback.onSuccess(apk);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage());
                            callback.onError(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            try {
                                if (randomAccessFile != null) {
                                    randomAccessFile.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures of the request itself, before any body arrives, are passed as
                        // the throwable's string form rather than its message.
                        callback.onError(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
