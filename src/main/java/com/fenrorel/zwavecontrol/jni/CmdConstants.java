/*
 * Collects the byte and int codes that SerialZwave writes into outgoing frames and that
 * ZwaveProtol checks incoming frames against, plus one lookup from a packed device id to a node
 * id. SerialZwave.ControlIRAC ORs an AC mode value with a power value into one byte, and
 * ControlMotor compares its argument against the motor values.
 */
package com.fenrorel.zwavecontrol.jni;

public class CmdConstants {
	//FUNC_ID
	public static byte FUNC_ID_APPLICATION_COMMAND_HANDLER = 0x04;
	
	public static byte MESSAGE_CLASS_ALARM_REPORT = 0x71;
	
	public static byte COMMAND_CLASS_COLOR_CONTROL = 0x33;
	
	public static byte COLOR_CONTROL_VERSION = 1;
	
	public static byte COMMAND_MOTOR_MODE_STOP = 0x63;
	
	public static byte COMMAND_MOTOR_MODE_UP = (byte)0xFF;
	
	public static byte COMMAND_MOTOR_MODE_DOWN = (byte)0x00;
	
	public static byte COMMAND_AC_MODE_COOL = 0x01;
	
	public static byte COMMAND_AC_MODE_DEHUM = 0x02;
	
	public static byte COMMAND_AC_MODE_AIR = 0x03;
	
	public static byte COMMAND_AC_MODE_HEATING = 0x04;
	
	public static byte COMMAND_AC_POWER_ON = (byte)0x80;
	
	public static byte COMMAND_AC_POWER_OFF = 0;
	
	public static int COMMAND_CLASS_CONFIGURATION_V1 = 0xF8;
	
	public static int CONFIG_SET_P2P_PARAM_BOXCODE = 0xF8;
	
	public static int CONFIG_SET_WIFI_PARAM_SSID = 0xF5;
	
	public static int CONFIG_SET_WIFI_PARAM_PWD = 0xF6;
	
	public static int CONFIG_SET_WIFI_PARAM_ENCRYPT = 0xF7;
	
	public static int ENCRYPT_TYPE_NONE = 0; /* 没加密 */
	
	public static int ENCRYPT_TYPE_WEP = 1; /* WEP加密 */
	
	public static int ENCRYPT_TYPE_WPA = 2; /* WPA加密 */
	
	public static int ENCRYPT_TYPE_WP2 = 4; /* WPA2加密 */
	
	public static int ENCRYPT_TYPE_WPA_WPA2 = 6; /* WPA/WPA2加密 */
	
	public static byte START_CAPABILITY_LEVEL_CHANGE = 6;
	
	public static byte STOP_STATE_CHANGE = 7;
	
	public static byte STATE_REPORT = 4;
	
	public static byte STATE_SET = 5;
	
	public static byte STATE_GET = 3;
	
	public static byte CAPABILITY_REPORT = 2;
	
	public static byte CAPABILITY_GET = 1;
	
	/**
	 * Returns the node id held in the upper half of one of six known device ids, so 0x00050001
	 * gives 5; any other id, even one of the same form such as 0x00060001, falls through to -1.
	 */
	public static int getnodeidbydeviceid(int deviceid)
	{
		int nodeid = -1;
		switch(deviceid)
		{
			case 0x00030001:
				nodeid  = 3;
				break;
			case 0x00040001:
				nodeid  = 4;
				break;
			case 0x00050001:
				nodeid  = 5;
				break;
			case 0x00070001:
				nodeid  = 7;
				break;
			case 0x00080001:
				nodeid  = 8;
				break;
			case 0x00090001:
				nodeid  = 9;
				break;
		}
		return nodeid;	
	}
	
}
