/*
 * Gives every RecyclerView item the same margins, set in dp and turned into pixels each time the
 * layout asks for an item's offsets.
 */
package com.melrivel.putonghua.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * The same margins, in dp, around every item.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public MarginItemDecoration(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float density = QMUIDisplayHelper.getDensity(view.getContext());
        // Each side is scaled by the screen density and truncated: 5 dp at density 2.75 is 13.75,
        // which becomes 13 px. The fields are floats, so fractional dp values are allowed.
        outRect.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}
