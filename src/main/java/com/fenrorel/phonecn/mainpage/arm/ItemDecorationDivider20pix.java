/*
 * Adds a 20-pixel gap above every list item except the one at adapter position 0.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorationDivider20pix extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no children there is nothing to space, so the offsets stay as the superclass set
        // them.
        if (parent.getChildCount() == 0) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition != 0) {
            outRect.top = 20;
        }
    }
}
