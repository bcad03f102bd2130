/*
 * Concrete single-button dialog whose button only dismisses it.
 */
package com.fenrorel.phonecn.dialog;

/**
 * 只有确定按钮的通用的对话框（可实例化）
 */
public class ModelDialogOkInstance extends ModelDialogOk {
    @Override
    public void onClickOk() {
        this.dismiss();
    }
}
