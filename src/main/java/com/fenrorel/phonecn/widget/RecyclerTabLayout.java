/*
 * Keeps the selected index in the adapter and keeps the tabs in step with it. Page changes and
 * setCurrentItem both go through showCurrent, which stores the index, rebinds the tabs, scrolls
 * that tab into view and asks for a redraw. onDraw then underlines the tab at that index if it is
 * laid out. Before setUpWithAdapter runs, showCurrent and onDraw do nothing.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of tabs for a ViewPager, kept in a horizontal RecyclerView so that any number of pages
 * fits; the current tab is underlined and scrolled into view as the pager moves.
 */
public class RecyclerTabLayout extends RecyclerView {
    private final Paint indicatorPaint = new Paint();
    /**
     * 2 dp in px, rounded: density 3 gives 6.5, stored as 6.
     */
    private final int indicatorHeight;
    private Adapter<?> adapter;
    private ViewPager viewPager;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView skips onDraw by default; this turns it on for the underline.
        setWillNotDraw(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        indicatorPaint.setColor(Color.parseColor("#F26F21"));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        viewPager = adapter.getViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position, true);
            }
        });
        setAdapter(adapter);
        // The first sync jumps straight to the current page without animating.
        showCurrent(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
            // The pager is read back rather than using position, since the pager may clamp an
            // out-of-range index.
            showCurrent(viewPager.getCurrentItem(), smoothScroll);
        } else {
            showCurrent(position, smoothScroll);
        }
    }

    private void showCurrent(int position, boolean smooth) {
        if (adapter == null) {
            return;
        }
        adapter.setCurrentIndicatorPosition(position);
        adapter.notifyDataSetChanged();
        // An out-of-range index still becomes the stored one but causes no scroll.
        if (position >= 0 && position < adapter.getItemCount()) {
            if (smooth) {
                smoothScrollToPosition(position);
            } else {
                scrollToPosition(position);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        // Null when the current tab is off screen; no underline is then drawn.
        View tab = getLayoutManager().findViewByPosition(adapter.getCurrentIndicatorPosition());
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    /**
     * Makes the tab views of a ViewPager's pages.
     */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        protected ViewPager mViewPager;
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return mViewPager;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }
    }
}
