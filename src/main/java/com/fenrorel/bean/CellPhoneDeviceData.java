/*
 * Pairs a CellPhoneDeviceInfo object with the string ID of a room, exposing both through plain
 * getters and setters with no checks.
 */
package com.fenrorel.bean;

public class CellPhoneDeviceData {
	private CellPhoneDeviceInfo cellPhoneDeviceInfo;
	private String roomId;
	public CellPhoneDeviceInfo getCellPhoneDeviceInfo() {
		return cellPhoneDeviceInfo;
	}
	public void setCellPhoneDeviceInfo(CellPhoneDeviceInfo cellPhoneDeviceInfo) {
		this.cellPhoneDeviceInfo = cellPhoneDeviceInfo;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

}
