/*
 * Shows a fixed notice with a single button, using the shared popup layout with the cancel button
 * and blockView hidden. initView sets the title and description once, from the USB-mounted and
 * video-stop strings. Back presses and outside taps cannot cancel it, so the OK handler in onClick
 * is the only path that dismisses it.
 */
package com.fenrorel.phonecn.activity.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class StopRecordInUsbDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private TextView tvYes;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvCancel;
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
        // The title is fixed when the view is built, so it stays the same for the life of the
        // dialog.
        tvTitle.setText(getContext().getString(R.string.usb_device_mounted_title));
        tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
        tvDescribe.setText(getContext().getString(R.string.video_stop_describe));
        View blockView = view.findViewById(R.id.blockView);
        blockView.setVisibility(View.GONE);
        setCancelable(false);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTvTitle(boolean canRecord){
        isCanRecord = canRecord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确定
            case R.id.bt_yes:
                // Only bt_yes dismisses the dialog; a click from any other id falls through the
                // switch with no effect.
                this.dismiss();
                break;
        }
    }
}
