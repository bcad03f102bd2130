/*
 * Asks the user to confirm, then sends a device property command that sets "dispair" to "0" on the
 * device's siren01 resource. The device serial number is read from the fragment tag, so the dialog
 * must be shown with the serial as its tag. A receiver registered for ACTION_SETDEVPROPERTY closes
 * the progress dialog and this dialog on a success broadcast. If none arrives within 30 seconds,
 * the timeout listener shows an error dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.linklevel.entities.PhoneResStatus;
import com.fenrorel.linklevel.entities.SetDevPropertyInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * Remove All doorbell Buttons
 */

public class RemoveDoorBellButtonsDialog extends ModelDialogTitleOkCancel {
    private String deviceSN;
    private DialogUtils dialogUtils;
    private SetDevPropertyReceiver setDevPropertyReceiver;
    /**
     * On timeout a separate OK dialog with the connection time-out message is shown; this dialog
     * itself is left open.
     */
    private DialogUtils.OnTimeOutListener mOnTimeOutListener = new DialogUtils.OnTimeOutListener(){
        @Override
        public void onTimeOut() {
            setFileBackupError();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceSN = getTag();
        dialogUtils = DialogUtils.getInstance();
        setDevPropertyReceiver = new SetDevPropertyReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_SETDEVPROPERTY");
        // Registered on the activity in onCreate and unregistered in onDestroy, so the two calls
        // stay paired across the dialog's life.
        getActivity().registerReceiver(setDevPropertyReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(setDevPropertyReceiver);
    }
    private void setFileBackupError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.setCenter();
        modelDialogOkInstance.show(getFragmentManager(), null);
    }
    @Override
    public void onClickOk() {
        dialogUtils.setOnTimeOutListener(mOnTimeOutListener);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), DialogUtils.SEC_30);
        // Looks up this device's siren01 resources grouped by resid and targets the first. At
        // least one must exist, because get(0) throws on an empty list.
        List<DeviceAndResourceInfo> deviceAndResourceInfoList = DataSupport.where("devicesn = ? and resTypeID = ? group by resid",
                deviceSN, "siren01").find(DeviceAndResourceInfo.class);
        SetDevPropertyInfo setDevPropertyInfo = new SetDevPropertyInfo();
        setDevPropertyInfo.setServiceID(deviceAndResourceInfoList.get(0).getResID());
        setDevPropertyInfo.setFunctionName("setProperty");
        PhoneResStatus phoneResStatus = new PhoneResStatus();
        phoneResStatus.setProName("dispair");
        phoneResStatus.setValue("0");
        List<PhoneResStatus> stringList = new ArrayList<>();
        stringList.add(phoneResStatus);
        setDevPropertyInfo.setProperty(stringList);
        FTP2PCMD.setDevProperty(setDevPropertyInfo);
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    class SetDevPropertyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose extra is true closes anything. A false or missing extra
            // leaves the progress dialog shown until the timeout fires.
            if(intent.getAction().equals("ACTION_SETDEVPROPERTY")){
                boolean setSuccess = intent.getBooleanExtra("EXTRA_SETDEVPROPERTY",false);
                if(setSuccess){
                    dialogUtils.hideOomiDialog();
                    dismiss();
                }
            }
        }
    }
}
