// A small replacement for the SmartRefreshLayout library's SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one content view (with an optional RefreshHeader and RefreshFooter child) that a pull down, or
 * autoRefresh(), turns into a call of the refresh listener, and a pull up (or reaching the end) into a call of
 * the load-more listener.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_MS = 250;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int headerHeight;
    private int footerHeight;
    private boolean initialized;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetByCaller = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private int dragDirection; // 1 pulls the header down, -1 pulls the footer up, 0 none

    private final Paint backgroundPaint = new Paint();
    private Integer headerBackground;
    private Integer footerBackground;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            if (internal == header) headerBackground = backgroundColor;
            if (internal == footer) footerBackground = backgroundColor;
            invalidate();
            return this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    /** The first RefreshHeader child is the header, the first RefreshFooter the footer, the first other child the content. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            if (header == null) header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter) {
            if (footer == null) footer = (RefreshFooter) child;
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int measuredContent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == content) {
                int spec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
                child.measure(childWidth, spec);
                measuredContent = child.getMeasuredHeight();
            } else {
                LayoutParams lp = child.getLayoutParams();
                int spec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, spec);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = measuredContent + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        // Without a header or footer child, a pull still needs this far to count.
        int plainHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerHeight = plainHeight;
        footerHeight = plainHeight;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            headerHeight = v.getMeasuredHeight();
            v.layout(left, top - headerHeight, left + v.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View v = footer.getView();
            footerHeight = v.getMeasuredHeight();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + footerHeight);
        }
        if (!initialized && (header != null || footer != null)) {
            initialized = true;
            if (header != null) header.onInitialized(kernel, headerHeight, maxDrag(headerHeight));
            if (footer != null) footer.onInitialized(kernel, footerHeight, maxDrag(footerHeight));
        }
        if (state == RefreshState.Refreshing && (animator == null || !animator.isRunning())) {
            moveSpinner(headerHeight, false);
        } else {
            moveSpinner(spinner, false);
        }
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner > 0 && headerBackground != null) {
            backgroundPaint.setColor(headerBackground);
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, backgroundPaint);
        } else if (spinner < 0 && footerBackground != null) {
            backgroundPaint.setColor(footerBackground);
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(0, bottom + spinner, getWidth(), bottom, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pull starts only from plain touch events passing through this layout, unlike the
        // library, which also takes part in nested scrolling with a nested-scrolling child.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == 0) startDragIfPulled(dy);
                if (dragDirection > 0) {
                    // The pull follows the finger at half speed in a straight line and stops at
                    // two and a half times the header height, unlike the library, which damps the
                    // pull more and more past the header height.
                    moveSpinner(Math.min((int) (Math.max(0, dy - touchSlop) * DRAG_RATE), maxDrag(headerHeight)), true);
                } else if (dragDirection < 0) {
                    moveSpinner(-Math.min((int) (Math.max(0, -dy - touchSlop) * DRAG_RATE), maxDrag(footerHeight)), true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float dy) {
        if (dragDirection != 0 || state != RefreshState.None) return;
        View target = scrollingView(content);
        if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData
                && (target == null || !target.canScrollVertically(1))) {
            dragDirection = -1;
        }
    }

    /** The view inside the content that scrolls, or the content itself. */
    private static View scrollingView(View view) {
        if (view == null || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof ScrollingView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollingView(group.getChildAt(i));
                if (found instanceof AbsListView || found instanceof ScrollView
                        || found instanceof ScrollingView || found instanceof WebView) {
                    return found;
                }
            }
        }
        return view;
    }

    private void release() {
        if (spinner > 0 && spinner >= headerHeight && enableRefresh) {
            startRefresh();
        } else if (spinner < 0 && -spinner >= footerHeight && enableLoadMore) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ---- spinner and states ----

    private void moveSpinner(int value, boolean dragging) {
        spinner = value;
        // Every child moves by the same offset whatever getSpinnerStyle returns, unlike the
        // library, where a header or footer may stay fixed behind or in front of the content or
        // scale instead of moving.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (value >= 0 && header != null && headerHeight > 0) {
            // The header never gets onHorizontalDrag here and isSupportHorizontalDrag is never
            // asked, unlike the library, which passes sideways finger movement to a header that
            // supports it.
            header.onMoving(dragging, value / (float) headerHeight, value, headerHeight, maxDrag(headerHeight));
            if (dragging) setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
        if (value <= 0 && footer != null && footerHeight > 0) {
            footer.onMoving(dragging, -value / (float) footerHeight, -value, footerHeight, maxDrag(footerHeight));
            if (dragging) setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        invalidate();
    }

    private void animateSpinner(int target, Runnable onEnd) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) onEnd.run();
                }
            });
        }
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, headerHeight, maxDrag(headerHeight));
            header.onStartAnimator(this, headerHeight, maxDrag(headerHeight));
        }
        animateSpinner(headerHeight, null);
        post(() -> {
            if (state == RefreshState.Refreshing && refreshListener != null) refreshListener.onRefresh(this);
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onReleased(this, footerHeight, maxDrag(footerHeight));
            footer.onStartAnimator(this, footerHeight, maxDrag(footerHeight));
        }
        animateSpinner(-footerHeight, null);
        post(() -> {
            if (state == RefreshState.Loading && loadMoreListener != null) loadMoreListener.onLoadMore(this);
        });
    }

    private void checkAutoLoadMore() {
        if (!enableAutoLoadMore || !enableLoadMore || noMoreData || state != RefreshState.None) return;
        View target = scrollingView(content);
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void close(RefreshInternal internal, RefreshState finishing) {
        setState(finishing);
        int delay = internal != null ? internal.onFinish(this, true) : 0;
        postDelayed(() -> {
            if (state != finishing) return;
            setState(RefreshState.None);
            animateSpinner(0, null);
        }, Math.max(0, delay));
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) return false;
        // This goes straight to Refreshing and calls the listener on the next frame, unlike the
        // library, which first animates the header open through the pull states.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) close(header, RefreshState.RefreshFinish);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) close(footer, RefreshState.LoadFinish);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }
}
