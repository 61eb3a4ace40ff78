/*
 * Creates Retrofit services through a shared RetrofitClient that lazily builds and caches one
 * OkHttpClient and one Retrofit. createService first gets the OkHttp client, then the Retrofit
 * built on it, then the service implementation; no logging interceptor is added here.
 */
package api2;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import reactive.HttpObservable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    public static final int CONNECT_TIMEOUT = 60;
    public static final int READ_TIMEOUT = 60;

    public static RetrofitClient instance;

    public OkHttpClient okHttpClient;

    public Retrofit retrofit;

    public static RetrofitClient getInstance() {

        if (instance == null) {
            synchronized (RetrofitClient.class) {
                instance = new RetrofitClient();
            }
        }

        return instance;
    }

    //retrofit instance
    @NonNull
    public final Retrofit getRetrofit(String baseUrl, OkHttpClient okClient) {

        // Only the first call builds Retrofit; later calls return the cached one and ignore both
        // arguments, so every service from createService uses the first base URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(okClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(HttpObservable.callAdapterFactory())
                    .build();
        }

        return retrofit;
    }

    @NonNull
    public final OkHttpClient getOkHttpClient() {
        // The write timeout reuses READ_TIMEOUT, so all three timeouts are 60 seconds;
        // HeaderInterceptor is the only interceptor.
        if (okHttpClient == null) {
            //net builder
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public <T> T createService(String baseUrl, Class<T> cls) {
        // For example, createService(a, X.class) then createService(b, Y.class) gives two services
        // that both send requests to a.
        return getRetrofit(baseUrl, getOkHttpClient()).create(cls);
    }

}
