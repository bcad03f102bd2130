/*
 * Reads cube info from a string, saves the cube's identifiers and Wi-Fi credentials, and joins the
 * cube's Wi-Fi. newInstance stores the string in a static field, and the constructor passes it
 * straight to ReadCubeImpl with this fragment as listener, so the read starts on construction.
 * readSucceed then persists the data and calls the connect step.
 */
package com.fenrorel.phonecn.helper;

import android.app.Fragment;
import android.content.Intent;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.ConnectWifiImpl;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.inf.ConnectWifiInterface;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

public class ObtainCubeData extends Fragment implements ReadCubeInterface.OnReadCubeInfoListener, ConnectWifiInterface.OnConnectWifiListener
{
	private ReadCubeImpl readCube;
	private ConnectWifiImpl connectWifi;
	private BaseCube baseCube;
	/**
	 * Because this field is static, newInstance must set it before construction, and a later
	 * no-argument creation reads whatever value was stored last.
	 */
	private static String data;

	public static ObtainCubeData newInstance(String data)
	{
		ObtainCubeData.data = data;
		return new ObtainCubeData();
	}

	public ObtainCubeData()
	{
		readCube = new ReadCubeImpl();
		connectWifi = new ConnectWifiImpl();
		// The read begins during construction, before the fragment is attached.
		baseCube = readCube.getCubeInfo(data, this);
	}

	@Override
	public void readSucceed(BaseCube baseCube)
	{
		UtilsSharedPreferences.putString(FTManagers.context, "cube_sn", baseCube.getCubeSN());
		// The P2P user is the MD5 of the cube serial, not the raw serial.
		FTLinkManagers.setP2PUser(Md5Util.getMD5(baseCube.getCubeSN()));
		UtilsSharedPreferences.putString(FTManagers.context, "cube_btmac", baseCube.getBtMac());
		UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_ssid", baseCube.getWifiSSID());
		UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_pw", baseCube.getWifiPassword());
		FTLinkManagers.setP2PID(baseCube.getP2pID());
		LogUtil.getInstance().d("FTphone_log_keyBaseCube", "Cube Info : " + baseCube.toString());
		// This broadcast tells other components the info is saved, and it is sent before the Wi-Fi
		// connect starts.
		Intent intent = new Intent("ACTION_SCAN_CUBE_INFO_SUCCEED");
		FTManagers.context.sendBroadcast(intent);
		connectWifi.oomiConnectWifi(baseCube.getWifiSSID(), baseCube.getWifiPassword());
	}

	@Override
	public void readFailed(String failesMessage)
	{

	}

	/**
	 * Cube's wifi is connected.
	 */
	@Override
	public void connectSucceed()
	{

	}

	/**
	 * Cube's wifi is failed.
	 */
	@Override
	public void connectFailed(String failedMessage)
	{

	}
}
