/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row view into a RowLayout:
 * the content view on top of a right-aligned button strip built from a SwipeMenu that the creator
 * fills. Touches run through startTouch on down, which records the finger, picks the row under it
 * and closes any other open row. Once a move is mostly horizontal beyond the touch slop, the list
 * takes the gesture and drags that row's content. On up or cancel the row snaps open or shut, and
 * the list's own handler gets a cancel. downX, downY, swiping, touchRow and openRow carry the
 * gesture across these calls.
 */
package com.fenrorel.phonecn.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show the buttons that the menu creator
 * puts in a SwipeMenu; a button press goes to the OnMenuItemClickListener with the row position
 * and the button index.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Null blocks every swipe in canSwipe, and rows then get empty menus.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The caller's adapter; the list itself only holds the MenuAdapter wrapping it.
     */
    private ListAdapter innerAdapter;

    /**
     * Minimum finger travel in px before a move can count as a swipe, scaled for the screen by
     * ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Finger position at the last down, in list coordinates; swipe distances are measured from
     * here.
     */
    private float downX;
    private float downY;
    /**
     * Set from the move that passes isHorizontalDrag until up or cancel; while set, moves drag
     * touchRow instead of reaching the list.
     */
    private boolean swiping;
    /**
     * Row under the finger at the last down, or null when the touch began outside any RowLayout.
     */
    private RowLayout touchRow;
    /**
     * Row left open by the last swipe; the next down on another row closes it.
     */
    private RowLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        // Null clears the list; otherwise the wrapper reads innerAdapter on each call, so it holds
        // no data of its own.
        super.setAdapter(adapter == null ? null : new MenuAdapter());
    }

    /**
     * A BaseSwipListAdapter can refuse single rows; any other adapter allows them all.
     */
    private boolean canSwipe(int position) {
        if (menuCreator == null || position < 0) {
            return false;
        }
        if (innerAdapter instanceof BaseSwipListAdapter) {
            return ((BaseSwipListAdapter) innerAdapter).getSwipEnableByPosition(position);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here too, because a child that consumes it keeps it from
            // reaching onTouchEvent.
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            swiping = true;
            // Intercepting makes the framework send the child a cancel and route the rest of the
            // gesture to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag can also be detected here when no child took the down.
                if (!swiping && isHorizontalDrag(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    // Target is the row's offset at down plus the finger's travel. With
                    // startOffset 0 and the finger 120 px left this is -120; a row dragged from
                    // open (-menuWidth) moves from where it sits open.
                    touchRow.moveTo(touchRow.startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // More than half the menu revealed opens the row. With menuWidth 200, a
                    // translation of -120 gives 120 > 100 and opens it, while -80 closes it.
                    if (-touchRow.content.getTranslationX() > touchRow.menuWidth / 2f) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    // The list's handler gets a cancel copy instead of the real up, ending its
                    // press or scroll state so the release is not taken as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchRow = null;
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index; position 12 with first visible 10 is child 2.
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (child instanceof RowLayout) {
            touchRow = (RowLayout) child;
            // Captured so the drag starts from where the row sits now: 0 when closed, -menuWidth
            // when open.
            touchRow.startOffset = touchRow.content.getTranslationX();
        }
        // Touching the open row itself leaves it open, so it can be dragged shut or its buttons
        // pressed.
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Horizontal travel must beat both the slop and the vertical travel, so a move of dx 20,
        // dy 25 stays a list scroll.
        return touchRow != null && touchRow.menuWidth > 0 && canSwipe(touchRow.position)
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Every call except getView passes straight to innerAdapter. View types pass through
     * unchanged, so a recycled row comes back to rows of the same type.
     */
    private class MenuAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            return innerAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return innerAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return innerAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return innerAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return innerAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return innerAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return innerAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return innerAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registering on innerAdapter lets its change notices reach the list directly; the
            // base registration covers notices sent through this wrapper.
            innerAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            innerAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : null;
            // A recycled row offers its content as convertView. If innerAdapter returns that same
            // view, the row and its menu are reused; otherwise a new row with a fresh menu is
            // built around the returned view.
            View content = innerAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                // The menu carries the row's view type, so the creator can give each type its own
                // buttons.
                SwipeMenu menu = new SwipeMenu(innerAdapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new RowLayout(getContext(), content, menu);
            }
            // Button clicks and canSwipe read position, so it is refreshed on every bind, and
            // close() returns a recycled row to the closed state.
            row.position = position;
            row.close();
            return row;
        }
    }

    /**
     * FrameLayout with the button strip at the right edge under the content; sliding the content
     * left by up to menuWidth uncovers the buttons.
     */
    private class RowLayout extends FrameLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuLayout;
        /**
         * Sum of the item widths, which is how far the content can slide.
         */
        int menuWidth;
        int position;
        /**
         * Content translation at the last down.
         */
        float startOffset;

        RowLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            // ListView expects AbsListView.LayoutParams on its children; the row fills the list's
            // width and wraps its height.
            setLayoutParams(new AbsListViewParams());
            menuLayout = new LinearLayout(context);
            // Kept invisible while the row is closed, so its buttons neither show nor take clicks.
            menuLayout.setVisibility(INVISIBLE);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                // Copied to a final local for the lambda; this is the index handed to the
                // listener.
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                menuLayout.addView(createButton(context, item), new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                menuLayout.getChildAt(i).setOnClickListener(v -> {
                    // Without a listener the result counts as false, so the row closes after the
                    // click.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, RowLayout.this.menu, index);
                    if (!keepOpen) {
                        close();
                    }
                });
                menuWidth += item.getWidth();
            }
            addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Only a fixed positive height is kept; MATCH_PARENT, WRAP_CONTENT or no params all
            // become WRAP_CONTENT.
            int height = params != null && params.height > 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Added last, so the content is drawn above the menu and gets touches first.
            addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        private View createButton(Context context, SwipeMenuItem item) {
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            return button;
        }

        void moveTo(float offset) {
            // Clamped to the range -menuWidth to 0: with menuWidth 200, an offset of -260 gives
            // -200 and 30 gives 0. The menu shows while the content is off 0.
            content.setTranslationX(Math.max(-menuWidth, Math.min(0, offset)));
            menuLayout.setVisibility(content.getTranslationX() < 0 ? VISIBLE : INVISIBLE);
        }

        void open() {
            menuLayout.setVisibility(VISIBLE);
            content.animate().translationX(-menuWidth).setDuration(150).start();
        }

        void close() {
            // Cancels a running open slide first, so the translation read next is where the
            // content really is.
            content.animate().cancel();
            if (content.getTranslationX() != 0) {
                // The menu is hidden only when the slide ends, so the buttons stay visible while
                // the content covers them.
                content.animate().translationX(0).setDuration(150).withEndAction(() -> menuLayout.setVisibility(INVISIBLE)).start();
            } else {
                menuLayout.setVisibility(INVISIBLE);
            }
        }
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams() {
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
