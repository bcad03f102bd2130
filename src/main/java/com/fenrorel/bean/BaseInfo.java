package com.fenrorel.bean;

/**
 * The common part of the cloud service's replies: a result code (1 is success) and a note.
 */
public class BaseInfo {
	private int code;
	private String note;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
