/*
 * Base dialog fragment on the platform android.app.DialogFragment, not the support one, that
 * removes the title bar and gives the window a fully transparent background.
 */
package com.fenrorel.phonecn.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the model dialogs: a borderless, titleless DialogFragment; the subclass inflates its
 * own layout after calling super.onCreateView.
 */
public abstract class SuperDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                // Color int 0 is fully transparent.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        // Returns no view; subclasses call super for the window setup and return their own
        // inflated layout.
        return null;
    }
}
