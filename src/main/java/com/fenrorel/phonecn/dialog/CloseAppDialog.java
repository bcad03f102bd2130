/*
 * Shows a non-cancelable notice with a single OK button; tapping it calls FactoryReset.closeApp
 * and then dismisses the dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.FactoryReset;

public class CloseAppDialog  extends BaseDialog implements View.OnClickListener{

    private TextView mOK;
    private TextView mContent;
    @Override
    protected View initView() {

        View view = View.inflate(getActivity(), R.layout.close_app_dialog_layout, null);

        mOK = view.findViewById(R.id.ok_close_app);
        mOK.setOnClickListener(this);
        mContent = view.findViewById(R.id.close_dialog_content);
        mContent.setText(R.string.oomi_close_app_text);
        // Back press and outside touch are disabled, leaving the OK button as the only exit.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_close_app:
                // closeApp runs before dismiss, so the dialog is still attached while that call
                // runs.
                FactoryReset.closeApp();
                dismiss();
                break;
        }
    }
}
