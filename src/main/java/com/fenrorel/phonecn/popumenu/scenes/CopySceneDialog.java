/*
 * OK/cancel dialog whose OK button runs the optional copy callback and then closes; cancel only
 * closes.
 */
package com.fenrorel.phonecn.popumenu.scenes;

import com.fenrorel.phonecn.dialog.ModelDialogTitleOkCancel;

public class CopySceneDialog extends ModelDialogTitleOkCancel {
    private OnCopySceneListener onCopySceneListener;
    public interface OnCopySceneListener{
        void copyScene();
    }

    public void setOnCopySceneListener(OnCopySceneListener onCopySceneListener) {
        this.onCopySceneListener = onCopySceneListener;
    }

    @Override
    public void onClickOk() {
        // With no listener set, OK just dismisses the dialog.
        if (onCopySceneListener != null){
            onCopySceneListener.copyScene();
        }
        dismiss();
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }
}
