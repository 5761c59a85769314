package com.caldanor.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from anywhere (any thread). {@code success} tells good news (short toast) from an error
 * (long toast, so it can be read). An empty message shows nothing.
 */
public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(String msg) {
        show(msg, true);
    }

    public static void show(final String msg, final boolean success) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context context = AppUtil.getContext();
        if (context == null) {
            return;
        }
        Runnable toast = () -> Toast.makeText(context, msg,
                success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }

    public static void show(int resId) {
        show(resId, true);
    }

    public static void show(int resId, boolean success) {
        Context context = AppUtil.getContext();
        if (context != null) {
            show(context.getString(resId), success);
        }
    }
}
