/*
 * Response wrapper pairing a ConfirmAuthenData payload with the code and note inherited from
 * BaseInfo; getData returns null when unset.
 */
package com.fenrorel.bean;

public class ConfirmAuthenInfo extends BaseInfo {
	private ConfirmAuthenData data;

	public ConfirmAuthenData getData() {
		return data;
	}

	public void setData(ConfirmAuthenData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ConfirmAuthenInfo [data=" + data + ", code=" + getCode()
				+ ", note=" + getNote() + "]";
	}
	
}
