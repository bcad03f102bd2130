/*
 * Carries one PIN code string, which stays null until setPinCode is called.
 */
package com.fenrorel.SDK.BLL.entities;

public class PinInfo {
	public String getPinCode() {
		return pinCode;
	}
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	private String pinCode;
}
