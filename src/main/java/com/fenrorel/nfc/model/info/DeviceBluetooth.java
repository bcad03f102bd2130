/*
 * Adds a Bluetooth record to the basic device info: the map constructor reads the "b" entry
 * through BaseDevice and the "bt" entry through BluetoothInfo, and EncapsPackage writes both back
 * into the same map.
 */
package com.fenrorel.nfc.model.info;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class DeviceBluetooth extends BaseDevice
{

	private BluetoothInfo mBluetoothInfo;


	private static final long serialVersionUID = -1565562311922015988L;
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
	
	public DeviceBluetooth() {
		super();
	}
	
	public DeviceBluetooth(Map<String, byte[]> hashMap) {
		super(hashMap);
		mBluetoothInfo = new BluetoothInfo(hashMap);
	}
	
	@Override
	public Map<String, byte[]> EncapsPackage(Map<String, byte[]> dataMap)
	{
		super.EncapsPackage(dataMap);
		// mBluetoothInfo must be set first, because the no-argument constructor leaves it null.
		dataMap.put(BluetoothInfo.NFC_BLUETOOTH_TYPE, mBluetoothInfo.EncapsPackage());
		return dataMap;
	}
	
	@Override
	public void dispatcherByDeviceType(Context context) {
		super.dispatcherByDeviceType(context);
		// The broadcast is limited to this app's package and carries the whole device, serialized,
		// as its extra.
		Intent intent = new Intent("fenrorel.intent.action.bluetooth.bluetoothinfo");
		intent.setPackage(context.getPackageName());
		intent.putExtra("extra_nfc_bluetooth_send_key", this);
		context.sendBroadcast(intent);
	}
	
}
