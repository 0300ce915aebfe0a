package com.norbetra.play.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps for a grid: hGap at both side edges and between columns (spanCount + 1 gutters, so each cell is
 * (width - hGap * (spanCount + 1)) / spanCount wide), vGap above the first row and below every row. A full-span
 * row gets both side edges.
 */
public class EvenlyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHGap;
    private final int mVGap;
    private final int mSpanCount;

    public EvenlyItemDecoration(int hGap, int vGap, int spanCount) {
        this.mHGap = hGap;
        this.mVGap = vGap;
        this.mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        int spanSize = 1;
        boolean firstRow = position < mSpanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, mSpanCount);
            spanSize = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, mSpanCount) == 0;
        }
        // Column c of n takes hGap - c * hGap / n on its left and (c + 1) * hGap / n on its right.
        outRect.left = mHGap - column * mHGap / mSpanCount;
        outRect.right = (column + spanSize) * mHGap / mSpanCount;
        outRect.top = firstRow ? mVGap : 0;
        outRect.bottom = mVGap;
    }
}
