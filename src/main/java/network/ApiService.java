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

    // ---- the older study tools (issue 13): kept pages, points and maps; the module lock a share opens ----

    /** AppApi.favoriteByType: type "add" or "del"; the fields name the kind ("type") and the item ("otherId"). */
    @POST("app/favorite/{type}")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> favoriteByType(@retrofit2.http.Path("type") String type,
                                                  @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.queryUserFavoriteByType: the ids of the user's kept items of a kind, joined by commas. */
    @POST("app/query/user/favorite/{type}")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> queryUserFavoriteByType(@retrofit2.http.Path("type") String type,
                                                           @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.updateShareLock, answered with the user's module locks. */
    @POST("app/share/update/lock")
    @Headers(AppApi.domainShop)
    @FormUrlEncoded
    Observable<HttpResult<Object>> updateShareLock(@FieldMap(encoded = true) Map<String, Object> params);
}
