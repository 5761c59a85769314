package com.caldanor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings (one SharedPreferences file). Values keep their type: a value is
 * stored by its runtime type and read back by the type of the default given.
 */
public final class SpUtil {

    public static final String FILE_NAME = "caldanor_sp";

    private SpUtil() {
    }

    private static SharedPreferences prefs() {
        return AppUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long as themselves; other objects as their
     * String form. A null value removes the key, so later reads give their default.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value under the key as the type of the default (String, Integer, Boolean, Float,
     * Long), or the default when the key is absent. With a null default the stored value is
     * returned as it is (null when absent).
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue == null) {
            return sp.getAll().get(key);
        }
        return sp.contains(key) ? sp.getString(key, null) : defaultValue;
    }

    /** Removes every stored value. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
