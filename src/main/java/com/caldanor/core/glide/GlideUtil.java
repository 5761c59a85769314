package com.caldanor.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide loads of in-memory pictures. */
public final class GlideUtil {

    private GlideUtil() {
    }

    /** Shows the bitmap in the view, sized to width x height pixels. */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView, int width, int height) {
        Glide.with(context).load(bitmap).override(width, height).into(imageView);
    }
}
