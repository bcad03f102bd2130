/*
 * Shows a dialog that can't be dismissed by cancelling, about ejecting a USB device, with a single
 * OK button that dismisses it. It reuses a shared popup layout, hiding its cancel button and block
 * view and filling in fixed title and description strings.
 */
package com.fenrorel.phonecn.activity.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class EjectUsbDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = this.getClass().getName();

    private TextView tvCancel, tvYes;
    private TextView tvTitle, tvDescribe;
    private boolean isCanRecord = false;

    @Override
    protected View initView() {
        // The same layout as DallowRecordWarningDialog, with eject strings instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.updata_popuwindow, null);//加载popuwindow布局文件
        tvCancel = (TextView) view.findViewById(R.id.bt_cancel);
        tvCancel.setVisibility(View.GONE);
        tvYes = (TextView) view.findViewById(R.id.bt_yes);
        tvYes.setText(getContext().getString(R.string.oomi_dialog_ok));
        tvYes.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(getContext().getString(R.string.usb_device_eject_title));
        tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
        tvDescribe.setText(getContext().getString(R.string.usb_device_eject_describe));
        view.findViewById(R.id.blockView).setVisibility(View.GONE);
        // Back and outside taps don't close it, so OK is the only way out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTvTitle(boolean canRecord) {
        // Only stores the flag; the title string is fixed in initView.
        isCanRecord = canRecord;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_yes) {
            dismiss();
        }
    }
}
