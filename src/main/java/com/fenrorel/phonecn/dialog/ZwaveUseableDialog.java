/*
 * Two-button dialog about Z-Wave availability. The left button only closes it; the right button
 * calls the optional rescan listener, if one is set, and then closes.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class ZwaveUseableDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected View initView() {
    	View v = View.inflate(getContext(), R.layout.dialog_zwave_useable_layout, null);
	    // Both buttons share this listener and are told apart by ID in onClick.
	    v.findViewById(R.id.zwave_dialog_left_btn).setOnClickListener(this);
	    v.findViewById(R.id.zwave_dialog_right_btn).setOnClickListener(this);
        return v;
    }

    public interface  OnRescanClickListener{
        void rescan();
    }

    private OnRescanClickListener clickListener;


    public void setOnRescanClickListener(OnRescanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.zwave_dialog_left_btn:
                dismiss();
                break;
	        case R.id.zwave_dialog_right_btn:
	            // The rescan listener is optional; the dialog still closes when none is set.
	            if (clickListener!=null){
		            clickListener.rescan();
	            }
		        dismiss();
                break;
            default:
                break;
        }
    }
}
