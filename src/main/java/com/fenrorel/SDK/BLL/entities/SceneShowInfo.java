/*
 * Holds the display state of one scene in a grouped list: its id and name, its group's id and
 * name, and flags for multi-select checking, an expanded group, a delete mark and whether it is on
 * the desktop. It also carries a widget-and-device payload, a parent SceneGroupInfo and an image
 * id. Every field is reached through a plain getter and setter, and the class is Serializable so
 * the whole graph can be written with Java serialization.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;

import java.io.Serializable;

public class SceneShowInfo implements Serializable {
	/**
	 * Fixed at 1; changing it breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = 1L;
	private String        sceneID;
	private String        sceneName;
	/**
	 * 场景组ID
	 */
	private String        sceneGroupID;
	
	/**
	 * 场景组名
	 */
	private String        sceneGroupName;
	
	/**
	 * 场景多选时选择状态
	 */
	private boolean isCheck;
	
	/**
	 * 分组是否打开
	 */
	private boolean isOpen;
	
	/**
	 * 是否删除
	 * 
	 */
	private boolean isDelete;

	/**
	 * Serialized together with this object, so its type and everything it references must be
	 * serializable while this field is set.
	 */
	private WidgetAndDeviceInfoSerializable wiInfoSerializable;
	
	/**
	 * 是否有桌面
	 */
	private boolean isOndesktop;
	
	/**
	 * Parent group reference; it is part of the serialized graph as well, so writing a scene also
	 * writes its group and whatever that group holds.
	 */
	private SceneGroupInfo fatherSceneGroupInfo;		
	
	private String imgId;
	
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public SceneGroupInfo getFatherSceneGroupInfo() {
		return fatherSceneGroupInfo;
	}
	public void setFatherSceneGroupInfo(SceneGroupInfo fatherSceneGroupInfo) {
		this.fatherSceneGroupInfo = fatherSceneGroupInfo;
	}
	public String getSceneGroupID() {
		return sceneGroupID;
	}
	public void setSceneGroupID(String sceneGroupID) {
		this.sceneGroupID = sceneGroupID;
	}
	public String getSceneGroupName() {
		return sceneGroupName;
	}
	public void setSceneGroupName(String sceneGroupName) {
		this.sceneGroupName = sceneGroupName;
	}
	public String getSceneID() {
		return sceneID;
	}
	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}
	public String getSceneName() {
		return sceneName;
	}
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	/**
	 * Static accessor that always returns the constant 1L declared above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public WidgetAndDeviceInfoSerializable getWiInfoSerializable() {
		return wiInfoSerializable;
	}
	public void setWiInfoSerializable(WidgetAndDeviceInfoSerializable wiInfoSerializable) {
		this.wiInfoSerializable = wiInfoSerializable;
	}
	public boolean isOndesktop() {
		return isOndesktop;
	}
	public void setOndesktop(boolean isOndesktop) {
		this.isOndesktop = isOndesktop;
	}
	
	
}
