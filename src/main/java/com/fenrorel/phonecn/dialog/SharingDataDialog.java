/*
 * Confirms a data-sharing request. OK starts a file backup command and uploads the crash log and
 * the database, then waits for the result. A receiver for "ACTION_FILEBACKUP" is registered in
 * onCreateView and unregistered in onDestroyView. A true EXTRA_FILEBACKUP dismisses the dialog. A
 * false or missing extra, or a 30 s timeout from the waiting dialog, shows a connection-timeout
 * message instead. setDialogUtils must be called before OK is pressed, because both the click and
 * the receiver use it.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.linklevel.entities.FileBackUpInfo;
import com.fenrorel.network.UploadFileUtil;
import com.fenrorel.phonecn.R;

public class SharingDataDialog extends ModelDialogTitleOkCancel {

    private FileBackupReceiver fileBackupReceiver = new FileBackupReceiver();
    private DialogUtils dialogUtils;
    private DialogUtils.OnTimeOutListener mOnTimeOutListener = new DialogUtils.OnTimeOutListener() {
        @Override
        public void onTimeOut() {
            // Timeout and failed backup lead to the same message dialog.
            setFileBackupError();
        }
    };

    public void setDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().registerReceiver(fileBackupReceiver,new IntentFilter("ACTION_FILEBACKUP"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(fileBackupReceiver);
    }

    private void setFileBackupError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        // Both failure paths show the same connection-timeout text.
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.setCenter();
        modelDialogOkInstance.show(getFragmentManager(), null);
    }

    @Override
    public void onClickOk() {
        // The listener is set before the timed wait starts, so a timeout reaches this dialog.
        dialogUtils.setOnTimeOutListener(mOnTimeOutListener);
        // SEC_30 is 30 s. If it elapses with no broadcast, the listener shows the timeout
        // message.
        dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), DialogUtils.SEC_30);
        FTP2PCMD.fileBackup(new FileBackUpInfo());

        // The uploads start right after the backup command, whatever its later result.
        UploadFileUtil uploadFileUtil = new UploadFileUtil();
        uploadFileUtil.upLoadCrashLog();
        uploadFileUtil.upLoadDB();
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    class FileBackupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_FILEBACKUP")) {
                dialogUtils.hideOomiDialog();
                // A missing extra counts as failure, because the default value is false.
                boolean isSucceed = intent.getBooleanExtra("EXTRA_FILEBACKUP",false);
                if (isSucceed) {
                    dismiss();
                } else {
                    setFileBackupError();
                }
            }
        }
    }
}
