/*
 * Result of confirming authentication: a device token with its expiry time, validity period,
 * authority level and scope, all kept as strings, plus a request count.
 */
package com.fenrorel.bean;

public class ConfirmAuthenData {
	private String devToken;
	private String expireTime;
	private String validPeriod;
	private String authorityLevel;
	private String authorityScope;
	/**
	 * Boxed Integer, so it stays null until set, and toString then prints null for it.
	 */
	private Integer requestNumber;
	public String getDevToken() {
		return devToken;
	}
	public void setDevToken(String devToken) {
		this.devToken = devToken;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public String getValidPeriod() {
		return validPeriod;
	}
	public void setValidPeriod(String validPeriod) {
		this.validPeriod = validPeriod;
	}
	public String getAuthorityLevel() {
		return authorityLevel;
	}
	public void setAuthorityLevel(String authorityLevel) {
		this.authorityLevel = authorityLevel;
	}
	public String getAuthorityScope() {
		return authorityScope;
	}
	public void setAuthorityScope(String authorityScope) {
		this.authorityScope = authorityScope;
	}
	public Integer getRequestNumber() {
		return requestNumber;
	}
	public void setRequestNumber(Integer requestNumber) {
		this.requestNumber = requestNumber;
	}
	/**
	 * Lists all six fields, devToken included, in declaration order; unset fields appear as null.
	 */
	@Override
	public String toString() {
		return "ConfirmAuthenData [devToken=" + devToken + ", expireTime="
				+ expireTime + ", validPeriod=" + validPeriod
				+ ", authorityLevel=" + authorityLevel + ", authorityScope="
				+ authorityScope + ", requestNumber=" + requestNumber + "]";
	}
	
}
