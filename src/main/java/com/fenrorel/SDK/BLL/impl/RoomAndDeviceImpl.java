/*
 * Supplies room groups and their device entries as RoomGroupInfo parents that hold DeviceShowInfo
 * children, and each child points back to its parent. getRoomList reads rooms through LitePal.
 * getRoomAndDeviceListForScene joins rooms with devices matching a fixed set of model prefixes in
 * one raw SQL query, then folds the ordered rows into groups. The remaining methods build their
 * lists in memory from fixed names and counts. The class keeps no fields and every call returns
 * new objects, so calls need no set order.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.SDK.BLL.inf.RoomAndDeviceInterface;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class RoomAndDeviceImpl implements RoomAndDeviceInterface {

    /**
     * Returns one group per stored room whose orderid column equals 0, copying only the id and the
     * name. The groups' device lists are left unset, so callers that need devices must use another
     * method.
     */
    @Override
    public ArrayList<RoomGroupInfo> getRoomList() {
        // Runs before the query, so the read sees the room table in whatever state this call
        // leaves it.
        DeviceDatabaseImpl.initialRoom();
        ArrayList<RoomGroupInfo> rtnList = new ArrayList<>();
        // LitePal binds "0" into the placeholder, so rooms with any other orderid are left out. An
        // empty table gives an empty list, never null.
        List<RoomInfo> roomInfos = DataSupport.where("orderid=?", "0").find(RoomInfo.class);
        for (RoomInfo roomInfo : roomInfos) {
            RoomGroupInfo roomGroupInfo = new RoomGroupInfo();
            roomGroupInfo.setId(roomInfo.getRoomID());
            roomGroupInfo.setName(roomInfo.getRoomName());
            rtnList.add(roomGroupInfo);
        }
        return rtnList;
    }

    /**
     * Builds two entries whose name is the argument appended to a fixed prefix, and reads no
     * storage. For example, "lamp" gives "Livingroom1-Device-lamp" twice.
     */
    @Override
    public ArrayList<DeviceShowInfo> queryDeviceByName(String name) {
        ArrayList<DeviceShowInfo> rtnList = new ArrayList<DeviceShowInfo>();
        RoomGroupInfo father = new RoomGroupInfo();
        for (int j = 0; j < 2; j++) {
            DeviceShowInfo tmp = new DeviceShowInfo();
            tmp.setDeviceName("Livingroom1-Device-" + name);
            tmp.setFatherList(father);
            rtnList.add(tmp);
        }
        // The parent receives the very list its children are in, so parent and children reference
        // each other. The id and name are set after the loop, and the children still see them
        // because they hold the parent object itself.
        father.setDeviceInfo(rtnList);
        father.setId("1");
        father.setName("Livingroom1");
        return rtnList;
    }

    /**
     * Returns seven groups with ids "0" to "6" and names "Livingroom0" to "Livingroom6". Each
     * group has its own empty, non-null device list.
     */
    @Override
    public ArrayList<RoomGroupInfo> getRoomAndDeviceList() {
        ArrayList<RoomGroupInfo> roomList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            RoomGroupInfo tmp = new RoomGroupInfo();
            ArrayList<DeviceShowInfo> tmpDeviceList = new ArrayList<>();
            tmp.setDeviceInfo(tmpDeviceList);
            tmp.setId("" + i);
            tmp.setName("Livingroom" + i);
            roomList.add(tmp);
        }
        return roomList;
    }

    /**
     * Builds five groups of eight devices each, 40 entries in all. For i = 2, j = 3 and str "X"
     * the device name is "Room2-Device-3-typeX". Each group gets its own list, and each device
     * points to its own group.
     */
    @Override
    public ArrayList<RoomGroupInfo> getRoomAndDeviceList(String str) {
        ArrayList<RoomGroupInfo> roomList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            RoomGroupInfo tmp = new RoomGroupInfo();
            ArrayList<DeviceShowInfo> tmpDeviceList = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                DeviceShowInfo tmpDevice = new DeviceShowInfo();
                tmpDevice.setDeviceName("Room" + i + "-Device-" + j + "-type" + str);
                tmpDevice.setFatherList(tmp);
                tmpDeviceList.add(tmpDevice);
            }
            tmp.setDeviceInfo(tmpDeviceList);
            tmp.setId("" + i);
            tmp.setName("Room" + i);
            roomList.add(tmp);
        }
        return roomList;
    }

    /**
     * Returns two entries, both named "Livingroom1-Device-1", that share one new parent. Unlike in
     * queryDeviceByName, this parent's device list, id and name are left unset.
     */
    @Override
    public ArrayList<DeviceShowInfo> getDeviceListByRoomID(String roomID) {
        ArrayList<DeviceShowInfo> rtnList = new ArrayList<DeviceShowInfo>();
        RoomGroupInfo father = new RoomGroupInfo();
        for (int j = 0; j < 2; j++) {
            DeviceShowInfo tmp = new DeviceShowInfo();
            tmp.setDeviceName("Livingroom1-Device-" + "1");
            tmp.setFatherList(father);
            rtnList.add(tmp);
        }
        return rtnList;
    }

    /**
     * Groups rooms with their devices whose model starts with one of the listed prefixes. Rooms
     * left with no such device are dropped from the result, and the rooms that remain come out in
     * orderID, then roomID, order.
     */
    @Deprecated
    public ArrayList<RoomGroupInfo> getRoomAndDeviceListForScene() {
        ArrayList<RoomGroupInfo> roomList = new ArrayList<RoomGroupInfo>();
        // "9999" marks that no room has been read yet
        String nowRoomId = "9999";
        RoomGroupInfo father = null;
        // The model filter sits inside the subquery, before the left join, so every room still
        // yields at least one row. A room with no matching device gives a single row whose device
        // columns are null.
        String selectSql = "select "
                + "roomInfo.roomID,roomInfo.roomname,roomInfo.orderid,devicename,model,serialnumber,deviceUUID,DeviceInfo.orderid,deviceinfo.imgid"
                + "  from roomInfo left join (select * from DeviceInfo where "
                + "model like \"FT096%\" or "
                + "model like \"FT145%\" or "
                + "model like \"FT154%\" or "
                + "model like \"FT155%\" or "
                + "model like \"FT163%\" or "
                + "model like \"FT157%\" or "
                + "model like \"FT057%\" or "
                + "model like \"FT143%\" or "
                + "model like \"TPD16%\" or "
                + "model like \"TPD17%\" or "
                + "model like \"FT098%\" or "
                + "model like \"FT147%\" or "
                + "model like \"FT141%\" or "
                + "model like \"PHILIPS02%\" or "
                + "model like \"FT121%\" or "
                + "model like \"FT169%\" or "
                + "model like \"FT149%\" or "
                + "model like \"FT165%\" or "
                + "model like \"FT139%\" or "
                + "model like \"FT116%\" or "
                + "model like \"FT132%\" or "
                + "model like \"FT140%\" or "
                + "model like \"FT111%\" or "
                + "model like \"FT014%\" or "
                + "model like \"FT050%\"or "
                + "model like \"FT070%\" or "
                + "model like \"FT153%\" or "
                + "model like \"FT156%\" or "
                + "model like \"TPD08%\" or "
                + "model like \"FT174%\""
                + " order by DeviceInfo.orderid) as DeviceInfo"
                + "  on roomInfo.roomID=DeviceInfo.roomID";

        // The grouping loop needs all rows of one room to be adjacent. Sorting by orderID and then
        // by roomID keeps them together even when rooms share an orderID.
        selectSql += " order by roomInfo.orderID, roomInfo.roomID";
        // The statement is built only from fixed text and binds no arguments, so no caller input
        // reaches the SQL.
        Cursor cursor = DataSupport.findBySQL(selectSql);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ArrayList<DeviceShowInfo> tmpDeviceList = null;
            // rows are ordered by room, so a new room id starts a new group
            while (!cursor.isAfterLast()) {
                // A roomid different from the one being collected closes the current group and
                // opens a new one.
                if (!nowRoomId.equals(cursor.getString(cursor.getColumnIndex("roomid")))) {
                    if (!nowRoomId.equals("9999")) {
                        // A finished group is added only when it holds at least one device. Trace:
                        // rows (A, dev1), (A, dev2), (B, null) give group A with two devices,
                        // which is added when B's row arrives. B's group stays empty, and the
                        // check after the loop drops it.
                        if (father != null && !father.getDeviceInfo().isEmpty()) {
                            roomList.add(father);
                        }
                    }
                    nowRoomId = cursor.getString(cursor.getColumnIndex("roomid"));
                    father = new RoomGroupInfo();
                    // Each new room gets a fresh list, so devices of one room never land in the
                    // previous group's list.
                    tmpDeviceList = new ArrayList<>();
                    DeviceShowInfo tmpDevice = new DeviceShowInfo();
                    father.setDeviceInfo(tmpDeviceList);
                    father.setId(cursor.getString(cursor.getColumnIndex("roomid")));
                    father.setName(cursor.getString(cursor.getColumnIndex("roomname")));
                    // A null serial number marks a room row with no joined device. The group is
                    // still opened, but it stays empty and is dropped later.
                    if (cursor.getString(cursor.getColumnIndex("serialnumber")) != null) {
                        WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
                        wiInfoSerializable.setLearn(true);
                        wiInfoSerializable.setOnDeskTop(true);
                        wiInfoSerializable.setTemplate(false);
                        wiInfoSerializable.setWidgetID("widgetRoomsDefault");
                        wiInfoSerializable.setRelationName("default");
                        wiInfoSerializable.setIsDelete("");
                        wiInfoSerializable.setSerialNumber(cursor.getString(cursor
                                .getColumnIndex("serialnumber")));
                        wiInfoSerializable.setRelationID("18");
                        wiInfoSerializable.setModel(cursor.getString(cursor.getColumnIndex("model")));
                        // FT174 devices also take a resource list looked up by device UUID, when
                        // one is stored.
                        if (cursor.getString(cursor.getColumnIndex("model")).contains("FT174")) {
                            WidgetAndDeviceInfo remoteInfo = FTP2PCMD.getAVIRBlasterRemoteButtonInfo(cursor.getString(cursor
                                    .getColumnIndex("deviceuuid")));
                            if (remoteInfo != null) {
                                wiInfoSerializable.setResourceList(remoteInfo.getResourceList());
                            }
                        }
                        // The row's model and serial number fill the BaseDevice. Power status is
                        // set to true for every entry because the query reads no power column.
                        BaseDevice b = new BaseDevice();
                        b.setModel(cursor.getString(cursor
                                .getColumnIndex("model")));
                        b.setSn(cursor.getString(cursor
                                .getColumnIndex("serialnumber")));
                        b.setPowerStatus(true);
                        tmpDevice.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                        tmpDevice.setFatherList(father);
                        tmpDevice.setBd(b);
                        tmpDevice.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                        tmpDevice.setWiInfoSerializable(wiInfoSerializable);
                        tmpDevice.setImgId(cursor.getString(cursor.getColumnIndex("imgid")));
                        tmpDevice.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
                        tmpDevice.setRoomID(cursor.getString(cursor.getColumnIndex("roomid")));
                        // Only rows with a serial number add a device, so a group's list holds
                        // exactly its matching devices.
                        tmpDeviceList.add(tmpDevice);
                    }
                } else {
                    // Later rows of the current room add to the same list. Setting the parent's
                    // list, id and name again repeats the values stored when the group was opened.
                    DeviceShowInfo tmpDevice = new DeviceShowInfo();
                    father.setDeviceInfo(tmpDeviceList);
                    father.setId(cursor.getString(cursor.getColumnIndex("roomid")));
                    father.setName(cursor.getString(cursor.getColumnIndex("roomname")));
                    if (cursor.getString(cursor.getColumnIndex("serialnumber")) != null) {
                        WidgetAndDeviceInfoSerializable wiInfoSerializable = new WidgetAndDeviceInfoSerializable();
                        wiInfoSerializable.setLearn(true);
                        wiInfoSerializable.setOnDeskTop(true);
                        wiInfoSerializable.setTemplate(false);
                        wiInfoSerializable.setWidgetID("widgetRoomsDefault");
                        wiInfoSerializable.setRelationName("default");
                        wiInfoSerializable.setIsDelete("");
                        wiInfoSerializable.setSerialNumber(cursor.getString(cursor
                                .getColumnIndex("serialnumber")));
                        wiInfoSerializable.setRelationID("18");
                        wiInfoSerializable.setModel(cursor.getString(cursor.getColumnIndex("model")));
                        BaseDevice b = new BaseDevice();
                        b.setModel(cursor.getString(cursor
                                .getColumnIndex("model")));
                        // This is the same FT174 lookup as in the first-row branch. Here the
                        // BaseDevice is created before the lookup, which changes nothing because
                        // the lookup only touches the widget info.
                        if (cursor.getString(cursor.getColumnIndex("model")).contains("FT174")) {
                            WidgetAndDeviceInfo remoteInfo = FTP2PCMD.getAVIRBlasterRemoteButtonInfo(cursor.getString(cursor
                                    .getColumnIndex("deviceuuid")));
                            if (remoteInfo != null) {
                                wiInfoSerializable.setResourceList(remoteInfo.getResourceList());
                            }
                        }
                        b.setSn(cursor.getString(cursor
                                .getColumnIndex("serialnumber")));
                        b.setPowerStatus(true);
                        tmpDevice.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                        tmpDevice.setFatherList(father);
                        tmpDevice.setBd(b);
                        tmpDevice.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                        tmpDevice.setWiInfoSerializable(wiInfoSerializable);
                        tmpDevice.setImgId(cursor.getString(cursor.getColumnIndex("imgid")));
                        tmpDevice.setRoomName(cursor.getString(cursor.getColumnIndex("roomname")));
                        tmpDevice.setRoomID(cursor.getString(cursor.getColumnIndex("roomid")));
                        tmpDeviceList.add(tmpDevice);
                    }
                }
                cursor.moveToNext();
            }
        }
        // The last group has not been added when the loop ends, so it is added here under the same
        // non-empty rule. An empty cursor leaves father null and the result empty.
        if (father != null) {
            if (!father.getDeviceInfo().isEmpty()) {
                roomList.add(father);
            }
        }
        cursor.close();
        return roomList;
    }


}
