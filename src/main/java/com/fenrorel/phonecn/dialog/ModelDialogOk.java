/*
 * Abstract message dialog with a single button whose press goes to onClickOk. Content, button
 * label and centering are stored first and applied when onCreateView builds the view.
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
 * 只有确定按钮的通用的对话框
 */
public abstract class ModelDialogOk extends SuperDialog implements View.OnClickListener {
    private String content;
    private String button_content;
    private TextView textView_content;
    private boolean isCenter=false;
    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonContent(String button_content) {
        this.button_content = button_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,
                savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_ok_no_title, null);
        textView_content = (TextView) view.findViewById(R.id.textView_content);
        if (isCenter){
            textView_content.setGravity(Gravity.CENTER);
        }
        textView_content.setText(content);
        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        // Without setButtonContent, the layout's own label stays.
        if (button_content != null) {
            bt_ok.setText(button_content);
        }
        bt_ok.setOnClickListener(this);

        return view;
    }
    @Override
    public void onClick(View v) {
      // No id check is needed, because only bt_ok is given this listener.
      onClickOk();
    }

    public abstract void onClickOk();
    /**
     * This is a one-way switch: once set, centering cannot be turned off. It only affects a view
     * that has not been created yet.
     */
    public void setCenter(){
        isCenter=true;
    }
}
