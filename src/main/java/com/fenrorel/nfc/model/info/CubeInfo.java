package com.fenrorel.nfc.model.info;

import java.io.Serializable;
import java.util.Map;

public class CubeInfo implements Serializable
{

	private static final byte LENGTH = 18;


    /**
     * net status
     */
    private byte netStatus;
    /**
     * main cube
     */
    private byte primary;
    /**
     * ommi id
     */
	private String ommiId = "";
	
	public static final String NFC_CUBE_TYPE = "cu";

	private static final long serialVersionUID = -7043991816086064118L;

    /**
     * get net status
     * @return net status
     */
	public byte getNetStatus()
	{
		return netStatus;
	}

	/**
	 * set net status
	 * @param netStatus net status
	 */
	public void setNetStatus(byte netStatus)
	{
		this.netStatus = netStatus;
	}
	
	/**
     * get primary
     * @return primary
     */
	public byte getPrimary()
	{
		return primary;
	}
	
	/**
     * set primary
     * @param primary primary
     */
	public void setPrimary(byte primary)
	{
		this.primary = primary;
	}
	
	/**
     * get ommi id
     * @return ommi id
     */
	public String getOmmiId()
	{
		return ommiId;
	}
	
	/**
     * set ommi id
     * @param ommiId ommi id
     */
	public void setOmmiId(String ommiId)
	{
		this.ommiId = ommiId;
	}
	
	public CubeInfo()
	{
		super();
	}
	public CubeInfo(Map<String, byte[]> hashMap)
	{
		byte[] cubeInfo = hashMap.get(NFC_CUBE_TYPE);
		if(cubeInfo==null){
			return;
		}
		int position = 0;
		setNetStatus(cubeInfo[position++]);
		setPrimary(cubeInfo[position++]);
		setOmmiId(new String(cubeInfo, position, 16, BaseDevice.UTF8));
		
	}	
	
	public byte[] EncapsPackage()
	{
		int position = 0;
		byte[] cubeInfo = new byte[LENGTH];
		cubeInfo[position++] = getNetStatus(); // 1
		cubeInfo[position++] = getPrimary(); // 1
		byte[] ommiId = getOmmiId().getBytes(BaseDevice.UTF8); // 16
		System.arraycopy(ommiId, 0, cubeInfo, position, ommiId.length);
		return cubeInfo;
	}
	
	public static byte getLength()
	{
		return LENGTH;
	}
	
	
}
