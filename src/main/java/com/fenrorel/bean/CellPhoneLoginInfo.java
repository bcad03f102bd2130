/*
 * Response wrapper that pairs a CellPhoneLoginData payload, possibly null, with the code and note
 * inherited from BaseInfo.
 */
package com.fenrorel.bean;

public class CellPhoneLoginInfo extends BaseInfo{
	private CellPhoneLoginData data;

	public CellPhoneLoginData getData() {
		return data;
	}

	public void setData(CellPhoneLoginData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CellPhoneLogInfo [data=" + data + ", code=" + getCode()
				+ ", note=" + getNote() + "]";
	}
}
