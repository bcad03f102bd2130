/*
 * Draws a divider drawable under each visible RecyclerView item, spanning the list's width inside
 * its start and end padding.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.phonecn.R;

public class ItemConfigDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ItemConfigDivider(@NonNull Context context) {
        divider = context.getResources().getDrawable(R.drawable.global_item_config_divider);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves 1 px of space below every item, independent of the drawable's intrinsic height
        // used in onDraw.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingStart();
        int right = parent.getWidth() - parent.getPaddingEnd();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom();
            final int bottomMargin = params.bottomMargin;
            final int dividerHeight = divider.getIntrinsicHeight();
            // The divider starts below the child's bottom margin. A child ending at 200 px with a
            // 10 px margin and a 2 px drawable gets vertical bounds from 210 to 212.
            divider.setBounds(left, top + bottomMargin, right, top + bottomMargin + dividerHeight);
            divider.draw(c);
        }
    }
}
