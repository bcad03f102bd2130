/*
 * Holds three cookie-related strings, guid, dat and aat, and builds a cookie string from them.
 */
package com.fenrorel.bean;

public class PhoneCookie {
	private String guid;
	private String dat;
	private String aat;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getDat() {
		return dat;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	public String getAat() {
		return aat;
	}
	public void setAat(String aat) {
		this.aat = aat;
	}
	/**
	 * Concatenated strings are never null, so this returns aat plus a semicolon, for example "x;"
	 * when aat is "x", and "null;" when aat is unset.
	 */
	public String getCookie() {
		if (("guid=" + guid) == null || (guid + ";dat=" + dat) == null
				|| (dat + ";aat=" + aat) == null) {
			return "";
		}
		else{
			return aat + ";";
		}
	}
}
