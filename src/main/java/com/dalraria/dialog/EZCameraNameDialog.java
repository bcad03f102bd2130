/*
 * Dialog that asks the user to name a camera, using the shared verification layout with
 * camera-name title, hint and description. Confirm passes the raw, unfiltered text to the caller
 * through VerifyCodeInputListener.onInputVerifyCode and closes; cancel only closes.
 */
package com.dalraria.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;

public class EZCameraNameDialog extends EZBaseDialog implements View.OnClickListener {
    private TextView dialogTitle;
    private EditText editText;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;

    private VerifyCodeInputListener verifyCodeInputListener;
    /**
     * The listener is read at click time, so it must be set before the user confirms.
     */
    public void setVerifyCodeInputListener(VerifyCodeInputListener verifyCodeInputListener) {
        this.verifyCodeInputListener = verifyCodeInputListener;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,null);
        dialogTitle = view.findViewById(R.id.alert_dialog_title);
        dialogTitle.setText(getString(R.string.ez_camera_name_title));
        editText = view.findViewById(R.id.ez_Verification);
        editText.setHint(getString(R.string.ez_camera_name_hint));
        dialogContent = view.findViewById(R.id.alert_dialog_describe);
        dialogContent.setText(getString(R.string.ez_camera_name_describe));
        dialogLeftBtn = (TextView)view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView)view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alert_dialog_left_btn) {
            dismiss();
        }else if (view.getId() == R.id.alert_dialog_right_btn) {
            // Empty text keeps the dialog open. Unlike the room dialog there is no filtering, so
            // spaces alone count as a name.
            if (editText.getText().toString().length() == 0) {
                return;
            }
            // Without a listener the typed name is dropped, though the dialog still closes.
            if (verifyCodeInputListener != null) {
                verifyCodeInputListener.onInputVerifyCode(editText.getText().toString());
            }
            dismiss();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlike EZVerificationDialog, closing here never finishes the activity.
        super.onDismiss(dialog);
    }

    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }

    public interface VerifyCodeErrorListener {
        void verifyCodeError();
    }
}
