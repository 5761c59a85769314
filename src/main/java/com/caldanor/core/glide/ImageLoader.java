package com.caldanor.core.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide loads of pictures by URL. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Shows the picture at url in the view; the placeholder while it loads and when it fails. */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
