package com.caldanor.core.util;

import android.content.Context;
import android.util.TypedValue;

/** Screen measures. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** dp to (unrounded) pixels with the context's display metrics. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
