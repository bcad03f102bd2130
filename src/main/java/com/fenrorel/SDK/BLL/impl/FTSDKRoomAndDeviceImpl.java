/*
 * Keeps the local room and device tables in step with user edits and sends the matching P2P
 * commands. Reordering writes 1-based order numbers through LitePal updateAll. Device reordering
 * also reassigns each device to the given room and then sends the new device-room relationship.
 * Room creation, renaming and deletion go to the peer, and rename and delete also change local
 * rows. A separate check reports whether a device's serial number appears in any operate, trigger
 * or condition row.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class FTSDKRoomAndDeviceImpl {


	/**
	 * 更新设备顺序
	 * @param roomShowInfo
	 */
	public static void updateDeviceOrder(RoomGroupInfo roomShowInfo) {
		// Numbering starts at 1, and each device also gets this room's ID and name, so a device
		// dropped into the room from another one is moved as well as ordered.
		int index = 0;
		for (DeviceShowInfo info : roomShowInfo.getDeviceInfo()) {
			index = index + 1;
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setOrderID(index);
			deviceInfo.setRoomID(roomShowInfo.getId());
			deviceInfo.setRoomName(roomShowInfo.getName());
			deviceInfo.updateAll("deviceUUID=?", info.getDeviceID());
		}		
		// Sent after every device row has been rewritten.
		FTP2PCMD.modifyDeviceAndRoomRelationship(roomShowInfo);
	}
	/**
	 * 更新房间顺序
	 * @param roomGroupInfos
	 */
	public static void updateRoomOrder(ArrayList<RoomGroupInfo> roomGroupInfos){
		// Renumbers rooms from 1 locally only; no command is sent.
		int index = 0;
		for (RoomGroupInfo roomGroupInfo : roomGroupInfos) {
			index = index + 1;
			RoomInfo roomInfo = new RoomInfo();			
			roomInfo.setOrderID(index);			
			roomInfo.updateAll("roomID=?", roomGroupInfo.getId());
		}		
	}
	/**
	 * Only sends the create command; no local room row is written here.
	 */
	public static void createRoom(RoomGroupInfo roomGroupInfo){
		FTP2PCMD.createRoom(roomGroupInfo);
	}

	/**
	 * Here the command goes out first and the local name is updated afterwards.
	 */
	public static void modifyRoom(RoomGroupInfo roomGroupInfo){
		FTP2PCMD.modifyRoom(roomGroupInfo);
		RoomInfo roomInfo = new RoomInfo();	
		roomInfo.setRoomName(roomGroupInfo.getName());
		roomInfo.updateAll("roomID=?", roomGroupInfo.getId());

	}

	/**
	 * After the delete command, every device listed in the given room is moved to room "1" named
	 * "Home". Only those listed devices are changed; this method does not touch the room row
	 * itself.
	 */
	public static void deleteRoom(RoomGroupInfo roomGroupInfo){
		FTP2PCMD.deleteRoom(roomGroupInfo);
		for (DeviceShowInfo deviceInfo : roomGroupInfo.getDeviceInfo()) {
			DeviceInfo d = new DeviceInfo();
			// An order of 999 places moved devices after any device already numbered lower in the
			// target room; for example, after devices ordered 1 and 2.
			d.setOrderID(999);
			d.setRoomID("1");
			d.setRoomName("Home");
			d.updateAll("deviceUUID=?", deviceInfo.getDeviceID());
		}
	}
	
	/**
	 * 该方法用于在删除设备时，检查该设备是被其他IQ或者场景所使用
	 * @param device
	 * @return true:该设备已被使用，false:未被使用
	 */
	public static boolean checkDeviceInScenesOrIQ(BaseDevice device){

		//检查该设备是否在operate表中,有则代表已经被使用
		List<OperateInfo> operateInfos = DataSupport.where("serialNumber=?", device.getSn()).find(OperateInfo.class);
		// The tables are checked in a fixed order, operate then trigger then condition, and the
		// method returns true on the first hit, so later queries are skipped. Each query loads the
		// full matching rows only to test whether any exist.
		if (operateInfos != null && operateInfos.size() > 0) {
			return true;
		}

		//检查该设备是否在trigger表中,有则代表已经被使用
		List<TriggerInfo> triggerInfos = DataSupport.where("serialNumber=?", device.getSn()).find(TriggerInfo.class);
		if (triggerInfos != null && triggerInfos.size() > 0) {
			return true;
		}

		//检查该设备是否在condition表中,有则代表已经被使用
		List<ConditionInfo> conditionInfos = DataSupport.where("serialNumber=?", device.getSn()).find(ConditionInfo.class);
		if (conditionInfos != null && conditionInfos.size() > 0) {
			return true;
		}
		return false;
	}
}
