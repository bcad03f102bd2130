package com.fenrorel.phonecn.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

public class CommonDialogDelegate {
    /**
     * Show oomi dialog with 1 option and no action, just for inform the user on something
     * @param mFragmentManager
     * @param dialogTitle
     * @param dialogContent
     */
    public static void showOneOptionNoAction(@NonNull FragmentManager mFragmentManager, @NonNull String dialogTitle, @NonNull String dialogContent) {
        OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
        oomiOneOptionsDialog.setViewData(dialogTitle, dialogContent);
        // showNow adds the fragment synchronously, so it is attached when this returns. It throws
        // if the manager has already saved its state.
        oomiOneOptionsDialog.showNow(mFragmentManager, "");
    }
}
