/*
 * Spaces RecyclerView items by giving every item except the one at adapter position 0 a 20-pixel
 * top offset, so gaps appear only between items.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ArmDividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildCount() != 0){
            if (parent.getChildAdapterPosition(view) != 0){
                outRect.top = 20;
            }
        }
    }
}
