package com.fenrorel.nfc.model.info;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class DeviceBox extends BaseDevice
{
	
	private static final long serialVersionUID = 2258764846844288681L;
	private WiFiInfo mWiFiInfo;
	private CubeInfo mCubeInfo;
	private P2PInfo mP2pInfo;
	private ZwaveInfo mZwaveInfo;
	private BluetoothInfo mBluetoothInfo;
	private IPv4Info mIPv4Info;
	
    /**
     * get bluetooth info
     * @return bluetooth info
     */
	public BluetoothInfo getBluetoothInfo()
	{
		return mBluetoothInfo;
	}
	/**
	 * set bluetooth info
	 * @param bluetoothInfo bluetooth info
	 */
	public void setBluetoothInfo(BluetoothInfo bluetoothInfo)
	{
		mBluetoothInfo = bluetoothInfo;
	}
    /**
     * get zwave info
     * @return zwave info
     */
	public ZwaveInfo getZwaveInfo()
	{
		return mZwaveInfo;
	}
	/**
	 * set zwave info
	 * @param ZwaveInfo zwave info
	 */
	public void setZwaveInfo(ZwaveInfo ZwaveInfo)
	{
		mZwaveInfo = ZwaveInfo;
	}
	
	/**
     * get p2p info
     * @return p2p info
     */
	public P2PInfo getP2pInfo()
	{
		return mP2pInfo;
	}
	
	/**
     * set p2p info
     * @param p2pInfo p2p info
     */
	public void setP2pInfo(P2PInfo p2pInfo)
	{
		this.mP2pInfo = p2pInfo;
	}
	
	/**
     * get cube info
     * @return cube info
     */
	public CubeInfo getCubeInfo()
	{
		return mCubeInfo;
	}
	
	/**
     * set cube info
     * @param cubeInfo cube info
     */
	public void setCubeInfo(CubeInfo cubeInfo)
	{
		this.mCubeInfo = cubeInfo;
	}
	
	/**
     * get wifi info
     * @return wifi info
     */
	public WiFiInfo getWiFiInfo()
	{
		return mWiFiInfo;
	}
	
	/**
     * set wifi info
     * @param WiFiInfo wifi info
     */
	public void setWiFiInfo(WiFiInfo WiFiInfo)
	{
		this.mWiFiInfo = WiFiInfo;
	}
	
	public IPv4Info getmIPv4Info()
	{
		return mIPv4Info;
	}
	public void setmIPv4Info(IPv4Info mIPv4Info)
	{
		this.mIPv4Info = mIPv4Info;
	}
	public DeviceBox()
	{
		super();
	}
	
	public DeviceBox(Map<String, byte[]> hashMap)
	{
		super(hashMap);
		mBluetoothInfo = new BluetoothInfo(hashMap);
		
		if (DeviceInfoHelper.readAll)
		{
			mZwaveInfo = new ZwaveInfo(hashMap);
			mP2pInfo = new P2PInfo(hashMap);
			mCubeInfo = new CubeInfo(hashMap);
			mWiFiInfo = new WiFiInfo(hashMap);
		}
	}
	
	@Override
	public Map<String, byte[]> EncapsPackage(Map<String, byte[]> dataMap)
	{
		super.EncapsPackage(dataMap);
		dataMap.put(BluetoothInfo.NFC_BLUETOOTH_TYPE, mBluetoothInfo.EncapsPackage());
		if (DeviceInfoHelper.readAll)
		{
			dataMap.put("zw", mZwaveInfo.EncapsPackage());
			dataMap.put("pp", mP2pInfo.EncapsPackage());
			dataMap.put(CubeInfo.NFC_CUBE_TYPE, mCubeInfo.EncapsPackage());
			dataMap.put("wfa", mWiFiInfo.EncapsPackage());
		}
		
		return dataMap;
	}
	@Override
	public void dispatcherByDeviceType(Context context) {
		super.dispatcherByDeviceType(context);
		Intent intent = new Intent("fenrorel.intent.action.box.bluetoothinfo");
		intent.setPackage(context.getPackageName());
		intent.putExtra("extra_nfc_cube_box_send_key", this);
		context.sendBroadcast(intent);
	}
}
