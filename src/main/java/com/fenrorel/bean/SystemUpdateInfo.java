package com.fenrorel.bean;

public class SystemUpdateInfo extends BaseInfo{
	private SystemUpdateData data;

	/**
	 * Returns null when the payload is absent, so callers must check.
	 */
	public SystemUpdateData getData() {
		return data;
	}

	public void setData(SystemUpdateData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SystemUpdateInfo [data=" + data + ", code=" + getCode()
				+ ", note=" + getNote() + "]";
	}
	
}
