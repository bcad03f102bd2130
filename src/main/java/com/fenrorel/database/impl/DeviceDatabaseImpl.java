/*
 * Static helpers over the device tables: DeviceInfo, the per-property DeviceAndResourceInfo,
 * DeviceStatusInfo and RoomInfo. Gateway data enters through saveDeviceAndResource and
 * updateDeviceAndResource, which split a JSON property object into one row per key, each value
 * wrapped by propertyValue; getResourceValueBySnAndresTypeID joins those rows back. Single-row
 * lookups go through first(), so they return null when nothing matches and the first row when
 * several match. Partial updates name only the chosen columns in ContentValues. The synchronized
 * methods all lock the class object, so their read-then-write steps never interleave with one
 * another.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.DeviceReportInfo;
import com.fenrorel.SDK.BLL.entities.DeviceStatusConfigureInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.DeviceStatusInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.linklevel.entities.PhoneResInfo;
import com.fenrorel.linklevel.entities.PhoneResStatus;
import com.fenrorel.nfc.model.info.BaseDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * The local store of devices, their resources and rooms as the gateway reports them. A device row
 * (DeviceInfo) is keyed by serialNumber; its resources are DeviceAndResourceInfo rows, one per
 * resID and property name, each value a one-entry JSON object such as {"switch":"1"}.
 */
public class DeviceDatabaseImpl extends BaseDatabaseImpl {

    /** Room every device falls back to; created by initialRoom when missing. */
    private static final String DEFAULT_ROOM_ID = "1";
    /**
     * Paired with DEFAULT_ROOM_ID, both in the room row initialRoom saves and in each new device
     * row saveDeviceAndResource inserts.
     */
    private static final String DEFAULT_ROOM_NAME = "Home";

    // ------------------------------------------------------------------ devices

    public static List<DeviceInfo> getAllDevices() {
        // Returns every device row; an empty table gives an empty list.
        return DataSupport.findAll(DeviceInfo.class);
    }

    /**
     * Null when no row has this serial number.
     */
    public static DeviceInfo getDeviceInfoBySn(String sn) {
        // first() turns an empty result into null and picks the first row when two share the
        // serial number.
        return first(DataSupport.where("serialNumber=?", sn).find(DeviceInfo.class));
    }

    /**
     * The same lookup under another name, with the same null rule.
     */
    public static DeviceInfo getDeviceInfo(String sn) {
        return getDeviceInfoBySn(sn);
    }

    /**
     * Matches on deviceUUID instead of the serial number; returns the first row, or null when none
     * matches.
     */
    public static DeviceInfo getDeviceInfoByDeviceUUID(String deviceUUID) {
        return first(DataSupport.where("deviceUUID=?", deviceUUID).find(DeviceInfo.class));
    }

    /**
     * Returns null both when no device matches and when the stored row has no UUID, so a null
     * alone doesn't tell which case occurred.
     */
    public static String getDeviceUUIDBySN(String sn) {
        DeviceInfo info = getDeviceInfoBySn(sn);
        return info == null ? null : info.getDeviceUUID();
    }

    /**
     * This is a prefix match: any model text starting with BaseDevice.OOMI_CUBE counts, and only
     * the first such row is returned.
     */
    public static DeviceInfo getCubeInfo() {
        return first(DataSupport.where("model like ?", BaseDevice.OOMI_CUBE + "%").find(DeviceInfo.class));
    }

    /**
     * Uses the same prefix rule, applied to the hub model.
     */
    public static DeviceInfo getHubInfo() {
        return first(DataSupport.where("model like ?", BaseDevice.OOMI_HUB + "%").find(DeviceInfo.class));
    }

    /**
     * Unlike the cube and hub lookups, this keeps every matching device, so several blasters all
     * come back; the list is empty when there are none.
     */
    public static List<DeviceInfo> getAVIRBlasterInfo() {
        return DataSupport.where("model like ?", BaseDevice.OOMI_AVIRBLASTER + "%").find(DeviceInfo.class);
    }

    /**
     * The serial number of the gateway: the cube, else the hub, else "".
     */
    public static String getGatewaySn() {
        DeviceInfo gateway = getCubeInfo();
        if (gateway == null) {
            gateway = getHubInfo();
        }
        // The cube wins when both exist. Traced: with no cube and a hub with serial "H1", the
        // result is "H1"; with neither, or with a row lacking a serial, it is "".
        return gateway == null || gateway.getSerialNumber() == null ? "" : gateway.getSerialNumber();
    }

    public static List<DeviceInfo> getByPassDevice() {
        // The column holds the boolean as 1 or 0, so comparing with "1" selects the devices whose
        // flag is true.
        return DataSupport.where("byPass=?", "1").find(DeviceInfo.class);
    }

    /**
     * Writes only the bypass flag of the device with this serial number.
     */
    public static synchronized void updateByPassDevice(DeviceInfo deviceInfo) {
        // Only byPass goes into the values, so name, room and other columns keep what is stored.
        // If no row has that serial, nothing changes.
        ContentValues values = new ContentValues();
        values.put("byPass", deviceInfo.isByPass());
        DataSupport.updateAll(DeviceInfo.class, values, "serialNumber=?", deviceInfo.getSerialNumber());
    }

    /**
     * Saves the device, or overwrites the stored row with the same serial number.
     */
    public static void updateDevice(DeviceInfo deviceInfo) {
        DeviceInfoImpl.updataDeviceInfo(deviceInfo);
    }

    /**
     * A rename and/or room change made in the app: empty fields leave the stored value.
     */
    public static synchronized void updateDevice(DefaultDevicesInfo defaultDevicesInfo) {
        ContentValues values = new ContentValues();
        // A null name and an empty name both count as not given.
        if (defaultDevicesInfo.getDeviceName() != null && !defaultDevicesInfo.getDeviceName().isEmpty()) {
            values.put("deviceName", defaultDevicesInfo.getDeviceName());
        }
        // roomName is written only together with a non-empty roomID, and it is written as given,
        // so name and id stay paired. For example, name "Lamp" with roomID "" changes only
        // deviceName.
        if (defaultDevicesInfo.getRoomID() != null && !defaultDevicesInfo.getRoomID().isEmpty()) {
            values.put("roomID", defaultDevicesInfo.getRoomID());
            values.put("roomName", defaultDevicesInfo.getRoomName());
        }
        // When there is nothing to change, no update runs. getBaseDevice() must be non-null
        // whenever a field is set, because its serial picks the row.
        if (values.size() > 0) {
            DataSupport.updateAll(DeviceInfo.class, values, "serialNumber=?", defaultDevicesInfo.getBaseDevice().getSn());
        }
    }

    /**
     * Stores the status text the gateway last reported for the device.
     */
    public static synchronized void modifyDeviceStatus(String sn, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Changes only an existing row; an unknown serial inserts nothing.
        DataSupport.updateAll(DeviceInfo.class, values, "serialNumber=?", sn);
    }

    /**
     * Removes the device with its resources.
     */
    public static synchronized void deleteDevice(String sn) {
        // The three tables name the serial column differently: serialNumber, deviceSN and sn.
        DataSupport.deleteAll(DeviceInfo.class, "serialNumber=?", sn);
        DataSupport.deleteAll(DeviceAndResourceInfo.class, "deviceSN=?", sn);
        DataSupport.deleteAll(ResourceInfo.class, "sn=?", sn);
    }

    /**
     * A device as the gateway reports it: the device row is written (room and order kept when it
     * exists), then each resource property through CellPhoneDeviceImpl.modifyDeviceAndRes.
     */
    public static synchronized void saveDeviceAndResource(DeviceReportInfo report) {
        // Without a serial nothing can be keyed, so nothing at all is stored, resources included.
        if (report == null || report.getSerialNumber() == null) {
            return;
        }
        if (getDeviceInfoBySn(report.getSerialNumber()) != null) {
            // For an existing row, only these four columns change, so room, order and bypass
            // survive a re-report. A null in the report is written as NULL.
            ContentValues values = new ContentValues();
            values.put("deviceUUID", report.getDeviceUUID());
            values.put("model", report.getModel());
            values.put("manufacturer", report.getManufacturer());
            values.put("deviceName", report.getDeviceName());
            DataSupport.updateAll(DeviceInfo.class, values, "serialNumber=?", report.getSerialNumber());
        } else {
            // A new row is placed in the default room; its other fields keep their Java defaults
            // of null, 0 and false.
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setSerialNumber(report.getSerialNumber());
            deviceInfo.setDeviceUUID(report.getDeviceUUID());
            deviceInfo.setModel(report.getModel());
            deviceInfo.setManufacturer(report.getManufacturer());
            deviceInfo.setDeviceName(report.getDeviceName());
            deviceInfo.setRoomID(DEFAULT_ROOM_ID);
            deviceInfo.setRoomName(DEFAULT_ROOM_NAME);
            deviceInfo.save();
        }
        List<PhoneResInfo> resList = report.getResList();
        // The device row is already written at this point, so a report without resources still
        // updates the device.
        if (resList == null) {
            return;
        }
        for (PhoneResInfo res : resList) {
            List<PhoneResStatus> statusList = res.getStatusList();
            // A resource without statuses is skipped on its own, and the rest of the list is still
            // stored.
            if (statusList == null) {
                continue;
            }
            for (PhoneResStatus status : statusList) {
                // Creates one row per property. For example, resource "r1" with proName "mode" and
                // value "2" becomes resID r1, proName mode and value {"mode":"2"}, which
                // CellPhoneDeviceImpl.modifyDeviceAndRes then stores.
                DeviceAndResourceInfo info = new DeviceAndResourceInfo();
                info.setResID(res.getResID());
                info.setResTypeID(res.getResTypeID());
                info.setDeviceUUID(report.getDeviceUUID());
                info.setDeviceSN(report.getSerialNumber());
                info.setProName(status.getProName());
                info.setValue(propertyValue(status.getProName(), status.getValue()));
                CellPhoneDeviceImpl.modifyDeviceAndRes(info);
            }
        }
    }

    // ------------------------------------------------------------------ resources

    /**
     * Never null; empty when the device has no resources.
     */
    public static List<DeviceAndResourceInfo> getDeviceStatusByDeviceSN(String sn) {
        return DataSupport.where("deviceSN=?", sn).find(DeviceAndResourceInfo.class);
    }

    /**
     * resID is text, so the order is by string: "10" sorts before "2".
     */
    public static List<DeviceAndResourceInfo> getDeviceStatusByDeviceSNOrderByResid(String sn) {
        return DataSupport.where("deviceSN=?", sn).order("resID").find(DeviceAndResourceInfo.class);
    }

    /**
     * Keyed on resource and property only, not on the serial number; returns the first match.
     */
    public static DeviceAndResourceInfo getDeviceAndResourceInfo(String resID, String proName) {
        return first(DataSupport.where("resID=? and proName=?", resID, proName).find(DeviceAndResourceInfo.class));
    }

    /**
     * Returns the whole row, whose value is still the one-entry JSON text.
     */
    public static DeviceAndResourceInfo getResourceBySnAndresTypeID(String sn, String resTypeID, String proName) {
        return first(DataSupport.where("deviceSN=? and resTypeID=? and proName=?", sn, resTypeID, proName)
                .find(DeviceAndResourceInfo.class));
    }

    /**
     * Null when the device has no resource of this type.
     */
    public static String getResIDBySnAndResTypeID(String sn, String resTypeID) {
        // Any property row of that type yields the resID. If the device has two resources of one
        // type, whichever row comes first wins.
        DeviceAndResourceInfo info = first(DataSupport.where("deviceSN=? and resTypeID=?", sn, resTypeID)
                .find(DeviceAndResourceInfo.class));
        return info == null ? null : info.getResID();
    }

    public static String getResourceValueBySnAndresTypeID(String sn, String resTypeID, String proName) {
        // Returns the raw stored text, for example {"level":"50"}, not the bare "50", so callers
        // must unwrap it.
        DeviceAndResourceInfo info = getResourceBySnAndresTypeID(sn, resTypeID, proName);
        return info == null ? null : info.getValue();
    }

    /**
     * All stored properties of the device's resource of this type joined into one JSON object,
     * e.g. {"direction":"0","level":"50"}; null when there is none.
     */
    public static String getResourceValueBySnAndresTypeID(String sn, String resTypeID) {
        List<DeviceAndResourceInfo> list = DataSupport.where("deviceSN=? and resTypeID=?", sn, resTypeID)
                .find(DeviceAndResourceInfo.class);
        // No rows gives null, while rows whose values are all empty give "{}".
        if (list.isEmpty()) {
            return null;
        }
        JSONObject merged = new JSONObject();
        for (DeviceAndResourceInfo info : list) {
            // Empty or null values are skipped rather than handed to the parser.
            if (info.getValue() == null || info.getValue().isEmpty()) {
                continue;
            }
            try {
                // Later rows overwrite earlier ones on a shared key, so among duplicates the last
                // one found wins.
                JSONObject value = new JSONObject(info.getValue());
                Iterator<String> keys = value.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, value.get(key));
                }
            } catch (JSONException e) {
                // A value that isn't a JSON object is returned as it is, discarding whatever was
                // merged so far. For example, rows {"a":"1"} and then "x" give "x".
                return info.getValue();
            }
        }
        return merged.toString();
    }

    public static String getSNforresID(String resID) {
        // Returns the first row with this resID, or null when there is none.
        DeviceAndResourceInfo info = first(DataSupport.where("resID=?", resID).find(DeviceAndResourceInfo.class));
        return info == null ? null : info.getDeviceSN();
    }

    /**
     * The room of the device that owns the resource; null when unknown.
     */
    public static String getRoomIdByResId(String resID) {
        // Runs two lookups, resource to serial and then serial to device; the result is null if
        // either step finds nothing.
        String sn = getSNforresID(resID);
        DeviceInfo deviceInfo = sn == null ? null : getDeviceInfoBySn(sn);
        return deviceInfo == null ? null : deviceInfo.getRoomID();
    }

    /**
     * A control result or status report: each key of the reported property object is stored under
     * its own name, and a calibration under "recalibrate".
     */
    public static synchronized void updateDeviceAndResource(DeviceControlParameter parameter) {
        // The value is JSON object text, so {"switch":"1","level":"20"} becomes two property rows.
        // Malformed or empty text stores nothing, but the calibration step below still runs.
        updateResourceProperties(parameter.getResID(), parameter.getValue());
        if (parameter.getCalibration() != null && !parameter.getCalibration().isEmpty()) {
            // The calibration is wrapped like any other value: "3" is stored as
            // {"recalibrate":"3"}.
            updateResourceProperty(parameter.getResID(), "recalibrate", parameter.getCalibration());
        }
    }

    public static synchronized void updateDeviceAndResource(DeviceAndResourceInfo info) {
        // info also serves as the source, so a resource with no stored rows still gets its device
        // serial, UUID and type from info.
        updateResourceProperties(info.getResID(), info.getValue(), info);
    }

    private static void updateResourceProperties(String resID, String property) {
        // With no source, a new resource's rows get a device and type only if another row of that
        // resource already exists.
        updateResourceProperties(resID, property, null);
    }

    private static void updateResourceProperties(String resID, String property, DeviceAndResourceInfo source) {
        // A null resID, or null or empty text, means nothing is written.
        if (resID == null || property == null || property.isEmpty()) {
            return;
        }
        try {
            // A malformed string fails here, before the loop, so no key is written; the error is
            // only printed.
            JSONObject object = new JSONObject(property);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key is stored separately, and values keep their JSON type when rewrapped,
                // so {"level":50} stays a number and does not become "50".
                updateResourceProperty(resID, key, object.get(key), source);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateResourceProperty(String resID, String proName, Object value) {
        updateResourceProperty(resID, proName, value, null);
    }

    private static void updateResourceProperty(String resID, String proName, Object value, DeviceAndResourceInfo source) {
        DeviceAndResourceInfo info = new DeviceAndResourceInfo();
        // A property not seen before takes device and type from another row of the same resource,
        // or from the given source when the resource has no stored row.
        DeviceAndResourceInfo known = first(DataSupport.where("resID=?", resID).find(DeviceAndResourceInfo.class));
        if (known == null) {
            known = source;
        }
        // With neither a known row nor a source, the row carries only resID, proName and value.
        // deviceSN stays null, so serial-based lookups won't find it.
        if (known != null) {
            info.setDeviceUUID(known.getDeviceUUID());
            info.setDeviceSN(known.getDeviceSN());
            info.setResTypeID(known.getResTypeID());
        }
        info.setResID(resID);
        info.setProName(proName);
        info.setValue(propertyValue(proName, value));
        CellPhoneDeviceImpl.modifyDeviceAndRes(info);
    }

    private static String propertyValue(String proName, Object value) {
        // Wraps one property as a one-entry object: ("mode","2") gives {"mode":"2"}. If put
        // throws, for example for a NaN or infinite number, the error is printed and the result is
        // "{}". A null value also leaves "{}", because put removes the key.
        JSONObject object = new JSONObject();
        try {
            object.put(proName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // ------------------------------------------------------------------ status

    /**
     * Upsert on serial number and status id.
     */
    public static synchronized void updateDevicestatus(DeviceStatusInfo statusInfo) {
        // The check and the save share the class lock with the other synchronized methods, so two
        // concurrent calls can't both insert the same pair.
        List<DeviceStatusInfo> list = DataSupport.where("serialNumber=? and statusID=?",
                statusInfo.getSerialNumber(), statusInfo.getStatusID()).find(DeviceStatusInfo.class);
        if (list.isEmpty()) {
            statusInfo.save();
        } else {
            // Matching rows are updated from this instance's fields, keyed by the same pair.
            statusInfo.updateAll("serialNumber=? and statusID=?", statusInfo.getSerialNumber(), statusInfo.getStatusID());
        }
    }

    public static void saveDeviceStatus(DeviceStatusConfigureInfo configureInfo) {
        if (configureInfo == null || configureInfo.getStatusList() == null) {
            // A null configuration or a null list means nothing is stored.
            return;
        }
        for (DeviceStatusInfo statusInfo : configureInfo.getStatusList()) {
            // The configuration's serial replaces whatever each status carried, so every row lands
            // under one device. Each item takes the lock separately, so the list isn't written as
            // one unit.
            statusInfo.setSerialNumber(configureInfo.getSn());
            updateDevicestatus(statusInfo);
        }
    }

    // ------------------------------------------------------------------ rooms

    /**
     * Makes sure the default room exists.
     */
    public static synchronized void initialRoom() {
        // If the check reports that room "1" exists, nothing is saved, so repeated calls don't add
        // a second default row.
        if (CellPhoneDeviceImpl.checkSystemInfoExistForRoom(DEFAULT_ROOM_ID)) {
            return;
        }
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomID(DEFAULT_ROOM_ID);
        roomInfo.setRoomName(DEFAULT_ROOM_NAME);
        roomInfo.save();
    }

    public static void createRoom(RoomGroupInfo roomGroupInfo) {
        // The id and name are copied from the group, and storing is left to
        // CellPhoneDeviceImpl.modifyCellPhoneRoomInfo.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomID(roomGroupInfo.getId());
        roomInfo.setRoomName(roomGroupInfo.getName());
        CellPhoneDeviceImpl.modifyCellPhoneRoomInfo(roomInfo);
    }

    public static void deleteRoom(String roomID) {
        // Removal is handled by RoomInfoImpl; device rows that still name this room are not
        // touched here.
        RoomInfoImpl.deleteRoomInfo(roomID);
    }

    private static <T> T first(List<T> list) {
        // A null list and an empty list both give null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
