/*
 * Reads device and build identifiers for the running Android device. The telephony, Wi-Fi and
 * ANDROID_ID lookups all go through the shared FTManagers.context, which must hold a non-null
 * Context before those methods are called. The Build-based getters and getBTMAC need no context.
 */
package com.fenrorel.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenrorel.Message.FTManagers;

public class FTBasic {

	private static String TAG = "FTBasic";
	
	public static String getIMEI() {
		
		TelephonyManager telephonemanage = (TelephonyManager)FTManagers.context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonemanage.getDeviceId();
		
	}
	
	public static String getWifiMac() {
		WifiManager wifi = (WifiManager)FTManagers.context.getSystemService(Context.WIFI_SERVICE);
		// Returns an empty string instead of null when there is no Wi-Fi service or no connection
		// info.
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				return info.getMacAddress();
			}
		}
		return "";
	}
	
	public static String getIMSI() {
		
		TelephonyManager telephonemanage = (TelephonyManager)FTManagers.context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonemanage.getSubscriberId();
		
	}
	
	public static String getBTMAC() {
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth has no default adapter, so an empty string is returned.
		if (adapter == null) {
			return "";
		}
		return adapter.getAddress();
		
	}
	
	public static String getUDID() {
		String androidId = Settings.Secure.getString(FTManagers.context.getContentResolver(),
	            Settings.Secure.ANDROID_ID);
		
		Log.d(TAG+"_getUDID", androidId);
		return androidId;
		
	}
	
    /**
     * Both OOMITouch getters return the same ANDROID_ID value as getUDID.
     */
    public static String getOOMITouchUUID() {
    	return getUDID();
    }
    
    public static String getOOMITouchSerialNumber() {
    	return getUDID();
    }

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturerCode(){
		return Build.MANUFACTURER;
	}

	public static String getHardware() {
		return Build.HARDWARE;
	}

	public static String getFactoryName(){
		return Build.MANUFACTURER;
	}


	/**
	 * False only when the manufacturer is exactly "alps" (case-sensitive); every other
	 * manufacturer counts as true.
	 */
	public static boolean isNewTouch(){
		if(getFactoryName().equals("alps"))
			return false;
		else
			return true;
	}

}
