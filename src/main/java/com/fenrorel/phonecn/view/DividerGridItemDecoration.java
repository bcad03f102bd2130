/*
 * Reserves and paints divider lines between the cells of a RecyclerView grid, using one Drawable
 * whose intrinsic width and height set the thickness of vertical and horizontal lines.
 * getItemOffsets adds space to the right and bottom of each cell. onDraw then walks the attached
 * children, decides per child whether a bottom or right line is wanted, and has
 * drawHorizontalDivider and drawVerticalDivider place the shared mDivider in that gap. onDraw and
 * getItemOffsets act only for GridLayoutManager. The deprecated drawHorizontal/drawVertical path,
 * with isLastRaw, isLastColumn and getSpanCount, also handles staggered grids, but onDraw does not
 * call it.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.fenrorel.phonecn.R;

/**
 * 网格样的分隔线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration
{

    //分隔线的drawable
    private Drawable mDivider;

    /**
     * 构造方法初始化分隔线drawable
     *
     * @param context
     */
    public DividerGridItemDecoration(Context context)
    {
        // Loaded once and shared by every draw call, so each draw must set its bounds before
        // drawing.
        mDivider = context.getResources().getDrawable(R.drawable.divider_bg);
    }


    /**
     * 在每个 item 下方绘制水平分隔线（最后一行除外）
     *
     * @param c
     * @param parent
     */
    @Deprecated
    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        // Deprecated path: for each attached child outside the last row, it draws a line under the
        // child in the gap reserved below it.
        int childCount = parent.getChildCount();
        int raw = getSpanCount(parent);

        // GridLayoutManager extends LinearLayoutManager, so the second test keeps grids and
        // returns early only for plain linear lists.
        if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager))
        {
            return;
        }
        for (int i = 0; i < childCount; i++)
        {
            // i is the index among attached children, not an adapter position.
            if (isLastRaw(parent, i, raw, childCount))//最后一行不绘制
            {
                continue;
            }
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The line runs one divider width past the right edge so it also covers the corner
            // where it meets the vertical line on the right.
            int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            // Starts at the child's bottom margin edge, inside the space that getItemOffsets adds
            // below the cell.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 在每个 item 右侧绘制垂直分隔线（最后一列除外）
     *
     * @param c
     * @param parent
     */
    @Deprecated
    public void drawVertical(Canvas c, RecyclerView parent)
    {
        // Deprecated path: the same loop as drawHorizontal, but it draws a line of divider width
        // to the right of each child outside the last column.
        int childCount = parent.getChildCount();
        int column = getSpanCount(parent);

        if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager))
        {
            return;
        }
        for (int i = 0; i < childCount; i++)
        {
            if (isLastColumn(parent, i, column, childCount))//最后一列不绘制
            {
                continue;
            }
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * For a grid or vertical staggered grid, spans are columns, so pos 2 with 3 columns gives
     * (2+1)%3 == 0 and counts as last. For a horizontal staggered grid, items run down columns of
     * `columns` each. With 10 children and 3 spans, the remainder is 1, so the threshold is 9 and
     * only pos 9 is in the last column. With 9 children the remainder is 0, so the threshold is
     * 9-3 = 6 and pos 6..8 are last.
     */
    @Deprecated
    private boolean isLastColumn(RecyclerView parent, int pos, int columns, int childCount)
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager)
        {
            if ((pos + 1) % columns == 0)
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL)
            {
                if ((pos + 1) % columns == 0) //如果是最后一列，没有垂直的分隔线
                {
                    return true;
                }
            } else
            {
                // The remainder is the size of a partly filled final column. When it is 0, the
                // whole last group of `columns` items counts.
                int remainder = childCount % columns;
                childCount = remainder == 0 ? childCount - columns : childCount - remainder;
                if (pos >= childCount)//如果是最后一列的item，则没有边线
                    return true;
            }
        }
        return false;
    }

    /**
     * For a grid, the threshold is childCount minus the size of the final row. With 7 children and
     * 3 columns, the remainder is 1, so pos 6 alone is last. With 6 children it is 6-3 = 3, so pos
     * 3..5 are last.
     */
    @Deprecated
    private boolean isLastRaw(RecyclerView parent, int pos, int columns, int childCount)
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            int remainder = childCount % columns;
            if (pos >= (remainder == 0 ? childCount - columns : childCount - remainder))//如果是最后一行，则没有边线
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL)
            {
                // When childCount is a multiple of columns, the threshold equals childCount, so
                // this branch returns true for no position.
                if (pos >= childCount - childCount % columns)//如果是最后一行，则没有边线
                    return true;
            } else
            {
                // In a horizontal staggered grid, spans are rows, so every `columns`-th item sits
                // at the bottom of its column.
                if ((pos + 1) % columns == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Deprecated
    private int getSpanCount(RecyclerView parent)
    {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager)
        {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager gets -1. The deprecated draw methods return early for plain
        // linear managers, and the isLast helpers return false for any type they don't recognise.
        return -1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int childCount = parent.getChildCount();
        if (parent.getLayoutManager() instanceof GridLayoutManager)
        {
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
            boolean drawHorizontalDivider;
            boolean drawVerticalDivider;
            // This is the number of cells in the final row or column. With 10 children and 3 spans
            // it is 1. With 9 children the 0 becomes 3, a full final row.
            int lastRowColumn = childCount % column;
            lastRowColumn = (lastRowColumn == 0) ? column : lastRowColumn;
            drawHorizontalDivider = true;
            drawVerticalDivider = true;
            for (int i = 0; i < childCount; i++)
            {
                // In a vertical grid, the last span of each row has no neighbour to its right, so
                // it gets no right line.
                if (orientation == GridLayoutManager.VERTICAL && (i + 1) % column == 0) //如果是最后一列，没有垂直的分隔线
                    drawVerticalDivider = false;
                else
                    drawVerticalDivider = true;

                // In a vertical grid, cells in the final row get no bottom line, but only if there
                // is more than one row. With 10 children and 3 columns that means i >= 9. With 3
                // or fewer children, every cell keeps its bottom line.
                if (orientation == GridLayoutManager.VERTICAL && i >= (childCount - lastRowColumn) && childCount > column) //如果是最后一行,则没有边线
                    drawHorizontalDivider = false;
                else
                    drawHorizontalDivider = true;


                // In a horizontal grid the spans are rows, so every column-th item is the bottom
                // cell of its column. This overrides the true set just above, because the vertical
                // test cannot match here.
                if (orientation == GridLayoutManager.HORIZONTAL && (i + 1) % column == 0) //如果是最后一行,则没有边线
                    drawHorizontalDivider = false;

                if (orientation == GridLayoutManager.HORIZONTAL) {
                    // The final column of a horizontal grid gets no right line, unless every child
                    // fits in one column (childCount <= column), in which case the lines are kept.
                    if (i >= (childCount - lastRowColumn)) //如果是最后一列，没有垂直的分隔线
                        drawVerticalDivider = childCount <= column ? true : false;
                    else
                        drawVerticalDivider = true;
                }

                if (drawHorizontalDivider)
                    drawHorizontalDivider(c, parent, i);

                if (drawVerticalDivider)
                    drawVerticalDivider(c, parent, i);
            }
        }
    }

    /**
     * Only the right and bottom sides get space, so each line sits after its cell. This uses
     * getChildLayoutPosition, an adapter layout position, while onDraw works with child indexes.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();

        int position = parent.getChildLayoutPosition(view);

        // For a vertical grid with 4 columns, position 7 gives (7+1)%4 == 0, so it gets only
        // bottom space. For a horizontal grid, the same test finds the bottom cell, which gets
        // only right space. Every other cell gets both.
        if (orientation == GridLayoutManager.VERTICAL && (position + 1) % column == 0) //如果是最后一列，没有垂直的分隔线
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else if (orientation == GridLayoutManager.HORIZONTAL && (position + 1) % column == 0) //如果是最后一行，没有水平的分隔线
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        else
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }

    /**
     * Draws a vertical line in the gap to the right of the child. It runs one divider height below
     * the child so it fills the corner with the horizontal line underneath.
     */
    private void drawVerticalDivider(Canvas canvas, RecyclerView parent, int childIndex) {
        View child = parent.getChildAt(childIndex);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top, left, bottom, right;
        top = child.getTop() - params.topMargin;
        bottom = child.getBottom() + params.bottomMargin + mDivider.getIntrinsicHeight();
        left = child.getRight() + params.rightMargin;
        right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);

    }


    /**
     * Draws a horizontal line in the gap below the child. It is widened by one divider width to
     * cover the corner with the vertical line to the right.
     */
    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent, int childIndex) {
        View child = parent.getChildAt(childIndex);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top, left, bottom, right;
        top = child.getBottom() + params.bottomMargin;
        bottom = top + mDivider.getIntrinsicHeight();
        left = child.getLeft() - params.leftMargin;
        right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);
    }


}
