package com.fenrorel.bean;

/**
 * The newest app package as the update service describes it: its version, where to download it
 * and the basic-auth account for the download.
 */
public class Firmware {
	private String swVersion;
	private String firmwareUrl;
	private String username;
	private String password;

	public String getSwVersion() {
		return swVersion;
	}

	public String getFirmwareUrl() {
		return firmwareUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
