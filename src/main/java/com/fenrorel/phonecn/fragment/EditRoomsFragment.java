/*
 * Lists the rooms from the RoomInfo table, where each row offers a delete button and a rename
 * button. temp_index records which row was tapped. The delete or rename command goes out through
 * FTP2PCMD while a progress dialog shows. The base class calls deleteRoomSucceed or
 * renameRoomSucceed, which hide that dialog and change the row at temp_index. A room that any
 * DeviceInfo row points to gets an alert instead of the delete dialog.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.ListView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.CellPhoneDeviceImpl;
import com.fenrorel.database.impl.RoomInfoImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.EditRoomsAdapter;
import com.fenrorel.phonecn.base.EditRoomRefreshFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.RemoveRoomDialog;
import com.fenrorel.phonecn.dialog.RenameRoomDialog;
import com.fenrorel.phonecn.dialog.RoomExistDeviceDialog;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * Description:编辑房间页面
 */

public class EditRoomsFragment extends EditRoomRefreshFragment implements EditRoomsAdapter.RoomButtonCallBack,
		SettingsActivity.OnSettingsButtonListener,RemoveRoomDialog.OnClickDeleteRoomListener,RenameRoomDialog.OnClickRoomRenameListener{

	private ListView roomListView;
	private EditRoomsAdapter editRoomsAdapter;
	private List<RoomInfo> roomData;
	private RemoveRoomDialog removeRoomDialog;
	/**
	 * Built when delete is tapped and sent by clickDeleteRoom once the user confirms.
	 */
	private RoomGroupInfo roomGroupInfo;
	private RoomExistDeviceDialog existDeviceDialog;
	private RenameRoomDialog renameRoomDialog;
	private RoomInfo roomInfo;
	private DialogUtils dialogUtils;
	/**
	 * Built when rename is tapped. clickRoomRename fills in the new name and sends it.
	 */
	private RoomGroupInfo renameInfo;
	/**
	 * Starts at -1 until a row button is tapped. Delete and rename share it, so the latest tap
	 * decides which row a success callback changes.
	 */
	private int temp_index = -1;

	@Override
	protected View initRefreshView() {
		View view = View.inflate(mActivity, R.layout.edit_rooms_fra_layout, null);
		roomListView = (ListView) view.findViewById(R.id.edit_rooms_list);
		// Both dialogs are created with the view and report back through this fragment's listener
		// methods.
		removeRoomDialog = new RemoveRoomDialog();
		removeRoomDialog.setOnClickDeleteRoomListener(this);
		renameRoomDialog = new RenameRoomDialog();
		renameRoomDialog.setOnClickRoomRenameListener(this);
		((SettingsActivity)mActivity).setSettingTitleNameDisplay(getString(R.string.edit_room_title));
		((SettingsActivity)mActivity).setDonTextStatu(false,"");
		((SettingsActivity)mActivity).setAddButtonViewStatus(false);
		((SettingsActivity)mActivity).setSettingsButtonViewStatus(false);
		((SettingsActivity)mActivity).setOnSettingsButtonListener(this);
		((SettingsActivity)mActivity).setSettingsRevertViewStatus(false,false);
		dialogUtils = DialogUtils.getInstance();


		return view;
	}

	@Override
	protected void initData() {
		roomData = new ArrayList<RoomInfo>();
		roomData.clear();
		// Loads every room row. The adapter wraps this same list, so later remove and set calls
		// show up after notifyDataSetChanged.
		roomData.addAll(DataSupport.findAll(RoomInfo.class));
		editRoomsAdapter = new EditRoomsAdapter(mActivity, roomData, this);
		roomListView.setAdapter(editRoomsAdapter);
	}

	@Override
	public void roomButtonClick(View view, int index) {
		switch (view.getId()) {
			case R.id.remove_room_btn:
				temp_index=index;
				LogUtil.getInstance().d("FTphone_log_key_delete_room"," temp_index : "+temp_index);
				roomGroupInfo = new RoomGroupInfo();
				roomGroupInfo.setName(roomData.get(index).getRoomName());
				roomGroupInfo.setId(roomData.get(index).getRoomID());
				// A room that any device still references cannot be deleted, so the alert dialog
				// is shown instead.
				if (isRoomExistDevice(roomGroupInfo.getId())){
					showExistAlert();
				}else {
					removeRoomDialog.show(getFragmentManager(), "0");
				}
				break;
			case R.id.edit_room_name_btn:
				renameInfo = new RoomGroupInfo();
				temp_index = index;
				renameInfo.setName(roomData.get(index).getRoomName());
				renameInfo.setId(roomData.get(index).getRoomID());
				// Only the id and old name are recorded here. The new name arrives later through
				// clickRoomRename.
				renameRoomDialog.show(getFragmentManager(), "0");
				break;
		}
		
	}

	@Override
	public void clickSettingButton(View view) {
		if(view.getId() == R.id.settings_back){
			((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment
					(3));
		}
	}

	@Override
	public void clickDeleteRoom() {
		// The progress dialog stays up until deleteRoomSucceed hides it.
		dialogUtils.showOomiDialog(mActivity);
		FTP2PCMD.deleteRoom(roomGroupInfo);
	}

	//群组存在（群组有设备，无法删除）
	private void showExistAlert(){
		if(existDeviceDialog == null) {
			existDeviceDialog = new RoomExistDeviceDialog();
		}
		existDeviceDialog.show(getFragmentManager(),"0");
	}

	@Override
	public void clickRoomRename(String newRoomName) {
		// For example, tapping rename on row 2 sets temp_index to 2. clickRoomRename("Kitchen")
		// then builds roomInfo with row 2's id and "Kitchen", and a successful rename stores it
		// back at position 2.
		roomInfo = new RoomInfo();
		String roomID = roomData.get(temp_index).getRoomID();
		roomInfo.setRoomID(roomID);
		roomInfo.setRoomName(newRoomName);
		renameInfo.setName(newRoomName);
		renameInfo.setId(roomID);
		FTP2PCMD.modifyRoom(renameInfo);
		dialogUtils.showOomiDialog(mActivity);
	}

	@Override
	protected void deleteRoomSucceed() {
		LogUtil.getInstance().d("FTphone_log_key_delete_room","Delete room succeed");
		LogUtil.getInstance().d("FTphone_log_key_delete_room","roomData size : "+ roomData.size() +" temp_index : "+temp_index);

		dialogUtils.hideOomiDialog();
		try{
			// The int argument selects List.remove(int), which removes by position. An
			// out-of-range temp_index such as -1 throws, the empty catch swallows it, and the list
			// stays unchanged.
			roomData.remove(temp_index);
			editRoomsAdapter.notifyDataSetChanged();
		}catch(Exception e){
		}
	}

	@Override
	protected void renameRoomSucceed() {
		LogUtil.getInstance().d("FTphone_log_key_rename_room_edit","Rename room succeed");
		dialogUtils.hideOomiDialog();
		if (renameInfo != null){
			// Writes the new name to the device records and the room table before the list row
			// changes.
			CellPhoneDeviceImpl.modifyDeviceRoomName(roomInfo);
			RoomInfoImpl.updateRoomName(roomInfo);
		}
		// The row is replaced by the roomInfo built in clickRoomRename, which carries only the
		// room id and new name.
		roomData.set(temp_index,roomInfo);
		editRoomsAdapter.notifyDataSetChanged();

	}

	private boolean isRoomExistDevice(String roomId){
		boolean isExist  = false;
		if (roomId != null){
			// Fetches only the roomID column of every device and checks each one for a match. The
			// loop does not stop early, but the result is the same once any match sets isExist.
			List<DeviceInfo> deviceList = DataSupport.select("roomID").find(DeviceInfo.class);
			if(deviceList != null && !deviceList.isEmpty()){
				for(int i = 0; i < deviceList.size(); i++){
					String tempRoomID = deviceList.get(i).getRoomID();
					if (tempRoomID != null && tempRoomID.equals(roomId)){
						isExist = true;
					}
				}
			}
		}

		return isExist;
	}


}
