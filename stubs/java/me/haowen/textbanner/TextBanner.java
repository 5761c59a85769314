// Stand-in for TextBanner (com.haowen:textbanner, HaowenLee/TextBanner): me.haowen.textbanner.TextBanner.
// Not served by Maven Central.
package me.haowen.textbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Vertical text ticker: shows its adapter's items one at a time in two alternating views, turning
 * to the next item every few seconds while attached to a window (back to the first after the
 * last).
 */
public class TextBanner extends FrameLayout {

    private static final int DELAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Adapter mAdapter;
    private View viewItemOut, viewItemIn;
    private int currentPosition;
    private boolean ticking;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (mAdapter == null || mAdapter.getCount() < 2 || viewItemIn == null) {
                return;
            }
            currentPosition = (currentPosition + 1) % mAdapter.getCount();
            View incoming = viewItemIn;
            viewItemIn = viewItemOut;
            viewItemOut = incoming;
            mAdapter.onBindViewData(viewItemOut, currentPosition);
            viewItemOut.setVisibility(VISIBLE);
            viewItemIn.setVisibility(INVISIBLE);
            scheduleNext();
        }
    };

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the adapter's first item and starts cycling. */
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        setData();
    }

    private void setData() {
        handler.removeCallbacks(next);
        ticking = false;
        removeAllViews();
        viewItemIn = null;
        viewItemOut = null;
        currentPosition = 0;
        if (mAdapter.getCount() == 0) {
            return;
        }
        viewItemOut = mAdapter.onCreateView(this);
        viewItemIn = mAdapter.onCreateView(this);
        addView(viewItemIn);
        addView(viewItemOut);
        viewItemIn.setVisibility(INVISIBLE);
        mAdapter.onBindViewData(viewItemOut, currentPosition);
        scheduleNext();
    }

    private void scheduleNext() {
        if (!ticking && mAdapter != null && mAdapter.getCount() > 1 && isAttachedToWindow()) {
            ticking = true;
            handler.postDelayed(next, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        ticking = false;
        super.onDetachedFromWindow();
    }

    /** Supplies the banner's item views and binds the items into them. */
    public abstract static class Adapter {

        public abstract int getCount();

        public abstract View onCreateView(@NonNull ViewGroup parent);

        public abstract void onBindViewData(@NonNull View convertView, int position);
    }
}
