/*
 * Holds what ZwaveProtol decodes from one frame: the node id, a sensor-type code matching the
 * SensorType_ constants, and a reading boxed as Integer or Double, or left null.
 */
package com.fenrorel.zwavecontrol.jni;

public class DataType {
	public int nodeid=0;
	public Object Data;
	public int SensorType = 0;
	public static byte SensorType_Temperature = 1;
	public static byte SensorType_LUM = 3;
	public static byte SensorType_Hum = 5;
	public static byte SensorType_PIR = 65;
	public static byte SensorType_DW = 67;
	public static byte SensorType_Shock = 64;
	public static byte SensorType_Ultraviolet = 27;
}
