/*
 * Turns JSON replies from device-control requests into local database updates and UI
 * notifications. Most callbacks parse a string that has a boolean "result" and often a "value"
 * payload, which may itself hold nested JSON as a string. Successful payloads are written through
 * the device, group, wall-mote and siren database helpers or through LitePal's DataSupport. The
 * outcome is then reported through FTNotificationMessageImpl or an Android broadcast on the shared
 * FTManagers.context. The callbacks share no state apart from the static TAG, so they can arrive
 * in any order. Parse errors are caught inside each method and stop the rest of that method's
 * work.
 */
package com.fenrorel.listener.impl;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.DeviceReportInfo;
import com.fenrorel.SDK.BLL.impl.WallMoteInfoDBImpl;
import com.fenrorel.database.entities.DeviceAbout;
import com.fenrorel.database.entities.DeviceGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.GroupDeviceInfo;
import com.fenrorel.database.entities.TriggerSirenBean;
import com.fenrorel.database.impl.CellPhoneDeviceGroupImpl;
import com.fenrorel.database.impl.CellPhoneGroupDeviceImpl;
import com.fenrorel.database.impl.DeviceAboutImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.fenrorel.database.impl.TriggerSirenBeanImpl;
import com.fenrorel.linklevel.entities.WallMoteInfo;
import com.fenrorel.listener.FenrorelDeviceControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelDeviceControlListenerImpl implements FenrorelDeviceControlListener{

	/**
	 * Used as a prefix in log tags; it is public and not final, so changing it changes every tag
	 * built from it.
	 */
	public static String TAG = "Fenrorel_DeviceControlListenerImpl";

	/**
	 * Sends a debug line through FTLogUtil, with the first argument as the tag and the second as
	 * the text.
	 */
	private static void Printlog(String Message,String s){
		FTLogUtil.getInstance().d(Message, s);
	}

	@Override
	public void controlDeviceCallback(String data) {
		FTLogUtil.getInstance().d("sendDeviceStatusMsg", "data :  "+data);
		try {
			JSONObject json = new JSONObject(data);

			// The online/status notification and the "result" branch below run on their own, so
			// one reply can trigger both.
			if(!json.isNull("causeCode")){
				int causeCode = json.getInt("causeCode");
				boolean isOnline = false;
				// 1000006 means the device could not be reached
				if(causeCode == 0 || causeCode != 1000006){
					isOnline = true;
				}
				// If "value" or "deviceUUID" is missing, the notification still goes out with a
				// null SN and status "true".
				String deviceUUId = null;
				String deviceSN = null;
				String deviceStatus = "true";
				if(!json.isNull("value")){
					String value = json.getString("value");
					JSONObject obj = new JSONObject(value);

					if(!obj.isNull("deviceUUID")){
						deviceUUId = obj.getString("deviceUUID");
						deviceSN = DeviceInfoImpl.getDeviceSnByUUID(deviceUUId);
						// The online flag is stored as the string "true" or "false", keyed by UUID
						// rather than by SN.
						DeviceInfoImpl.updateDeviceOnlineByUUID(isOnline + "",deviceUUId);
					}

					if(!obj.isNull("property")){
						String property = obj.getString("property");
						JSONObject propertyJson = new JSONObject(property);
						if (!propertyJson.isNull("status")){
							deviceStatus = propertyJson.getString("status");
						}
					}
				}
				FTNotificationMessageImpl.sendDeviceStatusMsg("deviceOnline",deviceSN,isOnline + "" ,deviceStatus);
			}

			// If "result" is missing, getString throws and the catch below skips this whole
			// branch.
			if("true".equals(json.getString("result"))) {
				data = new JSONObject(data).getString("value");
				JSONObject obj = new JSONObject(data);
				// "value" must hold both "serviceid" and a "property" object, and the loop runs
				// once for each key in that object.
				obj = new JSONObject(obj.getString("property"));
				JSONArray jsonArray = obj.names();
				// One parameter object is reused across iterations, so a field set in an earlier
				// pass stays set in later ones.
				DeviceControlParameter parameter = new DeviceControlParameter();
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					// "value" is parsed again on each pass because the recalibrate branch
					// reassigns obj to the property object, which has no "serviceid".
					obj = new JSONObject(data);
					parameter.setResID(obj.getString("serviceid"));
					if (!jsonArray.get(i).toString().equals("recalibrate")){
						// For a key other than recalibrate, the whole property JSON string is
						// stored as the value. With {"status":"on","recalibrate":"5"}, one pass
						// stores the full string and the other stores calibration "5".
						parameter.setValue(obj.getString("property"));
                    }else {
						obj = new JSONObject(obj.getString("property"));
						parameter.setCalibration(obj.getString(jsonArray.get(i).toString()));
                    }
					DeviceDatabaseImpl.updateDeviceAndResource(parameter);
				}
				obj = new JSONObject(data);
				// The device status is then updated once with the complete property string, using
				// the SN found from the service id.
				DeviceDatabaseImpl.modifyDeviceStatus(DeviceDatabaseImpl.getSNforresID(obj.getString("serviceid")),obj.getString("property"));
				FTLogUtil.getInstance().d("sendDeviceStatusMsg", obj.getString("property"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCubeTimeCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(json.getBoolean("result")) {
				FTNotificationMessageImpl.setTimeSucceed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void getDevicesTimeCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			Gson gson = new Gson();
			String device = json.getString("value");
			// A JSON null value reads back as the string "null", so the Gson mapping and save are
			// skipped in that case.
			if(!"null".equals(device)) {
				DeviceReportInfo deviceReportInfo = gson.fromJson(device, new TypeToken<DeviceReportInfo>() {}.getType());
				DeviceDatabaseImpl.saveDeviceAndResource(deviceReportInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setDeviceRoomAndNameCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// A missing "result" throws before the broadcast, but the log line below still runs.
			FTNotificationMessageImpl.sendDeviceFinishBroadcast(json.getBoolean("result"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Printlog(TAG+"CREATE_DEVICES_INFO","CREATE_DEVICES_INFO : "+data);
	}

	@Override
	public void getDeviceInfoCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			Gson gson = new Gson();
			String device = json.getString("value");
			if(!"null".equals(device)) {
				DeviceReportInfo deviceReportInfo = gson.fromJson(device, new TypeToken<DeviceReportInfo>() {}.getType());
				DeviceDatabaseImpl.saveDeviceAndResource(deviceReportInfo);
				// The report is saved before it is broadcast, so receivers can read it from the
				// database.
				FTNotificationMessageImpl.sendDeviceBroadcast(deviceReportInfo);
                Printlog(TAG,"device :"+device);
                Printlog(TAG,"SerialNumber:"+deviceReportInfo.getSerialNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void zwaveDeviceOutCallback(String data) {
		FTLogUtil.getInstance().d(TAG+"_ZWave_Devices_Out",data);
		// On failure sn is still empty, so the failure broadcast carries an empty serial number.
		String sn = "";
		try {
			JSONObject json = new JSONObject(data);
			boolean isSuccess = json.getBoolean("result");
			if(!isSuccess){
				FTNotificationMessageImpl.sendRSIDeleteBroadcast("Device",sn,false);
			}else {
				data = json.getString("value");
				FTLogUtil.getInstance().d(TAG+"_ZWave_Devices_Out",data);
				json = new JSONObject(data);
				sn = json.getString("serialNumber");
				FTLogUtil.getInstance().d(TAG+"_ZWave_Devices_Out",data + "_SN:" + sn);
				// The removal is broadcast before the local device record is deleted.
				FTNotificationMessageImpl.sendRSIDeleteBroadcast("Device",sn,true);
				DeviceDatabaseImpl.deleteDevice(sn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void zwaveManualDeviceOutCallback(String data) {
		FTLogUtil.getInstance().e("DevTester","zwaveManualDeviceOutCallback-----data="+data);
	}


	@Override
	public void getAlldeviceGroupInfo(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.getBoolean("result")) {
				// 如果成功
				obj = new JSONObject(data);
				if (!obj.isNull("value")) {
					obj = new JSONObject(obj.getString("value"));
					if (!obj.isNull("devGroupList")) {
						// Both group tables are cleared only when "devGroupList" is present, so a
						// reply without it keeps the old groups.
						DataSupport.deleteAll(DeviceGroupInfo.class);

						DataSupport.deleteAll(GroupDeviceInfo.class);

						JSONArray array = new JSONArray(obj.getString("devGroupList"));
						for (int i = 0; i < array.length(); i++) {
							obj = array.getJSONObject(i);
							DeviceGroupInfo info = new DeviceGroupInfo ();
							info.setDeviceGroupId(obj.getString("id"));
							info.setDeviceGroupName(obj.getString("name"));
							info.setIsHide(obj.getString("isHide"));
							// Groups whose isHide is exactly "true" are not written, and neither
							// are their devices.
							if (!obj.getString("isHide").equals("true")) {
								info.setRoomId(obj.getString("roomId"));
								Log.e("CMD_GETALLDEVGROUP_RSP", "setDeviceGroupName-- :  "+obj.getString("name"));
								CellPhoneDeviceGroupImpl.modifyCellPhoneRoomInfo(info);
								JSONArray deviceArray = new JSONArray(obj.getString("devices"));
								Log.e("CMD_GETALLDEVGROUP_RSP", "devices-- :  "+obj.getString("devices"));
								Log.e("CMD_GETALLDEVGROUP_RSP", "deviceArray.length-- :  "+deviceArray.length());
								// Each group entry needs a "devices" array whose items carry "sn"
								// and "uuid"; a missing key throws and stops the rebuild partway.
								for (int j=0;j<deviceArray.length();j++){
									JSONObject deviceInfo = deviceArray.getJSONObject(j);
									GroupDeviceInfo groupDeviceInfo = new GroupDeviceInfo();
									groupDeviceInfo.setDeviceSn(deviceInfo.getString("sn"));
									groupDeviceInfo.setUuid(deviceInfo.getString("uuid"));
									Log.e("CMD_GETALLDEVGROUP_RSP", "groupDeviceInfo-- :  "+deviceInfo.getString("sn")+"----"+deviceInfo.getString("uuid"));
									CellPhoneGroupDeviceImpl.modifyCellPhoneRoomInfo(groupDeviceInfo);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 广播通知设备分组加载完毕
		Intent intent = new Intent(
				"ACTION_DEVICE_GROUP_FINISHED_LOADING");
		intent.putExtra(
				"EXTRA_DEVICE_GROUP_FINISHED_LOADING",
				"");
		FTManagers.context.sendBroadcast(intent);
	}

	@Override
	public void updateDeviceVersion(String data) {
		FTLogUtil.getInstance().d("oomi_cube_version","data : "+data);
		try {
			JSONObject json = new JSONObject(data);
			// Only JSONException is caught here.
			if(json.getBoolean("result")) {
				data = json.getString("value");
				json = new JSONObject(data);
				DeviceAbout deviceAbout = new DeviceAbout();
				// Fields missing or null in the reply stay unset on the new DeviceAbout before it
				// is saved.
				if(!json.isNull("serialNumber"))
					deviceAbout.setSerialNumber(json.getString("serialNumber"));
				if(!json.isNull("manufacturerID"))
					deviceAbout.setManufacturerID(json.getString("manufacturerID"));
				if(!json.isNull("zwaveVersion"))
					deviceAbout.setZwaveVersion(json.getString("zwaveVersion"));
				if(!json.isNull("productID"))
					deviceAbout.setProductID(json.getString("productID"));
				if(!json.isNull("productTypeID"))
					deviceAbout.setProductTypeID(json.getString("productTypeID"));
				DeviceAboutImpl.updateDeviceAbout(deviceAbout);
				FTNotificationMessageImpl.getDeviceVersionSucceed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setResourceinfoRoomCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(json.getBoolean("result")) {
				FTNotificationMessageImpl.sendModifyResourceSucceed("Room");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setResourceinfoNameAndImgCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(json.getBoolean("result")) {
				FTNotificationMessageImpl.sendModifyResourceSucceed("NameAndPic");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deviceBeAdding(String data) {
		FTNotificationMessageImpl.addingDeviceBroadcast();
	}
	@Override
	public void stopAddDevice(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The reply must carry both "result" and "causeCode"; if either is missing, no
			// broadcast is sent.
			FTNotificationMessageImpl.sendStopDevicesAddBroadcast(jsonObject.getBoolean("result"),jsonObject.getInt("causeCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setDevPropertyCallback(String data) {
		FTLogUtil.getInstance().d(TAG+"setDevPropertyCallback: ",data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			boolean result = jsonObject.getBoolean("result");
			// The same result is reported twice: once as a sensorCalibration status with an empty
			// SN and status "true", then as a property broadcast.
			FTNotificationMessageImpl.sendDeviceStatusMsg("sensorCalibration","",result+"","true");
			FTNotificationMessageImpl.setDevPropertyBroadcast(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void wallMoteCustomizeButtonCallback(String data) {
		FTLogUtil.getInstance().d(TAG+"wallMoteCustomizeButtonCallback  ",data);
		try {
			JSONObject json = new JSONObject(data);
			// A missing or null "value" skips the broadcast; any exception is dropped without
			// logging.
			if(json.getBoolean("result") && !new JSONObject(data).isNull("value")) {
				data = json.getString("value");

				Gson gson = new Gson();
				WallMoteInfo wallMoteInfo = gson.fromJson(data,WallMoteInfo.class);
				FTNotificationMessageImpl.sendSetMoteSucceedBroadcast(wallMoteInfo);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void triggerSirenCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// Only JSONException is caught, so Gson parse errors propagate out of this method.
			if(json.getBoolean("result")) {
				data = json.getString("value");
				Gson gson = new Gson();
				TriggerSirenBean  triggerSirenBean = gson.fromJson(data,TriggerSirenBean.class);
				TriggerSirenBeanImpl.updateTriggerSirenBean(triggerSirenBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getWallmoteInfoCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(json.getBoolean("result")) {
				data = json.getString("value");
				Gson gson = new Gson();
				List<WallMoteInfo> wallMoteInfos = gson.fromJson(data,new TypeToken<List<WallMoteInfo>>(){}.getType());
				// A JSON null list turns into a null List, which the loop condition treats as
				// empty.
				for (int i = 0; wallMoteInfos != null && i < wallMoteInfos.size(); i++) {
					WallMoteInfoDBImpl.updateWallMoteInfoDB(wallMoteInfos.get(i));
				}
				// Receivers are notified even when no wall motes were stored.
				FTNotificationMessageImpl.sendGetWallmoteInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void allOomiDeviceStatus(String data) {
		FTLogUtil.getInstance().d("allOomiDeviceStatus","data : "+data);
		try {
			JSONObject json = new JSONObject(data);
			int causeCode = json.getInt("causeCode");
			// A nonzero cause code, or a missing one (which throws), sends nothing; otherwise the
			// top-level result is forwarded.
			if(causeCode == 0){
				FTNotificationMessageImpl.sendInquireAllDeviceResult(json.getBoolean("result"));
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void singleOomiDeviceStatus(String data) {
		FTLogUtil.getInstance().d("singleOomiDeviceStatus","data : "+data);
		try {
			JSONObject json = new JSONObject(data);
			int causeCode = json.getInt("causeCode");
			if(causeCode == 0){
				// The reported result is the one nested inside "value", not the top-level flag
				// that got us here.
				if (json.getBoolean("result")){
					data = json.getString("value");
					json = new JSONObject(data);
					FTNotificationMessageImpl.sendInquireSingleDeviceResult(json.getBoolean("result"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void changeSystemNameCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			boolean result = json.getBoolean("result");
			if (result){
				data = json.getString("value");
				Gson gson = new Gson();
				DeviceInfo deviceInfo = gson.fromJson(data, DeviceInfo.class);
				if (deviceInfo!=null){
					ContentValues values = new ContentValues();
					values.put("deviceName",deviceInfo.getDeviceName());
					values.put("deviceUUID",deviceInfo.getDeviceUUID());
					// The name and UUID are written to every DeviceInfo row that matches the
					// reply's serial number.
					DataSupport.updateAll(DeviceInfo.class,values,"serialNumber" +
							" = ?",deviceInfo.getSerialNumber());
				}
			}
			// The outcome is broadcast whether the request succeeded or failed.
			FTNotificationMessageImpl.sendChangeSystemName(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDevicePushableCallback(String data) {
		FTLogUtil.getInstance().d(TAG,"updateDevicePushableCallback: "+data);
		try {
			JSONObject json = new JSONObject(data);
			boolean result = json.getBoolean("result");
			if (result){
				data = json.getString("value");
				Gson gson = new Gson();
				DeviceInfo deviceInfo = gson.fromJson(data, DeviceInfo.class);
				if (deviceInfo!=null){
					ContentValues values = new ContentValues();
					// Only the pushable flag is updated, and no broadcast follows.
					values.put("pushable",deviceInfo.getPushable());
					DataSupport.updateAll(DeviceInfo.class,values,"serialNumber" +
							" = ?",deviceInfo.getSerialNumber());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
