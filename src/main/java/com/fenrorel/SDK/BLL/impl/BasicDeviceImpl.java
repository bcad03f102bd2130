/*
 * Static helpers that link the local device database with the P2P command layer FTP2PCMD. Update
 * methods write through DeviceDatabaseImpl first and then send the matching command. Other methods
 * only send a request and return. Read methods either delegate to DeviceDatabaseImpl or run raw
 * SQL through LitePal against the deviceandresourceinfo table, then join the stored values into
 * JSON-array text or read an integer field out of a stored JSON value. The class holds no state
 * apart from the logging tag.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.DeviceStatusInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.ftsdk.R;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicDeviceImpl {
	/**
	 * Public, static and not final; it is used as the tag for the debug log calls below.
	 */
	public static String TAG = "FTBasicDeviceImpl";

	/**
	 * The local record is always updated. The name-change command is sent only for a non-empty
	 * name, and the room-change command only for a non-empty room ID; for example, name "" and
	 * room "3" sends just changeRoom. Both getters must return non-null, because equals is called
	 * on their results.
	 */
	public static void updateDevice(DefaultDevicesInfo defaultDevicesInfo) {
		DeviceDatabaseImpl.updateDevice(defaultDevicesInfo);

		if(!defaultDevicesInfo.getDeviceName().equals("")){
			FTP2PCMD.changeName(defaultDevicesInfo);
		}
		if(!defaultDevicesInfo.getRoomID().equals("")){
			FTP2PCMD.changeRoom(defaultDevicesInfo);
		}

	}

	/**
	 * Writes the control parameter to the device-and-resource table first, then sends it to the
	 * device.
	 */
	public static void updateDeviceCalibration(DeviceControlParameter deviceControlParameter) {
		DeviceDatabaseImpl.updateDeviceAndResource(deviceControlParameter);
		FTP2PCMD.setDeviceControl(deviceControlParameter);
	}
	
	/**
	 * Only sends the create command; nothing is written locally here.
	 */
	public static void createRoom(final RoomGroupInfo roomGroupInfo){
		FTP2PCMD.createRoom(roomGroupInfo);
	}

	public static String getDeviceStatusBySNAndResourceType(String deviceSN, String resourceType) {
		FTLogUtil.getInstance().d(TAG, "getDeviceStatusBySNAndResourceType");
		return DeviceDatabaseImpl.getResourceValueBySnAndresTypeID(deviceSN, resourceType);
	}

	/**
	 * Same lookup as the status method above, but it returns the stored resource ID instead of the
	 * value.
	 */
	public static String getDeviceResIDBySNAndResourceType(String deviceSN, String resourceType) {
		FTLogUtil.getInstance().d(TAG, "getDeviceStatusBySNAndResourceType");
		return DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, resourceType);
	}

	/**
	 * Narrows the lookup to one property name within the resource type.
	 */
	public static String getDeviceStatusBySNAndResourceType(String deviceSN, String resourceType, String proName) {
		FTLogUtil.getInstance().d(TAG, "getDeviceStatusBySNAndResourceType");
		return DeviceDatabaseImpl.getResourceValueBySnAndresTypeID(deviceSN, resourceType, proName);
	}

	/**
	 * FTManagers.context must already be set, because it supplies both the localized notification
	 * text and the preferences. The notification is posted first, then the update command is sent,
	 * and only then is the cube-update flag set to true.
	 */
	public static void startCubeUpdate() {
		FTNotificationMessageImpl.sendUpdate(FTManagers.context.getString(R.string.Cube_Update), false);
		FTP2PCMD.startCubeUpdate();
		UtilsSharedPreferences.setCubeUpdateFlag(FTManagers.context, true);
	}

	/**
	 * Only sends the version query; this method neither waits for nor returns a reply.
	 */
	public static void searchCubeVersion() {
		FTP2PCMD.searchCubeVersion();
	}

	/**
	 * A device record with this serial number must exist, because the result of the lookup is
	 * dereferenced without a null check. The BaseDevice is stored as-is, and the ID, room and name
	 * come from the database row.
	 */
	public static DeviceShowInfo getDeviceShowInfoByBaseDevice(BaseDevice baseDevice) {
		DeviceShowInfo showInfo = new DeviceShowInfo();
		// 获取deviceinfo
		DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfoBySn(baseDevice.getSn());
		showInfo.setBd(baseDevice);
		showInfo.setDeviceID(deviceInfo.getDeviceUUID());
		showInfo.setRoomID(deviceInfo.getRoomID());
		showInfo.setDeviceName(deviceInfo.getDeviceName());
		return showInfo;
	}

	/**
	 * Joins the raw stored values into one bracketed, comma-separated string and skips the
	 * overload and overloadcap properties and the multibinsw01 resource type. Values are inserted
	 * unquoted, so the result is a JSON array only if each value is JSON text. Example:
	 * {"sw":true} and {"briVal":50} give [{"sw":true},{"briVal":50}], and no rows give [].
	 */
	public static String getDeviceStatusBySN(String serNum) {
		List<DeviceAndResourceInfo> deviceStatusByDeviceSN = DeviceDatabaseImpl.getDeviceStatusByDeviceSN(serNum);
		String devStatusValue = "[";
		if (!deviceStatusByDeviceSN.isEmpty()) {
			for (DeviceAndResourceInfo info : deviceStatusByDeviceSN) {
				if (!"overload".equals(info.getProName())
						&& !"overloadcap".equals(info.getProName())
						&& !"multibinsw01".equals(info.getResTypeID())) {
					// The first element is detected by the text still being "[", so an empty value
					// adds nothing and the next value is also written without a leading comma.
					if ("[".equals(devStatusValue)) {
						devStatusValue += info.getValue();
					} else
						devStatusValue += "," + info.getValue();
				}
			}
		}
		return devStatusValue + "]";
	}

	/**
	 * Unlike getDeviceStatusBySN, nothing is filtered; each row becomes a one-key object that maps
	 * its resource ID to its raw value. Example: resID r1 with value 1 and r2 with value 0 give
	 * [{"r1":1},{"r2":0}].
	 */
	public static String getDeviceResInfoBySN(String serNum) {
		List<DeviceAndResourceInfo> deviceStatusByDeviceSN = DeviceDatabaseImpl.getDeviceStatusByDeviceSN(serNum);
		String devStatusValue = "[";
		if (!deviceStatusByDeviceSN.isEmpty()) {
			for (DeviceAndResourceInfo info : deviceStatusByDeviceSN) {
				if ("[".equals(devStatusValue)) {
					devStatusValue = devStatusValue + "{\"" + info.getResID() + "\":" + info.getValue() + "}";
				} else {
					devStatusValue = devStatusValue + ",{\"" + info.getResID() + "\":" + info.getValue() + "}";
				}
			}
		}
		return devStatusValue + "]";
	}

	/**
	 * The row is always keyed to the touch panel's own serial number from FTBasic, and
	 * statusResCode is stored as the status type.
	 */
	public static void saveTouchStatic(String statusId, String statusResCode, String statusValue) {
		DeviceStatusInfo deviceStatusInfo = new DeviceStatusInfo();
		deviceStatusInfo.setSerialNumber(FTBasic.getOOMITouchSerialNumber());
		deviceStatusInfo.setStatusType(statusResCode);
		deviceStatusInfo.setStatusID(statusId);
		deviceStatusInfo.setValue(statusValue);
		DeviceDatabaseImpl.updateDevicestatus(deviceStatusInfo);
	}

	/**
	 * Each of the next three methods only sends a request command and returns nothing.
	 */
	public static void getRoomList() {
		FTP2PCMD.getRoomList();
	}

	public static void getAllRoomAndDevice() {
		FTP2PCMD.getAllRoomAndDeviceInfo();
	}

	public static void getAllDeviceGroup() {
		FTP2PCMD.getAllDevgroup();
	}

	public static void getDeviceListByRoominfo(RoomGroupInfo roomGroupInfo) {
		// Builds the JSON by string concatenation, with the name quoted and the id unquoted.
		// Example: name Kitchen and id 2 give {"name":"Kitchen","id":2,"isActive":"true"}.
		FTP2PCMD.getDeviceListByRoomInfo("{\"name\":\"" + roomGroupInfo.getName() + "\",\"id\":" + roomGroupInfo.getId()
				+ ",\"isActive\":\"true\"}");
	}

	/**
	 * 获取指定资源类型的所有非空value
	 * 
	 * @param resTypeID
	 * @return
	 */
	public static ArrayList<String> getValueByRestypeID(String resTypeID) {
		// The resource type is passed as a bound SQL parameter. Null and empty values are dropped,
		// so the returned list is never null but may be empty.
		ArrayList<String> values = new ArrayList<>();
		String sql1 = "select value from deviceandresourceinfo where restypeid=?";
		Cursor c1 = DataSupport.findBySQL(sql1, resTypeID);
		String m1 = null;
		// The count check skips the loop for an empty cursor, and the cursor is closed on both
		// paths.
		if (c1.getCount() > 0) {
			c1.moveToFirst();
			while (!c1.isAfterLast()) {
				m1 = c1.getString(c1.getColumnIndex("value"));
				if (m1 != null && !m1.isEmpty()) {
					values.add(m1);
				}
				c1.moveToNext();
			}
		}
		c1.close();
		return values;
	}

	/**
	 * 获取指定资源类型和属性名的所有非空value
	 * 
	 * @param resTypeID
	 * @param resTypeProName
	 * @return
	 */
	public static ArrayList<String> getValueByRestypeID(String resTypeID, String resTypeProName) {
		// Same scan as the one-argument overload, also filtered by property name.
		ArrayList<String> values = new ArrayList<>();
		String sql1 = "select value from deviceandresourceinfo where restypeid=? and proname=?";
		Cursor c1 = DataSupport.findBySQL(sql1, resTypeID, resTypeProName);
		String m1 = null;
		if (c1.getCount() > 0) {
			c1.moveToFirst();
			while (!c1.isAfterLast()) {
				m1 = c1.getString(c1.getColumnIndex("value"));
				if (m1 != null && !m1.isEmpty()) {
					values.add(m1);
				}
				c1.moveToNext();
			}
		}
		c1.close();
		return values;
	}

	/**
	 * 获取PM2.5的值,无数据或解析失败时返回-1000
	 * 
	 * @return
	 */
	public static int getPM25() {
		// Only the first non-empty value is used, and the query has no ORDER BY, so which row
		// comes first is up to SQLite. The value must be a JSON object with a pm25 key.
		// JSONObject.isNull is true both for a JSON null and for a missing key, so either case
		// gives 0. Example: {"pm25":35} gives 35, {} gives 0, and text that is not JSON, or a pm25
		// value that is not a number, throws JSONException and gives -1000.
		String resTypeID = "pm2501";
		String proName = "pm25";
		ArrayList<String> values = getValueByRestypeID(resTypeID, proName);
		String pm = null;
		if (!values.isEmpty()) {
			pm = values.get(0);
		}
		if (pm == null) {
			return -1000;
		}

		try {
			JSONObject jobj = new JSONObject(pm);
			return jobj.isNull(proName) ? 0 : jobj.getInt(proName);

		} catch (JSONException e) {
			e.printStackTrace();
			return -1000;
		}
	}

	/**
	 * 获取TVOC的值,无数据或解析失败时返回-1000
	 * 
	 * @return
	 */
	public static int getTvoc() {
		// Same steps as getPM25, reading the tvoc key from the first tvoc01 value: {"tvoc":12}
		// gives 12, and a missing or null key gives 0.
		String resTypeID = "tvoc01";
		String proName = "tvoc";
		ArrayList<String> values = getValueByRestypeID(resTypeID, proName);
		String rtemp = null;
		if (!values.isEmpty()) {
			rtemp = values.get(0);
		}
		if (rtemp == null) {
			return -1000;
		}

		try {
			JSONObject jobj = new JSONObject(rtemp);
			return jobj.isNull(proName) ? 0 : jobj.getInt(proName);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1000;
		}
	}

	
	/**
	 * Returns the string "true" as soon as any value for this room and resource type parses to a
	 * status of "true". Rows that fail to parse are skipped, and no match, including no rows at
	 * all, gives "false". Example: {"status":"false"} followed by {"status":"true"} gives "true".
	 */
	public static String getPirByRoomID(String roomID, String resTypeID) {

		// ---------------------------------------------获取人体传感器--------------------------------------------
		ArrayList<String> values_pir01 = getDevResInfoValue(roomID, resTypeID);
		for (int i = 0; i < values_pir01.size(); i++) {
			String data = values_pir01.get(i);
			String status = null;
			if (data != null && !data.isEmpty()) {
				try {
					JSONObject jobj = new JSONObject(data);
					status = jobj.isNull("status") ? null : jobj.getString("status");
					if (status != null) {
						if (status.equals("true")) {
							return "true";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			} else {
				continue;
			}
		}
		return "false";
	}

	/**
	 * Joins each resource row to its device by serial number and keeps the rows whose device is in
	 * the given room. Because the WHERE clause tests deviceinfo.roomid, rows with no matching
	 * device drop out even though the join is a left join. Null and empty values are skipped.
	 */
	public static ArrayList<String> getDevResInfoValue(String roomID, String resTypeID) {
		ArrayList<String> values = new ArrayList<>();
		String sql4 = "select value from deviceandresourceinfo "
				+ "left join deviceinfo on deviceandresourceinfo.devicesn=deviceinfo.serialnumber where deviceinfo.roomid=?"
				+ " and restypeid=?";
		Cursor c4 = DataSupport.findBySQL(sql4, roomID, resTypeID);
		String a = null;
		if (c4.getCount() > 0) {
			c4.moveToFirst();
			while (!c4.isAfterLast()) {
				a = c4.getString(c4.getColumnIndex("value"));
				if (a != null && !a.isEmpty()) {
					values.add(a);
				}
				c4.moveToNext();
			}
		}
		c4.close();
		return values;
	}

}
