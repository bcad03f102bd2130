/*
 * Shows a styled notice dialog with a title, a description and one or two text buttons, set up by
 * chained setters that each return the dialog. setCancel and setOk attach this dialog as the click
 * listener, so a button reacts only after its setter has run. onClick then routes the press by
 * view id to the registered click listener, which is handed the dialog itself.
 */
package com.fenrorel.phonecn.tuya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;

public class TuyaNoticeDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mDesc, mCancel, mOk;
    private View mLine;
    private OnTuyaNoticeClickListener mListener;

    public TuyaNoticeDialog(@NonNull Context context) {
        super(context, R.style.dialogstyle);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_tuya_notice,null);
        setContentView(rootView);

        initDialog(rootView);
    }

    private void initDialog(View root) {
        mTitle = (TextView) root.findViewById(R.id.titleTv);
        mDesc = (TextView) root.findViewById(R.id.descTv);
        mCancel = (TextView) root.findViewById(R.id.leftBtn);
        mOk = (TextView) root.findViewById(R.id.rightBtn);
        mLine = root.findViewById(R.id.view_block);
    }

    /**
     * Overloads Dialog.setTitle for String arguments and fills the layout's title TextView, not
     * the window title.
     */
    public TuyaNoticeDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public TuyaNoticeDialog setDesc(String desc) {
        mDesc.setText(desc);
        return this;
    }

    /**
     * Empty or null text leaves the cancel button and its divider with the visibility the layout
     * gives them, and attaches no listener.
     */
    public TuyaNoticeDialog setCancel(String text) {
        if (!TextUtils.isEmpty(text)) {
            mCancel.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mCancel.setText(text);
            mCancel.setOnClickListener(this);
        }
        return this;
    }

    public TuyaNoticeDialog setOk(String text) {
        mOk.setText(text);
        mOk.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        // The dialog never dismisses itself, and with no listener set a press does nothing, so
        // callers close it from the callback.
        switch (view.getId()) {
            case R.id.leftBtn:
                if (mListener != null) {
                    mListener.onCancel(this);
                }
                break;

            case R.id.rightBtn:
                if (mListener != null) {
                    mListener.onOk(this);
                }
                break;

            default:
                break;
        }

    }

    public TuyaNoticeDialog setOnTuyaNoticeClickListener(OnTuyaNoticeClickListener l) {
        this.mListener = l;
        return this;
    }

    /**
     * Only onOk must be implemented; onCancel defaults to doing nothing.
     */
    public static abstract class OnTuyaNoticeClickListener {
        public void onCancel(Dialog dialog) {
        };

        public abstract void onOk(Dialog dialog);
    }

}
