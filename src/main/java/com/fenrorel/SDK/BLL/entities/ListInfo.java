/*
 * Wraps a list of RoomDeviceRS records; setList stores the caller's list by reference rather than
 * copying it.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.List;

public class ListInfo {	
	private List<RoomDeviceRS> list;	
	public List<RoomDeviceRS> getList() {
		return list;
	}	
	public void setList(List<RoomDeviceRS> list) {
		this.list = list;
	}	
}
