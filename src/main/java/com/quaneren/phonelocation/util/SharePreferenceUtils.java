/*
 * Stores and reads app settings in one private SharedPreferences file, reached through the
 * application context. put picks the editor method from the runtime type of the value. get picks
 * the getter from the runtime type of the default, so a key must be read with a default of the
 * same type it was written with, e.g. a flag put as true is read with get(key, false).
 */
package com.quaneren.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaneren.phonelocation.MyApplication;

/**
 * One preferences file for the whole app. Values are typed by what is put, and read back by the
 * type of the default.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * The file is looked up again on every call rather than held, so the application context must
     * exist before the first call.
     */
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other value, including Float and null, is stored as its String.valueOf text, so
            // null is saved as the string "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the new value is visible to the next get at
        // once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Every other default, including null, falls through to getString; a non-String default
        // such as a Float throws ClassCastException on this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
