/*
 * Displays the loading animation in a dialog fragment with no title, a transparent window
 * background, and no cancelling by an outside touch or the back key. onCreateView attaches a fresh
 * animation from EZAnimationUtil as the ImageView background and starts it; onDestroy stops it and
 * drops the reference.
 */
package com.dalraria.util;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ezopenlibrary.R;

public class EZLoading extends DialogFragment implements DialogInterface.OnKeyListener {
    private ImageView loading;
    private AnimationDrawable animationDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it comes
        // first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.ez_loading_layout, null);
        getDialog().setOnKeyListener(this);
        loading = (ImageView) view.findViewById(R.id.oomi_dialog_loading);
        animationDrawable = EZAnimationUtil.createOomiAnimation();
        loading.setBackground(animationDrawable);
        animationDrawable.start();
        return view;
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

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes both the down and up events of the back key, so the dialog
            // closes only through dismiss calls such as those in EZDialogUtils.
            return true;
        }
        return false;
    }
}
