package com.fenrorel.bean;

public class UpData extends BaseInfo{
	private Firmware data;

	/**
	 * Returns null when the payload is absent, so callers must check.
	 */
	public Firmware getData() {
		return data;
	}

	public void setData(Firmware data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "UpData [data=" + data + ", code=" + getCode() + ", note="
				+ getNote() + "]";
	}

}
