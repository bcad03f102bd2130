/*
 * Single-button notice that no cameras were detected. It is built from the shared verification
 * layout, with the input field and left button hidden and the right button relabelled OK.
 */
package com.dalraria.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;

public class EZNotFindCameraDialog extends EZBaseDialog implements View.OnClickListener {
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

    private void initData() {
        // INVISIBLE keeps view_block's space in the layout, unlike the GONE used for the left
        // button.
        view_block.setVisibility(View.INVISIBLE);
        dialogLeftBtn.setVisibility(View.GONE);
        dialogTitle.setText(getString(R.string.ez_no_cameras_detected_title));
        dialogContent.setText(getString(R.string.ez_no_cameras_detected_describe));
        dialogRightBtn.setText(getString(R.string.ez_ok));
        editText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Any click that reaches this listener closes the dialog; with the left button gone, that
        // means the OK button.
        dismiss();
    }
}
