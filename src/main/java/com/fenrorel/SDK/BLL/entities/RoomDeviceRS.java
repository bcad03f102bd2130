/*
 * Holds one device-to-room record: the device UUID, a numeric room ID, an active flag kept as
 * text, a serial number and an initial name, each behind a plain getter and setter.
 */
package com.fenrorel.SDK.BLL.entities;

public class RoomDeviceRS {
	private String deviceUUID;	
	/**
	 * Boxed Integer, so it is null until set, and unboxing it into an int in that state throws
	 * NullPointerException.
	 */
	private Integer roomID; 
	/**
	 * Kept as a String, so callers compare text such as "true" rather than test a boolean.
	 */
	private String isActive;
	private String serialNumber;
	private String initDName;
	
	public String getDeviceUUID() {
		return deviceUUID;
	}
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	public Integer getRoomID() {
		return roomID;
	}
	public void setRoomID(Integer roomID) {
		this.roomID = roomID;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getInitDName() {
		return initDName;
	}
	public void setInitDName(String initDName) {
		this.initDName = initDName;
	}
}
