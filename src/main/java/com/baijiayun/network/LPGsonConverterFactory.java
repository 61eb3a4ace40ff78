package com.baijiayun.network;

import com.google.gson.f_2;
import com.google.gson.reflect.a_2;
import com.google.gson.x_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 利用gson来自动做对象的序列化和反序列化
 *
 */
public final class LPGsonConverterFactory extends Converter.Factory {
    /**
     * Uses a default f_2 instance.
     */
    public static LPGsonConverterFactory create() {
        return create(new f_2());
    }

    public static LPGsonConverterFactory create(f_2 gson) {
        // Rejects null up front so the failure shows at setup rather than at the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new LPGsonConverterFactory(gson);
    }

    private final f_2 gson;

    private LPGsonConverterFactory(f_2 gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type and shared by every call using that
        // converter.
        x_2<?> adapter = gson.p(a_2.get(type));
        return new LPGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Every response type is handled here, so this factory should be registered last among
        // converter factories.
        x_2<?> adapter = gson.p(a_2.get(type));
        return new LPGsonResponseBodyConverter<>(gson, adapter);
    }
}
