package com.fenrorel.phonecn.inf;

/**
 * devInfo 内 devType 参数
 */
public class DeviceType {
	public static final String DEVTYPE = "Android";
}
