/*
 * Exposes the library's fixed version string and change description through two static getters.
 */
package com.fenrorel.nfc;

/**
 * 版本信息
 * 
 *
 */
public class VersionInfo {
	//API版本
	private final static String VERSION_INFO = "0.0.3";
	//修改版本描述
	private final static String VERSION_DESC = "修改写NFC方法";
	/**
	 * 获取API版本号
	 */
	public static String getApiVersion(){
		return VERSION_INFO;
	}
	/**
	 * 获取版本修改描述
	 */
	public static String getVersionDesc(){
		return VERSION_DESC;
	}
}
