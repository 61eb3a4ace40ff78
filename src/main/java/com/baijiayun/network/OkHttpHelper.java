/*
 * Static helpers that build OkHttp request bodies and Request objects. The body builders cover
 * form-encoded fields, JSON or markdown text, and multipart forms that mix text fields with files,
 * each file paired with a media type. The GET and POST request builders all end in the
 * six-argument buildRequest. It appends query parameters for GET, sets an optional max-age cache
 * control, and adds headers, escaping non-printable characters in User-Agent.
 */
package com.baijiayun.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求相关
 */
public class OkHttpHelper {

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Used by createWithJson; the charset parameter also makes RequestBody.create encode the
     * string as UTF-8.
     */
    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE
            = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_AUDIO
            = MediaType.parse("audio/*");
    public static final MediaType MEDIA_TYPE_STREAM
            = MediaType.parse("application/octet-stream");

    private static String encodeHeadInfo(String headInfo) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < headInfo.length(); i++) {
            char c = headInfo.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                unicode.append(c);
            } else {
                unicode.append(String.format("\\u%04x", (int) c));
            }
        }
        return unicode.toString();
    }

    //计算字符串的MD5值
    public static String md5Hex(String from) {
        try {
            // An MD5 digest is 16 bytes, so ByteString.hex always yields 32 lowercase hex
            // characters.
            byte[] bytes = MessageDigest.getInstance("MD5")
                    .digest(from.getBytes("UTF-8"));

            return ByteString.of(bytes).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must support both MD5 and UTF-8, so these checked exceptions are
            // turned into an AssertionError instead of being declared.
            throw new AssertionError(e);
        }

    }

    /**
     * Every file goes under the same part name, keys. mediaTypeList must be index-aligned with
     * files and at least as long, or get(i) throws. If kv is empty and there are no files, build
     * throws because a multipart body needs at least one part.
     */
    public static RequestBody batchUploadFileForm(Map<String, String> kv,
                                                  String keys, List<File> files, List<MediaType> mediaTypeList) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        multipartBuilder.setType(MultipartBody.FORM);
        // Text parts follow the map's iteration order, so a HashMap gives no fixed part order.
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                multipartBuilder.addFormDataPart(key, kv.get(key));
            }
        }

        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // A File body reads the file only when the request is written, not here.
                RequestBody requestBody = RequestBody.create(mediaTypeList.get(i), file);
                multipartBuilder.addFormDataPart(keys, file.getName(), requestBody);
            }
        }
        return multipartBuilder.build();
    }

    /**
     * @param method       方法
     * @param body         请求体
     * @param url          url
     * @param cacheAge     需要缓存的时长
     * @param headerParams header
     */
    private static Request buildRequest(
            HttpMethod method, RequestBody body,
            String url, int cacheAge,
            Map<String, String> headerParams) {
        // Passes null query parameters; only newPostCall uses this overload, and query parameters
        // are applied only for GET anyway.
        return buildRequest(method, body, url, cacheAge, null, headerParams);
    }

    /**
     * Adds the file part only when fileKey is non-empty and file is non-null, so the body may hold
     * text fields alone. With no fields and no file, build throws for lacking any part.
     */
    public static RequestBody createMultiRequestBody(Map<String, String> kV, String fileKey, File file, MediaType mediaType) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (kV != null && !kV.isEmpty()) {
            for (String key : kV.keySet()) {
                multipartBuilder.addFormDataPart(key, kV.get(key));
            }
        }

        if (!TextUtils.isEmpty(fileKey) && file != null) {
            RequestBody requestBody = RequestBody.create(mediaType, file);
            multipartBuilder.addFormDataPart(fileKey, file.getName(), requestBody);
        }

        multipartBuilder.setType(MultipartBody.FORM);

        return multipartBuilder.build();
    }

    /**
     * Wraps the multipart body so upload progress can be observed. The wrapper itself must be the
     * body sent, because bytes are counted only as it is written.
     */
    public static ProgressRequestBody createProgressRequestBody(Map<String, String> kV,
                                                                 String fileKey, File file, MediaType mediaType) {
        RequestBody requestBody = createMultiRequestBody(kV, fileKey, file, mediaType);
        return new ProgressRequestBody(requestBody);
    }

    public static RequestBody createWithFormEncode(Map<String, String> kV) {
        // Unlike the multipart builders, an empty or null map is rejected here with an
        // IllegalArgumentException.
        if (kV == null || kV.isEmpty()) {
            throw new IllegalArgumentException("kv is empty!");
        }
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (String key : kV.keySet()) {
            formBodyBuilder.add(key, kV.get(key));
        }
        return formBodyBuilder.build();
    }

    public static RequestBody createWithJson(String json) {
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }

    public static RequestBody createWithMultiForm(Map<String, String> kV, Map<String, File> fileMap, Map<String, MediaType> fileMediaType) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (kV != null && !kV.isEmpty()) {
            for (String key : kV.keySet()) {
                multipartBuilder.addFormDataPart(key, kV.get(key));
            }
        }
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, File> en : fileMap.entrySet()) {
                File file = en.getValue();
                // The media type is looked up by the same key as the part name; a key missing from
                // fileMediaType gives a null type, so that part has no Content-Type.
                RequestBody requestBody = RequestBody.create(fileMediaType
                        .get(en.getKey()), file);
                multipartBuilder.addFormDataPart(en.getKey(), file.getName(), requestBody);
            }
        }
        multipartBuilder.setType(MultipartBody.FORM);
        return multipartBuilder.build();
    }

    public static RequestBody createWithString(String content) {
        return RequestBody.create(MEDIA_TYPE_MARKDOWN, content);
    }

    public static Request newGetCall(String url) {
        return newGetCall(url, null, null, 0);
    }

    public static Request newGetCall(String url, Map<String, String> queryParams) {
        return newGetCall(url, queryParams, null, 0);
    }

    public static Request newPostCall(String url, RequestBody body) {
        return newPostCall(url, body, null);
    }

    public static Request newPostCall(String url, RequestBody body, Map<String, String> headerParams) {
        return buildRequest(HttpMethod.POST, body, url, 0, headerParams);
    }

    /**
     * @param method       方法
     * @param body         请求体
     * @param url          url
     * @param cacheAge     需要缓存的时长
     * @param queryParams  param
     * @param headerParams header
     */
    private static Request buildRequest(
            HttpMethod method, RequestBody body,
            String url, int cacheAge,
            Map<String, String> queryParams, Map<String, String> headerParams) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty!!");
        }

        StringBuilder finalUrl = new StringBuilder(url);

        // Only GET gets query parameters; for POST, queryParams is ignored and the url is used as
        // given.
        if (HttpMethod.GET.method.equals(method.getMethod())) {
            // A '?' is added only when absent, and each pair ends with '&'. For example, url with
            // a=1 and b="x y" becomes url?a=1&b=x%20y& with a trailing ampersand. With no
            // parameters the url ends in a bare '?'.
            if (finalUrl.indexOf("?") == -1) {
                finalUrl.append("?");
            }
            if (queryParams != null) {
                for (String key : queryParams.keySet()) {
                    String value = Uri.encode(queryParams.get(key));
                    // Values are URL-encoded; keys are appended as given.
                    finalUrl.append(key).append("=").append(value).append("&");
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        // OkHttp requires a body for POST and forbids one for GET, so GET calls pass null and POST
        // callers must supply a body.
        builder.method(method.getMethod(), body);
        builder.url(finalUrl.toString());

        // 缓存配置
        if (cacheAge > 0) {
            CacheControl cacheControl = new CacheControl.Builder().
                    maxAge(cacheAge, TimeUnit.SECONDS).build();
            builder.cacheControl(cacheControl);
        }

        if (headerParams != null && !headerParams.isEmpty()) {
            for (String key : headerParams.keySet()) {
                String value = headerParams.get(key);
                // Only User-Agent is escaped; OkHttp's addHeader throws IllegalArgumentException
                // for other values that contain control or non-ASCII characters.
                if ("User-Agent".equals(key)) {
                    value = encodeHeadInfo(value);
                }
                // addHeader appends, so it keeps any existing header with the same name instead of
                // replacing it.
                builder.addHeader(key, value);
            }
        }
        return builder.build();
    }

    public static Request newGetCall(String url, Map<String, String> queryParams, Map<String, String> headerParams) {
        return newGetCall(url, queryParams, headerParams, 0);
    }

    public static Request newGetCall(String url, Map<String, String> queryParams,
                                     Map<String, String> headerParams, int cacheAge) {
        return buildRequest(HttpMethod.GET, null, url, cacheAge, queryParams, headerParams);
    }

    /**
     * Builds the same parts as createMultiRequestBody: text fields first, then the optional single
     * file part.
     */
    public static RequestBody createWithMultiForm(Map<String, String> kV, String uploadFileKey,
                                                  File file, MediaType mediaType) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        if (kV != null && !kV.isEmpty()) {
            for (String key : kV.keySet()) {
                multipartBuilder.addFormDataPart(key, kV.get(key));
            }
        }

        if (!TextUtils.isEmpty(uploadFileKey) && file != null) {
            RequestBody requestBody = RequestBody.create(mediaType, file);
            multipartBuilder.addFormDataPart(uploadFileKey, file.getName(), requestBody);
        }

        multipartBuilder.setType(MultipartBody.FORM);

        return multipartBuilder.build();
    }

}
