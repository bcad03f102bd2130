/*
 * Deletes an IR remote after the user confirms, then waits up to 15 seconds for the result. On
 * confirm it sends a delete command for the first resource ID in the widget's resource list.
 * initDialogStyle fetches the shared DialogUtils and registers a receiver for
 * "ACTION_DELETE_IR_TEMPLATE_SUCCEED"; onDestroyView unregisters it. A success broadcast removes
 * the local widget record by relation ID, notifies the listener and closes the dialog. A failure
 * broadcast or the timeout shows an error dialog while this dialog stays open.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.impl.WidgetAndDeviceInfoImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.linklevel.entities.IRResInfo;
import com.fenrorel.phonecn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteRemoteDialog extends OomiTextAlertDialog implements DialogUtils.OnTimeOutListener {

    private WidgetAndDeviceInfoSerializable widgetInfo;
    private DeleteRemoteReceiver deleteRemoteReceiver;
    private DialogUtils dialogUtils;
    /**
     * Must be set before a success broadcast arrives, since the receiver calls it without a null
     * check.
     */
    private DeleteRemoteSucceedListener deleteRemoteSucceedListener;


    public void setWidgetInfo(WidgetAndDeviceInfoSerializable widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    public void setDeleteRemoteSucceedListener(DeleteRemoteSucceedListener deleteRemoteSucceedListener) {
        this.deleteRemoteSucceedListener = deleteRemoteSucceedListener;
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_right_btn:
                // The listener is attached before the wait dialog starts, so the 15 second timeout
                // is routed to onTimeOut here.
                dialogUtils.setOnTimeOutListener(this);
                dialogUtils.showOomiDialogWithTimeAndTimeOut(getActivity(), DialogUtils.SEC_15);// connect cube
                try {
                    // The resource list must be JSON array text whose first element is an object
                    // with a string "ID"; for example [{"ID":"12"}] yields resource ID "12". An
                    // empty array, bad JSON or a missing key ends in the catch, which hides the
                    // wait dialog without sending anything.
                    JSONArray jsonArray = new JSONArray(widgetInfo.getResourceList());
                    JSONObject object = (JSONObject) jsonArray.get(0);
                    IRResInfo irResInfo = new IRResInfo();
                    irResInfo.setResID(object.getString("ID"));
                    FTP2PCMD.deleteIrTemplate(irResInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogUtils.hideOomiDialog();
                }
                break;
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.delete_remote));
        setTextDialogContent(getString(R.string.delete_remote_des));
        setDialogLeftBtnTextDisplay(getString(R.string.cancel),
                R.color.gray_color);
        setDialogRightBtnTextDisplay(getString(R.string.delete), R.color.red_color);
        // dialogUtils is only obtained here, so a button click relies on initDialogStyle having
        // run first.
        dialogUtils = DialogUtils.getInstance();

        deleteRemoteReceiver = new DeleteRemoteReceiver();
        // The receiver is registered on the activity, so it outlives the view unless onDestroyView
        // unregisters it.
        getActivity().registerReceiver(deleteRemoteReceiver, new IntentFilter("ACTION_DELETE_IR_TEMPLATE_SUCCEED"));
    }


    class DeleteRemoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("ACTION_DELETE_IR_TEMPLATE_SUCCEED")) {
                // The wait dialog is hidden before the result is checked, so it closes on both
                // success and failure.
                dialogUtils.hideOomiDialog();
                boolean isSucceed = intent.getBooleanExtra("EXTRA_MESSAGE", false);
                if (isSucceed) {
                    // The local widget record is removed only after the device reports success. A
                    // failed delete keeps the local data and the dialog stays open.
                    WidgetAndDeviceInfoImpl.deleteWidgetAndDeviceInfo(widgetInfo.getRelationID());
                    deleteRemoteSucceedListener.deleteRemoteSucceed();
                    dismiss();
                } else {
                    //发提示信息
                    deleteRemoteError();
                }
            }

        }
    }

    /**
     * delete remote error
     */
    private void deleteRemoteError() {
        ModelDialogOkInstance dialog = new ModelDialogOkInstance();
        dialog.setContent(getString(R.string.connect_cube_time_out));
        dialog.setCenter();
        // Passing a null tag shows the error dialog untagged on the activity's fragment manager.
        dialog.show(getActivity().getFragmentManager(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. The empty catch also absorbs that case and any failure when the activity
            // is gone.
            getActivity().unregisterReceiver(deleteRemoteReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTimeOut() {
        // A timeout shows the same message as a failure broadcast, and this dialog is not
        // dismissed.
        deleteRemoteError();
    }


    public interface DeleteRemoteSucceedListener {
        void deleteRemoteSucceed();
    }
}
