/*
 * Gives the module's DialogFragments a shared shell. onCreateView removes the dialog's title bar
 * and background and then returns whatever the subclass's initView builds. Subclasses register
 * RxJava Disposables with addDisposableUtilDestroy, and onDestroy disposes those that are still
 * live.
 */
package com.dalraria.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the camera module's dialogs: a borderless, titleless window holding the view that initView
 * builds. Requests a dialog starts are disposed of when it is destroyed.
 */
public abstract class EZBaseDialog extends DialogFragment {
    private List<Disposable> disposables;

    protected abstract View initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog returns null when the fragment is not shown as a dialog, and the window
        // changes are skipped in that case.
        if (getDialog() != null) {
            // requestWindowFeature has to run before the dialog's content is set, which is why it
            // is called here, before initView's view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return initView();
    }

    protected void addDisposableUtilDestroy(Disposable disposable) {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list exists only if something was registered. Items that are already disposed are
        // skipped, and clear drops the references so the finished requests are no longer held.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }
}
