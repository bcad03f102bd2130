/*
 * Describes one scene group, its numeric ID and name, together with the list of CellPhoneSceneInfo
 * scenes in it.
 */
package com.fenrorel.bean;

import java.util.List;

public class PhoneAllSceneGroupAndSceneInfo {
	private int groupId;//Scene Grouping ID
	private String groupNameString;//Scene Group Name
	private List<CellPhoneSceneInfo> sceneLsit;
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getGroupNameString() {
		return groupNameString;
	}
	public void setGroupNameString(String groupNameString) {
		this.groupNameString = groupNameString;
	}
	/**
	 * Reads and writes the sceneLsit field despite the different accessor name; the setter stores
	 * the list reference it is given.
	 */
	public List<CellPhoneSceneInfo> getmCellPhoneSceneInfos() {
		return sceneLsit;
	}
	public void setmCellPhoneSceneInfos(List<CellPhoneSceneInfo> mCellPhoneSceneInfos) {
		this.sceneLsit = mCellPhoneSceneInfos;
	}
	
	/**
	 * Omits the scene list, printing only the ID and name.
	 */
	@Override
	public String toString() {
		return "PhoneAllSceneGroupAndSceneInfo [groupId=" + groupId
				+ ", groupNameString=" + groupNameString + "]";
	}

}
