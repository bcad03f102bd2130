/*
 * Lets the user choose which devices to bypass before arming the system. initView registers a
 * receiver for "ACTION_GET_DEVICE_BYPASS" and asks the remote for the bypass list. When the reply
 * arrives, its SuperIQTriggerDetail replaces devicesDate. initBypassData then lists only devices
 * whose serial number matches a local DeviceInfo row that has a room ID. Tapping a row flips its
 * isUsable flag. OK writes each device's bypass state to the local database, sends the detail back
 * as an "ARMSTAY" trigger and reports how many devices are bypassed. The receiver is unregistered
 * in onDestroy.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.linklevel.entities.IQAndTriggerInfo;
import com.fenrorel.linklevel.entities.SuperIQTriggerDetail;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.adapter.DeviceBypassedAdapter;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class DeviceBypassedDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView cancelDialog, armSystem;
    private ListView bypassedDevicesLV;
    /**
     * Holds every device from the remote reply. Item clicks and updateBypassDevices both read and
     * change this list.
     */
    private List<IQAndTriggerInfo> devicesDate;
    /**
     * Holds the subset bound to the list view: remote devices matched to a local row with a room.
     */
    private List<IQAndTriggerInfo> byPassDevicesDate;

    private DeviceBypassedAdapter bypassedAdapter;
    /**
     * Stays null until the broadcast arrives; until then updateBypassDevices sends nothing.
     */
    private SuperIQTriggerDetail superIQTriggerDetailIfo;
    private OnArmSystemListener onArmSystemListener;
    /**
     * Recomputed on each OK press; before any reply it stays at its last value, initially 0.
     */
    private int bypassCount = 0;

    private List<DeviceInfo> deviceInfoList;

    /**
     * Called with the number of bypassed devices when the system is armed
     */
    public interface OnArmSystemListener {
        void armSystemCallBack(int num);
    }

    public void setOnArmSystemListener(OnArmSystemListener onArmSystemListener) {
        this.onArmSystemListener = onArmSystemListener;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.device_bypassed_layout, null);
        setCancelable(false);
        bypassedDevicesLV = (ListView) view.findViewById(R.id.bypassed_device_list);
        bypassedDevicesLV.setOnItemClickListener(this);
        // 2 is ListView.CHOICE_MODE_MULTIPLE, so several rows can be checked at once.
        bypassedDevicesLV.setChoiceMode(2);

        cancelDialog = (TextView) view.findViewById(R.id.cancel_bypassed_dialog);
        cancelDialog.setOnClickListener(this);
        armSystem = (TextView) view.findViewById(R.id.ok_bypassed_dialog);
        armSystem.setOnClickListener(this);
        devicesDate = new ArrayList<>();
        byPassDevicesDate = new ArrayList<>();
        deviceInfoList = new ArrayList<>();
        // The receiver is registered and the adapter created before the request goes out, so the
        // reply can be handled as soon as it arrives.
        regiestBypassBroadcastReceiver();
        initData();
        getBypassDevices();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ContentActivity) getActivity()).showWaiteDialog();
        LogUtil.getInstance().d("ContentActivity_ca", "onActivityCreated");

    }

    /**
     * Initialization data
     */
    private void initData() {
        bypassedAdapter = new DeviceBypassedAdapter(getActivity());
        initBypassData();
    }

    /**
     * Click event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_bypassed_dialog://Cancel
                dismiss();
                break;
            case R.id.ok_bypassed_dialog://OK
                // updata device detail
                updateBypassDevices(superIQTriggerDetailIfo);
                // onArmSystemListener must be set before OK is pressed. It receives the count
                // computed inside updateBypassDevices, which stays unchanged if no reply has
                // arrived yet.
                onArmSystemListener.armSystemCallBack(bypassCount);
                dismiss();
                break;
        }
    }

    /**
     * Click the list item event
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only an exact TRUE becomes FALSE; any other value, including FALSE, becomes TRUE, and a
        // null flag throws.
        if (devicesDate.get(position).getisUsable().equals(ConstantUtils.TRUE)) {
            devicesDate.get(position).setisUsable(ConstantUtils.FALSE);
            devicesDate.get(position).setSerialNumber(devicesDate.get(position).getSerialNumber());
        } else {
            devicesDate.get(position).setisUsable(ConstantUtils.TRUE);
        }
        // After a tap, the adapter is rebound to devicesDate rather than byPassDevicesDate.
        bypassedAdapter.setData(devicesDate);
        bypassedAdapter.notifyDataSetChanged();

    }

    private void initBypassData() {
        if (deviceInfoList != null) {
            deviceInfoList.clear();
            // Only the serialNumber and roomid columns are loaded from the LitePal table, which is
            // enough for the match below.
            deviceInfoList.addAll(DataSupport.select("serialNumber", "roomid").find(DeviceInfo.class));
        }
        // get remote data and data from local
        if (superIQTriggerDetailIfo != null) {
            // Before a reply, devicesDate is still the empty list from initView, so the view
            // starts empty.
            devicesDate = superIQTriggerDetailIfo.getList();
        }
        byPassDevicesDate.clear();
        // A remote device is added once for every local row that has the same non-null serial and
        // a non-null room ID. For example, remote A, B and local A (room 1), B (no room) show only
        // A.
        for (int i = 0; i < devicesDate.size(); i++) {
            // Remote serial number
            String serialNumber = devicesDate.get(i).getSerialNumber();
            for (int j = 0; j < deviceInfoList.size(); j++) {
                // Local room ID
                String roomID = deviceInfoList.get(j).getRoomID();
                // Local serial number
                String serialNumber2 = deviceInfoList.get(j).getSerialNumber();
                if (serialNumber != null && serialNumber2 != null && serialNumber.equals(serialNumber2)) {
                    if (roomID != null) {
                        byPassDevicesDate.add(devicesDate.get(i));
                    }

                }
            }
        }
        bypassedAdapter.setData(byPassDevicesDate);
        bypassedDevicesLV.setAdapter(bypassedAdapter);
        bypassedAdapter.notifyDataSetChanged();
    }

    /****************************
     * request data
     ************************************/

    /**
     * Request the bypass devices
     */
    private void getBypassDevices() {
        FTP2PCMD.getBypassDevices();
    }

    /**
     * update device
     */
    private void updateBypassDevices(SuperIQTriggerDetail superIQTriggerDetail) {
        // send data to remote
        if (superIQTriggerDetail != null) {
            if (devicesDate == null) {
                return;
            }
            // Whatever id, type and active state the remote reply carried are replaced before
            // sending.
            superIQTriggerDetail.setId(2);
            superIQTriggerDetail.setType("ARMSTAY");
            superIQTriggerDetail.setIsActive(ConstantUtils.TRUE);
            // The count is reset so repeated OK presses do not accumulate. For flags FALSE, TRUE,
            // FALSE, bypassCount ends at 2 and the local rows become bypass true, false, true.
            bypassCount = 0;
            for (int i = 0; i < devicesDate.size(); i++) {
                if (devicesDate.get(i).getisUsable().equals(ConstantUtils.FALSE)) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSerialNumber(devicesDate.get(i).getSerialNumber());
                    deviceInfo.setByPass(true);
                    bypassCount++;
                    LogUtil.getInstance().d("ACTION_GET_DEVICE_BYPASS",
                            " -- " + devicesDate.get(i).getSerialNumber());
                    // Update the local bypasss device's status
                    DeviceDatabaseImpl.updateByPassDevice(deviceInfo);
                } else {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSerialNumber(devicesDate.get(i).getSerialNumber());
                    deviceInfo.setByPass(false);
                    // Update the local bypasss device's status
                    DeviceDatabaseImpl.updateByPassDevice(deviceInfo);
                }

            }
            // The full list, bypassed or not, is sent back so the remote receives every device's
            // state.
            superIQTriggerDetail.setList(devicesDate);
            FTP2PCMD.updateBypassDevices(superIQTriggerDetail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregiestBypassBroadcastReceiver();
    }

    /*********************************** get bypass devices in remote ***************************************/
    /**
     * receive the bypass data
     */
    private BroadcastReceiver bypassBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_GET_DEVICE_BYPASS")) {
                ((ContentActivity) getActivity()).hideWaitDialog();
                int count = 0;
                Bundle bundle = intent.getExtras();
                // The broadcast must carry a SuperIQTriggerDetail under "DEVICEBYPASS"; getList()
                // is called on it without a null check.
                superIQTriggerDetailIfo = (SuperIQTriggerDetail) bundle.getSerializable("DEVICEBYPASS");
                initBypassData();
                // The count of FALSE entries is saved as a string under DEVICE_BYPASS_COUNT only
                // when the list is non-empty; an empty reply leaves the stored value as it was.
                if (superIQTriggerDetailIfo.getList().size() > 0) {
                    for (int i = 0; i < superIQTriggerDetailIfo.getList().size(); i++) {
                        if (superIQTriggerDetailIfo.getList().get(i).getisUsable().equals(ConstantUtils.FALSE)) {
                            count++;
                        }
                    }
                    // Save the data to the shared preferences
                    UtilsSharedPreferences.putString(getActivity(), ConstantUtils.DEVICE_BYPASS_COUNT, "" + count);
                }
                LogUtil.getInstance().d("ContentActivity_ca", "ACTION_GET_DEVICE_BYPASS -- "
                        + superIQTriggerDetailIfo.getList().size() + "    count  : " + count);

            }
        }
    };

    /**
     * registe the broadcast receiver to get the data
     */
    private void regiestBypassBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_DEVICE_BYPASS");
        getActivity().registerReceiver(bypassBroadcastReceiver, filter);
    }

    /**
     * unregiest the bypassBroadcastReceiver
     */
    private void unregiestBypassBroadcastReceiver() {
        try {
            // The empty catch ignores a receiver that was never registered or an activity that is
            // already gone.
            getActivity().unregisterReceiver(bypassBroadcastReceiver);
        } catch (Exception e) {
        }
    }
}
