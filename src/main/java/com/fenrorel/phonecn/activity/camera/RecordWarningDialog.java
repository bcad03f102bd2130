/*
 * Shows a single-button notice that cannot be cancelled, with its title and description taken from
 * one of two string pairs chosen by a flag. initView builds the shared popup layout and hides the
 * cancel button and blockView. onResume writes the texts, so callers must call setTvTitle before
 * the dialog resumes for the choice to show.
 */
package com.fenrorel.phonecn.activity.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class RecordWarningDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private TextView tvYes;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvCancel;
    /**
     * Picks the text pair in onResume: true gives disk_almost and disk_almost_describe, and false
     * (the default) gives disk_almost1 and disk_almost_describe1.
     */
    private boolean isCanRecord = false;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.updata_popuwindow, null);
        tvCancel = (TextView) view.findViewById(R.id.bt_cancel);
        tvCancel.setVisibility(View.GONE);
        tvYes = (TextView) view.findViewById(R.id.bt_yes);
        tvYes.setText(getContext().getString(R.string.oomi_dialog_ok));
        tvYes.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
        View blockView = view.findViewById(R.id.blockView);
        blockView.setVisibility(View.GONE);
        setCancelable(false);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The texts are set here rather than in initView, so each resume shows the latest value
        // passed to setTvTitle.
        if (isCanRecord){
            if (tvTitle != null){
                tvTitle.setText(getContext().getString(R.string.disk_almost));
            }
        }else {
            if (tvTitle != null){
                tvTitle.setText(getContext().getString(R.string.disk_almost1));
            }
        }
        if (isCanRecord){
            if (tvDescribe != null){
                tvDescribe.setText(getContext().getString(R.string.disk_almost_describe));
            }
        }else {
            if (tvDescribe != null){
                tvDescribe.setText(getContext().getString(R.string.disk_almost_describe1));
            }
        }
    }

    /**
     * Only stores the flag; the visible text changes on the next onResume.
     */
    public void setTvTitle(boolean canRecord){
        isCanRecord = canRecord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确定
            case R.id.bt_yes:
                // OK is the only way to close the dialog, because initView turns cancelling off.
                this.dismiss();
                break;
        }
    }
}
