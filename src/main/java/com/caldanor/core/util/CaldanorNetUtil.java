/*
 * Reports whether the device has a connected network by asking the system ConnectivityManager on
 * each call, keeping no state.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity check. */
public final class CaldanorNetUtil {

    private CaldanorNetUtil() {
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A missing active network, like a missing service above, counts as not connected rather
        // than throwing.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
