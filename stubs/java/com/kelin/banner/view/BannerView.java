// Stand-in for KelinBanner (com.github.kelinZhou:Banner, androidx line):
// com.kelin.banner.view.BannerView. Not served by Maven Central.
package com.kelin.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.BannerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one page per {@link BannerEntry} (its view from onCreateView), a tap on a page
 * reports the entry and its index to the OnPageClickListener, and while started and shown it
 * turns to the next page every few seconds, back to the first after the last.
 */
public class BannerView extends ViewPager {

    private static final int PAGING_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerEntry> entries = new ArrayList<>();
    private OnPageClickListener onPageClickListener;
    private boolean started;
    private boolean ticking;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (!started || entries.size() < 2) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % entries.size(), true);
            scheduleNext();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the pages and starts the paging. */
    public void setEntries(@NonNull List<? extends BannerEntry> items) {
        setEntries(items, true);
    }

    public void setEntries(@NonNull List<? extends BannerEntry> items, boolean start) {
        entries.clear();
        entries.addAll(items);
        setAdapter(new EntryAdapter());
        if (start) {
            start();
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * Lets the neighbour pages show at both sides, showWidthDp wide each, with the given page
     * transformer. The banner needs a parent layout that lets it draw outside its bounds.
     */
    public void setShowLeftAndRightPage(int showWidthDp, boolean reverseDrawingOrder, ViewPager.PageTransformer pageTransformer) {
        int px = (int) (showWidthDp * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = px;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = px;
            setLayoutParams(lp);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
        setClipChildren(false);
        setOffscreenPageLimit(2);
        setPageTransformer(reverseDrawingOrder, pageTransformer);
    }

    /** Starts the paging. */
    public void start() {
        started = true;
        scheduleNext();
    }

    /** Stops the paging. */
    public void stop() {
        started = false;
        ticking = false;
        handler.removeCallbacks(nextPage);
    }

    /** Pages while the banner is visible to the user, and stops when it is not. */
    public void setUserVisible(boolean visible) {
        if (visible) {
            start();
        } else {
            stop();
        }
    }

    private void scheduleNext() {
        if (started && !ticking && entries.size() > 1 && isAttachedToWindow()) {
            ticking = true;
            handler.postDelayed(nextPage, PAGING_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        ticking = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            scheduleNext();
        } else {
            handler.removeCallbacks(nextPage);
            ticking = false;
        }
    }

    private class EntryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final BannerEntry entry = entries.get(position);
            View view = entry.onCreateView(container);
            view.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(entry, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Page taps. */
    public interface OnPageClickListener {
        /**
         * @param entry the tapped page's entry
         * @param index its index in the list given to setEntries
         */
        void onPageClick(BannerEntry entry, int index);
    }
}
