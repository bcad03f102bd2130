package com.fenrorel.phonecn.popup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tools for showing the soft input window
 *
 */
public class InputMethodUtils {
    /**
     * If the input method service cannot be obtained, nothing happens. SHOW_IMPLICIT asks for the
     * keyboard as an implicit request.
     */
    public static void showInputMethod(View targetView) {
        InputMethodManager inputManager =
                (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggle shows the keyboard if it is hidden and hides it if it is showing, so repeated
        // calls alternate. The context must return a non-null manager.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showInputMethod(View view, long delay) {
        if (view == null) {
            return;
        }
        // The runnable goes onto the view's message queue and runs after delay milliseconds, which
        // lets the view be laid out or focused first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(view);
            }
        }, delay);
    }
}
