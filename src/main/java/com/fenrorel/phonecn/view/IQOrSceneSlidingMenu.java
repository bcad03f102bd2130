/*
 * A horizontal scroller for one wrapper layout whose first child is a side menu and second is the
 * content. On the first measure it sets the menu width to screen width minus 80 dp and the content
 * width to the full screen width. Layout then scrolls the menu almost out of view. When a drag
 * ends, the view snaps open or closed depending on whether it has scrolled past half the menu
 * width. openMenu, closeMenu and toggle animate to the same two positions. Fling is disabled, so
 * only these snaps move the view, and onScrollChanged keeps isOpen in step with the scroll
 * position and reports the offset to a listener.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrorel.phonecn.utils.DimenUtils;

/**
 * 自定义HorizontalScrollview，他的特点是宽度自定义
 */
public class IQOrSceneSlidingMenu extends HorizontalScrollView {

    private int mScreenWidth;
    private int mMenuRightPadding;// dp

    private int mMenuWidth;
    private int mHalfMenuWidth;

    private boolean once;
    public boolean isOpen;

    private OnHorizontalScrollListener mListener;

    public interface OnHorizontalScrollListener {
        void HorizontalScrollListener(boolean isOpen, int offSet);
    }

    public IQOrSceneSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The screen width is read once here. Later measures reuse this value.
        mScreenWidth = DimenUtils.getScreenWidthPx(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup leftMenu = null;
        ViewGroup rightContent = null;

        // once is set only by onLayout, so the sizing below repeats on every measure until the
        // first layout with changed bounds.
        if (!once) {
            // The wrapper must be a LinearLayout, RelativeLayout or ConstraintLayout whose first
            // two children are ViewGroups. For any other type, leftMenu and rightContent stay null
            // when they are used below.
            View wrapper = getChildAt(0);
            if (wrapper instanceof LinearLayout) {
                ViewGroup container = (LinearLayout) wrapper;
                leftMenu = (ViewGroup) container.getChildAt(0);
                rightContent = (ViewGroup) container.getChildAt(1);
                mMenuRightPadding = 80;// dp
            } else if (wrapper instanceof RelativeLayout) {
                ViewGroup container = (RelativeLayout) wrapper;
                leftMenu = (ViewGroup) container.getChildAt(0);
                rightContent = (ViewGroup) container.getChildAt(1);
                mMenuRightPadding = 80;// dp
            } else if (wrapper instanceof ConstraintLayout) {
                ViewGroup container = (ConstraintLayout) wrapper;
                leftMenu = (ViewGroup) container.getChildAt(0);
                rightContent = (ViewGroup) container.getChildAt(1);
                mMenuRightPadding = 80;// dp
            }

            // dp -> px
            mMenuRightPadding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, mMenuRightPadding, rightContent.getResources().getDisplayMetrics());
            // Example: on a 1080 px screen at density 3, 80 dp becomes 240 px, so the menu is 840
            // px and mHalfMenuWidth is 420.
            mMenuWidth = mScreenWidth - mMenuRightPadding;
            mHalfMenuWidth = mMenuWidth / 2;

            ViewGroup.LayoutParams leftVGLP = leftMenu.getLayoutParams();
            leftVGLP.width = mMenuWidth;//表示menu的宽高(左边栏的宽高)
            rightContent.getLayoutParams().width = mScreenWidth;//表示内容界面的宽高(右边栏的宽度(剩余宽度部分)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 通过设置偏移量 将menu隐藏
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Scrolling to mMenuWidth-45 leaves the menu's rightmost 45 px in view. With an 840 px
            // menu, scrollX becomes 795. This runs on every layout whose bounds changed, so any
            // such layout returns the menu to the closed position.
            this.scrollTo(mMenuWidth - 45, 0);//通过滚动使左边栏隐藏
            once = true;
            // While closed, the menu child is hidden, even though its 45 px strip stays inside the
            // visible area.
            setLeftLayoutVisibility(View.INVISIBLE);
        }
    }

    /**
     * 禁用惯性滑动
     */
    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            // While closed, moves at x > 500 px (relative to this view) are not intercepted, so
            // the children under them keep the gesture.
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!isOpen) {
                    if (x > 500) {//菜单关闭时不拦截右侧区域的滑动
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                //获得滚动了的距离（滚动到隐藏菜单是返回值为菜单宽度）
                int scrollX = getScrollX();
                // With mHalfMenuWidth 420, releasing at scrollX 500 snaps closed to 795, and
                // releasing at 300 snaps open to 0.
                if (scrollX > mHalfMenuWidth) {
                    setLeftLayoutVisibility(View.INVISIBLE);
                    this.smoothScrollTo(mMenuWidth - 45, 0);
                    isOpen = false;
                } else {
                    setLeftLayoutVisibility(View.VISIBLE);
                    this.smoothScrollTo(0, 0);
                    isOpen = true;
                }
                // The up event is consumed here, so the scroller's own handling of it is skipped.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 打开菜单界面
     */
    public void openMenu() {
        // If already open, nothing happens. Otherwise the menu is shown before it slides in.
        if (isOpen)
            return;
        setLeftLayoutVisibility(View.VISIBLE);
        this.smoothScrollTo(0, 0);
        isOpen = true;
    }

    /**
     * 关闭菜单界面
     */
    public void closeMenu() {
        // Only acts when open. The menu is hidden at once and the view slides back to the closed
        // scroll position.
        if (isOpen) {
            setLeftLayoutVisibility(View.INVISIBLE);
            this.smoothScrollTo(mMenuWidth - 45, 0);
            isOpen = false;
        }
    }

    /**
     * Accepts the same three wrapper types as onMeasure. Any other wrapper is left unchanged.
     */
    private void setLeftLayoutVisibility(int v) {
        View view = getChildAt(0);
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).getChildAt(0).setVisibility(v);
        } else if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).getChildAt(0).setVisibility(v);
        } else if (view instanceof ConstraintLayout) {
            ((ConstraintLayout) view).getChildAt(0).setVisibility(v);
        }
    }

    /*打开关闭菜单*/
    public void toggle() {
        if (isOpen)
            closeMenu();
        else
            openMenu();
    }

    public void setOnHorizontalScrollListener(OnHorizontalScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // isOpen is recomputed on every scroll step, so during an opening animation it reads false
        // until the position reaches 0. This happens even though openMenu set it to true.
        if (l == 0) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        if (mListener != null) {
            // The offset is measured from the closed position. With an 840 px menu it is 0 at
            // scrollX 795 and -795 when fully open.
            mListener.HorizontalScrollListener(isOpen, l - (mMenuWidth - 45));
        }
        // A layout pass is requested whenever the scroll position reaches 840 px in either
        // direction.
        if (Math.abs(l) >= 840) {
            requestLayout();
        }
    }
}
