// Stand-in for Umeng's common SDK (com.umeng.umsdk:common, package com.umeng.commonsdk): the
// analytics server is a host that is not rebuilt; this plain stand-in only records the init.
package com.umeng.commonsdk;

import android.content.Context;

/** Umeng start-up. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean initialized;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    /** Stand-in only: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }
}
