package network;

import android.util.Log;

import java.util.Map;

import api2.LoggingApiClient;
import api2.RetrofitClient;
import app.util.PrefsUtils;
import com.lorvono.module_base.base.BaseApplication;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The API client under the name part of the presenters import: {@link LoggingApiClient#getApiService()}.
 * The older screens call {@link #getApi()} (also as getService() and service()): the same endpoints
 * as RxJava 1 Observables ({@link ApiService}), through the same client, interceptors and hosts.
 */
public class ApiClient extends LoggingApiClient {

    private static ApiService api;

    /**
     * Built once on first use and shared. It uses RetrofitClient's OkHttpClient, so its
     * interceptors apply here too. Retrofit tries converters in the order they are added, so the
     * scalars converter handles plain String bodies before Gson.
     */
    public static synchronized ApiService getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .client(RetrofitClient.getInstance().getOkHttpClient())
                    .baseUrl("https://api.example/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    public static ApiService getService() {
        return getApi();
    }

    public static ApiService service() {
        return getApi();
    }

    /**
     * The parameters every older request carries: the app type the user chose (pref "appType").
     */
    public static void addCommonParams(Map<String, Object> params) {
        // The preference is read on every call, so a changed choice applies to the next request.
        // "west" is used when the preference is unset; put() replaces any appType already in the
        // map.
        params.put("appType", PrefsUtils.getPreference(BaseApplication.getInstance(), "appType", "west"));
    }

    /**
     * putBaseParams and putLockParams both add only the same appType parameter.
     */
    public static void putBaseParams(Map<String, Object> params) {
        addCommonParams(params);
    }

    public static void putLockParams(Map<String, Object> params) {
        addCommonParams(params);
    }

    public static void printParams(Map<String, Object> params) {
        Log.d("ApiClient", String.valueOf(params));
    }
}
