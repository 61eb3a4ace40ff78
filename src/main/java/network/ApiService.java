package network;

import com.lorvono.library_network.HttpResult;

import java.util.Map;

import api2.AppApi;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The endpoints of {@link AppApi} as the older screens call them (through {@link ApiClient#getApi()}):
 * the same paths and "domain:" hosts, answered as RxJava 1 Observables. Each method names the AppApi
 * endpoint it stands for.
 */
public interface ApiService {

    /** AppApi.shareUser */
    @POST("app/user/share")
    @Headers(AppApi.domainMain)
    @FormUrlEncoded
    Observable<HttpResult<String>> shareSuccess(@FieldMap(encoded = true) Map<String, Object> params);
}
