/*
 * Integer IDs for the settings screens, numbered one after another from 0 (account) to 6 (about)
 * with no gaps.
 */
package com.fenrorel.phonecn.inf;

public interface SettingFragmentID {

	public static final int FRAGMENT_ACCOUNT = 0; // 账号
	public static final int FRAGMENT_WIFI = 1;
	public static final int FRAGMENT_UNIT = 2; // 单位
	public static final int FRAGMENT_LANGUAGE = 3; // 语言
	public static final int FRAGMENT_ZWAVE = 4; 	//zwave
	public static final int FRAGMENT_LOCATION = 5;//位置
	public static final int FRAGMENT_ABOUT = 6; // 关于
}
