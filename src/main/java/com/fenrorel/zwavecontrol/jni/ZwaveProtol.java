/*
 * Turns a received frame into a DataType. Parse takes the node id from byte 2, and
 * ParseApplicationCommandHandler switches on the class in byte 4. The 0x71, 0x31 and 0x20 classes
 * fill SensorType and Data; any other class yields SensorType 0 and null Data.
 */
package com.fenrorel.zwavecontrol.jni;

public class ZwaveProtol {
	/**
	* 
	* Description: 返回数据解析的数据结构  根据数据分类
	* @param buffers
	* @return 数据结构
	 */
	static Object Parse(byte[] buffers)
	{
		if(buffers.length > 4 && buffers[0] == CmdConstants.FUNC_ID_APPLICATION_COMMAND_HANDLER)
		{
			DataType data = null;
			byte nodeid = buffers[2];
			data = (DataType)ParseApplicationCommandHandler(buffers);
			data.nodeid = nodeid;
			return data;
		}		
		return null;
	}	
	/**
	* 
	* Description: 返回解析的数据
	* @param buffers
	* @return
	 */
	public static Object ParseApplicationCommandHandler(byte[] buffers)
	{
		DataType data = new DataType();
		if(buffers.length < 5)
			return data;
		byte msg_clazz = buffers[4];
		switch(msg_clazz)
		{
		case 0x71: 
			data.SensorType = 0x40;
			data.Data = 1;
			break;
		case 0x31: 
			if(buffers.length < 8)
				break;
			byte level = buffers[7];
			// Byte 7 packs the size in bits 0-2 (1 or 2 bytes, any other code read as 4), the
			// scale in bits 3-4 and the precision in bits 5-7; 0x22 means 2 bytes, scale 0,
			// precision 1.
			int valuesize = ((level & 0x07) == 0x01) ? 1 : (((level & 0x07) == 0x02) ? 2 : 4);
			if(buffers.length < 8 + valuesize)
				break;
			data.SensorType = buffers[6];
			int scale = ((level & (0x03 << 3)) >> 3);
			int precision = ((level & (0x07 << 5)) >> 5);
			int tmpvalue = 0;
			// low bytes are unsigned; only the most significant byte carries the sign
			if((level & 0x07) == 0x01)
				tmpvalue = buffers[8];
			else if((level & 0x07) == 0x02)
				tmpvalue = (short)((buffers[8]<<8)+(buffers[9] & 0xFF));
			else
				tmpvalue = (((buffers[8])<<24)+((buffers[9] & 0xFF)<<16)+((buffers[10] & 0xFF)<<8)+(buffers[11] & 0xFF));				
			double tempdata = 0;
			if(precision>0)
			{
				// Any nonzero precision divides by 10 once: level 0x22 with bytes 0x00 0xFA turns
				// 250 into 25.0.
				tempdata = tmpvalue/10.0;
			}
			else
				tempdata = tmpvalue;
			byte sensortype = buffers[6];
			switch(sensortype)
			{
			case 0x01:
				if(scale ==0)
				{
					data.Data = tempdata*10/10;//摄氏
				}
				else//华氏
				{
					// Converts Fahrenheit to Celsius, so 77.0 gives 25.0.
					data.Data = (tempdata-32)*5/9;
				}
				break;
			case 0x03:
				data.Data = tmpvalue;
				break;
			case 0x05:
				if(scale ==0) data.Data = tempdata;
				break;
			case 0x1B:
				data.Data = tmpvalue;
				break;
			}
			break;
		case 0x20: 
			// 0x41 equals DataType.SensorType_PIR, just as 0x40 above equals SensorType_Shock.
			if(buffers.length > 6 && buffers[5] ==1)
			{				
				data.SensorType = 0x41;
				if(buffers[6] ==0x00)
					data.Data =0;//人体，1或0
				else 
				{
					data.Data =1;//人体，1或0
				}	
			}
			break;
		}
		
		return data;
	}	
	
	
}
