/*
 * Reuses the verification dialog layout as a full activity that tells the user no cameras were
 * found. initData hides the input field, the left button and view_block, which leaves only the
 * title, the description and an OK button. Any click on a listening button finishes the activity.
 */
package com.dalraria.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;

public class EZNotFindCameraActivity extends EZBaseActivity implements View.OnClickListener {
    private TextView dialogTitle, dialogContent;
    private EditText editText;
    private View view_block;
    private TextView dialogLeftBtn,dialogRightBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_dialog_verification_layout);
        dialogTitle=(TextView)findViewById(R.id.alert_dialog_title);
        dialogContent=(TextView)findViewById(R.id.alert_dialog_describe);
        editText=(EditText)findViewById(R.id.ez_Verification);
        dialogLeftBtn=(TextView)findViewById(R.id.alert_dialog_left_btn);
        view_block=findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn=(TextView)findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        initData();

    }



    private void initData() {
        // view_block is set invisible rather than gone, so it still takes up its space in the
        // layout. The left button and the edit text are set to gone.
        view_block.setVisibility(View.INVISIBLE);
        dialogLeftBtn.setVisibility(View.GONE);
        dialogTitle.setText(getString(R.string.ez_no_cameras_detected_title));
        dialogContent.setText(getString(R.string.ez_no_cameras_detected_describe));
        dialogRightBtn.setText(getString(R.string.ez_ok));
        editText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, but the left one is hidden, so in practice only the OK
        // button reaches it.
        finish();
    }
}
