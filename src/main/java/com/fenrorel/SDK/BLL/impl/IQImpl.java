/*
 * Builds the list models behind the IQ screens. Some methods generate fixed entries in memory; the
 * others read rooms, devices, triggers, actions and conditions from the local database with raw
 * SQL through DataSupport.findBySQL. Each database-backed method runs one left-joined query and
 * walks the Cursor from the first row to the last. It turns each row that carries a serial number
 * into a DeviceShowInfo, paired with a BaseDevice and a WidgetAndDeviceInfoSerializable whose
 * widget id selects how the entry is shown, and then closes the cursor. The class has no fields,
 * so calls share nothing beyond the database and the remote-button lookups on FTP2PCMD.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.IQGroupInfo;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.SDK.BLL.inf.IQInterface;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;

import litepal.crud.DataSupport;

public class IQImpl implements IQInterface {
    public IQImpl() {
    }

    /**
     * Generates five groups of eight actions each without touching the database. Group i gets id
     * "i" and name "IQ Groupi", and each action is named from both indexes: group 2, action 5
     * becomes "IQ2-Action-5".
     */
    public ArrayList<IQGroupInfo> getIQGroupList() {
        ArrayList<IQGroupInfo> tmpList = new ArrayList<>();
        ArrayList<IQShowInfo> tmpAction;
        for (int i = 0; i < 5; i++) {
            IQGroupInfo tmp = new IQGroupInfo();
            tmpAction = new ArrayList<>();

            for (int j = 0; j < 8; j++) {
                IQShowInfo tmp1 = new IQShowInfo();
                tmp1.setIqName("IQ" + i + "-Action-" + j);
                // Each action holds a reference to its parent group, and the group receives the
                // finished action list just after the inner loop, so the two are linked both ways.
                tmp1.setFatherIQGroupInfo(tmp);
                tmpAction.add(tmp1);
            }
            tmp.setIQInfo(tmpAction);
            tmp.setId(i + "");
            tmp.setName("IQ Group" + i);
            tmpList.add(tmp);
        }
        return tmpList;
    }

    /**
     * Always returns exactly two actions, whatever the text, and never consults the database. Each
     * name ends with the search text, and each id joins the loop index with the digit 1, giving
     * "01" and "11".
     */
    public ArrayList<IQShowInfo> queryIQByName(String text) {
        ArrayList<IQShowInfo> tmpAction = new ArrayList<>();
        IQGroupInfo tmp = new IQGroupInfo();
        for (int j = 0; j < 2; j++) {
            IQShowInfo tmp1 = new IQShowInfo();
            tmp1.setIqId(j + "" + 1);
            tmp1.setIqName("IQ" + 1 + "-Action-" + text);
            tmp1.setFatherIQGroupInfo(tmp);
            tmpAction.add(tmp1);
        }
        // Only the action list is returned; the group with id "1" and name "IQ1" is reachable only
        // through each action's parent reference.
        tmp.setIQInfo(tmpAction);
        tmp.setId("1");
        tmp.setName("IQ" + 1);
        return tmpAction;
    }

    /**
     * Returns eight generated devices with ids "0" to "7", named from iqName; for example, iqName
     * "A" and index 3 give "IQID-A-Device-3".
     */
    public ArrayList<DeviceShowInfo> getDeviceListByIQID(String iqName, String iqId) {
        ArrayList<DeviceShowInfo> tmpList = new ArrayList<>();
        for (int j = 0; j < 8; j++) {
            DeviceShowInfo tmp1 = new DeviceShowInfo();
            tmp1.setDeviceID(j + "");
            tmp1.setDeviceName("IQID-" + iqName + "-Device-" + j);
            tmpList.add(tmp1);
        }
        return tmpList;
    }

    /**
     * Groups the devices of each room for the given iqType, where "1", "2" and "3" each limit
     * DeviceInfo to a different list of model prefixes before the join. Because the join is a left
     * join, a room with no matching device still produces one row whose device columns are null.
     * Such a room is started but gets no device, and it is then left out, so only rooms holding at
     * least one matching device are returned.
     */
    public ArrayList<RoomGroupInfo> getRoomAndDeviceList(String iqType){
        ArrayList<RoomGroupInfo> tmpList = new ArrayList<RoomGroupInfo>();
        // Sentinel for "no room read yet"; the first row's roomid differs from it unless a room
        // really has this id, so the first row opens the first group.
        String preRoomId = "9999";
        RoomGroupInfo tmpRoomInfo = null;
        String sql = null;

        // The three prefix lists overlap; for example, both "1" and "2" include FT101 and FT122,
        // so one device can appear under several iqTypes.
        if (iqType.equals("1")) {
            sql = "select "+"roomInfo.roomID,roomInfo.roomname,roomInfo.orderid,devicename,model,serialnumber,deviceUUID,DeviceInfo.orderid,deviceinfo.imgid" +                    "  from roomInfo" +
                    " left join " +
                    "(select * from DeviceInfo where model like \"FT101%\" or model like \"FT112%\" or model like \"FT122%\" or model like \"FT100%\" or model like \"FT172%\" or model like \"TPD32%\" or model like \"TPD33%\"or model like \"TPD07%\" order by DeviceInfo.orderid) as DeviceInfo "+
                    " on roomInfo.roomID=DeviceInfo.roomID";
             }else if (iqType.equals("2")) {
            sql = "select "+"roomInfo.roomID,roomInfo.roomname,roomInfo.orderid,devicename,model,serialnumber,deviceUUID,DeviceInfo.orderid,deviceinfo.imgid" +                    "  from roomInfo" +
                    " left join " +
                    "(select * from DeviceInfo where model like \"FT096%\" or model like \"FT145%\" or model like \"FT122%\" or model like \"FT101%\" or model like \"FT112%\" or model like \"FT100%\" or model like \"FT172%\" or model like \"FT098%\" or model like \"PHILIPS02%\" or model like \"FT121%\" or model like \"FT169%\" or model like \"FT149%\" or model like \"FT139%\" or model like \"FT111%\" or model like \"FT014%\" or model like \"TPD32%\" or model like \"TPD33%\"or model like \"TPD07%\" order by DeviceInfo.orderid) as DeviceInfo "+
                    " on roomInfo.roomID=DeviceInfo.roomID";
            }else if (iqType.equals("3")) {
            sql = "select "+"roomInfo.roomID,roomInfo.roomname,roomInfo.orderid,devicename,model,serialnumber,deviceUUID,DeviceInfo.orderid,deviceinfo.imgid" +                    "  from roomInfo" +
                    " left join " +
                    "(select * from DeviceInfo where model like \"FT096%\" or model like \"FT145%\" or model like \"FT098%\" or model like \"FT121%\" or model like \"FT149%\" or model like \"FT139%\" or model like \"FT111%\" or model like \"FT014%\" or model like \"FT050%\" or model like \"FT070%\" order by DeviceInfo.orderid) as DeviceInfo "+
                    " on roomInfo.roomID=DeviceInfo.roomID";
        }
        // The grouping below needs all rows of one room to arrive consecutively. Ordering by the
        // room's orderID and then by roomID keeps them together even when rooms share an orderID.
        Cursor c = DataSupport.findBySQL(sql + " order by roomInfo.orderID, roomInfo.roomID");
        // An empty result skips the loop and leaves tmpRoomInfo null, which the check after the
        // loop treats as nothing to add.
        if(c.getCount()>0){
            c.moveToFirst();
            ArrayList<DeviceShowInfo> temDeviceList= null;
            while(!c.isAfterLast()){
                // A change of roomid closes the current group. The previous room is appended only
                // if it collected devices, and a new RoomGroupInfo with its own device list is
                // started from this row. For example, rows (R1,devA), (R1,devB), (R2,no device),
                // (R3,devC) give R1 with two devices and drop R2 when R3 arrives; R3 is left for
                // the check after the loop.
                if(!preRoomId.equals(c.getString(c.getColumnIndex("roomid")))){
                    // The sentinel test comes first, so on the first row the short-circuit stops
                    // the call on tmpRoomInfo while it is still null.
                    if(!preRoomId.equals("9999")&&!tmpRoomInfo.getDeviceInfo().isEmpty()){
                        tmpList.add(tmpRoomInfo);
                    }
                    preRoomId = c.getString(c.getColumnIndex("roomid"));
                    tmpRoomInfo = new RoomGroupInfo();
                    temDeviceList = new ArrayList<DeviceShowInfo>();
                    // The device object is created even when the row has no device; it is only
                    // added to the list if the serial-number check below passes.
                    DeviceShowInfo tmpDeviceInfo = new DeviceShowInfo();
                    tmpRoomInfo.setDeviceInfo(temDeviceList);
                    tmpRoomInfo.setId(c.getString(c.getColumnIndex("roomid")));
                    tmpRoomInfo.setName(c.getString(c.getColumnIndex("roomname")));
                    // A null serial number marks the empty side of the left join, a room with no
                    // matching device, so no device entry is made for that row.
                    if(c.getString(c.getColumnIndex("serialnumber"))!=null) {
                        WidgetAndDeviceInfoSerializable tmpWi = new WidgetAndDeviceInfoSerializable();
                        tmpWi.setLearn(true);
                        tmpWi.setOnDeskTop(true);
                        tmpWi.setTemplate(false);
                        // Every device in the room list uses the automation widget, is marked
                        // learned and on the desktop, and is not a template.
                        tmpWi.setWidgetID("widgetIQAutomations");
                        tmpWi.setRelationName("defalut");
                        tmpWi.setIsDelete("");
                        tmpWi.setSerialNumber(c.getString(c.getColumnIndex("serialnumber")));
                        tmpWi.setRelationID("18");
                        tmpWi.setModel(c.getString(c.getColumnIndex("model")));
                        BaseDevice tmpBD = new BaseDevice();
                        tmpBD.setModel(c.getString(c.getColumnIndex("model")));
                        tmpBD.setSn(c.getString(c.getColumnIndex("serialnumber")));
                        tmpBD.setPowerStatus(true);
                        tmpDeviceInfo.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                        // The device points back to its room and copies the room name and id,
                        // which were set just above from this same row.
                        tmpDeviceInfo.setFatherList(tmpRoomInfo);
                        tmpDeviceInfo.setBd(tmpBD);
                        tmpDeviceInfo.setDeviceID(c.getString(c.getColumnIndex("deviceuuid")));
                        tmpDeviceInfo.setWiInfoSerializable(tmpWi);
                        tmpDeviceInfo.setImgId(c.getString(c.getColumnIndex("imgid")));
                        tmpDeviceInfo.setRoomName(tmpRoomInfo.getName());
                        tmpDeviceInfo.setRoomID(tmpRoomInfo.getId());
                        temDeviceList.add(tmpDeviceInfo);
                    }
                }else{
                    // Same room as the previous row, so the device goes into the list opened when
                    // this room started; the id and name are set again from the row and are
                    // unchanged.
                    DeviceShowInfo tmpDeviceInfo = new DeviceShowInfo();
                    tmpRoomInfo.setDeviceInfo(temDeviceList);
                    tmpRoomInfo.setId(c.getString(c.getColumnIndex("roomid")));
                    tmpRoomInfo.setName(c.getString(c.getColumnIndex("roomname")));
                    if(c.getString(c.getColumnIndex("serialnumber"))!=null) {
                        WidgetAndDeviceInfoSerializable tmpWi = new WidgetAndDeviceInfoSerializable();
                        tmpWi.setLearn(true);
                        tmpWi.setOnDeskTop(true);
                        tmpWi.setTemplate(false);
                        tmpWi.setWidgetID("widgetIQAutomations");
                        tmpWi.setRelationName("defalut");
                        tmpWi.setIsDelete("");
                        tmpWi.setSerialNumber(c.getString(c.getColumnIndex("serialnumber")));
                        tmpWi.setRelationID("18");
                        tmpWi.setModel(c.getString(c.getColumnIndex("model")));
                        BaseDevice tmpBD = new BaseDevice();
                        tmpBD.setModel(c.getString(c.getColumnIndex("model")));
                        tmpBD.setSn(c.getString(c.getColumnIndex("serialnumber")));
                        tmpBD.setPowerStatus(true);
                        tmpDeviceInfo.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                        tmpDeviceInfo.setFatherList(tmpRoomInfo);
                        tmpDeviceInfo.setBd(tmpBD);
                        tmpDeviceInfo.setDeviceID(c.getString(c.getColumnIndex("deviceuuid")));
                        tmpDeviceInfo.setWiInfoSerializable(tmpWi);
                        tmpDeviceInfo.setImgId(c.getString(c.getColumnIndex("imgid")));
                        tmpDeviceInfo.setRoomName(tmpRoomInfo.getName());
                        tmpDeviceInfo.setRoomID(tmpRoomInfo.getId());
                        temDeviceList.add(tmpDeviceInfo);
                    }
                }
                c.moveToNext();
            }
        }
        // The last group is not flushed inside the loop, because no later row changes the roomid,
        // so it is added here under the same non-empty rule.
        if(tmpRoomInfo == null || tmpRoomInfo.getDeviceInfo().isEmpty()){
            //do nothing
        }else {
            tmpList.add(tmpRoomInfo);
        }
        c.close();
        return tmpList;
    }

    /**
     * Lists the triggers of one IQ in their stored order. Each trigger is joined to its object
     * rows for the type id and to DeviceInfo by serial number. The serial number read back comes
     * from DeviceInfo, so a trigger whose serial has no DeviceInfo row reads null and is skipped.
     * A trigger with several TriggerObjectInfo rows appears once per row; two object rows give two
     * entries with the same triggerID.
     */
    public ArrayList<DeviceShowInfo> getIQTriggerByIQID(String iqID){
        ArrayList<DeviceShowInfo> tmpList = new ArrayList<DeviceShowInfo>();
        String sql = "select "+"TriggerInfo.orderId,TriggerInfo.triggerID,devicename,triggerobjecttypeid,model,DeviceInfo.serialNumber,DeviceInfo.deviceUUID,deviceinfo.imgid,deviceinfo.roomname,deviceinfo.roomid" +
                    "  from TriggerInfo left join " +
                    " TriggerObjectInfo "+
                    " on TriggerInfo.triggerID=TriggerObjectInfo.triggerID" +
                    " left join " +
                    " DeviceInfo "+
                    " on TriggerInfo.serialNumber=DeviceInfo.serialNumber";
        String condition = "TriggerInfo.IQId = ?";
        // a null id matches no rows
        if (iqID == null) {
            return tmpList;
        }
        // The id is bound to the ? placeholder as a query argument, not pasted into the SQL text.
        Cursor c = DataSupport.findBySQL(sql + " where " + condition + " order by TriggerInfo.orderId", iqID);
        if(c.getCount()>0){
            c.moveToFirst();
            while(!c.isAfterLast()){
                DeviceShowInfo tmpDeviceInfo = new DeviceShowInfo();
                if(c.getString(c.getColumnIndex("serialnumber"))!=null) {
                    WidgetAndDeviceInfoSerializable trigger = new WidgetAndDeviceInfoSerializable();
                    trigger.setLearn(true);
                    trigger.setTemplate(false);
                    // The time serial number selects the time-trigger widget; any other serial
                    // uses the automation widget. Unlike actions, triggers leave the on-desktop
                    // flag unset.
                    if("timeSerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        trigger.setWidgetID("widgetTimeTriggers");
                    }else {
                        trigger.setWidgetID("widgetIQAutomations");
                    }
                    trigger.setSerialNumber(c.getString(c.getColumnIndex("serialnumber")));
                    trigger.setModel(c.getString(c.getColumnIndex("model")));
                    BaseDevice tmpBD2 = new BaseDevice();
                    tmpBD2.setModel(c.getString(c.getColumnIndex("model")));
                    tmpBD2.setSn(c.getString(c.getColumnIndex("serialnumber")));
                    tmpBD2.setPowerStatus(true);
                    tmpDeviceInfo.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                    // The type id comes from TriggerObjectInfo and is null when the trigger has no
                    // object row, because that join is also a left join.
                    tmpDeviceInfo.setResTypeID(c.getString(c.getColumnIndex("triggerobjecttypeid")));
                    tmpDeviceInfo.setBd(tmpBD2);
                    tmpDeviceInfo.setDeviceID(c.getString(c.getColumnIndex("deviceuuid")));
                    tmpDeviceInfo.setWiInfoSerializable(trigger);
                    tmpDeviceInfo.setTriggerID(c.getString(c.getColumnIndex("triggerid")));
                    tmpDeviceInfo.setImgId(c.getString(c.getColumnIndex("imgid")));
                    tmpDeviceInfo.setRoomName(c.getString(c.getColumnIndex("roomname")));
                    tmpDeviceInfo.setRoomID(c.getString(c.getColumnIndex("roomid")));
                    tmpList.add(tmpDeviceInfo);
                }
                c.moveToNext();
            }
        }
        c.close();
        return tmpList;
    }

    /**
     * Lists the actions of one IQ ordered by OperateInfo.orderid. It creates an entry for each
     * OperateInfo row whose serial number matches a DeviceInfo row. There is no object-table join
     * here, so no type id is set, and the entry carries the operateid instead.
     */
    public ArrayList<DeviceShowInfo> getIQActionsByIQID(String iqID){
        ArrayList<DeviceShowInfo> tmpList = new ArrayList<DeviceShowInfo>();
        String sql = "select "+"OperateInfo.orderid,operateid,devicename,model,DeviceInfo.serialNumber,DeviceInfo.deviceUUID,deviceinfo.imgid,deviceinfo.roomname,deviceinfo.roomid" +
                "  from OperateInfo left join " +
                " DeviceInfo " +
                " on OperateInfo.serialNumber=DeviceInfo.serialNumber";
        String condition = "OperateInfo.IQID = ?";
        // a null id matches no rows
        if (iqID == null) {
            return tmpList;
        }
        Cursor c = DataSupport.findBySQL(sql + " where " + condition + " order by OperateInfo.orderid", iqID);
        if(c.getCount()>0){
            c.moveToFirst();
            while(!c.isAfterLast()){
                DeviceShowInfo tmpDeviceInfo = new DeviceShowInfo();
                if(c.getString(c.getColumnIndex("serialnumber"))!=null) {
                    WidgetAndDeviceInfoSerializable tmpWi2 = new WidgetAndDeviceInfoSerializable();
                    tmpWi2.setLearn(true);
                    tmpWi2.setOnDeskTop(true);
                    tmpWi2.setTemplate(false);
                    // Reserved serial numbers choose a dedicated widget (delay, remote or alert);
                    // any other serial uses the default room widget.
                    if("delaySerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        tmpWi2.setWidgetID("widgetDelay");
                    }else if("remoteSerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        tmpWi2.setWidgetID("widgetRemote");
                        // The remote widget takes its resource list from the remote-button record;
                        // when that lookup returns null, no resource list is set here.
                        WidgetAndDeviceInfo tmpRemoteInfo = FTP2PCMD.getRemoteButtonInfo();
                        if(tmpRemoteInfo!=null){
                            tmpWi2.setResourceList(tmpRemoteInfo.getResourceList());
                        }
                    }else if("alertSerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        tmpWi2.setWidgetID("widgetAlert");
                    }else {
                        tmpWi2.setWidgetID("widgetRoomsDefault");
                    }
                    tmpWi2.setRelationName("defalut");
                    tmpWi2.setIsDelete("");
                    tmpWi2.setSerialNumber(c.getString(c.getColumnIndex("serialnumber")));
                    tmpWi2.setRelationID("");
                    tmpWi2.setModel(c.getString(c.getColumnIndex("model")));
                    // Runs after the serial-number branch, so for a model containing FT174 it
                    // replaces any resource list set above with the one fetched for this device's
                    // uuid. The null test on model comes first so that contains() is never called
                    // on null.
                    if(c.getString(c.getColumnIndex("model"))!=null && c.getString(c.getColumnIndex("model")).contains("FT174")){
                        WidgetAndDeviceInfo tmpRemoteInfo = FTP2PCMD.getAVIRBlasterRemoteButtonInfo(c.getString(c.getColumnIndex("deviceuuid")));
                        if(tmpRemoteInfo!=null){
                            tmpWi2.setResourceList(tmpRemoteInfo.getResourceList());
                        }
                    }
                    BaseDevice tmpBD = new BaseDevice();
                    tmpBD.setModel(c.getString(c.getColumnIndex("model")));
                    tmpBD.setSn(c.getString(c.getColumnIndex("serialnumber")));
                    tmpBD.setPowerStatus(true);
                    tmpDeviceInfo.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                    tmpDeviceInfo.setBd(tmpBD);
                    tmpDeviceInfo.setDeviceID(c.getString(c.getColumnIndex("deviceuuid")));
                    tmpDeviceInfo.setWiInfoSerializable(tmpWi2);
                    tmpDeviceInfo.setOperateID(c.getString(c.getColumnIndex("operateid")));
                    tmpDeviceInfo.setImgId(c.getString(c.getColumnIndex("imgid")));
                    tmpDeviceInfo.setRoomName(c.getString(c.getColumnIndex("roomname")));
                    tmpDeviceInfo.setRoomID(c.getString(c.getColumnIndex("roomid")));
                    tmpList.add(tmpDeviceInfo);
                }
                c.moveToNext();
            }
        }
        c.close();
        return tmpList;
    }

    /**
     * Lists the conditions of one IQ in their stored order, built like the triggers.
     * ConditionObjectInfo supplies the type id, and DeviceInfo supplies the device fields by
     * serial number. Rows whose serial has no DeviceInfo row are skipped, and a condition with
     * several object rows gives one entry per row.
     */
    public ArrayList<DeviceShowInfo> getIQConditionsByIQID(String iqID){
        ArrayList<DeviceShowInfo> tmpList = new ArrayList<DeviceShowInfo>();
        String sql = "select "+"ConditionInfo.orderID,ConditionInfo.conditionID,devicename,conditionobjecttypeid,model,DeviceInfo.serialNumber,DeviceInfo.deviceUUID,deviceinfo.imgid,deviceinfo.roomname,deviceinfo.roomid" +
                "  from ConditionInfo left join " +
                " ConditionObjectInfo "+
                " on ConditionInfo.conditionID=ConditionObjectInfo.conditionID" +
                " left join " +
                " DeviceInfo "+
                " on ConditionInfo.serialNumber=DeviceInfo.serialNumber";
        String condition = "ConditionInfo.IQId = ?";
        // a null id matches no rows
        if (iqID == null) {
            return tmpList;
        }
        // As with triggers and actions, the id is a bound argument and the rows come back in the
        // condition order stored in orderID.
        Cursor c = DataSupport.findBySQL(sql + " where " + condition + " order by ConditionInfo.orderID", iqID);
        if(c.getCount()>0){
            c.moveToFirst();
            while(!c.isAfterLast()){
                DeviceShowInfo tmpDeviceInfo = new DeviceShowInfo();
                if(c.getString(c.getColumnIndex("serialnumber"))!=null) {
                    WidgetAndDeviceInfoSerializable condition2 = new WidgetAndDeviceInfoSerializable();
                    condition2.setLearn(true);
                    condition2.setTemplate(false);
                    // The delay serial is tested before the time serial, and each gets its own
                    // widget; any other serial uses the automation widget.
                    if("delaySerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        condition2.setWidgetID("widgetDelay");
                    }else if("timeSerialNumber".equals(c.getString(c.getColumnIndex("serialnumber")))){
                        condition2.setWidgetID("widgetTimeConditions");
                    }else {
                        condition2.setWidgetID("widgetIQAutomations");
                    }
                    condition2.setSerialNumber(c.getString(c.getColumnIndex("serialnumber")));
                    condition2.setModel(c.getString(c.getColumnIndex("model")));
                    BaseDevice tmpBD3 = new BaseDevice();
                    tmpBD3.setModel(c.getString(c.getColumnIndex("model")));
                    tmpBD3.setSn(c.getString(c.getColumnIndex("serialnumber")));
                    tmpBD3.setPowerStatus(true);
                    tmpDeviceInfo.setDeviceName(c.getString(c.getColumnIndex("devicename")));
                    // The type id is null when the condition has no ConditionObjectInfo row, since
                    // that join is a left join.
                    tmpDeviceInfo.setResTypeID(c.getString(c.getColumnIndex("conditionobjecttypeid")));
                    tmpDeviceInfo.setBd(tmpBD3);
                    tmpDeviceInfo.setDeviceID(c.getString(c.getColumnIndex("deviceuuid")));
                    tmpDeviceInfo.setWiInfoSerializable(condition2);
                    tmpDeviceInfo.setConditionID(c.getString(c.getColumnIndex("conditionid")));
                    tmpDeviceInfo.setImgId(c.getString(c.getColumnIndex("imgid")));
                    tmpDeviceInfo.setRoomName(c.getString(c.getColumnIndex("roomname")));
                    tmpDeviceInfo.setRoomID(c.getString(c.getColumnIndex("roomid")));
                    tmpList.add(tmpDeviceInfo);
                }
                c.moveToNext();
            }
        }
        // The cursor is closed once all rows have been read; the null-id return above exits before
        // any query is run, so there is nothing to close on that path.
        c.close();
        return tmpList;
    }

}
