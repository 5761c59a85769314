/*
 * Shrinks ViewPager pages in proportion to their distance from the centre, so neighbouring pages
 * show smaller.
 */
package com.caldanor.nmg.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 画廊效果：当前页原大，左右露出的页面缩小
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // Linear from 1 at position 0 down to MIN_SCALE at ±1; for example, position 0.5 gives
            // 0.9 + 0.5 × 0.1 = 0.95.
            scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
