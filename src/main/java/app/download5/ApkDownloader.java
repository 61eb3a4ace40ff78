/*
 * Downloads a file through a Retrofit client built on each call, copies the body to the given path
 * on IO threads, then opens the system package installer on it. The response body is mapped to its
 * source, which onNext passes to saveSource and on to writeSource. A write failure is recorded in
 * a flag so that onComplete skips the install. Every terminal path ends by disposing the caller's
 * CompositeDisposable, which received the subscription in onSubscribe.
 */
package app.download5;

import api2.ApiConfig;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.util.Logger;

import com.lorvono.module_base.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.functions.Function;

import api2.AppApi;
import reactive.HttpObservable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ApkDownloader {

    /**
     * 通过Retrofit进行下载
     */
    public static void download(final Context context, String url, final String path,
                                final CompositeDisposable disposable) {

        //获取实例
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor it wraps each response read from the wire, so the
                    // body mapped below is the ProgressResponseBody wrapper rather than the raw
                    // body.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //拦截
                        Response originalResponse = chain.proceed(chain.request());
                        //包装响应体并返回
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse))
                                .build();
                    }
                })
                .build();
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        //构建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .client(client) //设置使用okhttp网络请求
                .baseUrl(ApiConfig.host("https://app-server.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(HttpObservable.callAdapterFactory())
                .build();
        //构建请求的网络接口
        AppApi apiService = retrofit.create(AppApi.class);

        // Only the body's source travels downstream; onNext streams it to disk, and writeSource
        // closes it once it is copied.
        apiService.downloadFile(url).map(new Function<ResponseBody, BufferedSource>() {
            @Override
            public BufferedSource apply(ResponseBody responseBody) throws Exception {
                return responseBody.source();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BufferedSource>() {

                    // Set when saving throws. onNext swallows the exception, so the stream still
                    // completes, and onComplete relies on this flag to avoid installing an
                    // incomplete file.
                    private boolean saveFailed;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing this container later also disposes every other subscription
                        // the caller added to it, and anything added afterwards is disposed at
                        // once.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(BufferedSource bufferedSource) {
                        try {
                            //将源文件保存到本地
                            saveSource(bufferedSource, new File(path));
                        } catch (IOException e) {
                            saveFailed = true;
                            e.printStackTrace();
                            Logger.info("报错了、、、" + e.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onComplete() {
                        if (saveFailed) {
                            disposeQuietly(disposable);
                            return;
                        }
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // From Android N, a file URI passed to another app throws, so the file is
                        // shared as a FileProvider content URI with temporary read permission; the
                        // authority must match a provider declared for this package.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(path);
                            // NEW_TASK is required because the activity is started from the
                            // application context, not from an Activity.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String authority = BaseApplication.getInstance().getApplicationInfo().packageName + ".provider";
                            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(new File(path));
                            install.setDataAndType(uri, "application/vnd.android.package-archive");
                        }
                        // Called on an IO thread, since observeOn above moves all observer
                        // callbacks there.
                        BaseApplication.getInstance().startActivity(install);
                        disposeQuietly(disposable);
                    }
                });
    }

    public static void saveSource(BufferedSource source
            , File file) throws IOException {
        writeSource(source, file);
    }

    public static void writeSource(BufferedSource source
            , File file) throws IOException {
        // Missing parent directories are created so that opening the sink does not fail, and any
        // earlier file at the path is removed before writing.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
        // writeAll drains the source into the file; the sink is closed first so its buffered bytes
        // are flushed before the source is released.
        bufferedSink.writeAll(source);
        bufferedSink.close();
        source.close();
    }


    /**
     * Null-safe and idempotent: a null or already disposed container is left alone.
     */
    public static void disposeIfActive(CompositeDisposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeQuietly(CompositeDisposable disposable) {
        disposeIfActive(disposable);
    }

}
