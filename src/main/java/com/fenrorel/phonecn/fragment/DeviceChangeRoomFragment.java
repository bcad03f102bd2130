/*
 * Lists all stored rooms with the device's current room marked, moves the device to a tapped room,
 * and can create a new room. initData finds the device's room ID and loads every RoomInfo row into
 * an adapter. A tap on another room opens a wait dialog and sends changeRoom. ChangeRoomBroadcast
 * then writes the new room to the local DeviceInfo and returns to the settings fragment, or shows
 * a toast on failure. Adding a room stores the typed name, sends createRoom, and on a successful
 * "Room" create broadcast looks up that name's ID and appends the room to the list.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.adapter.ChangeRoomAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.dalraria.ui.OomiToast;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class DeviceChangeRoomFragment extends BaseFragment implements AdapterView.OnItemClickListener, DeviceSettingsActivity.OnDeviceSettingsButtonListener , AddRoomDialog.OnClickAddRoomListener{


    private ListView roomListView;
    private DialogUtils dialogUtils;
    private AddRoomDialog addRoomDialog;
    private ChangeRoomAdapter changeRoomAdapter;
    private List<RoomInfo> roomInfoList;
    private ChangeRoomBroadcast changeRoomBroadcast;
    /**
     * Index in roomInfoList of the device's current room, which stays 0 when no room matches.
     */
    private int selectedRoomIndex = 0;
    private String selectedRoomId;
    private String deviceSN;
    /**
     * Holds the name from clickAddRoom until the create broadcast arrives, when it is used to look
     * up the new room's ID.
     */
    private String tempRoomName;
    /**
     * Room picked by the last tap, kept until the success broadcast writes it to the device
     * record.
     */
    private RoomInfo roomInfo;

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    protected View initView() {
        View fragmentView=View.inflate(mActivity, R.layout.fragment_device_change_room_layout, null);
        roomListView = (ListView) fragmentView.findViewById(R.id.device_change_room_list_view);
        roomListView.setOnItemClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.add_device_change_room));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        addRoomDialog = new AddRoomDialog();
        addRoomDialog.setOnClickAddRoomListener(this);
        // Both results come through this one receiver, which is registered here and unregistered
        // in onDestroy.
        changeRoomBroadcast = new ChangeRoomBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE");
        mActivity.registerReceiver(changeRoomBroadcast, intentFilter);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            mActivity.unregisterReceiver(changeRoomBroadcast);
        }catch (Exception e){

        }
    }

    /**
     * Uses roomListView, so initView must already have run.
     */
    @Override
    protected void initData() {
        if (deviceSN != null) {
            List<DeviceInfo> deviceInfoList = DataSupport.where("serialNumber=?", deviceSN).find(DeviceInfo.class);
            // Reads the room of the first DeviceInfo row with this serial number.
            selectedRoomId = deviceInfoList.get(0).getRoomID();
        }
        roomInfoList = new ArrayList<>();
        List<RoomInfo> listBuf = DataSupport.findAll(RoomInfo.class);
        if (listBuf != null && !listBuf.isEmpty()) {
            roomInfoList.addAll(listBuf);
        }
        // A room matches by ID, and if several match, the last one wins; with rooms [A, B, C] and
        // the device in B, the index becomes 1.
        for (int i = 0; i < roomInfoList.size(); i++) {
            if (selectedRoomId != null && selectedRoomId.equals(roomInfoList.get(i).getRoomID())) {
                selectedRoomIndex = i;
            }
        }
        changeRoomAdapter = new ChangeRoomAdapter(mActivity, roomInfoList);
        changeRoomAdapter.setSelectedPosition(selectedRoomIndex);
        roomListView.setAdapter(changeRoomAdapter);
        LogUtil.getInstance().d("FTphone_log_key_change_room", "roomInfoList : "+roomInfoList.size());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected room does nothing; otherwise the dialog stays open until a
        // change-room broadcast hides it.
        if (position != selectedRoomIndex) {
            dialogUtils.showOomiDialog(mActivity);
            roomInfo = roomInfoList.get(position);
            FTP2PCMD.changeRoom(deviceSN,roomInfo.getRoomID());
        }
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                mActivity.finish();
                break;
            case R.id.setting_edit_icon_btn:
                // The dialog reports the typed name back through clickAddRoom.
                addRoomDialog.show(getFragmentManager(), String.valueOf(0));
                break;
            default:
                break;
        }
    }

    @Override
    public void clickAddRoom(String roomName) {
        tempRoomName = roomName;
        // The wait dialog lasts up to 10 seconds, closed early by an ACTION_RSI_CREATE broadcast.
        dialogUtils.showOomiDialogWithTime(mActivity, 10 * 1000);
        RoomGroupInfo roomGroupInfo = new RoomGroupInfo();
        roomGroupInfo.setName(roomName);
        FTP2PCMD.createRoom(roomGroupInfo);
    }

    private class ChangeRoomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE")) {
                // The result arrives as a serializable Boolean extra and is unboxed here.
                boolean succeed = (Boolean) intent.getSerializableExtra("EXTRA_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE");
                if (succeed) {
                    dialogUtils.hideOomiDialog();
                    // If no tap is pending, the local record is left alone, but the screen still
                    // returns to settings.
                    if(roomInfo!=null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setRoomID(roomInfo.getRoomID());
                        deviceInfo.setRoomName(roomInfo.getRoomName());
                        deviceInfo.setSerialNumber(deviceSN);
                        DeviceInfoImpl.updataDeviceInfo(deviceInfo);
                        // Cleared so that a later success broadcast with no new tap does not write
                        // the same room again.
                        roomInfo = null;
                    }


                    DeviceSettingsFragment deviceSettings = new DeviceSettingsFragment();
                    deviceSettings.setDeviceSN(deviceSN);
                    ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettings);
                } else {
                    dialogUtils.hideOomiDialog();
                    OomiToast.showOomiToast(mActivity, getString(R.string.room_changing_failed));
                }
            } else if(intent.getAction().equals("ACTION_RSI_CREATE")){
                FTSDKRSINotifaction ftsdkrsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                // A failed create only closes the dialog and adds nothing.
                if (ftsdkrsiNotifaction.status) {
                    // Only creates of type "Room" are handled, so other create notifications are
                    // ignored.
                    if ("Room".equals(ftsdkrsiNotifaction.type)) {
                        LogUtil.getInstance().d("FTphone_log_key_register_","add room ");
                        dialogUtils.hideOomiDialog();
                        RoomInfo roomInfo = new RoomInfo();
                        roomInfo.setRoomName(tempRoomName);
                        // If no stored room has this name, the room is not added to the list, but
                        // the adapter is still refreshed.
                        String roomID=getRoomID(tempRoomName);
                        if(roomID!=null) {
                            roomInfo.setRoomID(roomID);
                            roomInfoList.add(roomInfo);
                        }
                        changeRoomAdapter.notifyDataSetChanged();
                    }
                } else {
                    dialogUtils.hideOomiDialog();
                }
            }


        }
    }

    /**
     * Returns the ID of the first stored room with this exact name, or null for a null name or no
     * match.
     */
    private String getRoomID(String name){
        if(name!=null){
            List<RoomInfo> list = DataSupport.where("roomName=?",name).find(RoomInfo.class);
            if(list!=null&&!list.isEmpty()){
                return list.get(0).getRoomID();
            }
        }
        return null;
    }
}
