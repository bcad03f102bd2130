/*
 * Converts Bluetooth data to and from a fixed 23-byte record stored under the key "bt": byte 0 is
 * the net status, bytes 1–6 the MAC, and bytes 7–22 a UTF-8 password padded with zero bytes.
 */
package com.fenrorel.nfc.model.info;

import com.fenrorel.nfc.util.ConvertHelper;

import java.io.Serializable;
import java.util.Map;

public class BluetoothInfo implements Serializable
{	
	private static final byte LENGTH = 23;
	
    /**
     * net status
     */
    private byte netStatus;
    /**
     * mac
     */
	private String mac = "008600860086";
	/**
	 * password
	 */
	private String password = "";
	
	public static final String NFC_BLUETOOTH_TYPE = "bt";
	
	private static final long serialVersionUID = 6147222845606336652L;
	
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
	 * get mac
	 * @return mac
	 */
	public String getMac()
	{
		return mac;
	}
	/**
	 * set mac
	 * @param mac mac
	 */
	public void setMac(String mac)
	{
		this.mac = mac;
	}
	/**
	 * get password
	 * @return password
	 */
	public String getPassword()
	{
		return password;
	}
	/**
	 * set password
	 * @param password password
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public BluetoothInfo()
	{
		super();
	}
	public BluetoothInfo(Map<String, byte[]> hashMap)
	{
		byte[] bluetoothInfo = hashMap.get(NFC_BLUETOOTH_TYPE);
		// With no "bt" entry the object keeps its defaults, including the placeholder MAC.
		if(bluetoothInfo==null){
			return;
		}
		int position = 0;
		setNetStatus(bluetoothInfo[position++]);
		setMac(ConvertHelper.bytesToHexMacString(bluetoothInfo,
				position, 6).toUpperCase());
		// Position is 7 here, just after the MAC; the regex strips only trailing zero padding, so
		// "abc" followed by 13 zero bytes reads back as "abc".
		setPassword(new String(bluetoothInfo, 7, 16,BaseDevice.UTF8).replaceAll("\\x00+$", ""));
	}
	public byte[] EncapsPackage()
	{
		int position = 0;
		byte[] bluetoothInfo = new byte[LENGTH];
		bluetoothInfo[position++] = getNetStatus(); // 1
		// Colons are removed, so "AA:BB:CC:DD:EE:FF" becomes 12 hex digits, which fill bytes 1–6.
		byte[] mac = ConvertHelper.hexStringToBytes(getMac().replace(":", "").toUpperCase().trim());// 6
		System.arraycopy(mac, 0, bluetoothInfo, position, mac.length);position = position + mac.length;
		byte[] password = getPassword().getBytes(BaseDevice.UTF8); // 16
		// The copy is capped at 23 − 7 = 16 bytes, so a longer password is cut off and a shorter
		// one leaves zero bytes after it.
		System.arraycopy(password, 0, bluetoothInfo, position, Math.min(password.length, LENGTH - position));
		return bluetoothInfo;
	}
	
	public static byte getLength()
	{
		return LENGTH;
	}
}
