/*
 * Supplies scene groups and the device entries used to show scene operations, as SceneGroupInfo
 * and DeviceShowInfo objects. getDeviceListBySceneID reads a scene's operations through a raw SQL
 * join and turns each row into a display entry, choosing widget settings by serial number or
 * model. The static methods each build a single entry for the delay, remote, alert or time widget.
 * The remote and alert entries, and the delay entry when no stored device is found, carry the same
 * serial strings that getDeviceListBySceneID checks for, so stored operations of those kinds map
 * back to the same widget ids. The remaining interface methods return lists built in memory, or
 * null.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.SceneGroupInfo;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.inf.SceneInterface;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;

import litepal.crud.DataSupport;

public class SceneImpl implements SceneInterface {
    /**
     * Builds two actions named after the argument; for example, "wake" gives "Scene1-Action-wake".
     * The group ids concatenate j with "1", giving "01" and "11". The shared parent receives the
     * same list and is filled after the loop, and the children see those values through their
     * reference to it.
     */
    @Override
    public ArrayList<SceneShowInfo> queryActionByName(String name) {
        ArrayList<SceneShowInfo> rtnList = new ArrayList<SceneShowInfo>();
        SceneGroupInfo father = new SceneGroupInfo();
        for (int j = 0; j < 2; j++) {
            SceneShowInfo tmp = new SceneShowInfo();
            tmp.setSceneGroupID("" + j + "1");
            tmp.setSceneName("Scene1-Action-" + name);
            tmp.setFatherSceneGroupInfo(father);
            rtnList.add(tmp);
        }
        father.setmSceneInfo(rtnList);
        father.setId("1");
        father.setName("Livingroom1");
        return rtnList;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public ArrayList<SceneGroupInfo> getSceneGroupList() {
        return null;
    }

    /**
     * Builds five groups of eight actions, 40 in all, with names such as "Scene2-Action-3". Each
     * action gets a parent reference but no group id.
     */
    @Override
    public ArrayList<SceneGroupInfo> getScenesAndActionsList() {
        ArrayList<SceneGroupInfo> SceneList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SceneGroupInfo tmp = new SceneGroupInfo();
            ArrayList<SceneShowInfo> tmpActionList = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                SceneShowInfo tmpAction = new SceneShowInfo();
                tmpAction.setSceneName("Scene" + i + "-Action-" + j);
                tmpAction.setFatherSceneGroupInfo(tmp);
                tmpActionList.add(tmpAction);
            }
            tmp.setmSceneInfo(tmpActionList);
            tmp.setId("" + i);
            tmp.setName("Scene" + i);
            SceneList.add(tmp);
        }
        return SceneList;
    }

    @Override
    public ArrayList<DeviceShowInfo> getDeviceListBySceneID(String sceneID) {
        // The scene id is bound through this placeholder rather than concatenated, so any
        // characters in it are passed as a value.
        String whereClause = "OperateInfo.sceneId = ?";
        ArrayList<DeviceShowInfo> ret = new ArrayList<>();
        // a null id matches no row
        if (sceneID == null) {
            return ret;
        }
        // The serial number, UUID and other device columns come from DeviceInfo. An operation with
        // no matching DeviceInfo row gives nulls in those columns and is skipped below. Rows
        // arrive in OperateInfo.orderid order, which sets the order of the returned list.
        String selectSql = "select "
                + "OperateInfo.orderid,"
                + "operateid,"
                + "devicename,"
                + "model,"
                + "DeviceInfo.serialNumber,"
                + "DeviceInfo.deviceUUID,"
                + "deviceinfo.imgid,"
                + "deviceinfo.roomname,"
                + "deviceinfo.roomid"
                + "  from OperateInfo left join "
                + " DeviceInfo "
                + " on OperateInfo.serialNumber=DeviceInfo.serialNumber";
        selectSql += " where " + whereClause + " order by OperateInfo.orderid";
        Cursor cursor = DataSupport.findBySQL(selectSql, sceneID);
        // The finally block closes the cursor even when a column read throws.
        try {
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DeviceShowInfo tmpDevice = new DeviceShowInfo();
                // Rows without a DeviceInfo serial produce no entry. The pseudo serials of the
                // delay, remote and alert widgets count here only when a DeviceInfo row carries
                // them.
                if (cursor.getString(cursor.getColumnIndex("serialnumber")) != null) {
                    WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
                    wiInfoSerializable.setLearn(true);
                    wiInfoSerializable.setOnDeskTop(true);
                    wiInfoSerializable.setTemplate(false);
                    // The three pseudo serials are checked first and pick their own widgets.
                    // Models containing FT174 then get the resource list stored under their device
                    // UUID. Any other serial falls to the default room widget.
                    if("delaySerialNumber".equals(cursor.getString(cursor.
                            getColumnIndex("serialnumber")))){
                        wiInfoSerializable.setWidgetID("widgetDelay");
                    }else if("remoteSerialNumber".equals(cursor.getString(cursor.
                            getColumnIndex("serialnumber")))){
                        wiInfoSerializable.setWidgetID("widgetRemote");
                        // The remote entry takes the shared remote button resources. A null result
                        // leaves the resource list unset.
                        WidgetAndDeviceInfo info = FTP2PCMD.getRemoteButtonInfo();
                        if (info != null) {
                            wiInfoSerializable.setResourceList(info.getResourceList());
                        }
                    }else if("alertSerialNumber".equals(cursor.getString(cursor.
                            getColumnIndex("serialnumber")))){
                        wiInfoSerializable.setWidgetID("widgetAlert");
                    }else if (cursor.getString(cursor.getColumnIndex("model")) != null
                            && cursor.getString(cursor.getColumnIndex("model")).contains("FT174")) {
                        WidgetAndDeviceInfo remoteInfo = FTP2PCMD.getAVIRBlasterRemoteButtonInfo(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                        if (remoteInfo != null) {
                            wiInfoSerializable.setResourceList(remoteInfo.getResourceList());
                        }
                    }else {
                        wiInfoSerializable.setWidgetID("widgetRoomsDefault");
                    }
                    wiInfoSerializable.setRelationName("defalut");
                    wiInfoSerializable.setIsDelete("");
                    wiInfoSerializable.setSerialNumber(cursor
                            .getString(cursor
                                    .getColumnIndex("serialnumber")));
                    // The relation id is empty for every row built here, while each static builder
                    // below sets one.
                    wiInfoSerializable.setRelationID("");
                    wiInfoSerializable.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    BaseDevice b = new BaseDevice();
                    b.setModel(cursor.getString(cursor
                            .getColumnIndex("model")));
                    b.setSn(cursor.getString(cursor
                            .getColumnIndex("serialnumber")));
                    // Every entry is marked powered on because the query reads no power column.
                    b.setPowerStatus(true);
                    tmpDevice.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    tmpDevice.setBd(b);
                    tmpDevice.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    tmpDevice.setWiInfoSerializable(wiInfoSerializable);
                    // The operate id ties the entry back to its OperateInfo row. Unlike the room
                    // query, this method sets no parent group.
                    tmpDevice.setOperateID(cursor.getString(cursor.getColumnIndex("operateid")));
                    tmpDevice.setImgId(cursor.getString(cursor.getColumnIndex("imgid")));
                    tmpDevice.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
                    tmpDevice.setRoomID(cursor.getString(cursor.getColumnIndex("roomid")));
                    ret.add(tmpDevice);
                }
                cursor.moveToNext();
            }
        }
        } finally {
            cursor.close();
        }
        return ret;
    }
    /**
     * Builds the delay widget entry. When a device with UUID "dev01_ld_1_delay" is stored, its
     * serial number and model are used, and the serial also serves as the relation id. Otherwise
     * fixed values are used with the same UUID. Either way the widget id is "widgetDelay", and no
     * device name is set.
     */
    public static DeviceShowInfo getlocalCube(){
        DeviceShowInfo sim=new DeviceShowInfo();
        DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfoByDeviceUUID("dev01_ld_1_delay");
        if(deviceInfo!=null){
            WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
            wiInfoSerializable.setLearn(true);
            wiInfoSerializable.setOnDeskTop(true);
            wiInfoSerializable.setTemplate(false);
            wiInfoSerializable.setWidgetID("widgetDelay");
            wiInfoSerializable.setRelationName("defalut");
            wiInfoSerializable.setIsDelete("");
            wiInfoSerializable.setSerialNumber(deviceInfo.getSerialNumber());
            wiInfoSerializable.setRelationID(deviceInfo.getSerialNumber());
            wiInfoSerializable.setModel(deviceInfo.getModel());
            BaseDevice baseDevice = new BaseDevice();
            baseDevice.setModel(deviceInfo.getModel());
            baseDevice.setSn(deviceInfo.getSerialNumber());
            baseDevice.setPowerStatus(true);
            sim.setBd(baseDevice);
            sim.setDeviceID(deviceInfo.getDeviceUUID());
            sim.setWiInfoSerializable(wiInfoSerializable);

        }else {
            // The fallback uses "delaySerialNumber", the serial that getDeviceListBySceneID maps
            // to widgetDelay.
            WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
            wiInfoSerializable.setLearn(true);
            wiInfoSerializable.setOnDeskTop(true);
            wiInfoSerializable.setTemplate(false);
            wiInfoSerializable.setWidgetID("widgetDelay");
            wiInfoSerializable.setRelationName("defalut");
            wiInfoSerializable.setIsDelete("");
            wiInfoSerializable.setSerialNumber("delaySerialNumber");
            wiInfoSerializable.setRelationID("delaySerialNumber");
            wiInfoSerializable.setModel("delay");
            BaseDevice baseDevice = new BaseDevice();
            baseDevice.setModel("delay");
            baseDevice.setSn("delaySerialNumber");
            baseDevice.setPowerStatus(true);
            sim.setBd(baseDevice);
            sim.setDeviceID("dev01_ld_1_delay");
            sim.setWiInfoSerializable(wiInfoSerializable);
        }
        return sim;
    }
    /**
     * Builds the remote widget entry with the fixed serial "remoteSerialNumber" and relation id
     * "remoteButton", adding the shared remote button resources when they are available.
     */
    public static DeviceShowInfo getRemoteInfo(){
        DeviceShowInfo sim=new DeviceShowInfo();
        WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
        wiInfoSerializable.setLearn(true);
        wiInfoSerializable.setOnDeskTop(true);
        wiInfoSerializable.setTemplate(false);
        wiInfoSerializable.setWidgetID("widgetRemote");
        wiInfoSerializable.setRelationName("defalut");
        wiInfoSerializable.setIsDelete("");
        wiInfoSerializable.setSerialNumber("remoteSerialNumber");
        wiInfoSerializable.setRelationID("remoteButton");
        wiInfoSerializable.setModel("remote");
        WidgetAndDeviceInfo info = FTP2PCMD.getRemoteButtonInfo();
        if (info != null) {
            wiInfoSerializable.setResourceList(info.getResourceList());
        }
        BaseDevice baseDevice = new BaseDevice();
        baseDevice.setModel("remote");
        baseDevice.setSn("remoteSerialNumber");
        baseDevice.setPowerStatus(true);
        sim.setBd(baseDevice);
        // The device id comes from the cube's UUID when one is stored, otherwise from the hub's.
        // When neither is stored, the device id stays unset.
        if (DeviceDatabaseImpl.getCubeInfo()!=null) {
            sim.setDeviceID(DeviceDatabaseImpl.getCubeInfo().getDeviceUUID());
        }else if (DeviceDatabaseImpl.getHubInfo()!=null){
            sim.setDeviceID(DeviceDatabaseImpl.getHubInfo().getDeviceUUID());
        }
        sim.setWiInfoSerializable(wiInfoSerializable);
        return sim;
    }

    /**
     * Builds the alert widget entry entirely from fixed values. Its serial "alertSerialNumber" is
     * the one getDeviceListBySceneID maps to widgetAlert.
     */
    public static DeviceShowInfo getAlertInfo(){
        DeviceShowInfo sim=new DeviceShowInfo();
        WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
        wiInfoSerializable.setLearn(true);
        wiInfoSerializable.setOnDeskTop(true);
        wiInfoSerializable.setTemplate(false);
        wiInfoSerializable.setWidgetID("widgetAlert");
        wiInfoSerializable.setRelationName("defalut");
        wiInfoSerializable.setIsDelete("");
        wiInfoSerializable.setSerialNumber("alertSerialNumber");
        wiInfoSerializable.setRelationID("alertSerialNumber");
        wiInfoSerializable.setModel("alert");
        BaseDevice baseDevice = new BaseDevice();
        baseDevice.setModel("alert");
        baseDevice.setSn("alertSerialNumber");
        baseDevice.setPowerStatus(true);
        sim.setBd(baseDevice);
        sim.setDeviceID("dev01_ld_1_alert");
        sim.setWiInfoSerializable(wiInfoSerializable);
        return sim;
    }

    /**
     * Builds the time entry for triggers from an in-memory DeviceInfo that is not saved here. It
     * matches getConditionsTimeInfo except for the widget id "widgetTimeTriggers".
     */
    public static DeviceShowInfo getTriggersTimeInfo(){
        DeviceShowInfo deviceShowInfo=new DeviceShowInfo();
        // The DeviceInfo only carries the fixed serial, model and UUID into the entry built below.
        DeviceInfo timeInfo = new DeviceInfo();
        timeInfo.setSerialNumber("timeSerialNumber");
        timeInfo.setModel("time");
        timeInfo.setDeviceUUID("dev01_ld_1_time");
        if(timeInfo!=null){
            WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
            wiInfoSerializable.setLearn(true);
            wiInfoSerializable.setOnDeskTop(true);
            wiInfoSerializable.setTemplate(false);
            wiInfoSerializable.setWidgetID("widgetTimeTriggers");
            wiInfoSerializable.setRelationName("defalut");
            wiInfoSerializable.setIsDelete("");
            wiInfoSerializable.setSerialNumber(timeInfo.getSerialNumber());
            wiInfoSerializable.setRelationID(timeInfo.getSerialNumber());
            wiInfoSerializable.setModel(timeInfo.getModel());
            BaseDevice bd = new BaseDevice();
            bd.setModel(timeInfo.getModel());
            bd.setSn(timeInfo.getSerialNumber());
            bd.setPowerStatus(true);
            deviceShowInfo.setBd(bd);
            deviceShowInfo.setDeviceID(timeInfo.getDeviceUUID());
            deviceShowInfo.setWiInfoSerializable(wiInfoSerializable);
        }
        return deviceShowInfo;
    }
    /**
     * Works like getTriggersTimeInfo but sets the widget id "widgetTimeConditions". That id is
     * what tells the two time entries apart, since both share the serial "timeSerialNumber" and
     * the UUID "dev01_ld_1_time".
     */
    public static DeviceShowInfo getConditionsTimeInfo(){
        DeviceShowInfo deviceShowInfo=new DeviceShowInfo();
        DeviceInfo timeInfo = new DeviceInfo();
        timeInfo.setSerialNumber("timeSerialNumber");
        timeInfo.setModel("time");
        timeInfo.setDeviceUUID("dev01_ld_1_time");
        if(timeInfo!=null){
            WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
            wiInfoSerializable.setLearn(true);
            wiInfoSerializable.setOnDeskTop(true);
            wiInfoSerializable.setTemplate(false);
            wiInfoSerializable.setWidgetID("widgetTimeConditions");
            wiInfoSerializable.setRelationName("defalut");
            wiInfoSerializable.setIsDelete("");
            wiInfoSerializable.setSerialNumber(timeInfo.getSerialNumber());
            wiInfoSerializable.setRelationID(timeInfo.getSerialNumber());
            wiInfoSerializable.setModel(timeInfo.getModel());
            BaseDevice bd = new BaseDevice();
            bd.setModel(timeInfo.getModel());
            bd.setSn(timeInfo.getSerialNumber());
            bd.setPowerStatus(true);
            deviceShowInfo.setBd(bd);
            deviceShowInfo.setDeviceID(timeInfo.getDeviceUUID());
            deviceShowInfo.setWiInfoSerializable(wiInfoSerializable);
        }
        return deviceShowInfo;
    }
}
