package com.melrivel.putonghua.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Even gaps of spacing dp between the items of a grid with spanCount spans, laid out in the given
 * orientation; none at the outer edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spanCount, int spacing, int orientation) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = QMUIDisplayHelper.dp2px(view.getContext(), spacing);
        int span = position % spanCount;
        // Across the spans each item takes its share of the gaps; along the list a gap comes
        // before every line but the first.
        int start = span * gap / spanCount;
        int end = gap - (span + 1) * gap / spanCount;
        int before = position >= spanCount ? gap : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, 0);
        } else {
            outRect.set(before, start, 0, end);
        }
    }
}
