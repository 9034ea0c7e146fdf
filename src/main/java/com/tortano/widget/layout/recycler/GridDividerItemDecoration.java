/*
 * Computes per-item offsets so that grid cells are spaced evenly. Each column's left and right
 * insets add up to the same total, which keeps the cells the same width. When includeEdge is true
 * the outer border also gets the full spacing.
 */
package com.tortano.widget.layout.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等距间隔，includeEdge 为 true 时四周也留出间隔
 */
public final class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridDividerItemDecoration(Context context, int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager is treated as a single column.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Spacing 30, 3 spans: column 0 gets 30/10, column 1 gets 20/20, column 2 gets 10/30,
            // so every column loses 40 in total.
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
            outRect.top = position < spanCount ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // Spacing 30, 3 spans: column 0 gets 0/20, column 1 gets 10/10, column 2 gets 20/0, so
            // every column loses 20 and the outer edges stay flush.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            outRect.top = position >= spanCount ? mSpacing : 0;
        }
    }
}
