/*
 * Subclasses supply the content view, the view to animate, the dismiss trigger and the show
 * animation. The constructor calls onCreatePopupView, initAnimView and getClickToDismissView in
 * that order, before any subclass field initialiser runs, so these hooks must not rely on subclass
 * fields. Both show methods do nothing when the activity is null or finishing, and every dismiss()
 * passes through onBeforeDismiss, which can keep the pop-up open.
 */
package com.fenrorel.phonecn.popup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up menus: a PopupWindow holding the view that onCreatePopupView builds,
 * shown in the middle of the screen or below an anchor (moved by the offsets), with the show
 * animation played on initAnimView's view. getClickToDismissView's view closes it.
 */
public abstract class BasePopupWindow implements BasePopup, PopupController, PopupWindow.OnDismissListener {
    /**
     * In milliseconds; shared by the scale and alpha helpers below.
     */
    private static final int ANIMATION_DURATION = 300;

    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimaView;
    protected PopupWindow mPopupWindow;
    private int offsetX;
    private int offsetY;

    public BasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(this);
        // Outside touch and focus start on; passing false turns both off together.
        setDismissWhenTouchOuside(true);
        // Runs after mPopupView is set, so a subclass can find its animated view inside the
        // content.
        mAnimaView = initAnimView();
        View dismissView = getClickToDismissView();
        // With a null dismiss view, only outside touches or a direct dismiss() close the pop-up.
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
        }
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    /**
     * Asked for only when initShowAnimation returns null; this default gives no animation.
     */
    public Animator initShowAnimator() {
        return null;
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Activity getContext() {
        return mContext;
    }

    /**
     * Returns null instead of throwing when there is no content view.
     */
    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public void setDismissWhenTouchOuside(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
        mPopupWindow.setFocusable(dismiss);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Width of the pop-up's view, measured if it has not been laid out yet.
     */
    public int getWidth() {
        int width = mPopupView.getWidth();
        // Before the first layout the width is 0, so the view is measured with no size limit to
        // get the width it wants. This lets callers work out offsets before showing it.
        if (width <= 0) {
            mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = mPopupView.getMeasuredWidth();
        }
        return width;
    }

    public void showPopupWindow() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Centred over the activity's content view, then shifted from the centre by offsetX and
        // offsetY.
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, offsetX, offsetY);
        startShowAnimation();
    }

    public void showPopupWindow(View anchorView) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Placed just below the anchor, shifted by the offsets.
        mPopupWindow.showAsDropDown(anchorView, offsetX, offsetY);
        startShowAnimation();
    }

    /**
     * A view Animation takes priority over an Animator. Nothing plays when mAnimaView is null or
     * both hooks return null.
     */
    private void startShowAnimation() {
        if (mAnimaView == null) {
            return;
        }
        Animation animation = initShowAnimation();
        if (animation != null) {
            mAnimaView.startAnimation(animation);
            return;
        }
        Animator animator = initShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        // When onBeforeDismiss returns false, the pop-up stays open.
        if (onBeforeDismiss()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onBeforeDismiss() {
        return true;
    }

    @Override
    public boolean callDismissAtOnce() {
        // Always true here; nothing in this class reads it.
        return true;
    }

    /**
     * Called by PopupWindow after any close, including one from an outside touch; empty by
     * default.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * For example, 0 to 1 on both axes with both pivots RELATIVE_TO_SELF at 0.5 grows the view
     * from its centre over 300 ms.
     */
    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        scale.setDuration(ANIMATION_DURATION);
        return scale;
    }

    protected Animation getDefaultAlphaAnimation() {
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(ANIMATION_DURATION);
        return alpha;
    }
}
