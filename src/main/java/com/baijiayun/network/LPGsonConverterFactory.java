/*
 * A Retrofit converter factory that serialises request bodies and parses response bodies with a
 * single Gson instance. For each declared type it looks up Gson's TypeAdapter and hands it, with
 * the Gson, to the request or response converter. It never returns null for a type, so factories
 * registered after it are not consulted for bodies.
 */
package com.baijiayun.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;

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
     * Uses a default Gson instance.
     */
    public static LPGsonConverterFactory create() {
        return create(new Gson());
    }

    public static LPGsonConverterFactory create(Gson gson) {
        // A null Gson fails here, when the factory is created, rather than during the first
        // conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new LPGsonConverterFactory(gson);
    }

    private final Gson gson;

    private LPGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved from the full generic Type, so a parameterised type such as
        // List<Foo> keeps its element type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LPGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LPGsonResponseBodyConverter<>(gson, adapter);
    }
}
