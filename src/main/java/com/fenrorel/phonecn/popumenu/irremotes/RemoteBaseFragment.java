/*
 * Base for the IR remote fragments. On attach it takes the host activity's right and help
 * title-bar buttons. On every start it clears their text, background, visibility and click
 * listener, then calls initTitleBar, so a subclass sets up only what it needs on a blank bar. It
 * also gives access to a shared loading dialog and an RxJava Action that hides it.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;

import io.reactivex.functions.Action;

public abstract class RemoteBaseFragment extends BaseFragment {

    protected BaseSettingItemActivity activity;
    private TextView btnDone, tv_help;
    private DialogUtils dialogUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSettingItemActivity; any other activity causes a
        // ClassCastException here.
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
        tv_help = activity.getHelpButton();
        dialogUtils = DialogUtils.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset runs first so the buttons left by the previous fragment are cleared before the
        // subclass sets its own.
        resetButton();
        initTitleBar();
    }

    protected void initTitleBar(){}

    private void resetButton() {
        btnDone.setText("");
        btnDone.setBackground(null);
        btnDone.setVisibility(View.GONE);
        btnDone.setOnClickListener(null);

        tv_help.setText("");
        tv_help.setBackground(null);
        tv_help.setVisibility(View.GONE);
        tv_help.setOnClickListener(null);
    }

    public void showDialog() {
        dialogUtils.showOomiDialog(activity);
    }

    public void hideDialog() {
        dialogUtils.hideOomiDialog();
    }

    /**
     * Suited to doFinally in an Rx chain, so the dialog closes whether the chain succeeds or
     * fails.
     */
    public Action getDefaultFinallyAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                hideDialog();
            }
        };
    }

}
