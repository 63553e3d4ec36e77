/*
 * Holds two shared Gson instances built by createGson: one writes null fields and the other omits
 * them. Parsing always goes through the null-writing instance, which reads JSON the same way a
 * plain one does. toJson writes nulls unless toJsonWithOption is passed false.
 */
package com.quaritix.quaritix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getName();
    private static final Gson serializeNullsGson = createGson(true);
    private static final Gson plainGson = createGson(false);
    private static Gson defaultGson = null;

    public static final Gson createGson(boolean isNullSerialized) {
        GsonBuilder builder = new GsonBuilder();
        if (isNullSerialized){
            builder.serializeNulls();
        }
        return builder.create();
    }

    public static final <V> V fromJson(String json, Class<V> cls) {
        return serializeNullsGson.fromJson(json, cls);
    }

    public static final <V> V fromJsonType(String json, Type typeOfSrc) {
        return serializeNullsGson.fromJson(json, typeOfSrc);
    }

    public static final String toJson(Object bean) {
        return toJsonWithOption(bean, true);
    }

    /**
     * With true, a null field is written as "key": null; with false, it is dropped from the
     * output.
     */
    public static final String toJsonWithOption(Object bean, boolean needReserializeNullValue) {
        return needReserializeNullValue ? serializeNullsGson.toJson(bean) : plainGson.toJson(bean);
    }
    static {
        if (defaultGson == null) {
            defaultGson = new Gson();
        }
    }
}
