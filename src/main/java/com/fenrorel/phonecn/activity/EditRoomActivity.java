/*
 * Lets the user rename or delete the stored RoomInfo records. A row button stores the clicked
 * index in temp_index, builds a RoomGroupInfo and opens a confirm dialog. Confirming sends the
 * request through FTP2PCMD and shows a waiting dialog. Local data changes only when the matching
 * broadcast arrives: a rename updates the device and room tables and the list row, and a
 * successful room-delete notification removes the row. A room that any device still refers to is
 * not offered for deletion, and an alert is shown instead.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.CellPhoneDeviceImpl;
import com.fenrorel.database.impl.RoomInfoImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.EditRoomsAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveRoomDialog;
import com.fenrorel.phonecn.dialog.RenameRoomDialog;
import com.fenrorel.phonecn.dialog.RoomExistDeviceDialog;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class EditRoomActivity extends BaseActivity implements EditRoomsAdapter.RoomButtonCallBack, RemoveRoomDialog.OnClickDeleteRoomListener, RenameRoomDialog.OnClickRoomRenameListener, View.OnClickListener {
    private ListView roomListView;
    private RadioButton back;
    private RemoveRoomDialog removeRoomDialog;// remove room Dialog instance
    private RenameRoomDialog renameRoomDialog;// rename Dialog instance
    private EditRoomBroadcast refreshBroadcast;
    /**
     * Backs EditRoomsAdapter; rows are replaced or removed in place, so the positions the adapter
     * reports index straight into this list.
     */
    private List<RoomInfo> roomData;
    private EditRoomsAdapter editRoomsAdapter;
    private RoomGroupInfo roomGroupInfo;
    /**
     * Built by clickRoomRename with the room ID and new name, and set back to null by
     * renameRoomSucceed once the name is stored.
     */
    private RoomInfo roomInfo;
    private int temp_index = -1; // temp_index
    // use
    // to
    // determine
    // which
    // room
    // was
    // clicked
    private DialogUtils dialogUtils;
    private RoomExistDeviceDialog mExistDeviceDialog;
    /**
     * Created only by the rename button in roomButtonClick, so clickRoomRename depends on that
     * click having happened first.
     */
    private RoomGroupInfo renameInfo;
    /**
     * Set when a delete is sent and cleared by the first success, so a room-delete notification
     * this screen did not request removes no row.
     */
    private boolean deletePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room_layout);
        roomListView = (ListView) findViewById(R.id.activity_edit_rooms_list);

        removeRoomDialog = new RemoveRoomDialog();
        removeRoomDialog.setOnClickDeleteRoomListener(this);

        renameRoomDialog = new RenameRoomDialog();
        renameRoomDialog.setOnClickRoomRenameListener(this);
        back = (RadioButton) findViewById(R.id.edit_room_back);
        back.setOnClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        initDate();
        registerEditRoomBroadcast();
    }

    private void initDate() {
        roomData = new ArrayList<>();
        roomData.clear();
        roomData.addAll(DataSupport.findAll(RoomInfo.class));
        editRoomsAdapter = new EditRoomsAdapter(this, roomData, this);
        roomListView.setAdapter(editRoomsAdapter);
    }

    private void registerEditRoomBroadcast() {
        refreshBroadcast = new EditRoomBroadcast();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("ACTION_RSI_DELETE");
        refreshFilter.addAction("ACTION_ROOM_RENAME_SUCCEED_MESSAGE");
        registerReceiver(refreshBroadcast, refreshFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is swallowed so onDestroy still finishes.
        try {
            unregisterReceiver(refreshBroadcast);
        } catch (Exception e) {
        }
    }

    private class EditRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_ROOM_RENAME_SUCCEED_MESSAGE":// Rename
                    // This extra must be present, because unboxing a null Boolean in the if below
                    // throws.
                    Boolean showProgressDialog = (Boolean) intent.getSerializableExtra("EXTRA_ROOM_RENAME_SUCCEED_MESSAGE");
                    if (showProgressDialog) {
                        renameRoomSucceed();
                    }
                    break;
                case "ACTION_RSI_DELETE":
                    FTSDKRSINotifaction mFTSDKRSINotification = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_DELETE");
                    // Only successful notifications whose type is "Room" count; other deletes on
                    // this action are ignored.
                    if (mFTSDKRSINotification.status && "Room".equals(mFTSDKRSINotification.type)) {
                        LogUtil.getInstance().d("FTphone_log_key_register_room", "delete room ");
                        deleteRoomSucceed();
                    }
                    break;
            }
        }

    }

    @Override
    public void clickDeleteRoom() {
        dialogUtils.showOomiDialog(this);
        deletePending = true;
        FTP2PCMD.deleteRoom(roomGroupInfo);
    }

    @Override
    public void clickRoomRename(String roomName) {

        roomInfo = new RoomInfo();
        // temp_index is the row picked by the last rename click; the new RoomInfo holds only that
        // row's ID and the new name.
        String resRoomID = roomData.get(temp_index).getRoomID();
        roomInfo.setRoomID(resRoomID);
        roomInfo.setRoomName(roomName);
        renameInfo.setName(roomName);
        renameInfo.setId(resRoomID);
        FTP2PCMD.modifyRoom(renameInfo);
        dialogUtils.showOomiDialog(this);
    }

    @Override
    public void roomButtonClick(View view, int temp_index) {
        switch (view.getId()) {
            case R.id.edit_room_name_btn:// Rename
                renameInfo = new RoomGroupInfo();
                this.temp_index = temp_index;
                renameInfo.setName(roomData.get(temp_index).getRoomName());
                renameInfo.setId(roomData.get(temp_index).getRoomID());
                renameRoomDialog.show(getSupportFragmentManager(), "0");
                break;
            case R.id.remove_room_btn:// Remove
                this.temp_index = temp_index;
                LogUtil.getInstance().d("FTphone_log_key_delete_room", " temp_index : " + this.temp_index);
                roomGroupInfo = new RoomGroupInfo();
                roomGroupInfo.setName(roomData.get(temp_index).getRoomName());
                roomGroupInfo.setId(roomData.get(temp_index).getRoomID());
                // The device check runs before any dialog opens, so a delete request is never sent
                // for a room that has devices.
                if (isRoomExistDevice(roomGroupInfo.getId())) {
                    showExistAlert();
                } else {
                    removeRoomDialog.show(getSupportFragmentManager(), "0");
                }
                break;
        }
    }

    /**
     * Loads only the roomID column of every device and returns true if any equals roomId; a null
     * roomId returns false without a query.
     */
    private boolean isRoomExistDevice(String roomId) {
        boolean isExit = false;
        if (roomId != null) {
            List<DeviceInfo> deviceInfoList = DataSupport.select("roomID").find(DeviceInfo.class);
            if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    String RoomID = deviceInfoList.get(i).getRoomID();
                    if (RoomID != null && RoomID.equals(roomId)) {
                        isExit = true;
                    }
                }
            } else {
                isExit = false;
            }
        }
        return isExit;
    }

    private void showExistAlert() {
        if (mExistDeviceDialog == null)
            mExistDeviceDialog = new RoomExistDeviceDialog();
        mExistDeviceDialog.show(getSupportFragmentManager(), "0");
    }

    private void deleteRoomSucceed() {
        LogUtil.getInstance().d("FTphone_log_key_delete_room", "Delete room succeed");
        LogUtil.getInstance().d("FTphone_log_key_delete_room", "roomData size : " + roomData.size() + " temp_index : " + temp_index);
        // The waiting dialog is hidden before the pending check, so even an unrequested delete
        // notification closes it.
        dialogUtils.hideOomiDialog();
        if (!deletePending) {
            return;
        }
        deletePending = false;
        try {
            // Removes the row stored at the remove click; if the removal throws, the exception is
            // swallowed and the list stays unchanged.
            roomData.remove(temp_index);
            editRoomsAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    private void renameRoomSucceed() {
        LogUtil.getInstance().d("FTphone_log_key_rename_room_edit", "Rename room succeed");
        dialogUtils.hideOomiDialog();
        // The database and the list entry are updated only when a rename was confirmed here.
        if (roomInfo != null) {
            // The new name is written to the device records first, then to the room table, and
            // then the list row is replaced with the same RoomInfo object.
            CellPhoneDeviceImpl.modifyDeviceRoomName(roomInfo);
            RoomInfoImpl.updateRoomName(roomInfo);

            roomData.set(temp_index, roomInfo);
            editRoomsAdapter.notifyDataSetChanged();
            roomInfo = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_room_back:// back
                finish();
                break;
        }

    }

    @Override
    protected void reInitView() {

    }
}
