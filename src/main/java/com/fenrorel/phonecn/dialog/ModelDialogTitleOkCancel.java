/*
 * Abstract dialog with a title, a message, an OK button and a cancel button. Each press is routed
 * to onClickOk or onClickCancel for subclasses. All text, the OK colour and centering are stored
 * by setters and applied only when onCreateView builds the view, so later calls do not change a
 * dialog that is already on screen.
 */
package com.fenrorel.phonecn.dialog;

import android.graphics.Color;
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
public abstract class ModelDialogTitleOkCancel extends SuperDialog implements View.OnClickListener {
    private String title;
    private String content;

    private String textOK;
    private String textCancel;
    private boolean isCenter = false;
    private TextView textView_title;
    private TextView textView_content;
    /**
     * OK button colour as a string handed to Color.parseColor, such as "#FF0000". Null keeps the
     * layout's colour.
     */
    private String color;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }

    public void setTextOK(String textOK) {
        this.textOK = textOK;
    }
    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, so the value must
     * be a valid colour string by the time the view is built.
     */
    public void setTextOKColor(String color){
        this.color=color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,
                savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_title_ok_cancle, null);
        textView_title = (TextView) view.findViewById(R.id.textView_title);
        textView_title.setText(title);
        textView_content = (TextView) view.findViewById(R.id.textView_content);

        if (isCenter) {
            textView_content.setGravity(Gravity.CENTER);
        }
        textView_content.setText(content);

        TextView bt_ok = (TextView) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        if (textOK != null) {
            bt_ok.setText(textOK);
        }
        if (color!=null){
            bt_ok.setTextColor(Color.parseColor(color));
        }

        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        // Null labels keep the texts defined in the layout.
        if (textCancel != null) {
            bt_cancel.setText(textCancel);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.bt_ok:
                onClickOk();
                break;
            case R.id.bt_cancel:
                onClickCancel();
                break;
        }
    }

    public abstract void onClickOk();

    public abstract void onClickCancel();

    public void setCenter() {
        isCenter = true;
    }
}
