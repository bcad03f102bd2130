/*
 * Handles replies for third-party camera devices: a camera-added reply is forwarded as a
 * broadcast, the device-list reply is stored locally, and the delete replies are only logged.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.listener.FenrorelEzVideoListener;
import com.fenrorel.third.entities.EZTPDDevInfo;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenrorelEzVideoListenerImpl implements FenrorelEzVideoListener {

	@Override
	public void notThirdZwaveCallback(String data) {
		Log.d("萤石", "notThirdZwaveCallback: data"+data);
		// The raw reply text is passed on unparsed as the broadcast extra.
		Intent intent = new Intent("ACTION_ADD_CAMERA_SUCCESSFUL");
		intent.putExtra("EXTRA_ADD_CAMERA_SUCCESSFUL", data);
		FTManagers.context.sendBroadcast(intent);
	}

	@Override
	public void deleteNotThirdZwaveCallback(String data) {
		Log.d("萤石", "deleteNotThirdZwaveCallback: "+data);

	}

	@Override
	public void getListThirdCallback(String data) {
		Log.d("萤石", "getListThirdCallback: "+data);
		try {
			JSONObject json = new JSONObject(data);

			// A failed reply returns before "value" is read, leaving stored devices unchanged.
			if(!json.getBoolean("result"))
				return;

			JSONObject value = json.getJSONObject("value");
			data = value.getJSONArray("list").toString();
			JSONArray jsonArray = new JSONArray(data);
			for(int i=0;i<jsonArray.length();i++){
				EZTPDDevInfo eztpdDevInfo = new Gson().fromJson(jsonArray.getJSONObject(i).toString(),EZTPDDevInfo.class);
				// The device id is copied into the SN field before each entry is stored.
				eztpdDevInfo.setSN(eztpdDevInfo.getDeviceId());
				EZTPDDevInfoImpl.addEZTPDDevInfo(eztpdDevInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteAllThirdZwaveForModelCallback(String data) {
		Log.d("萤石", "deleteAllThirdZwaveForModelCallback: "+data);

	}

}
