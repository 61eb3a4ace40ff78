package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.google.gson.f_2;
import com.google.gson.m_2;
import com.google.gson.x_2;

import java.io.IOException;

import n5.a_2;
import n5.c_2;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class LPGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final f_2 gson;
    private final x_2<T> adapter;

    public LPGsonResponseBodyConverter(f_2 gson, x_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the body as a character stream through the shared f_2 instance.
        a_2 jsonReader = gson.v(value.charStream());
        try {
            T result = adapter.e(jsonReader);
            // Trailing content after the first value fails the conversion instead of being
            // ignored.
            if (jsonReader.u0() != c_2.END_DOCUMENT) {
                throw new m_2("JSON document was not fully consumed.");
            }
            // 如果返回中有errno字段，且errno字段标识请求失败,抛出服务器错误
            if (result instanceof LPShortResult) {
                LPShortResult shortResult = (LPShortResult) result;
                // A parsed LPShortResult whose errNo differs from CODE_SUCCESS becomes an
                // HttpException carrying errNo; a negative CODE_SUCCESS turns this check off.
                if (shortResult.errNo != OkHttpClientSingleton.CODE_SUCCESS
                        && OkHttpClientSingleton.CODE_SUCCESS >= 0) {
                    throw new HttpException(shortResult.errNo, "服务器发生错误");
                }
            }
            return result;
        } finally {
            // The body is closed on success and on every thrown error.
            value.close();
        }
    }
}
