/*
 * Prompt offering to sign in to the EZ account. The text field is hidden; cancel just closes, and
 * sign-in opens the EZOpenSDK login page and then closes the dialog.
 */
package com.dalraria.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;
import com.videogo.openapi.EZOpenSDK;

public class EZSignInDialog extends EZBaseDialog implements View.OnClickListener {
    private TextView dialogTitle;
    private EditText editText;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;
    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,null);
        dialogTitle = view.findViewById(R.id.alert_dialog_title);
        dialogContent = view.findViewById(R.id.alert_dialog_describe);
        editText = view.findViewById(R.id.ez_Verification);
        dialogLeftBtn = (TextView)view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView)view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        initData();
        return view;
    }

    /**
     * Texts are set only after initView has bound the views, which is why initData runs at the end
     * of initView.
     */
    private void initData() {
        dialogTitle.setText(getString(R.string.ez_sign_in_to_ezviz_title));
        dialogContent.setText(getString(R.string.ez_sign_in_to_ezviz_describe));
        dialogLeftBtn.setText(getString(R.string.ez_cancel));
        dialogRightBtn.setText(getString(R.string.ez_sign_in));
        editText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alert_dialog_left_btn) {
            dismiss();
        }else if (view.getId() == R.id.alert_dialog_right_btn) {
            // If the SDK throws while opening the login page, the error is only printed and the
            // dialog still closes, so the user sees no message.
            try  {
                EZOpenSDK.getInstance().openLoginPage();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // dismiss follows openLoginPage, so the login page is requested before this dialog
            // goes away.
            dismiss();
        }
    }
}
