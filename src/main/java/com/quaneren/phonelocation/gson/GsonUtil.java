/*
 * One shared Gson with a Timestamp deserializer. fromJson returns null for null or empty input
 * instead of throwing, and toJson delegates directly.
 */
package com.quaneren.phonelocation.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * One Gson for the app. Timestamps travel as epoch milliseconds.
 */
public class GsonUtil {
    /**
     * The Timestamp adapter reads the JSON value as a long count of milliseconds, so 86400000
     * gives one day after the epoch; a non-numeric value throws.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, (JsonDeserializer<Timestamp>) (json, type, context) -> new Timestamp(json.getAsLong()))
            .create();

    public static <T> T fromJson(String json, Type type) {
        // CacheUtils.getLoginData relies on this null to fall back to an empty LoginData.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
