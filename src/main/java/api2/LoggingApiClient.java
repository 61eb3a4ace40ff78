/*
 * Lazily builds one shared AppApi service and returns it on every later call. The first call
 * assembles an OkHttp client with 60-second connect, read and write timeouts and two interceptors,
 * wraps it in Retrofit with converters and call adapters, and caches the generated implementation
 * in apiService.
 */
package api2;

import com.lorvono.library_network.logging.Level;
import com.lorvono.library_network.logging.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import reactive.HttpObservable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LoggingApiClient {

    public static AppApi apiService;

    public static AppApi getApiService() {

        // The outer check skips the lock once the service exists; the inner one stops a thread
        // that waited at the lock from building a second instance.
        if (apiService == null) {
            synchronized (LoggingApiClient.class) {
                if (apiService == null) {

                    //日志拦截器
                    LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                            .loggable(false)
                            .setLevel(Level.BASIC)
                            .log(4)
                            .request("Okhttp-Request")
                            .response("Okhttp-Response")
                            .addHeader("log-header", "this is request header.")
                            .build();

                    //net builder
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .addInterceptor(loggingInterceptor)
                            .build();

                    // Retrofit tries factories in the order added: the scalars converter takes
                    // String and primitive bodies before Gson, which accepts any type, and the
                    // RxJava2 adapter claims its types before HttpObservable's factory is asked.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl("https://api.example/")
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addCallAdapterFactory(HttpObservable.callAdapterFactory())
                            .build();

                    apiService = retrofit.create(AppApi.class);
                }
            }
        }

        return apiService;
    }

}
