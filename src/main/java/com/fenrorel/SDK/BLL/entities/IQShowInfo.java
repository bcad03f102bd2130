/*
 * Holds the display state of one IQ entry in a grouped list: its own id and name, the id and name
 * of its group, and three flags for multi-select checking, an expanded group and a delete mark. It
 * also keeps a reference to its parent IQGroupInfo. Each field is reached only through a plain
 * getter and setter, and the class is Serializable so instances can go through Java serialization.
 */
package com.fenrorel.SDK.BLL.entities;

import java.io.Serializable;

public class IQShowInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String		  iqId;
	private String		  iqName;
	/**
	 * IQ分组ID
	 */
	private String        iqGroupId;	
	/**
	 * IQ分组
	 */
	private String        iqGroupName;	
	/**
	 * IQ多选时选择状态
	 */
	private boolean isCheck;	
	/**
	 * 分组是否打开
	 */
	private boolean isOpen;	
	/**
	 * 是否删除
	 */
	private boolean isDelete;
	
	/**
	 * Serializing this object also serializes the referenced group, so that type must be
	 * serializable for writeObject to succeed while this is set.
	 */
	private IQGroupInfo fatherIQGroupInfo;
	
	public IQGroupInfo getFatherIQGroupInfo() {
		return fatherIQGroupInfo;
	}
	public void setFatherIQGroupInfo(IQGroupInfo fatherIQGroupInfo) {
		this.fatherIQGroupInfo = fatherIQGroupInfo;
	}
	public String getIqGroupId() {
		return iqGroupId;
	}
	public void setIqGroupId(String iqGroupId) {
		this.iqGroupId = iqGroupId;
	}
	public String getIqGroupName() {
		return iqGroupName;
	}
	public void setIqGroupName(String iqGroupName) {
		this.iqGroupName = iqGroupName;
	}
	public String getIqId() {
		return iqId;
	}
	public void setIqId(String iqId) {
		this.iqId = iqId;
	}
	public String getIqName() {
		return iqName;
	}
	public void setIqName(String iqName) {
		this.iqName = iqName;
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
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}	
	
	
}
