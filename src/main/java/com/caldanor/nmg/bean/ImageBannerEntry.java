/*
 * Wraps one home entrance as a banner page. onCreateView builds a full-size, centre-cropped image
 * view and passes the entrance's image to ImageLoader with the default rectangle icon. Title,
 * subtitle and value all come from the same entrance.
 */
package com.caldanor.nmg.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.nmg.R;
import com.kelin.banner.BannerEntry;

/**
 * A banner page showing the image of a home entrance; the entrance is the page's value.
 */
public class ImageBannerEntry implements BannerEntry<AppEntranceBean> {

    private final AppEntranceBean entrance;

    public ImageBannerEntry(AppEntranceBean entrance) {
        this.entrance = entrance;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(parent.getContext(), entrance.getImage(), R.drawable.default_rectangle_icon, imageView);
        return imageView;
    }

    @Override
    public CharSequence getTitle() {
        return entrance.getTitle();
    }

    @Override
    public CharSequence getSubTitle() {
        return entrance.getSubTitle();
    }

    @Override
    public AppEntranceBean getValue() {
        return entrance;
    }

    @Override
    public boolean theSame(BannerEntry newEntry) {
        // Compares by identity of the entrance object, so an entry built from an equal but
        // distinct bean counts as a different page, and no other BannerEntry type ever matches.
        return newEntry instanceof ImageBannerEntry && ((ImageBannerEntry) newEntry).entrance == entrance;
    }
}
