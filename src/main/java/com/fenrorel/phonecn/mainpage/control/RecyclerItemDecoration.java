/*
 * Gives every RecyclerView item the same fixed spacing on each side, set once in the constructor.
 * The constructor takes top, bottom, left, right, but Rect.set receives them in left, top, right,
 * bottom order.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int margin_top, margin_bottom, margin_left, margin_right;

    public RecyclerItemDecoration(int margin_top, int margin_bottom, int margin_left, int margin_right) {
        this.margin_top = margin_top;
        this.margin_bottom = margin_bottom;
        this.margin_left = margin_left;
        this.margin_right = margin_right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin_left, margin_top, margin_right, margin_bottom);
    }
}
