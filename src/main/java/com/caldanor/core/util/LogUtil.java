/*
 * Sends messages to logcat; debug logs null, text, numbers and booleans through String.valueOf and
 * everything else through the one shared Gson instance.
 */
package com.caldanor.core.util;

import android.util.Log;

import com.google.gson.Gson;

/** Logcat output: debug (objects other than text are written as JSON) and info. */
public final class LogUtil {

    private static final Gson GSON = new Gson();

    private LogUtil() {
    }

    public static void debug(String tag, Object msg) {
        String text;
        if (msg == null || msg instanceof CharSequence || msg instanceof Number || msg instanceof Boolean) {
            text = String.valueOf(msg);
        } else {
            // If Gson throws while serializing, the object's String form is logged instead, so the
            // failure does not escape the log call.
            try {
                text = GSON.toJson(msg);
            } catch (RuntimeException e) {
                text = String.valueOf(msg);
            }
        }
        Log.d(tag, text);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
