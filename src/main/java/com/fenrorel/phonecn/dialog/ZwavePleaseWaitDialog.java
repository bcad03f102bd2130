package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

/**
 * Shown while the gateway rescans its Z-Wave nodes; the caller dismisses it when the scan
 * result arrives.
 */
public class ZwavePleaseWaitDialog extends BaseDialog {

    @Override
    protected View initView() {
        setCancelable(false);
        return View.inflate(getActivity(), R.layout.dialog_zwave_please_wait_layout, null);
    }
}
