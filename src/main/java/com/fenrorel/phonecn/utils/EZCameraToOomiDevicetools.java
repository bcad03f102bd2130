/*
 * Turns a list of EZ camera devices into local DeviceInfo records and stores a JSON summary of
 * them in shared preferences. Every camera is placed in the first RoomInfo row found in the
 * database; if there are no rooms, nothing is written. Only the camera at index 0 of each device
 * is used, and devices with no usable camera are skipped. The preference value is replaced only
 * when at least one camera was converted.
 */
package com.fenrorel.phonecn.utils;

import com.dalraria.db.EZSharedPreferences;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZCameraToOomiDevicetools {

    /**
     * A null list returns at once; an empty list reaches the loop but writes nothing.
     */
    public static void cameraToOOmiDevice(List<EZDeviceInfo> deviceInfos) {
        if (deviceInfos == null) {
            return;
        }
        List<RoomInfo> roomInfos = new ArrayList<>();
        // Loads all stored rooms; only the first one is used, so every imported camera shares that
        // room's id and name.
        roomInfos.addAll(DataSupport.findAll(RoomInfo.class));
        // With no rooms, no DeviceInfo is saved and the stored camera list keeps its earlier
        // value.
        if (roomInfos.size() > 0) {
            RoomInfo roomInfo = roomInfos.get(0);
            JSONArray array = new JSONArray();
            for (EZDeviceInfo deviceInfo : deviceInfos) {
                // Position 0 means a device reporting several cameras still produces only one
                // record.
                EZCameraInfo cameraInfo = getCameraInfoFromDevice(deviceInfo, 0);
                if (cameraInfo == null) {
                    continue;
                }
                DeviceInfo info = new DeviceInfo();
                info.setModel("EZCAM");
                info.setDeviceName(cameraInfo.getCameraName());
                info.setRoomID(roomInfo.getRoomID());
                info.setRoomName(roomInfo.getRoomName());
                info.setSerialNumber(cameraInfo.getDeviceSerial());
                info.setResourceType("dev01");
                info.setOnline("true");
                // The record is saved through DeviceInfoImpl before its JSON entry is built, so a
                // failure while building the JSON does not undo the save.
                DeviceInfoImpl.updataDeviceInfo(info);
                JSONObject object = new JSONObject();
                // If any put fails, the exception is printed and the partly filled object is still
                // added to the array.
                try {
                    object.put("DeviceSerial", cameraInfo.getDeviceSerial());
                    object.put("CameraNo", cameraInfo.getCameraNo());
                    object.put("IsEncrypt", deviceInfo.getIsEncrypt());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            // An empty array would otherwise erase an earlier saved list; this check keeps the old
            // value instead.
            if (array.length() > 0) {
                EZSharedPreferences.setEzCameraListInfo(array.toString());
            }
        }
    }

    /**
     * Returns null when the device is null, reports zero or fewer cameras, has no camera list, or
     * its list is too short for the requested position.
     */
    private static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int position) {
        if (deviceInfo == null) return null;
        if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= position) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(position);
    }
}
