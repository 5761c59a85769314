/*
 * Reports reaching the bottom of a RecyclerView to a subclass through onLoadMore. The check runs
 * on every downward scroll step and again when scrolling settles.
 */
package com.caldanor.nmg.cloud.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滑到底部（不能再向下滚动）时回调onLoadMore，由调用方决定是否加载下一页
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onLoadMore(recyclerView);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward steps (dy > 0) count. Together with the idle check above, one arrival at
        // the end can call onLoadMore more than once.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * @param view 滑到底部的列表
     */
    public abstract void onLoadMore(View view);
}
