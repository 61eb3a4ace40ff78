/*
 * Declares Retrofit endpoints whose calls come back as RxJava Observables of raw response bodies.
 * Two methods take their whole target from the @Url argument, so the Retrofit base URL is not used
 * for them. The log upload sends a fixed API-version header and a JSON content type, plus a
 * raw-size header that the caller supplies with the body.
 */
package com.baijiayun.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * RxJava相关
 *
 */
public interface APIService {
    /**
     * 上报sdk版本
     *
     * @param url    域名
     * @param params 参数
     * @return api
     */
    @GET
    Observable<ResponseBody> reportSDKVersion(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 上报日志
     *
     * @param url         域名
     * @param requestBody request body
     * @return ResponseBody
     */
    @Headers({"x-log-apiversion: 0.6.0", "Content-Type: application/json"})
    @POST
    Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String bodyrawsize, @Body RequestBody requestBody);

    /**
     * The leading slash makes the path absolute, so it replaces any path in the base URL and keeps
     * only its scheme and host; the User-Agent header is set per call.
     */
    @GET("/gs.gif")
    Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String header, @QueryMap Map<String, String> queryMap);

}
