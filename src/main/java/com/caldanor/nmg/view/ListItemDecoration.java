/*
 * Draws a divider after every adapter item except the last one, in vertical or horizontal lists.
 * getItemOffsets reserves the divider's intrinsic height below each item, or its intrinsic width
 * to the right, and onDraw paints the divider into that gap. Both methods use isLastItem, so the
 * space and the drawing skip the same items. The drawable comes from the theme's
 * android:listDivider and can be replaced with setDrawable.
 */
package com.caldanor.nmg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线：只画在相邻两项之间，最后一项后面不画
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Any value other than DividerItemDecoration.VERTICAL is treated as horizontal.
     */
    private final int orientation;
    private Drawable divider;

    /**
     * @param orientation DividerItemDecoration.VERTICAL（竖向列表）或 HORIZONTAL
     */
    public ListItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Null if the theme defines no listDivider; then no space is reserved and nothing is
        // drawn.
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Offsets are read during layout, so a new drawable's size applies from the next layout pass.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        this.divider = drawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isLastItem(view, parent, state)) {
            // Zero offsets also clear space left from an earlier layout in which this view held a
            // different position.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Starts past the child's bottom margin and follows translationY, so dividers move
                // with animating items.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the list's width inside its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }

    private static boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, such as a view being removed, counts as last and gets no divider. With 5
        // items, position 4 and above count as last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
