/*
 * Bottom-style options popup with cancel, version log and share-support-data entries. Each tap
 * runs the matching callback, if a listener is set, and then always dismisses the popup. It
 * supplies no animation view, no click-to-dismiss view and no show animation, returning null for
 * each hook.
 */
package com.fenrorel.phonecn.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.fenrorel.phonecn.R;

public class OptionsPopup extends BasePopupWindow implements View.OnClickListener{

    private OnClickListener onClickListener;

    public OptionsPopup(Activity context) {
        // The base is given full width and wrap-content height. The three clickable layouts are
        // looked up right after the base constructor, so they must be in options_popup_layout.
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.layout_cancel).setOnClickListener(this);
        findViewById(R.id.layout_version_log).setOnClickListener(this);
        findViewById(R.id.layout_ShareSupportData).setOnClickListener(this);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.options_popup_layout);
    }

    @Override
    public View initAnimView() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Cancel has no callback. Every branch, including an unknown id, falls through to the
        // single dismiss below, and the listener is checked for null before each use.
        if (i == R.id.layout_cancel) {
            // only dismiss
        } else if (i == R.id.layout_version_log) {
            if (onClickListener != null) {
                onClickListener.onClickVersionLog();
            }
        } else if (i == R.id.layout_ShareSupportData) {
            if (onClickListener != null) {
                onClickListener.onClickShareSupportData();
            }
        }
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        void onClickVersionLog();

        void onClickShareSupportData();
    }
}
