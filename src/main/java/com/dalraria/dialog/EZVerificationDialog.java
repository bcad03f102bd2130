/*
 * Dialog that asks for a verification code using the shared layout and keeps the layout's own
 * title and description texts. Confirm with non-empty text passes the code to the listener and
 * closes, and cancel only closes. Any close while the field is empty also finishes the host
 * activity.
 */
package com.dalraria.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;

public class EZVerificationDialog extends EZBaseDialog implements View.OnClickListener {
    private TextView dialogTitle;
    private EditText editText;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;

    /**
     * The listener is read at click time; if it is unset, the typed code is dropped but the dialog
     * still closes and the activity keeps running.
     */
    private VerifyCodeInputListener verifyCodeInputListener;
    public void setVerifyCodeInputListener(VerifyCodeInputListener verifyCodeInputListener) {
        this.verifyCodeInputListener = verifyCodeInputListener;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,null);
        dialogTitle = view.findViewById(R.id.alert_dialog_title);
        editText = view.findViewById(R.id.ez_Verification);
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
            // Empty input keeps the dialog open, so the listener never receives an empty code.
            if (editText.getText().toString().length() == 0) {
                return;
            }
            if (verifyCodeInputListener != null) {
                verifyCodeInputListener.onInputVerifyCode(editText.getText().toString());
            }
            // After a code is entered the field is not empty, so onDismiss leaves the activity
            // running.
            dismiss();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing without a code also closes the host activity
        if (editText.getText().toString().length() == 0) {
            try  {
                // Any failure while finishing is only printed.
                getActivity().finish();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }

    public interface VerifyCodeErrorListener {
        void verifyCodeError();
    }
}
