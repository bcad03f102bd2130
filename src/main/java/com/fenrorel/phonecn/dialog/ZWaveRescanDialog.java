/*
 * One-button information dialog built on BaseDialog; the OK button is the only view given a
 * listener, and tapping it dismisses the dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

/**
 * Explains what a Z-Wave rescan does.
 */
public class ZWaveRescanDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected View initView() {
        View rootView = View.inflate(getActivity(), R.layout.dialog_zwave_rescan_layout, null);
        rootView.findViewById(R.id.zwave_rescan_ok).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
