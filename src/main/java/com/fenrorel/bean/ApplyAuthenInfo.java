/*
 * Response wrapper pairing an ApplyAuthenData payload with the code and note inherited from
 * BaseInfo; when no payload is set, getData returns a new empty one without storing it.
 */
package com.fenrorel.bean;

public class ApplyAuthenInfo extends BaseInfo{
	private ApplyAuthenData data;

	public ApplyAuthenData getData() {
		return data==null?new ApplyAuthenData():data;
	}
	public void setData(ApplyAuthenData data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "ApplyAuthenInfo [data=" + getData() + ", code=" + getCode()
				+ ", note=" + getNote() + "]";
	}
	
}
