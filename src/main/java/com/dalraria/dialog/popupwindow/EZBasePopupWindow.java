/*
 * Base for the module's pop-ups. The constructor builds the view through onCreatePopupView, wraps
 * it in a PopupWindow of the given size and makes getClickToDismissView close it. showPopupWindow
 * centres the window on the activity's content view and then plays the subclass's animation.
 * dismiss first asks onBeforeDismiss, which can veto the close.
 */
package com.dalraria.dialog.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the camera module's pop-ups: a PopupWindow holding the view that onCreatePopupView builds,
 * shown in the middle of the activity. The show animation, when a subclass gives one, runs on
 * initAnimaView's view.
 */
public abstract class EZBasePopupWindow implements EZBasePopup, EZPopupController {
    protected Activity mContext;
    protected View mPopupView;
    private final PopupWindow mPopupWindow;

    /**
     * width and height go straight to PopupWindow, so LayoutParams constants such as MATCH_PARENT
     * work as well as pixel sizes.
     */
    public EZBasePopupWindow(Activity context, int width, int height) {
        mContext = context;
        // This call runs before the subclass constructor's body, so onCreatePopupView and
        // getClickToDismissView must not rely on the subclass's own fields being set yet.
        mPopupView = onCreatePopupView();
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        // The transparent background lets the rounded or see-through parts of the layout show
        // through, and lets outside touches be delivered so the window can close.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDismissWhenTouchOuside(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    /**
     * One flag sets both properties: when the window is focusable it also takes the back key, so
     * back and a touch outside both close it.
     */
    public void setDismissWhenTouchOuside(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
        mPopupWindow.setFocusable(dismiss);
    }

    public void showPopupWindow() {
        // Showing a window over a finishing activity fails because its window token is going away,
        // so the call is skipped then.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        View animaView = initAnimaView();
        if (animation != null && animaView != null) {
            animaView.startAnimation(animation);
        }
    }

    public void dismiss() {
        // A subclass can keep the window open by returning false from onBeforeDismiss.
        if (onBeforeDismiss()) {
            try {
                // Errors from dismissing, for example after the activity's window has gone, are
                // printed and swallowed.
                mPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBeforeDismiss() {
        return true;
    }

    /**
     * Goes through the same onBeforeDismiss check as dismiss, yet always reports true.
     */
    @Override
    public boolean callDismissAtOnce() {
        dismiss();
        return true;
    }
}
