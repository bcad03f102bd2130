/*
 * Abstract dialog that shows one message with a cancel button and an OK button. Subclasses decide
 * what each button does through onClickCancel and onClickOk. The setters only store values, and
 * onCreateView reads them once when the view is built. They must therefore be called before the
 * dialog is shown to take effect.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

/**
 * 通用的对话框
 */
public abstract class ModelDialogBackAndOK extends SuperDialog implements View.OnClickListener {
    private String content;

    private String textOK;
    private String textCancel;
    private boolean isCenter = false;

    public void setTextOK(String textOK) {
        this.textOK = textOK;
    }

    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,
                savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_back_and_ok, null);
        TextView textView_content = (TextView) view.findViewById(R.id.textView_content);
        textView_content.setText(content);
        // Centering is opt-in; otherwise the layout's own gravity is kept.
        if (isCenter){
            textView_content.setGravity(Gravity.CENTER);
        }
        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        // A null label keeps the button text defined in the layout.
        if (textCancel != null) {
            bt_cancel.setText(textCancel);
        }
        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        if (textOK != null) {
            bt_ok.setText(textOK);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. These two buttons are the only views this class registers.
        switch (v.getId()) {
            case R.id.bt_cancel:
                onClickCancel();
                break;
            case R.id.bt_ok:
                onClickOk();
                break;
        }
    }

    /**
     * Neither callback dismisses the dialog here, so subclasses must do that themselves.
     */
    public abstract void onClickOk();

    public abstract void onClickCancel();
}
