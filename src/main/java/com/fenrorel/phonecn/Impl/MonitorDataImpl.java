/*
 * Reads device state rows through DataSupport queries and counts active motion, open-contact,
 * unlocked, plug and bulb devices and energy readings, grouped by room into Monitor objects. The
 * single method runs synchronously. It resets the counters, reloads every source list, reports the
 * global motion, open and lock counts to the listener, and maps each active device's serial number
 * to a room ID. It then builds one Monitor per room and finally delivers the list and the plug
 * totals. All lists and counters are instance fields that are cleared and reused on every call.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.bean.EnergyBean;
import com.fenrorel.phonecn.bean.Monitor;
import com.fenrorel.phonecn.inf.MonitorDataListener;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONObject;

public class MonitorDataImpl implements MonitorDataListener {

    /**
     * Global counts of devices whose value reads as unlocked, open or motion-detected, summed
     * across all rows rather than per room.
     */
    private int unLocked = 0;
    private int open = 0;
    private int motion = 0;
    /**
     * Running sum of per-room energy inside the room loop; after the loop it holds the total for
     * every room.
     */
    private float energyKWH = 0;
    /**
     * allPlugCount and allBulbCount add up the per-room on counts; totalPlugCount is the number of
     * FT096 rows in the whole database.
     */
    private int allPlugCount = 0;
    private int allBulbCount = 0;
    private int totalPlugCount = 0;
    private float allKWH = 0;
    /**
     * Both are overwritten for each room: energyKWHValue holds the formatted running total, and
     * kWHValue holds the formatted value of the room just processed.
     */
    private String energyKWHValue = "";
    private String kWHValue = "0";
    private DecimalFormat df;
    /**
     * Resource rows reloaded on each call: motion is pir01/status, open is magnet01/status, unLock
     * is dLock01/doorLock and energy is enmeter01/energy.
     */
    private List<DeviceAndResourceInfo> motionList = new ArrayList<>();
    private List<DeviceAndResourceInfo> openList = new ArrayList<>();
    private List<DeviceAndResourceInfo> unLockList = new ArrayList<>();
    private List<DeviceAndResourceInfo> energyList = new ArrayList<>();
    private List<DeviceAndResourceInfo> plugList = new ArrayList<>();
    private List<DeviceAndResourceInfo> bulbList = new ArrayList<>();

    /**
     * binsw01/status rows, matched by serial number against FT096 and FT098 devices to decide
     * which plugs and bulbs are on.
     */
    private List<DeviceAndResourceInfo> itemDeviceList = new ArrayList<>();

    /**
     * Only the roomName and roomID columns are loaded into these RoomInfo objects.
     */
    private List<RoomInfo> roomList = new ArrayList<>();
    /**
     * Serial numbers of the devices that were found active when their list was last non-empty.
     */
    private List<String> motionDeviceList = new ArrayList<>();
    private List<String> openDeviceList = new ArrayList<>();
    private List<String> unLockDeviceList = new ArrayList<>();
    private List<Monitor> monitorList = new ArrayList<>();
    /**
     * roomUnLock, roomOpen and roomMotion get one room ID per active device, with duplicates kept,
     * so the number of times an ID occurs equals the active devices in that room; the roomId*
     * DeviceInfo lists are scratch buffers for each serial-number lookup.
     */
    private List<String> roomUnLock = new ArrayList<>();
    private List<DeviceInfo> roomIdUnLock = new ArrayList<>();
    private List<String> roomOpen = new ArrayList<>();
    private List<DeviceInfo> roomIdOpen = new ArrayList<>();
    private List<String> roomMotion = new ArrayList<>();
    private List<DeviceInfo> roomIdMotion = new ArrayList<>();
    /**
     * FT096 and FT098 devices of the room currently being built, cleared for each room.
     */
    private List<DeviceInfo> roomAllPlug = new ArrayList<>();
    private List<DeviceInfo> roomIdplug = new ArrayList<>();
    private List<DeviceInfo> roomAllBulb = new ArrayList<>();
    private List<DeviceInfo> roomIdBulb = new ArrayList<>();
    /**
     * serialNumber and roomID of every device, used only to decide whether a room contains any
     * device.
     */
    private List<DeviceInfo> devicesAndRoomList = new ArrayList<>();

    /**
     * Runs entirely on the calling thread and calls back in the order motionStatus, openStatus,
     * lockStatus, refreshMonitorDataFinish, plugStatus; a null listener skips every callback, but
     * all the queries and counting still run.
     */
    @Override
    public void createMonitorData(final OnCreateDetailDataListener onCreateDetailDataListener) {
        // Running totals restart on every call. totalPlugCount is then set from the FT096 count
        // when at least one FT096 device exists.
        totalPlugCount = 0;
        allBulbCount = 0;
        allPlugCount = 0;
        energyKWH = 0;
        open = 0;
        motion = 0;
        unLocked = 0;

        if (energyList != null) {
            energyList.clear();
            energyList.addAll(DataSupport.where("resTypeID=? and proName=?", "enmeter01", "energy")

                    .find(DeviceAndResourceInfo.class));
        }

        List<EnergyBean> energyBeanList = new ArrayList<>();
        DeviceAndResourceInfo deviceAndResourceInfo;
        if (energyList.size() > 0) {
            EnergyBean energyBean;
            for (int i = 0; i < energyList.size(); i++) {
                energyBean = new EnergyBean();
                deviceAndResourceInfo = energyList.get(i);
                String deviceSN = deviceAndResourceInfo.getDeviceSN();
                List<DeviceInfo> deviceInfoList = new ArrayList<>();
                DeviceInfo deviceInfo;
                // A meter's room comes from the first DeviceInfo with the same serial number; with
                // no match the room ID stays "", so the reading is added only to a room whose ID
                // is also empty.
                deviceInfoList.addAll(DataSupport.where("serialNumber=?", deviceSN).find(DeviceInfo.class));
                String roomId = "";
                if (deviceInfoList.size() > 0) {
                    deviceInfo = deviceInfoList.get(0);
                    roomId = deviceInfo.getRoomID();
                }
                energyBean.setRoomId(roomId);
                String value = deviceAndResourceInfo.getValue();
                // The stored value is a JSON object whose "energy" field holds the reading, e.g.
                // {"energy":"1.25"} gives "1.25"; a parse failure or a missing key gives "", which
                // later fails Float.parseFloat and adds nothing.
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    value = jsonObject.getString("energy");
                } catch (Exception e) {
                    value = "";
                }
                energyBean.setValue(value);

                FTLogUtil.getInstance().d("FTphone_log_key", " Value : " + value);
                energyBeanList.add(energyBean);
            }
        }

        // Per-room counters that are reset at the start of each room's section.
        int unLockCount = 0;
        int openCount = 0;
        int motionCount = 0;
        if (motionList != null) {
            motionList.clear();
            motionList.addAll(DataSupport.where("resTypeID=? and proName=?", "pir01", "status")
                    .find(DeviceAndResourceInfo.class));
        }
        if (openList != null) {
            openList.clear();
            openList.addAll(DataSupport.where("resTypeID=? and proName=?", "magnet01", "status")
                    .find(DeviceAndResourceInfo.class));
        }
        if (unLockList != null) {
            unLockList.clear();
            unLockList.addAll(DataSupport.where("resTypeID=? and proName=?", "dLock01", "doorLock")
                    .find(DeviceAndResourceInfo.class));
        }

        if (roomList != null) {
            roomList.clear();
            roomList.addAll(DataSupport.select("roomName", "roomID").find(RoomInfo.class));
        }
        if (devicesAndRoomList != null) {
            devicesAndRoomList.clear();
            devicesAndRoomList.addAll(DataSupport.select("serialNumber", "roomID").find(DeviceInfo.class));
        }
        DeviceAndResourceInfo deviceAndResourceInfoItem;
        if (itemDeviceList != null) {
            itemDeviceList.clear();
            itemDeviceList.addAll(DataSupport.where("resTypeID=? and proName=?", "binsw01", "status")
                    .find(DeviceAndResourceInfo.class));
        }
        // A sensor counts as active when its value contains ConstantUtils.TRUE as a substring; the
        // serial-number list is cleared only when at least one row was loaded.
        if (motionList.size() > 0) {
            motionDeviceList.clear();
            for (int i = 0; i < motionList.size(); i++) {
                deviceAndResourceInfo = motionList.get(i);
                String value = deviceAndResourceInfo.getValue();
                if (value != null && value.contains(ConstantUtils.TRUE)) {
                    motion++;
                    motionDeviceList.add(deviceAndResourceInfo.getDeviceSN());
                }
            }
        }

        if (onCreateDetailDataListener != null) {
            // Reports active against total sensors, e.g. 2 of 5 motion sensors triggered gives
            // motionStatus(2, 5).
            onCreateDetailDataListener.motionStatus(motion, motionList.size());
        }

        if (openList.size() > 0) {
            openDeviceList.clear();
            for (int i = 0; i < openList.size(); i++) {
                deviceAndResourceInfo = openList.get(i);
                String value = deviceAndResourceInfo.getValue();
                if (value != null && value.contains(ConstantUtils.TRUE)) {
                    open++;
                    String deviceSN = deviceAndResourceInfo.getDeviceSN();
                    // Rows with a null serial number still add to open but are not listed, so the
                    // room mapping can count fewer open devices than the global total.
                    if (deviceSN != null) {
                        openDeviceList.add(deviceSN);
                    }
                }
            }
        }

        if (onCreateDetailDataListener != null) {
            onCreateDetailDataListener.openStatus(open, openList.size());
        }

        if (unLockList.size() > 0) {
            unLockDeviceList.clear();
            for (int i = 0; i < unLockList.size(); i++) {
                deviceAndResourceInfo = unLockList.get(i);
                String value = deviceAndResourceInfo.getValue();
                FTLogUtil.getInstance().d("FTphone_log_keyMonitor_Data", "   unLocked   value  :  " + value);
                // This is a substring test, so any value containing the character 0, such as "0"
                // or "10", counts as unlocked.
                if (value != null && value.contains("0")) {
                    unLocked++;
                    unLockDeviceList.add(deviceAndResourceInfo.getDeviceSN());
                }
            }
        }

        if (onCreateDetailDataListener != null) {
            onCreateDetailDataListener.lockStatus(unLocked, unLockList.size());
        }
        FTLogUtil.getInstance().d("FTphone_log_keyMonitor_Data", " motion  : "
                + motion + " open  : " + open + "   unLocked :  " + unLocked
        );

        // Each active serial number is mapped to the room of its first DeviceInfo; devices with no
        // DeviceInfo row or with a null room are dropped.
        if (roomMotion != null) {
            roomMotion.clear();
        }
        if (motionDeviceList.size() > 0) {
            for (int i = 0; i < motionDeviceList.size(); i++) {
                // The scratch list is cleared before each lookup so that get(0) belongs to the
                // current serial number.
                roomIdMotion.clear();
                String serialNumbers = motionDeviceList.get(i);

                roomIdMotion.addAll(DataSupport.where("serialNumber=?", serialNumbers).find(DeviceInfo.class));
                if (roomIdMotion.size() > 0) {
                    DeviceInfo deviceInfo = roomIdMotion.get(0);
                    String roomId = deviceInfo.getRoomID();
                    if (roomId != null) {
                        roomMotion.add(roomId);
                    }
                }

            }
        }

        if (roomOpen != null) {
            roomOpen.clear();
        }
        if (openDeviceList.size() > 0) {
            for (int i = 0; i < openDeviceList.size(); i++) {
                roomIdOpen.clear();
                String serialNumbers = openDeviceList.get(i);
                roomIdOpen.addAll(DataSupport.where("serialNumber=?", serialNumbers).find(DeviceInfo.class));
                if (roomIdOpen.size() > 0) {
                    DeviceInfo deviceInfo = roomIdOpen.get(0);
                    String roomId = deviceInfo.getRoomID();
                    if (roomId != null) {
                        roomOpen.add(roomId);
                    }
                }
            }
        }

        if (roomUnLock != null) {
            roomUnLock.clear();
        }
        if (unLockDeviceList.size() > 0) {
            for (int i = 0; i < unLockDeviceList.size(); i++) {
                roomIdUnLock.clear();
                String serialNumbers = unLockDeviceList.get(i);
                roomIdUnLock.addAll(DataSupport.where("serialNumber=?", serialNumbers).find(DeviceInfo.class));
                if (roomIdUnLock.size() > 0) {
                    DeviceInfo deviceInfo = roomIdUnLock.get(0);
                    String roomId = deviceInfo.getRoomID();
                    if (roomId != null) {
                        roomUnLock.add(roomId);
                    }
                }

            }
        }

        // The list is cleared and rebuilt, and this same instance is passed to the listener, so a
        // receiver that keeps it will see it emptied by the next call.
        if (monitorList != null) {
            monitorList.clear();
        }
        if (roomList != null && roomList.size() > 0) {
            if (monitorList != null) {

                monitorList.clear();
                // One Monitor per room, in the order the rooms were loaded.
                for (int i = 0; i < roomList.size(); i++) {
                    Monitor monitor = new Monitor();
                    // This 1 is replaced by the room's real unlocked count further down.
                    monitor.setUnlocked(1);
                    monitor.setLoading(true);
                    String currentRoomId = roomList.get(i).getRoomID();

                    DeviceInfo devicesAndRoomInfo;


                    // Set to true on the first device whose room matches, and to false on each
                    // non-match before that; if there are no devices at all, the setter is never
                    // called.
                    for (int j = 0; j < devicesAndRoomList.size(); j++) {
                        devicesAndRoomInfo = devicesAndRoomList.get(j);
                        String roomID = devicesAndRoomInfo.getRoomID();
                        if (currentRoomId != null && roomID != null && currentRoomId.equals(roomID)) {
                            monitor.setContainsDevices(true);
                            break;
                        } else {
                            monitor.setContainsDevices(false);
                        }
                    }

                    List<DeviceInfo> deviceInfoList = new ArrayList<>();
                    DeviceInfo deviceInfo;
                    DeviceInfo deviceInfo1;
                    DeviceInfo deviceInfo2;
                    int plugCount = 0, bulbCount = 0;
                    // FT096 devices are re-queried for every room. totalPlugCount takes the count
                    // of all FT096 devices, not just this room's, and is set only here, so with no
                    // rooms it stays 0.
                    deviceInfoList.addAll(DataSupport.where("model=?", "FT096").find(DeviceInfo.class));
                    roomAllPlug.clear();
                    if (deviceInfoList.size() > 0) {
                        totalPlugCount = deviceInfoList.size();
                        roomAllPlug.clear();
                        for (int k = 0; k < deviceInfoList.size(); k++) {
                            deviceInfo = deviceInfoList.get(k);
                            String roomID1 = deviceInfo.getRoomID();
                            String roomIDR = roomList.get(i).getRoomID();
                            if (roomID1 != null && roomIDR != null
                                    && roomID1.equals(roomIDR)) {
                                roomAllPlug.add(deviceInfo);
                            }
                        }
                    }

                    monitor.setTotalPlugCount(roomAllPlug.size());
                    // plugCount counts the binsw01 rows whose serial number equals one of the
                    // room's plugs and whose value contains TRUE; e.g. 3 plugs with 2 reading true
                    // gives plugCount 2 and setTotalPlugCount(3).
                    for (int k = 0; k < roomAllPlug.size(); k++) {
                        deviceInfo1 = roomAllPlug.get(k);
                        String serialNumberP = deviceInfo1.getSerialNumber();
                        for (int j = 0; j < itemDeviceList.size(); j++) {
                            deviceAndResourceInfoItem = itemDeviceList.get(j);
                            String serialNumberItem = deviceAndResourceInfoItem.getDeviceSN();
                            String value = deviceAndResourceInfoItem.getValue();
                            if (serialNumberP != null && serialNumberItem != null
                                    && serialNumberP.equals(serialNumberItem)) {
                                if (value != null && value.contains(ConstantUtils.TRUE)) {
                                    plugCount++;
                                }
                            }
                        }
                    }
                    allPlugCount += plugCount;
                    monitor.setPlugCount(plugCount);

                    deviceInfoList.clear();
                    // Same matching for FT098 bulbs, except that no total bulb count is stored on
                    // the Monitor.
                    deviceInfoList.addAll(DataSupport.where("model=?", "FT098").find(DeviceInfo.class));
                    roomAllBulb.clear();
                    if (roomList != null && deviceInfoList.size() > 0) {
                        roomAllBulb.clear();
                        for (int k = 0; k < deviceInfoList.size(); k++) {
                            deviceInfo2 = deviceInfoList.get(k);
                            String roomID1 = deviceInfo2.getRoomID();
                            String roomID2 = roomList.get(i).getRoomID();
                            if (roomID1 != null && roomID2 != null
                                    && roomID1.equals(roomID2)) {

                                roomAllBulb.add(deviceInfoList.get(k));
                            }
                        }
                    }

                    for (int k = 0; k < roomAllBulb.size(); k++) {
                        deviceInfo1 = roomAllBulb.get(k);
                        String serialNumberP = deviceInfo1.getSerialNumber();
                        for (int j = 0; j < itemDeviceList.size(); j++) {
                            deviceAndResourceInfoItem = itemDeviceList.get(j);
                            String serialNumberItem = deviceAndResourceInfoItem.getDeviceSN();
                            String value = deviceAndResourceInfoItem.getValue();
                            if (serialNumberP != null && serialNumberItem != null
                                    && serialNumberP.equals(serialNumberItem)) {
                                if (value != null && value.contains(ConstantUtils.TRUE)) {
                                    bulbCount++;
                                }
                            }
                        }
                    }

                    allBulbCount += bulbCount;
                    monitor.setBulbCount(bulbCount);
                    FTLogUtil.getInstance().d("FTphone_log_keyMonitor_Data",
                            " plugCount  : " + plugCount + " bulbCount  : " + bulbCount);
                    // Both flags move together: true when at least one plug or bulb in the room is
                    // on, false otherwise.
                    if (bulbCount == 0 && plugCount == 0) {
                        monitor.setPowerDevice(false);
                        monitor.setEnvironmentDevice(false);
                    } else {
                        monitor.setEnvironmentDevice(true);
                        monitor.setPowerDevice(true);
                    }
                    //End

                    //Motion

                    int motionCounts = 0;
                    List<DeviceInfo> deviceInfoMotion;
                    // motionCounts is every motion sensor in this room, active or not, found by
                    // one DeviceInfo query per sensor for each room, so the number of queries
                    // grows as rooms times sensors.
                    if (motionList != null && motionList.size() > 0) {
                        for (int u = 0; u < motionList.size(); u++) {
                            deviceInfoMotion = DataSupport.
                                    where("serialNumber=?", motionList.get(u).getDeviceSN()).find(DeviceInfo.class);
                            if (deviceInfoMotion != null && !deviceInfoMotion.isEmpty()) {
                                String roomIdMotion = deviceInfoMotion.get(0).getRoomID();
                                String roomId = roomList.get(i).getRoomID();
                                if (roomIdMotion != null && roomId != null
                                        && roomIdMotion.equals(roomId)) {
                                    FTLogUtil.getInstance().d("OpenFTphone_log_keyMonitor_Data", "   Motion  ---  roomIdMotion  :  "
                                            + roomIdMotion + "   Motion  ---  roomId  :  " + roomId);
                                    motionCounts++;
                                }

                            }
                        }
                    }

                    monitor.setTotalMotion(motionCounts);

                    motionCount = 0;
                    // Active sensors in this room are the occurrences of its ID in roomMotion,
                    // e.g. ["r1","r2","r1"] gives 2 for r1.
                    if (roomMotion != null && roomMotion.size() > 0) {
                        for (int e = 0; e < roomMotion.size(); e++) {
                            String rId = roomMotion.get(e);
                            String roomId = roomList.get(i).getRoomID();
                            if (rId != null && roomId != null
                                    && rId.equals(roomId)) {

                                FTLogUtil.getInstance().d("OpenFTphone_log_keyMonitor_Data", "   Motion  ---  roomIdMotion  :  "
                                        + rId + "   Motion  ---  roomId  :  " + roomId);
                                motionCount++;
                            }
                        }
                    }
                    monitor.setMotion(motionCount);

                    // Open
                    int openCounts = 0;
                    List<DeviceInfo> deviceInfoOpen;
                    // Same two-step pattern for contact sensors: first the total in this room,
                    // then the active ones counted from roomOpen.
                    if (openList != null && openList.size() > 0) {
                        for (int u = 0; u < openList.size(); u++) {
                            deviceInfoOpen = DataSupport.
                                    where("serialNumber=?", openList.get(u).getDeviceSN()).find(DeviceInfo.class);
                            if (deviceInfoOpen != null && !deviceInfoOpen.isEmpty()) {
                                String roomIdOpen = deviceInfoOpen.get(0).getRoomID();
                                String roomId = roomList.get(i).getRoomID();
                                if (roomIdOpen != null && roomId != null
                                        && roomIdOpen.equals(roomId)) {
                                    FTLogUtil.getInstance().d("OpenFTphone_log_keyMonitor_Data", "   Open  ---  roomIdOpen  :  "
                                            + roomIdOpen + "   Open  ---  roomId  :  " + roomId);
                                    openCounts++;
                                }

                            }
                        }
                    }

                    monitor.setTotalOpen(openCounts);


                    openCount = 0;
                    if (roomOpen != null && roomOpen.size() > 0) {
                        for (int o = 0; o < roomOpen.size(); o++) {
                            String oId = roomOpen.get(o);
                            String roomId = roomList.get(i).getRoomID();
                            if (oId != null && roomId != null
                                    && oId.equals(roomId)) {

                                FTLogUtil.getInstance().d("OpenFTphone_log_keyMonitor_Data", "   Open  ---  roomIdOpen  :  "
                                        + oId + "   Open  ---  roomId  :  " + roomId);
                                openCount++;
                            }
                        }
                    }
                    monitor.setOpen(openCount);
                    //End

                    // Unlocked

                    int unlockedCounts = 0;
                    List<DeviceInfo> deviceInfoUnlock;
                    // Total locks in this room, whether locked or not.
                    if (unLockList != null && unLockList.size() > 0) {
                        for (int u = 0; u < unLockList.size(); u++) {
                            deviceInfoUnlock = DataSupport.
                                    where("serialNumber=?", unLockList.get(u).getDeviceSN()).find(DeviceInfo.class);
                            if (deviceInfoUnlock != null && !deviceInfoUnlock.isEmpty()) {
                                String roomIdUnlock = deviceInfoUnlock.get(0).getRoomID();
                                String roomId = roomList.get(i).getRoomID();
                                if (roomIdUnlock != null && roomId != null
                                        && roomIdUnlock.equals(roomId)) {
                                    unlockedCounts++;
                                }

                            }
                        }
                    }

                    monitor.setTotalUnlocked(unlockedCounts);


                    unLockCount = 0;
                    // Unlocked locks in this room, counted from roomUnLock; this replaces the
                    // placeholder 1.
                    if (roomUnLock != null && roomUnLock.size() > 0) {
                        for (int o = 0; o < roomUnLock.size(); o++) {
                            String uId = roomUnLock.get(o);
                            String roomId = roomList.get(i).getRoomID();
                            if (uId != null && roomId != null
                                    && uId.equals(roomId)) {
                                unLockCount++;
                            }
                        }
                    }
                    FTLogUtil.getInstance().d("FTphone_log_keyMonitor_Data", " unLockCount  : " + unLockCount + "  == openCount  :  " + openCount + "  ==motionCount     " + motionCount);
                    monitor.setUnlocked(unLockCount);

                    //End

                    // KWH
                    float energy = 0;
                    // Sums the readings whose room ID matches; readings that fail to parse are
                    // skipped silently.
                    if (energyBeanList.size() > 0) {
                        for (int e = 0; e < energyBeanList.size(); e++) {
                            String rId = energyBeanList.get(e).getRoomId();
                            String roomId = roomList.get(i).getRoomID();
                            if (rId != null && roomId != null && rId.equals(roomId)) {
                                String value = energyBeanList.get(e).getValue();
                                try {
                                    float floatVal = Float.parseFloat(value);
                                    energy = energy + floatVal;
                                } catch (Exception e1) {
                                }

                            }
                        }
                    }
                    // The pattern keeps at least one integer digit and exactly two decimals, e.g.
                    // 3.5 gives "3.50" and 0 gives "0.00"; DecimalFormat uses the default locale's
                    // symbols and HALF_EVEN rounding.
                    df = new DecimalFormat("######0.00");
                    // energyKWHValue is the running total and is only logged; the Monitor gets
                    // this room's own formatted value.
                    energyKWH = energyKWH + energy;
                    energyKWHValue = df.format(energyKWH);
                    kWHValue = df.format(energy);
                    FTLogUtil.getInstance().d("FTphone_log_key", "   energyKWH   :  " + energyKWH);
                    FTLogUtil.getInstance().d("FTphone_log_key", "   kWh   :  " + energy);
                    FTLogUtil.getInstance().d("FTphone_log_key", "   energyKWHValue     :  " + energyKWHValue);
                    monitor.setDeviceKWH(kWHValue);

                    //End

                    String name = roomList.get(i).getRoomName();
                    monitor.setRoomId(roomList.get(i).getRoomID());
                    monitor.setRoomName(name);
                    monitorList.add(monitor);
                }

            }
        }

        // Plug totals compare plugs that are on in any room against all FT096 devices, e.g. 4
        // plugs with one unassigned and all on gives plugStatus(3, 4).
        if (onCreateDetailDataListener != null) {
            onCreateDetailDataListener.refreshMonitorDataFinish(monitorList);
            onCreateDetailDataListener.plugStatus(allPlugCount, totalPlugCount);
        }
    }
}
