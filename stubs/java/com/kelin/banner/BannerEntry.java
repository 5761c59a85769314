// Stand-in for KelinBanner (com.github.kelinZhou:Banner, androidx line): com.kelin.banner.BannerEntry.
// Not served by Maven Central.
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One page of a {@link com.kelin.banner.view.BannerView}.
 *
 * @param <VALUE> the data the page shows
 */
public interface BannerEntry<VALUE> {

    /** Creates the page's view. */
    @NonNull
    View onCreateView(ViewGroup parent);

    @Nullable
    CharSequence getTitle();

    @Nullable
    CharSequence getSubTitle();

    /** The data of the page, for the caller's use. */
    @Nullable
    VALUE getValue();

    /** Whether newEntry shows the same as this one. */
    boolean theSame(BannerEntry newEntry);
}
