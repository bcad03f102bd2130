/*
 * Wraps a native serial Z-Wave library. The constructor opens the device through Init and records
 * success in m_initflag, and every frame-building helper returns 0 or false without reaching
 * native code until that flag is set. Helpers assemble small byte frames and pass them to
 * ZwaveSendData, several of them by way of Configuration_Set or Basic_Set. Incoming data goes the
 * other way through the static RecveMessage, which parses it with ZwaveProtol and posts the result
 * to the single static Handler.
 */
package com.fenrorel.zwavecontrol.jni;

import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class SerialZwave {

	static {
		// A missing library is only printed, so the class still loads, but the first native call,
		// Init in the constructor, then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("SerialZwave"); 
		} catch (UnsatisfiedLinkError e) {
			System.out.println("loadLibrary(SerialZwave)," + e.getMessage());
		}
	}
	public native int Init(String devname);
	public native void Destroy();
	public native byte[] RequestWithResponse(byte[] data,boolean Is_grouping);
	public native int RequestWithNoResponse(byte[] data,boolean Is_grouping);
	public native boolean ZwaveSetLearnMode(boolean Is_grouping);	
	public native void ZwaveStopLearnMode();	
	public native void ZWaveSetDefault();
	public native int RemoveZwaveNodeFormNetwork(int cmd);
	public native int AddZwaveNodeToNetwork(int cmd);	
	public native boolean ZwaveSendData(int Node_ID,byte[] buffers);	
	public native byte[] ZwaveGetHomeId();
	/**
	 * Shared by all instances: each constructor overwrites it, so RecveMessage posts to the
	 * handler of the most recently built instance, and a null handler drops messages.
	 */
	public static Handler m_Handler;
	public boolean m_initflag = false;
	/**
	* 
	* Description: 构造函数
	* @param devname
	* @param m_Handler
	 */
	public SerialZwave(String devname,Handler m_Handler)
	{
		// Only a return of 0 counts as success; the handler below is installed either way.
		int Ret = Init(devname);
		if(Ret ==0)
			this.m_initflag =true;
		System.out.println("SerialStm8  ret ="+ Ret);
		SerialZwave.m_Handler = m_Handler;
	}
	/**
	* 
	* Description: 删除节点开始
	* @return
	 */
	public int RemoveZwaveNodeStart()
	{
		int ret = 0;
		if(!m_initflag)
			return ret;
		// Start and stop differ only in the code passed to the native call, 1 here and 5 in the
		// stop method; the add pair uses the same codes.
		ret = RemoveZwaveNodeFormNetwork(1);
		return ret;
	}
	/**
	* 
	* Description: 删除节点结束
	* @return
	 */
	public int RemoveZwaveNodeStop()
	{
		int ret = 0;
		if(!m_initflag)
			return ret;
		ret = RemoveZwaveNodeFormNetwork(5);
		return ret;
	}
	/**
	* 
	* Description: 添加节点开始
	* @return
	 */
	public int AddZwaveNodeStart() 
	{
		int ret = 0;
		if(!m_initflag)
			return ret;
		ret = AddZwaveNodeToNetwork(1);
		return ret;				
	}
	/**
	* 
	* Description: 添加节点结束
	* @return
	 */
	public int AddZwaveNodeStop() 
	{
		int ret = 0;
		if(!m_initflag)
			return ret;
		ret = AddZwaveNodeToNetwork(5);
		return ret;				
	}
	/**
	* 
	* Description: 配置命令
	* @param Node_ID
	* @param data
	* @param cmd_type
	* @return
	 */
	public boolean Configuration_Set(int Node_ID, byte[] data,int cmd_type)
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;
		//COMMAND_CLASS_CONFIGURATION /* V1 */
		byte[] buffers = new byte[4 + data.length];
		// Frame layout is class byte, 0x04, parameter number, payload length, payload;
		// ControlPlugRGBMode(node, 2) sends {0x70, 0x04, 0x51, 0x01, 0x02}. data must not be null.
		buffers[0] = 0x70;
		buffers[1] = 0x04;
		buffers[2] = (byte)cmd_type;
		buffers[3] = (byte)data.length;//data length
		for(int i=0;i <data.length;i++)
		{
			buffers[4+i] = data[i];
		}		
		ret = ZwaveSendData(Node_ID,buffers);
		return ret;
	}	
	/**
	 * 
	* Description: 终止多级命令
	* @param Node_ID
	* @param buffers
	* @return
	 */
	public boolean Multilevel_Stop(int Node_ID, byte buffers)
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;
		//COMMAND_CLASS_SWITCH_MULTILEVEL
		byte[] ABuffers ={0x26,  buffers};		
		ret = ZwaveSendData(Node_ID,ABuffers);
		return ret;
	}	
	/**
	* 
	* Description:基本设置命令
	* @param Node_ID
	* @param buffers
	* @return
	 */
	public boolean Basic_Set(int Node_ID, byte buffers)
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;
		byte[] ABuffers ={0x20,0x01,buffers};		
		ret = ZwaveSendData(Node_ID,ABuffers);		
		return ret;
	}
	/**
	* 
	* Description: 设置场景
	* @return
	 */
	public boolean Scene_Set()
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;		
		// The same frame goes to nodes 5, 8 and 6 in that order, and the send results are not
		// checked, so an initialized instance returns true.
		byte[] ABuffers ={0x20,0x01,(byte)0x99};
		ZwaveSendData(5,ABuffers);	
		ZwaveSendData(8,ABuffers);
		ZwaveSendData(6,ABuffers);
		return true;
	}
	/**
	 * 
	* Description:控制空调命令
	* @param Node_ID
	* @param mode 模式
	* @param is_power 是否开关
	* @param temp 温度
	* @param fan 风速
	* @param hand 导风方式
	* @return
	 */
	public boolean ControlIRAC(int Node_ID,byte mode,byte is_power,byte temp,byte fan,byte hand)
	{	
		boolean ret = false;
		if(!m_initflag)
			return ret;
		byte[] buffers = new byte[4];
		// Mode and power share the first byte: COMMAND_AC_MODE_HEATING 0x04 | COMMAND_AC_POWER_ON
		// 0x80 gives 0x84, and power off leaves 0x04.
		buffers[0] = (byte)(mode|is_power);	
		buffers[1] = temp;
		buffers[2] = fan;
		buffers[3] = hand;
		ret = Configuration_Set(Node_ID,buffers,0x3F);				
		return ret;
	}
	/**
	* 
	* Description: 设置彩色插座模式
	* @param Node_ID
	* @param data
	* @return
	 */
	public boolean ControlPlugRGBMode(int Node_ID,int data)
	{	
		boolean ret = false;
		if(!m_initflag)
			return ret;		
		byte[] buffers = new byte[1];
		buffers[0] = (byte)data;	
		ret = Configuration_Set(Node_ID,buffers,0x51);				
		return ret;
	}
	/**
	* 
	* Description: 设置彩色插座RGB
	* @param Node_ID
	* @param red
	* @param green
	* @param blue
	* @return
	 */
	public boolean ControlPlugNightlightRGB(int Node_ID,byte red,byte green,byte blue)
	{	
		boolean ret = false;
		if(!m_initflag)
			return ret;	
		byte[] buffers = new byte[3];
		buffers[0] = red;
		buffers[1] = green;
		buffers[2] = blue;
		ret = Configuration_Set(Node_ID,buffers,0x53);				
		return ret;
	}
	/**
	 * 
	* Description:控制电视
	* @param Node_ID
	* @param temp
	* @return
	 */
	public boolean ControlIRTV(int Node_ID, byte temp)
	{
		boolean ret = false;
		// This send's result is discarded, so the return value reflects only the Basic_Set that
		// follows; both calls check m_initflag themselves.
		Configuration_Set(Node_ID,new byte[]{(byte)0x00},0x32);
		ret = Basic_Set(Node_ID,temp);
		return ret;
	}
	/**
	 * 
	* Description:控制RGB颜色
	* @param Node_ID
	* @param red
	* @param green
	* @param blue
	* @return
	 */
	public boolean ControlRGBColor(int Node_ID,byte red, byte green,byte blue)
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;
		//COMMAND_CLASS_COLOR_CONTROL
		byte[] buffers = new byte[13];
		buffers[0] = CmdConstants.COMMAND_CLASS_COLOR_CONTROL;
		buffers[1] = CmdConstants.STATE_SET;
		// After the byte 10 come five (component id, value) pairs for ids 0 to 4: ids 0 and 1
		// carry zero, and ids 2, 3 and 4 carry red, green and blue.
		buffers[2] = 10;
		buffers[3] = 0;
		buffers[4] = 0;
		buffers[5] = 1;
		buffers[6] = 0;
		buffers[7] = 2;
		buffers[8] = red;
		buffers[9] = 3;
		buffers[10] = green;
		buffers[11] = 4;
		buffers[12] = blue;
		ret = ZwaveSendData(Node_ID,buffers);
		return ret;
	}
	/**
	* 
	* Description: 控制RGB颜色，包含关闭
	* @param Node_ID
	* @param red
	* @param green
	* @param blue
	* @param sta 0=>分量0设为0x63，1=>分量1设为0x63
	* @return
	 */
	public boolean ControlRGBColor(int Node_ID,byte red, byte green,byte blue,int sta)
	{
		boolean ret = false;
		if(!m_initflag)
			return ret;
		//COMMAND_CLASS_COLOR_CONTROL
		byte[] buffers = new byte[13];
		buffers[0] = CmdConstants.COMMAND_CLASS_COLOR_CONTROL;
		buffers[1] = CmdConstants.STATE_SET;
		buffers[2] = 10;
		buffers[3] = 0;
		// Any sta other than 0 or 1 leaves both components at 0, which gives the same frame as the
		// four-argument overload.
		buffers[4] = (sta==0?(byte)0x63:0);
		buffers[5] = 1;
		buffers[6] = (sta==1?(byte)0x63:0);
		buffers[7] = 2;
		buffers[8] = red;
		buffers[9] = 3;
		buffers[10] = green;
		buffers[11] = 4;
		buffers[12] = blue;
		ret = ZwaveSendData(Node_ID,buffers);
		return ret;
	}
	/**
	 * 
	* Description:控制窗帘
	* @param Node_ID
	* @param nCmdType
	* @return
	 */
	public boolean ControlMotor(int Node_ID, byte nCmdType)
	{
		boolean ret = false;
		// Only the exact UP (0xFF) and DOWN (0x00) values become a Basic_Set of that value; any
		// other byte, COMMAND_MOTOR_MODE_STOP included, sends the stop frame with 0x05.
		if((CmdConstants.COMMAND_MOTOR_MODE_UP == nCmdType)||(CmdConstants.COMMAND_MOTOR_MODE_DOWN == nCmdType))
		{
			ret = this.Basic_Set(Node_ID, nCmdType);
		}
		else
			ret = this.Multilevel_Stop(Node_ID,(byte)0x05);			
		return ret;
	}
	/**
	 * 
	 * @param buffers
	 * @param result
	 * @throws UnsupportedEncodingException
	 */
	public static void RecveMessage(byte[] buffers,int result) throws UnsupportedEncodingException
	{
		if(buffers == null || buffers.length == 0)
			return;
		// A DataType comes back only for frames longer than four bytes that start with
		// FUNC_ID_APPLICATION_COMMAND_HANDLER; any other frame is forwarded as the raw array.
		Object data = ZwaveProtol.Parse(buffers);
		if(data!=null)
		{
			if(m_Handler!=null)
			{			
				// what is the frame's first byte, so a short frame starting with 0x04 arrives raw
				// under the same what, and receivers must check obj's type.
				m_Handler.obtainMessage(buffers[0], data).sendToTarget();	      
			}
		}
		else
		{
			if(m_Handler!=null)
			{			
				m_Handler.obtainMessage(buffers[0], buffers).sendToTarget();	      
			}
		}
	}
}
