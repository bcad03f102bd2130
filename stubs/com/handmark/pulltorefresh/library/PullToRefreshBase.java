// A small replacement for the Android-PullToRefresh library's PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the real scrolling view (getRefreshableView) under a header line; pulling down at the top past the
 * header calls the refresh listener, and onRefreshComplete closes the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Only PULL_FROM_START exists in this stub. The library also has modes such as DISABLED,
     * PULL_FROM_END and BOTH.
     */
    public enum Mode {
        /** Pulling down at the start of the content refreshes. */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float DRAG_RATE = 0.5f;
    private CharSequence PULL_LABEL = "Pull to refresh";
    private CharSequence RELEASE_LABEL = "Release to refresh";
    private CharSequence REFRESHING_LABEL = "Refreshing...";

    private final T refreshableView;
    /**
     * The header here is just one TextView that shows the current label. The library's loading
     * layout also shows an image and a progress indicator.
     */
    private final TextView headerView;
    private boolean addingOwnViews;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private int offset;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // Custom layout attributes such as ptrMode are not read here, unlike in the library. The
        // mode stays PULL_FROM_START unless setMode changes it.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView.getId() == getId()) refreshableView.setId(View.NO_ID);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        headerView.setPadding(pad, pad, pad, pad);
        headerView.setText(PULL_LABEL);
        addingOwnViews = true;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addingOwnViews = false;
    }

    /** Makes the inner view; the layout's attributes are handed to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The header's texts; with only a start header here, both flags give the same one. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (!refreshing) headerView.setText(pullLabel);
                PULL_LABEL = pullLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                RELEASE_LABEL = releaseLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (refreshing) headerView.setText(refreshingLabel);
                REFRESHING_LABEL = refreshingLabel;
            }
        };
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Ends a refresh: the header closes. */
    public void onRefreshComplete() {
        refreshing = false;
        animateOffset(0);
    }

    /** Children given in a layout go into the inner view (as with a ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the inner view is not a ViewGroup, a child from the layout is added beside it in
        // this frame. The library throws UnsupportedOperationException in that case.
        if (addingOwnViews || !(refreshableView instanceof ViewGroup)) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(refreshing && (animator == null || !animator.isRunning()) ? headerView.getHeight() : offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || canStartPull(ev.getY() - downY);
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                dragging = dragging || canStartPull(dy);
                if (dragging) {
                    if (animator != null) animator.cancel();
                    setOffset((int) (Math.max(0, dy - touchSlop) * DRAG_RATE));
                    headerView.setText(offset >= headerView.getHeight() ? RELEASE_LABEL : PULL_LABEL);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerView.getHeight() && headerView.getHeight() > 0) {
                        startRefreshing();
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canStartPull(float dy) {
        return mode == Mode.PULL_FROM_START && !refreshing && dy > touchSlop
                && !refreshableView.canScrollVertically(-1);
    }

    private void startRefreshing() {
        refreshing = true;
        headerView.setText(REFRESHING_LABEL);
        animateOffset(headerView.getHeight());
        post(() -> {
            if (refreshing && onRefreshListener != null) onRefreshListener.onRefresh(this);
        });
    }

    private void setOffset(int value) {
        offset = value;
        headerView.setTranslationY(value - headerView.getHeight());
        refreshableView.setTranslationY(value);
    }

    private void animateOffset(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
        if (target == 0 && !refreshing) headerView.setText(PULL_LABEL);
    }
}
