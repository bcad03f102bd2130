/*
 * Base of dialog fragments whose content comes from the subclass's initView, shown without a title
 * bar on a transparent window background. Subscriptions registered through
 * addDisposableUtilDestroy are collected in a list created on demand and disposed of together in
 * onDestroy.
 */
package com.fenrorel.phonecn.base;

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
 * Base of the app's dialogs: a DialogFragment without title whose window shows only the view
 * that initView() builds; Rx work added with addDisposableUtilDestroy ends with the dialog.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Created on the first registration; stays null if a dialog never registers any.
     */
    private List<Disposable> disposables;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return initView();
    }

    protected abstract View initView();

    protected void addDisposableUtilDestroy(Disposable disposable) {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                // Only subscriptions that are still live are disposed; finished ones are skipped.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // Clearing drops the references, so the list holds nothing after destruction.
            disposables.clear();
        }
    }
}
