package com.fenrorel.nfc.model.info;

import android.content.Context;

import com.fenrorel.nfc.util.ConvertHelper;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.utils.ReflectUtils;
import com.fenrorel.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class BaseDevice
		implements Serializable
{
	/**
	 * power status
	 */
	private boolean mPowerStatus;

	/**
	 * device is out factory or is networked
	 */
	private int state = State.OUT_FACTORY;

	/**
	 * simple model
	 * for example:TPD16MT-F5 simple model = TPD16MT
	 */
	private String SimpleModel = "";

	/**
	 * anti-counterfeiting code
	 */
	private byte[] antiCounterfeitingCode = new byte[32];

	/**
	 * sn
	 */
	private String sn = "";

	/**
	 * model
	 */
	private String model = "";

	/**
	 * model name
	 */
	private String modelName = "";

	/**
	 * default name rule by model
	 */
	private String deviceDefaultName = "default";

	/**
	 * firmware version
	 */
	private byte firmwareVersion = 0x0;

	/**
	 * 
	 * manufacturer Code
	 * For example: 0086
	 */
	private String manufacturerCode = "";

	/**
	 * device state code
	 * code[0] value 0x00 means out factory, 0x40 means networked
	 */
	private byte errorCode[] = new byte[2];

	/**
	 * command area address
	 */
	private byte[] commandAreaAddress = new byte[2];

	/**
	 * command length
	 */
	private int commandLength;

	/**
	 * ACFCode code
	 */
	private String ACFCode = "";

	public static final String EXTRA_NFC_BASIC_SEND_KEY = "basicInfo";

	private static Map<String, String> modelsAndName;

	private static final long serialVersionUID = -5846711910806690968L;

	/**
	 * get anti-counterfeiting code
	 * @return anti-counterfeiting code 
	 */
	public byte[] getAntiCounterfeitingCode()
	{
		return antiCounterfeitingCode;
	}

	/**
	 * set anti-counterfeiting code
	 * @param antiCounterfeitingCode anti counterfeiting code
	 */
	public void setAntiCounterfeitingCode(byte[] antiCounterfeitingCode)
	{
		this.antiCounterfeitingCode = antiCounterfeitingCode;
		this.setACFCode(ConvertHelper.toHexString(antiCounterfeitingCode));
	}

	/**
	 * get model name
	 * @return model name
	 */
	public String getModelName()
	{
		return modelName;
	}

	/**
	 * set model name
	 * @param modelName model name
	 */
	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	/**
	 * get sn
	 * @return sn
	 */
	public String getSn()
	{
		return sn;
	}

	/**
	 * set sn
	 * @param sn  sn
	 */
	public void setSn(String sn)
	{
		this.sn = sn;
	}

	/**
	 * get model
	 * @return model
	 */
	public String getModel()
	{
		return this.model.trim();
	}

	/**
	 * set model
	 * @param model model
	 */
	public void setModel(String model)
	{
		this.model = model.split("-")[0].trim();
		this.setSimpleModel(this.model);
		this.setDeviceDefaultName(getDefaultNameByModel(this.model));
	}

	/**
	 * get firmware version
	 * @return firmware version
	 */
	public byte getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/**
	 * set firmware version
	 * @param firmwareVersion firmware version
	 */
	public void setFirmwareVersion(byte firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * get manufacturerCode
	 * @return manufacturerCode
	 */
	public String getManufacturerCode()
	{
		return manufacturerCode;
	}

	/**
	 * set manufacturerCode
	 * @param manuCode manufacturerCode
	 */
	public void setManufacturerCode(String manuCode)
	{
		this.manufacturerCode = manuCode;
	}

	/**
	 * get error code
	 * @return error code
	 */
	public byte[] getErrorCode()
	{
		return errorCode;
	}

	/**
	 * set error code
	 * @param errorCode error code
	 **/
	public void setErrorCode(byte[] errorCode)
	{
		this.errorCode = errorCode;
		if (errorCode[0] == 0)
		{
			setState(State.OUT_FACTORY);
		}
		else if (errorCode[0] == 0x40)
		{
			setState(State.IS_NETWORKED);
		}
		else
		{
			setState(State.UN_KNOW);
		}
	}

	/**
	 * get command address
	 * @return command address
	 */
	public byte[] getCommandAreaAddress()
	{
		return commandAreaAddress;
	}

	/**
	 * set command address
	 * @param commandAreaAddress command address
	 */
	public void setCommandAreaAddress(byte[] commandAreaAddress)
	{
		this.commandAreaAddress = commandAreaAddress;
	}

	/**
	 * get command length
	 * @return command length
	 */
	public int getCommandLength()
	{
		return commandLength;
	}

	/**
	 * set command length
	 * @param commandLength command length
	 */
	public void setCommandLength(int commandLength)
	{
		this.commandLength = commandLength;
	}

	/**
	 * get default name by model name
	 * @return default name by model name 
	 */
	public String getDeviceDefaultName()
	{
		return deviceDefaultName;
	}

	/**
	 * set default name by model name
	 * @param deviceDefaultName default name by model name
	 */
	public void setDeviceDefaultName(String deviceDefaultName)
	{
		this.deviceDefaultName = deviceDefaultName;
	}

	public String getACFCode()
	{
		return ACFCode;
	}

	public void setACFCode(String aCFCode)
	{
		ACFCode = aCFCode;
	}
	
	public String getSimpleModel()
	{
		return SimpleModel;
	}

	/**
	 * set simple model name. like:TPD16MT
	 * @param simpleModel simple model name. like:TPD16MT
	 */
	private void setSimpleModel(String simpleModel)
	{
		SimpleModel = simpleModel;
	}
	
	public int getState()
	{
		return state;
	}

	/**
	 * set if device is out factory
	 * @param state if device is out factory. the detail see: {@link State}
	 */
	private void setState(int state)
	{
		this.state = state;
	}


	/**
	 * get the boolean value of device status.
	 * @return the boolean value of device status.
	 */
	public boolean getPowerStatus()
	{
		return mPowerStatus;
	}

	/**
	 * set the boolean vaule of device status.
	 * @param PowerStatus power status
	 */
	public void setPowerStatus(boolean PowerStatus)
	{
		mPowerStatus = PowerStatus;
	}


	public static class State
	{
		public static final int UN_KNOW = 0;
		public static final int OUT_FACTORY = 1;
		public static final int IS_NETWORKED = 2;
	}


	/***************************Special model************************************************/
	public static final Charset UTF8 = Charset.forName("UTF-8");
	public static final Charset ASCII = Charset.forName("ASCII");
	public static final String[] MANUFACTURERCODE = {"0086", "016A"};
	public static final String NFC_BASIC_TYPE = "b";
	public static final String NEST01 = "NEST01";
	public static final String PHLight = "PHILIPS02";
	public static final String PHHUE = "PHILIPS01";
	public static final String NON_INTEROPERABLE = "TPD255";
	public static final String SEMI_INTEROPERABLE = "TPD80";
	public static final String GENERIC_CONTROLLER = "TPD1";
	public static final String STATIC_CONTROLLER = "TPD2";
	public static final String AV_CONTROL_POINT = "TPD3";
	public static final String DISPLAY = "TPD4";
	public static final String NETWORK_EXTENDER = "TPD5";
	public static final String SENSOR_NOTIFICATION = "TPD7";
	public static final String THERMOSTATS = "TPD08";
	public static final String THERMOSTAT = "TPD8";
	public static final String WINDOW_COVERING = "TPD9";
	public static final String REPEATER_SLAVE = "TPD15";
	public static final String SWITCH_BINARY = "TPD16";
	public static final String SWITCH_BINARY_MT = "TPD16MT";
	public static final String SWITCH_BINARY_MT_CHILD= "TPD16MTMT";
	public static final String SWITCH_MULTILEVEL = "TPD17";
	public static final String SWITCH_REMOTE = "TPD18";
	public static final String SWITCH_TOGGLE = "TPD19";
	public static final String ZIP_NODE = "TPD21";
	public static final String VENTILATION = "TPD22";
	public static final String SECURITY_PANEL = "TPD23";
	public static final String WALL_CONTROLLER = "TPD24";
	public static final String SENSOR_BINARY_32 = "TPD32";
	public static final String SENSOR_BINARY_MO = "TPD32MO";
	public static final String SENSOR_BINARY_OC = "TPD32OC";
	public static final String SENSOR_MULTILEVEL = "TPD33";
	public static final String METER_PULSE = "TPD48";
	public static final String METER = "TPD49";
	public static final String TPD_DOORWINDOWSENSOR="TPD07";
	public static final String OOMI_DOORWINDOWSENSOR="FT112";
	public static final String APPLIANCE = "TPD6";
	public static final String EZ_CAMERA = "EZCAM";
	public static final String OOMI_COLOR_STRIP = "FT169";
	public static final String OOMI_MOTOR_CONTROLLER = "FT014";
	public static final String OOMI_MOTOR_CONTROLLER_CN = "FT050";
	public static final String OOMI_MOTOR_CONTROLLER_CN_FT070 = "FT070";
	public static final String OOMI_MOTOR_CONTROLLER_DY = "XDYA005";
	public static final String OOMI_IN_WALL_SHUTTER = "FT141";
	public static final String OOMI_AIR = "FT109";
	public static final String OOMI_STREAMER = "FT104";
	public static final String OOMI_BAND = "FT103";
	public static final String OOMI_TOUCH = "FT102";
	public static final String OOMI_MULTISENSOR = "FT100";
	public static final String OOMI_CUBE = "FT101";
	public static final String OOMI_DIMMER = "FT099";
	public static final String OOMI_IN_WALL_DIMMER = "FT111";
	public static final String OOMI_RGB_DG = "DG001";
	public static final String OOMI_RGB_BULB = "FT098";
	public static final String OOMI_PLUG = "FT096";
	public static final String OOMI_PLUG_CN = "FT145";
	public static final String OOMI_POWER_SOCKET = "FT147";
	public static final String OOMI_SCENECONTROL = "FT076";
	public static final String OOMI_RANGE_EXTENDER = "FT118";
	public static final String OOMI_SMART_FILM_HUB = "FT113";
	public static final String OOMI_RANGE_EXTENDER_CN = "FT037";
	public static final String OOMI_SETTING_TAG = "FT001";
	public static final String OOMI_TEST_TAG = "FT001";
	public static final String OOMI_SWITCH_ONE = "FT116";
	public static final String OOMI_SWITCH_TWO = "FT140";
	public static final String OOMI_SWITCH_TWO_CHILD = "FT140MT";
	public static final String OOMI_SWITCH_TWO_POWER = "FT132";
	public static final String OOMI_SWITCH_TWO_POWER_CHILD = "FT132MT";
	public static final String OOMI_IN_WALL_SWITCH = "FT139";
	public static final String OOMI_HUB = "FT136";
	public static final String OOMI_CURTAIN_CONTROLLER = "FT143";
	public static final String OOMI_CURTAIN_2_CONTROLLER = "FT190";
	public static final String OOMI_LED_STRIP = "FT121";
	public static final String OOMI_DOCK = "FT115";
	public static final String OOMI_DOORBELL = "FT165";
	public static final String OOMI_DOORBELL_CHILD = "FT165MT";
	public static final String SENSOR_ALARM = "TPD161";
	public static final String SENSOR_ALARM_CHILE = "TPD161MT";
	public static final String OOMI_THREEINONE_SENSOR = "FT172";
	public static final String OOMI_WALLMOTE_TWO = "FT129";
	public static final String OOMI_WALLMOTE_FOUR = "FT130";
	public static final String OOMI_WALLMOTE_SIX = "FT185";
	public static final String OOMI_SIREN = "FT149";
	public static final String OOMI_SIREN_FT163 = "FT163";
	public static final String OOMI_WALLSWITCH_SINGLE_NL_OLD = "FT151";
	public static final String OOMI_WALLSWITCH_SINGLE_NL = "FT153";
	public static final String OOMI_WALLSWITCH_SINGLE_L = "FT156";
	public static final String OOMI_WALLSWITCH_DUAL_NL_OLD = "FT152";
	public static final String OOMI_WALLSWITCH_DUAL_NL_OLD_CHILD = "FT152MT";
	public static final String OOMI_WALLSWITCH_DUAL_NL = "FT154";
	public static final String OOMI_WALLSWITCH_DUAL_NL_CHILD = "FT154MT";
	public static final String OOMI_WALLSWITCH_DUAL_L = "FT157";
	public static final String OOMI_WALLSWITCH_DUAL_L_CHILD = "FT157MT";
	public static final String OOMI_WALLSWITCH_QUAD = "FT155";
	public static final String OOMI_WALLSWITCH_QUAD_OLD = "FT138";
	public static final String OOMI_WALLSWITCH_QUAD_OLD_CHILD = "FT138MT";
	public static final String OOMI_WALLSWITCH_QUAD_CHILD = "FT155MT";
	public static final String OOMI_WALLSWITCH_QUAD_EH = "SD_776_12";
	public static final String OOMI_WALLSWITCH_QUAD_EH_CHILD = "SD_776_12MT";
	public static final String OOMI_WALLSWITCH_SINGLE_CD ="FT179";
	public static final String OOMI_WALLSWITCH_TWO_CD ="FT180";
	public static final String OOMI_WALLSWITCH_TWO_CD_CHILD ="FT180MT";
	public static final String OOMI_WALLSWITCH_QUAD_CD ="FT181";
	public static final String OOMI_WALLSWITCH_QUAD_CD_CHILD ="FT181MT";

	private static final byte LENGTH = 79;
	
	public static final String OOMI_AVIRBLASTER = "FT174";
	public static final String TUYA_CZ = "EXD_TUYA_CZ";
	public static final String TUYA_CZMT = "EXD_TUYA_CZMT";
	public static final String TUYA_CZMTMT = "EXD_TUYA_CZMTMT";
	public static final String ENTRY_CONTROL = "TPD64";
	public static final String TPD_WISE = "EXD_WISE_01";
	public static final String TPD_WISE_CHILD = "EXD_WISE_01MT";
	public static final String TPD_ZHONGHONG = "EXD_ZHVRV_01";
	public static final String TPD_ZHONGHONG_CHILD = "EXD_ZHVRV_01MT";
	public static final String TPD_HOPE = "EXD_HOPE_01";
	public static final String TPD_SONOS = "EXD_SONOS_01";
	public static final String TPD_SBK = "EXD_AISPEAKER_01";
	public static final String AC_IRBLASTER_CN = "FT057";
	public static final String VRV = "TPD08MT";
	public static final String VRV_CHILD = "TPD08MTMT";
	public static final String OOMI_WATER_SENSOR_SIX = "FT122";
	

	// Map every public static final String constant (model code) to a readable default name
	static
	{
		modelsAndName = new HashMap<String, String>();
		for (Field fieid :
				BaseDevice.class.getDeclaredFields())
		{
			boolean isPulicStaticFinalField = ReflectUtils.isPulicStaticFinalField(fieid);
			boolean isMatchFieldType = ReflectUtils.isMatchFieldType(fieid, String.class);
			if (isPulicStaticFinalField && isMatchFieldType)
			{
				modelsAndName.put(ReflectUtils.getPulicStaticFinalFieldValue(fieid, String.class), converFieldNameToDefaultName(fieid.getName()));
			}
		}
	}


	public BaseDevice()
	{
		super();
	}

	public BaseDevice(Map<String, byte[]> hashMap)
	{

		byte[] basicInfo = hashMap.get(NFC_BASIC_TYPE);
		if (basicInfo == null)
		{
			return;
		}
		//Get the factory anti-counterfeiting code
		System.arraycopy(basicInfo, 0, antiCounterfeitingCode, 0,
				antiCounterfeitingCode.length);

		// Copy the 24 SN bytes and convert them to a string without the trailing zero bytes
		byte[] byteSn = new byte[24];
		System.arraycopy(basicInfo, 32, byteSn, 0, byteSn.length);
		int trueLength = getSnTrueLength(byteSn);
		String tmp_sn = new String(byteSn, 0, trueLength, ASCII);
		// Get the SN code of the product
		setSn(tmp_sn);

		String strModel = new String(basicInfo, 56, 15, ASCII);
		strModel = strModel.trim(); //trim() trim the blank space
		// read model number
		setModel(strModel);

		/***************firmware version**************************/
		// Get firmware version

		setFirmwareVersion(basicInfo[71]);
		String manufacturer = ConvertHelper.toHexString(basicInfo, 72, 2);
		//get manufacturer code
		setManufacturerCode(manufacturer);
		//Get error code
		System.arraycopy(basicInfo, 74, errorCode, 0, errorCode.length);
		setErrorCode(errorCode);
		//Get the starting address of the command area segment
		System.arraycopy(basicInfo, 76, commandAreaAddress, 0,
				commandAreaAddress.length);
		//Get command length
		setCommandLength(ConvertHelper.toInt(basicInfo[78]));

	}

	public static String getDefaultNameByModel(String model)
	{
		String defaultModelName = modelsAndName.get(model);
		if (defaultModelName != null)
		{
			return defaultModelName;
		}
		else
		{
			return model;
		}
	}

	private static String converFieldNameToDefaultName(String fieldName)
	{
		return StringUtils.capitalize(fieldName.toLowerCase().replace("tpd", "").replace("oomi", "").replace("_", " ").trim());
	}



	/**
	 * encapsulate data data
	 * @param dataMap dataMap
	 * @return data map
	 */
	public Map<String, byte[]> EncapsPackage(Map<String, byte[]> dataMap)
	{
		byte[] basicInfo = new byte[LENGTH];
		//       The factory anti-counterfeiting code, 32 bytes
		byte[] antiCounterfeitingCode = getAntiCounterfeitingCode();
		System.arraycopy(antiCounterfeitingCode, 0, basicInfo, 0,
				antiCounterfeitingCode.length);
		//      SN code of the product, 24 bytes in ASCII, the rest is left as zero bytes
		byte[] sn = getSn().getBytes(ASCII);
		System.arraycopy(sn, 0, basicInfo, 32, sn.length);
		//       Model, 15 bytes in ASCII, the rest is left as zero bytes
		byte[] model = getModel().getBytes(ASCII);
		System.arraycopy(model, 0, basicInfo, 56, model.length);

		basicInfo[71] = getFirmwareVersion();
		//  two-byte manufacturer code
		byte[] manufacturerCode = ConvertHelper.ConvertStringToHexBytes(getManufacturerCode());
		System.arraycopy(manufacturerCode, 0, basicInfo, 72, manufacturerCode.length);
		//error code
		System.arraycopy(errorCode, 0, basicInfo, 74, errorCode.length);
		//the starting address of the command area segment
		System.arraycopy(commandAreaAddress, 0, basicInfo, 76,
				commandAreaAddress.length);
		//command length
		basicInfo[78] = (byte) getCommandLength();
		dataMap.put(NFC_BASIC_TYPE, basicInfo);

		return dataMap;
	}

	public void dispatcherByDeviceType(Context context)
	{

		FTLogUtil.getInstance().d("NFC_MODULE", "dispatcherByDeviceType=" + this.getClass().toString());
	}

	public static int getSnTrueLength(byte[] sn)
	{
		int trueLength = 0;
		for (int i = sn.length - 1; i >= 0; i--)
		{
			if (sn[i] != 0)
			{
				trueLength = i + 1;
				break;
			}

		}
		return trueLength;
	}

	public static byte getLength()
	{
		return LENGTH;
	}
	
	
	
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((sn == null) ? 0 : sn.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseDevice other = (BaseDevice) obj;
		if (sn == null)
		{
			if (other.sn != null)
				return false;
		}
		else if (!sn.equals(other.sn))
			return false;
		return true;
	}
}
