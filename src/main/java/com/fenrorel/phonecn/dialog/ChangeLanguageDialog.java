/*
 * A dialog with cancel and OK buttons that passes each button click, as the clicked view, to one
 * registered listener, which tells the buttons apart by view id. Without a listener, clicks do
 * nothing.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

public class ChangeLanguageDialog extends BaseDialog implements View.OnClickListener {

    public void setOnClickButtonListener(OnClickButtonListener clickButtonListener) {
        mClickButtonListener = clickButtonListener;
    }

    private OnClickButtonListener mClickButtonListener;

    public interface OnClickButtonListener {
        void clickButton(View view);
    }

    private TextView mCancel, mOK;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.language_dialog_layout, null);
        mCancel = view.findViewById(R.id.cancel_dialog);
        mOK = view.findViewById(R.id.ok_dialog);
        mCancel.setOnClickListener(this);
        mOK.setOnClickListener(this);
        // setCancelable(false) stops back presses and outside touches from closing the dialog.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mClickButtonListener != null) {
            mClickButtonListener.clickButton(v);
        }
    }

}
