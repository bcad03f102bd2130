/*
 * Concrete titled one-button dialog that closes itself on OK and then notifies an optional
 * OnOKListener.
 */
package com.fenrorel.phonecn.dialog;

/**
 * 带有标题的通用的对话框（可实例化）
 */
public class ModelDialogTitleOkInstance extends ModelDialogTitleOk {
    private OnOKListener listener;

    public void setOnOKListener(OnOKListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickOk() {
        this.dismiss();
        // Without a listener, the press only closes the dialog.
        if (listener != null) {
            listener.onClickOk();
        }
    }

    public interface OnOKListener {
        void onClickOk();
    }
}
