/*
 * Loading spinner built on the platform DialogFragment. It shows an animated drawable on a
 * transparent, title-less dialog, starts the animation once the image has been laid out, and stops
 * it when the fragment is destroyed. The back key is consumed, and outside touches close the
 * dialog only if setCanceledOnTouchOutside(true) was called before its view is created.
 */
package com.fenrorel.phonecn.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;

public class OomiLoading extends DialogFragment implements DialogInterface.OnKeyListener {

    public static final String FRAGMENT_SHOW_TAG = "OOMI_LOADING";
    private ImageView loading;

    private AnimationDrawable animationDrawable;

    private boolean canceledOnTouchOutside = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is added. ColorDrawable(0)
        // is fully transparent, so only the layout itself shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        View loadingView = inflater.inflate(R.layout.oomi_loading_layout, null);
        getDialog().setOnKeyListener(this);
        loading = (ImageView) loadingView.findViewById(R.id.oomi_dialog_loading);
        loading.setImageResource(R.drawable.oomi_loading);
        // The cast requires the oomi_loading drawable to be an animation list.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until the drawable exists, and starting after
                // layout means the animation runs once the image is on screen.
                if (animationDrawable != null) {
                    animationDrawable.start();
                    loading.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the drawable and restarts the animation only when the field is null; normally
        // onCreateView has already set it and the layout listener starts it.
        if (animationDrawable == null) {
            Drawable drawable = loading.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            loading.destroyDrawingCache();
            loading.clearAnimation();
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * set the view out dismiss or not
     * true: can dismiss
     * false: can`t dismiss
     *
     * @param canceledOnOutside
     */
    public void setCanceledOnTouchOutside(boolean canceledOnOutside) {
        canceledOnTouchOutside = canceledOnOutside;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Consuming back keeps the dialog open, and every other key falls through to
                // default handling.
                return true;
        }
        return false;
    }
}
