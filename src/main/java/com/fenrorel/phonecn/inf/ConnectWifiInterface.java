/*
 * Contract for joining a Wi-Fi network by SSID and password, with the result reported to a
 * success-or-failure listener.
 */
package com.fenrorel.phonecn.inf;

public interface ConnectWifiInterface {
	
	public static interface OnConnectWifiListener {
		void connectSucceed();
		
		/**
		 * 可取一些errorString可以分析是那个状态的问题
		 * 
		 * @param errorString
		 */
		void connectFailed(String errorString);
	}
	
	void oomiConnectWifi(String SSID, String password);
}
