/*
 * Holds one status property as name, value and id strings, each starting as the empty string, so
 * getters return "" rather than null until a setter runs.
 */
package com.fenrorel.SDK.BLL.entities;

public class StatusTypeInfo {
	/**
	 * 状态名字,例如:开关(sw),亮度(briVal)
	 */
	private String proName = "";
	
	/**
	 * 状态value
	 */
	private String value = "";
	
	private String proID = "";

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getProID() {
		return proID;
	}

	public void setProID(String proID) {
		this.proID = proID;
	}
}
