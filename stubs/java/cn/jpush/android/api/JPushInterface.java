// Stand-in for JPush (cn.jiguang.sdk:jpush 3.x, package cn.jpush.android.api): the push server is a
// host that is not rebuilt; this plain stand-in keeps the alias set, sends nothing.
package cn.jpush.android.api;

import android.content.Context;

/** Push entry points: init and the device's alias (by sequence number). */
public class JPushInterface {

    private static volatile boolean initialized;
    private static volatile String alias;

    public static void init(Context context) {
        initialized = true;
    }

    /** Sets this device's alias (null clears it). */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** Deletes this device's alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Stand-in only: the alias set now, or null. */
    public static String getAlias() {
        return alias;
    }

    /** Stand-in only: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }
}
