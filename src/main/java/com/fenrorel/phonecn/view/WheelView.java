/*
 * Draws a vertical picker from a LinearLayout of adapter views built off-screen around
 * currentItem, shifted by scrollingOffset so the current row sits centred. Drags call doScroll
 * directly; flings, animated selection and the final snap run a Scroller that scrollStep polls
 * each animation frame. doScroll moves currentItem whenever the offset passes a whole row, calling
 * the changing listeners, and justify snaps what is left to zero.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items stacked, the current one in the middle; dragged or
 * flung with a finger it settles on an item and tells the changing listeners.
 */
public class WheelView extends View implements AbstractWheelTextAdapter.GetCurrentItemInterface {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SHADOWS_COLOR_DEFAULT = 0xFF111111;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Tallest row height from buildItems; it only grows, and while it is 0 scrolling, tapping and
     * drawing do nothing.
     */
    private int itemHeight = 0;
    /**
     * Adapter index of the strip's first row, used to centre the current row.
     */
    private int firstItem;
    /**
     * Pixel shift of the strip from centred, kept within one row by doScroll; positive pushes it
     * down toward earlier items.
     */
    private int scrollingOffset;

    private LinearLayout itemsLayout;
    private boolean itemsChanged = true;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /**
     * The default alpha fades from opaque near-black at the edge to fully transparent at the
     * middle stop.
     */
    private int[] shadowColors = new int[]{SHADOWS_COLOR_DEFAULT, 0x00AAAAAA, 0x00AAAAAA};

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller y seen by scrollStep; every scroll starts at y 0, so it is reset to 0 before
     * each.
     */
    private int lastScrollY;
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(true);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // Last minus current: a downward fling runs y negative, giving positive deltas that
            // push the strip down, the same direction as a drag.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Keeps stepping while the Scroller runs; a finished fling or selection then snaps via
            // justify, and a finished snap clears any leftover offset.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                justifying = false;
                scrollingOffset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Unbounded range; the ends are enforced by doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                justifying = false;
                postOnAnimation(scrollStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // Rows between tap and centre, rounded half away from zero: height 200,
                    // itemHeight 40, tap at y 170 gives 70/40 + 0.5 = 2.25, so 2 rows down.
                    int rows = (int) ((e.getY() - getHeight() / 2f) / itemHeight + (e.getY() > getHeight() / 2f ? 0.5f : -0.5f));
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows, true);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves to the new adapter so only it triggers rebuilds.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidateWheel(true);
    }

    /**
     * Colours of the shadow over the top and bottom items: from the edge, the middle, and toward
     * the centre.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        // Nulled so drawShadows makes new gradients with these colours.
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public int getSelectedItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Clamped into range, e.g. 12 in a 10-item list becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        // The animated path scrolls by the row distance and lets doScroll change currentItem row
        // by row, so listeners hear each passed index; the direct path calls them once.
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = false;
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight, 300);
            postOnAnimation(scrollStep);
        } else {
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Builds the item views again (clearCaches) and redraws.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemsChanged = true;
        }
        invalidate();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // itemsLayout holds only a window around the current item, so it is rebuilt on the next
        // draw.
        itemsChanged = true;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    private void doScroll(int delta) {
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Whole rows crossed, truncated toward zero: itemHeight 40 and offset 95 give 2 steps,
        // leaving 15, and currentItem moves back by 2.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        // At either end only the rows that exist are taken.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= steps * itemHeight;
        // No pulling past the ends: a downward offset at the first item or an upward one at the
        // last is zeroed.
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) {
            invalidate();
            return;
        }
        int offset = scrollingOffset;
        // Snaps to the nearer row: itemHeight 40 and offset 30 become -10, whose 10 px push down
        // crosses into the previous row; offset 15 simply returns.
        if (Math.abs(offset) > itemHeight / 2) {
            offset = offset < 0 ? offset + itemHeight : offset - itemHeight;
        }
        // justifying makes scrollStep stop after this snap instead of snapping again.
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, offset, 200);
        postOnAnimation(scrollStep);
    }

    private void buildItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        itemsChanged = false;
        if (viewAdapter == null) {
            return;
        }
        // Builds visibleItems/2 + 1 rows on each side, one more than shown; 5 visible gives 7
        // rows, so a row is ready to slide in during a partial scroll.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view = null;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                view = viewAdapter.getItem(i, null, itemsLayout);
            }
            // Positions outside the data still get a view, keeping every row at a fixed offset
            // from firstItem.
            if (view == null) {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
                view.setMinimumHeight(itemHeight);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Keeps the larger of the old height and every row's natural height.
            itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).setMinimumHeight(itemHeight);
        }
        // Measured again so every row takes the common height before layout at the origin; onDraw
        // places the strip with a translation.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are built here so itemHeight and content width exist before sizing.
        buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // Asks for visibleItems rows plus padding, e.g. 5 rows of 40 px give 200, then fits the
        // parent's spec.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Rebuilt when marked or when the view width differs from the built strip.
        if (itemsChanged || itemsLayout == null || itemsLayout.getMeasuredWidth() != getWidth()) {
            buildItems(getWidth());
        }
        if (itemHeight == 0) {
            return;
        }
        canvas.save();
        // Centres the current row: height 200, itemHeight 40, currentItem 5, firstItem 1 give 80 -
        // 160 = -80, so strip row 4 starts at y 80, plus any offset.
        float top = (getHeight() - itemHeight) / 2f + scrollingOffset - (currentItem - firstItem) * itemHeight;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        drawShadows(canvas);
    }

    private void drawShadows(Canvas canvas) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        // Each shadow covers one and a half rows from its edge, drawn over the rows.
        int shadowHeight = (int) (1.5 * itemHeight);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, parents may not intercept, so vertical drags stay with the
            // wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A drag that ends with no fling running is snapped here; a fling snaps itself when its
        // Scroller finishes.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return handled || true;
    }
}
