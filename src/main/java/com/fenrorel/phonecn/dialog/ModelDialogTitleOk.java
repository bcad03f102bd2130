/*
 * Abstract dialog with a title, a message and one button, whose press is forwarded to onClickOk
 * for subclasses to handle. Title, content, label and centering are kept in fields and applied
 * only in onCreateView. They must be set before the dialog is shown.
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
 * 通用的对话框（带有标题）
 */
public abstract class ModelDialogTitleOk extends SuperDialog implements View.OnClickListener {
    private String title;
    private String content;

    private String textOK;
    private boolean isCenter = false;
    private TextView textView_title;
    private TextView textView_content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTextOK(String textOK) {
        this.textOK = textOK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,
                savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_title_ok, null);
        textView_title = (TextView) view.findViewById(R.id.textView_title);
        // A null title or content goes straight to setText, which shows empty text.
        textView_title.setText(title);
        textView_content = (TextView) view.findViewById(R.id.textView_content);

        if (isCenter) {
            textView_content.setGravity(Gravity.CENTER);
        }
        textView_content.setText(content);

        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        // A null textOK keeps the label from the layout.
        if (textOK != null) {
            bt_ok.setText(textOK);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                onClickOk();
                break;
        }
    }

    public abstract void onClickOk();

    /**
     * Centering can be switched on but not off.
     */
    public void setCenter() {
        isCenter = true;
    }
}
