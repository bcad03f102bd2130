/*
 * Gives every RecyclerView item the same fixed margins, set once through the constructor and
 * applied to each child by getItemOffsets; nothing extra is drawn over the list.
 */
package com.fenrorel.cunstom.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 当某一个recyclerview需要多种不同的分隔时，选择自定义分隔
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int margin_top;
    private int margin_bottom;
    private int margin_left;
    private int margin_right;

    /**
     * @param top    上边距
     * @param bottom 下边距
     * @param left   左边距
     * @param right  右边距
     */
    public RecyclerItemDecoration(int top, int bottom, int left, int right) {
        margin_top = top;
        margin_bottom = bottom;
        margin_left = left;
        margin_right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, which differs from the constructor's top,
        // bottom, left, right order; for example, new RecyclerItemDecoration(8, 4, 2, 2) ends up
        // here as set(2, 8, 2, 4).
        outRect.set(margin_left, margin_top, margin_right, margin_bottom);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
