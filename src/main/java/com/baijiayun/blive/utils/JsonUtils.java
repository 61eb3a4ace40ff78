/*
 * Builds one shared Gson instance in a static block. That instance writes four BLiveDef types as
 * single JSON primitives instead of as objects with their fields. Each nested serializer reads one
 * getter of its type and wraps the value in a JsonPrimitive, and the builder binds each serializer
 * to that exact class. Callers use the public gson field, which is ready once the class has
 * loaded.
 */
package com.baijiayun.blive.utils;

import com.baijiayun.blive.context.BLiveDef;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonUtils {
    public static Gson gson;
    private static final String TAG = "JsonUtils";

    static {
        GsonBuilder builder = new GsonBuilder();
        // Lets NaN and infinite float or double values be written as such instead of making Gson
        // throw.
        builder.serializeSpecialFloatingPointValues();
        builder.registerTypeAdapter(BLiveDef.BLiveLayoutMode.class, new BLiveLayoutModeSerializer());
        builder.registerTypeAdapter(BLiveDef.BLiveRoleType.class, new BLiveRoleTypeSerializer());
        builder.registerTypeAdapter(BLiveDef.BLiveFitMode.class, new BLiveFitModeSerializer());
        builder.registerTypeAdapter(BLiveDef.BLiveResolution.class, new BLiveResolutionSerializer());

        // Only serializers are registered, so reading these four types back from JSON uses Gson's
        // default handling.
        gson = builder.create();
    }

    public static class BLiveLayoutModeSerializer implements JsonSerializer<BLiveDef.BLiveLayoutMode> {
        /**
         * The private constructor lets only JsonUtils create this serializer, so the one made in
         * the static block is the only one in use.
         */
        private BLiveLayoutModeSerializer() {
        }
        @Override
        public JsonElement serialize(BLiveDef.BLiveLayoutMode src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getLayout());
        }
    }

    public static class BLiveRoleTypeSerializer implements JsonSerializer<BLiveDef.BLiveRoleType> {
        private BLiveRoleTypeSerializer() {
        }
        @Override
        public JsonElement serialize(BLiveDef.BLiveRoleType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    public static class BLiveFitModeSerializer implements JsonSerializer<BLiveDef.BLiveFitMode> {
        private BLiveFitModeSerializer() {
        }

        @Override
        public JsonElement serialize(BLiveDef.BLiveFitMode src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getMode());
        }
    }

    public static class BLiveResolutionSerializer implements JsonSerializer<BLiveDef.BLiveResolution> {
        private BLiveResolutionSerializer() {
        }
        @Override
        public JsonElement serialize(BLiveDef.BLiveResolution src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }
}
