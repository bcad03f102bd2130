/*
 * Dialog shown while a new Z-Wave device is being added. Building its view starts a two-minute
 * countdown, registers a receiver for device messages and then sends the add command with the
 * model name set earlier. A device message opens the new-device setup screen with that device and
 * finishes the host activity. When the countdown runs out, the dismiss listener is notified and
 * the dialog closes; the cancel button stops the countdown and closes it without notifying.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.NewDeviceInitActivity;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.view.CountdownView;

public class AddZWaveDevicesDialog extends BaseDialog implements View.OnClickListener,CountdownView.CountdownCompleteListener {
    private RelativeLayout cancelBtn;
    private CountdownView countdown;
    private OnDialogDismissListener onDialogDismissListener;
    private NetworkReceiver receiver;
    private String modelName;
    @Override
    protected View initView() {
        // An outside tap cannot close the dialog, so the search ends through cancel, timeout or a
        // found device.
        getDialog().setCanceledOnTouchOutside(false);

        View view = View.inflate(getActivity(), R.layout.add_zwave_device_dialog_layout,null);
        cancelBtn = (RelativeLayout) view.findViewById(R.id.zwave_dialog_cancel);
        cancelBtn.setOnClickListener(this);

        countdown = (CountdownView) view.findViewById(R.id.add_device_countdownView);
        // Minute 2 and seconds 0 give a 2:00 timer that calls countdownComplete when it runs out.
        countdown.setMinute(2);
        countdown.setSeconds(0);
        countdown.setOnCountdownCompleteListener(this);
        countdown.startCountdown();

        receiver = new NetworkReceiver();
        // The receiver is registered before the add command goes out, so an early reply is not
        // missed. On Android 13 and later it is not exported to other apps.
        IntentFilter filter = new IntentFilter("ACTION_DEVICE_MESSAGE");
        filter.addAction("CMD_ADDING_DEVICE");
        filter.addAction("ACTION_STOP_ADD_DEVICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver,filter);
        }

        // modelName is read here, so setModelName must be called before the view is built;
        // otherwise null is sent.
        FTP2PCMD.addTPDZwavedevices(modelName);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zwave_dialog_cancel:
                countdown.stopCountdown();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void countdownComplete() {
        if (onDialogDismissListener != null) {
            onDialogDismissListener.dialogDismiss();
        }
        dismiss();
    }

    public interface OnDialogDismissListener {
        void dialogDismiss();
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DEVICE_MESSAGE")) {   //接收添加设备的消息
                // The message must carry a BaseDevice under EXTRA_DEVICE_MESSAGE. It is marked
                // powered on and passed to the setup screen under NEW_OOMI_DEVICE.
                BaseDevice message = (BaseDevice) intent.getSerializableExtra("EXTRA_DEVICE_MESSAGE");
                message.setPowerStatus(true);
                ActivityIntent.startActivitys(getActivity(), NewDeviceInitActivity.class,
                        "NEW_OOMI_DEVICE", message);
                getActivity().finish();
                AddZWaveDevicesDialog.this.dismiss();

            }else if (intent.getAction().equals("CMD_ADDING_DEVICE")) {

            }else if (intent.getAction().equals("ACTION_STOP_ADD_DEVICE")) {

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so any exception is
        // ignored.
        try {
            //取消广播
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){}
    }
}
