/*
 * Shows a non-cancelable dialog with cancel and OK text buttons that only forwards the tapped view
 * to a registered listener. The dialog never dismisses itself; the listener decides what each
 * button does.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class ChangeTemperatureDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mOK;

    private OnButtonClickListener mClickButtonListener;

    public interface OnButtonClickListener {
        public void clickButton(View view);
    }

    public void setOnClickButtonListener(OnButtonClickListener listener){
        mClickButtonListener = listener;
    }


    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.chang_temperature_layout, null);
        mCancel = (TextView) view.findViewById(R.id.temperature_cancel_dialog);
        mOK = (TextView) view.findViewById(R.id.temperature_ok_dialog);
        mCancel.setOnClickListener(this);
        mOK.setOnClickListener(this);

        setCancelable(false);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored, and because back press cannot cancel it, the
        // dialog then stays open.
        if (mClickButtonListener == null) return;
        mClickButtonListener.clickButton(v);
    }
}
