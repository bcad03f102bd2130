package com.dalraria.pad.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * DialogFragment base for these dialogs. It removes the title bar and window background, applies
 * the outside-touch setting and inflates the subclass layout. In onViewCreated it passes the view
 * to findView.
 */
public abstract class SuperDialog extends DialogFragment {

    /**
     * Defaults to false. It is applied only in onCreateView, so set it before the view is created.
     */
    private boolean cancel = false;

    /**
     * 是否在Dialog界面外点击时，取消Dialog界面
     *
     * @param cancel
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.cancel = cancel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window feature must be requested before content is added, which is why this happens
        // here and before inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(cancel);
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        return inflater.inflate(layoutId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
    }

    protected abstract void findView(View view);

    @LayoutRes
    protected abstract int layoutId();
}
