package com.caldanor.core.util;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixel conversion, rounded to the nearest pixel. */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** With the display density of the system. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
