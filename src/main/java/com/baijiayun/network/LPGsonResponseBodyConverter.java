/*
 * Turns a response body into the target type with a Gson TypeAdapter, then rejects results that
 * are incomplete or that report a server error. Parsing must consume the whole document. An
 * LPShortResult whose errNo differs from OkHttpClientSingleton.CODE_SUCCESS becomes an
 * HttpException carrying that number. The body is closed whether parsing succeeds or throws.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class LPGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public LPGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the body as a character stream through the shared Gson instance.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Content after the first JSON value, such as two concatenated objects, is an error
            // instead of being silently dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            // 如果返回中有errno字段，且errno字段标识请求失败,抛出服务器错误
            if (result instanceof LPShortResult) {
                LPShortResult shortResult = (LPShortResult) result;
                // The check applies only while CODE_SUCCESS is non-negative; with a negative
                // CODE_SUCCESS every errNo passes.
                if (shortResult.errNo != OkHttpClientSingleton.CODE_SUCCESS
                        && OkHttpClientSingleton.CODE_SUCCESS >= 0) {
                    throw new HttpException(shortResult.errNo, "服务器发生错误");
                }
            }
            return result;
        } finally {
            // Closing in finally releases the connection even when the read or either check
            // throws.
            value.close();
        }
    }
}
