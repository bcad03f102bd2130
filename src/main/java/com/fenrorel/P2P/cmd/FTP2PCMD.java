/*
 * Turns app-level requests for the gateway into payloads and hands each one, with a fixed integer
 * command code and the constant 1, to FTLinkMessage.encodeSendMsg; apart from a few lookup and
 * helper methods, the public methods are such senders and return nothing. Payloads come from four
 * sources: JSON concatenated by hand, Gson serialisation of entity objects, org.json builders, or
 * a caller-built string passed through unchanged. Several senders first read the local database
 * through DeviceDatabaseImpl or LitePal's DataSupport, either to fill in a device UUID or resource
 * ID or to skip the request when a matching row already exists. The synchronized static methods
 * share the class lock, so their database checks and sends do not interleave with one another. The
 * class keeps no state beyond its log tag, and only cubeDownload (also reached through
 * cubeCheakVersion) writes a stored flag before sending.
 */
package com.fenrorel.P2P.cmd;

import android.util.Log;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTLinkMessage;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.SDK.BLL.entities.DeviceByResList;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.DisarmInfo;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.SDK.BLL.entities.ListInfo;
import com.fenrorel.SDK.BLL.entities.PinInfo;
import com.fenrorel.SDK.BLL.entities.RoomDeviceRS;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.constant.data.CMDParameter;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.SuperIQInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.entities.auth.OpDevGroupInfo;
import com.fenrorel.entities.auth.OpDevInfo;
import com.fenrorel.entities.ir.IRDevInfo;
import com.fenrorel.linklevel.entities.DevGroup;
import com.fenrorel.linklevel.entities.FileBackUpInfo;
import com.fenrorel.linklevel.entities.IQGroupAndIQRS;
import com.fenrorel.linklevel.entities.IQGroupInfo;
import com.fenrorel.linklevel.entities.IQInfo;
import com.fenrorel.linklevel.entities.IRControllerInfo;
import com.fenrorel.linklevel.entities.IRInfo;
import com.fenrorel.linklevel.entities.IRResInfo;
import com.fenrorel.linklevel.entities.ListWallMoteSN;
import com.fenrorel.linklevel.entities.MoveIQInfo;
import com.fenrorel.linklevel.entities.PhoneDevInfo;
import com.fenrorel.linklevel.entities.ResInfoByCondition;
import com.fenrorel.linklevel.entities.ResourceAndRoomRSInfo;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.linklevel.entities.SceneGroupAndSceneRS;
import com.fenrorel.linklevel.entities.SceneGroupInfo;
import com.fenrorel.linklevel.entities.SceneInfo;
import com.fenrorel.linklevel.entities.SceneLinkListInfo;
import com.fenrorel.linklevel.entities.ServerInfo;
import com.fenrorel.linklevel.entities.SetDevPropertyInfo;
import com.fenrorel.linklevel.entities.SuperIQTriggerDetail;
import com.fenrorel.linklevel.entities.TriggerSirenBean;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.linklevel.entities.WallMoteInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.systemtime.util.SystemTimeBean;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;
import com.google.gson.Gson;
import com.xiapu.database.entities.XiaPuUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTP2PCMD implements FTP2PCMDImp {


    /**
     * Log tag shared by many methods below; printLog does not use it and builds its own tag from
     * "FTP2PCMD_" plus a function name.
     */
    public static final String TAG = "FTP2PCMD";

    /**
     * 获取Wl_AP模式cube的信息
     */
    public static void getCubeAp() {
        // The empty string is the whole payload, so this request is identified by its command code
        // alone, like the other parameterless getters in this class.
        FTLinkMessage.encodeSendMsg("", 7, 1);
    }

    /**
     * 控制Cube 是否开启AP热点
     */
    public static void startCubeAp(String opType){
        // opType is wrapped in quotes, so it travels as a JSON string even when it holds digits,
        // e.g. "1" gives {"opType":"1"} rather than a number.
        FTLinkMessage.encodeSendMsg("{"+"\"opType\":" + "\"" + opType +"\"" + "}", 13, 1);
    }

    /**
     * 发送添加的wifi信息
     */
    public static void sendTouchWifiToCube() {
        // Takes whatever Wi-Fi details the shared FTLinkManagers.fTWifiHelper currently holds and
        // serialises the whole object with Gson. Unlike the two-argument overload, no field is set
        // or checked here, so the helper must already be filled before this is called.
        FTWifiHelper.FTWifiInfo wifiInfo = FTLinkManagers.fTWifiHelper.getFTWifiInfo();
        String data = new Gson().toJson(wifiInfo);
        FTLogUtil.getInstance().d("_wifi_connect_info", "wifi info : " + data);
        FTLinkMessage.encodeSendMsg(data, 17, 1);
    }

    /**
     * 发送添加的wifi信息到 cube
     * @param ssid
     * @param pwd
     */
    public static void sendTouchWifiToCube(String ssid, String pwd) {

        // Built with org.json rather than by concatenation, so the SSID and password are escaped
        // when the object is turned into text; Type is always 3 for this overload.
        JSONObject wifiInfo = new JSONObject();
        try {
            wifiInfo.put("SSID",ssid);
            wifiInfo.put("PWD",pwd);
            wifiInfo.put("Type",3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the SSID is logged; the password goes into the payload but not into the log line.
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "wifi info : SSID " + ssid);
        FTLinkMessage.encodeSendMsg(wifiInfo.toString(), 17, 1);
    }

    /**
     * 获取P2P的ID
     */
    public static void getP2PID() {
        FTLinkMessage.encodeSendMsg("", 9, 1);
    }

    /**
     * 创建一个红外遥控的模板
     *
     * @param realtionID
     * @param devIRResourceID
     */
    public static void createIRTemplate(String realtionID, String devIRResourceID) {

        // Logs through printLog, so the entry appears under the tag "FTP2PCMD_createIRTemplate".
        printLog("createIRTemplate", "realtionID:" + realtionID + " devIRResourceID:" + devIRResourceID);

        // The area, type, model and producer fields are deliberately blank strings and the name is
        // fixed; realtionID fills both templateID and relationID. createRemoteButton,
        // createAVIRBlasterRemoteButton and creatIRModel build the same IRDevInfo shape and use
        // this same command code.
        IRDevInfo devInfo = new IRDevInfo();
        devInfo.setAreaID("");
        devInfo.setDevType("");
        devInfo.setDevModel("");
        devInfo.setProductorID("");
        devInfo.setName("IR_Widget");
        devInfo.setTemplateID(realtionID);
        devInfo.setDevResID(devIRResourceID);
        devInfo.setRelationID(realtionID);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(devInfo), 50331670, 1);
    }

    /**
     * 设置cube当前所在时区
     *
     * @param tzmValue
     */
    public static void setCubeTimeZone(String tzmValue) {

        // The value is quoted into an "id" field, e.g. "8" gives {"id":"8"}.
        FTLinkMessage.encodeSendMsg("{\"id\":" + "\"" + tzmValue + "\"" + "}", 23, 1);
    }

    /**
     * 设置cube的时间
     *
     * @param systemTimeBean
     */
    public static void setCubeTime(SystemTimeBean systemTimeBean) {
        // The whole SystemTimeBean is serialised by Gson as it stands; nothing is checked or
        // converted here.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(systemTimeBean), 21, 1);
    }

    /**
     * 添加设备
     *
     * @param serialNumber
     */
    public static void zwaveDeviceIn(String serialNumber) {
        // serialNumber is inserted without quotes, so the caller must pass text that is already
        // valid JSON, such as a bare number or a string that carries its own quotes; e.g. 42 gives
        // {"serialNumber":42,"isActive":true }.
        String data = "{\"serialNumber\":" + serialNumber + ",\"isActive\":true }";
        FTLogUtil.getInstance().d("FTP2PCMD_zwaveDeviceIn", data);
        FTLinkMessage.encodeSendMsg(data, 67108903, 1);
    }

    /**
     * 删除zwave设备
     *
     * @param serialNumber
     */
    public static void zwaveDeviceOut(String serialNumber) {
        // Same payload shape and precondition as zwaveDeviceIn; deleteDevice uses this same
        // command code but puts deviceUUID where isActive is here.
        String data = "{\"serialNumber\":" + serialNumber + ",\"isActive\":true }";
        FTLogUtil.getInstance().d("FTP2PCMD_zwaveDeviceOut", data);
        FTLinkMessage.encodeSendMsg(data, 67108887, 1);
    }

    /**
     * 删除zwave设备
     */
    public static void zwaveMunualDeviceOut(String serialNumber) {
        // Payload is identical to zwaveDeviceOut; only the command code tells the two removals
        // apart.
        String data = "{\"serialNumber\":" + serialNumber + ",\"isActive\":true }";
        FTLogUtil.getInstance().d("FTP2PCMD_zwaveMunualDeviceOut", data);
        FTLinkMessage.encodeSendMsg(data, 67108901, 1);
    }

    /**
     * 删除设备
     *
     * @param deviceShowInfo
     */
    public static void deleteDevice(DeviceShowInfo deviceShowInfo) {
        FTLogUtil.getInstance().d("FTP2PCMD_deleteDevice function!");
        // The serial number from the device's BaseDevice and the device ID are both spliced in
        // unquoted, e.g. sn 5 and ID 12 give {"serialNumber":5,"deviceUUID":12}; getBd() must
        // return a device, or the call throws before anything is sent.
        String data = "{\"serialNumber\":" + deviceShowInfo.getBd().getSn() + ",\"deviceUUID\":" +
                deviceShowInfo.getDeviceID() + "}";
        FTLogUtil.getInstance().d("FTP2PCMD_deleteDevice", data);
        FTLinkMessage.encodeSendMsg(data, 67108887, 1);
    }


    /**
     * The only non-static sender in the class, so it needs an instance. It always sets a single
     * property named "status" on resource resourceID: the map nests as property -> {status: value}
     * inside the OpDevInfo prop, under a different command code from setDeviceControl.
     */
    public void deviceControl(String resourceID, String status) {

        printLog("deviceControl", "resourceID:" + resourceID + "Status:" + status);
        HashMap<String, Object> parm = new HashMap<>();
        HashMap<String, Object> property = new HashMap<>();
        property.put("status", status);
        parm.put("property", property);
        OpDevInfo opDevInfo = new OpDevInfo();
        opDevInfo.setFunctionName("setProperty");
        opDevInfo.setServiceID(resourceID);
        opDevInfo.setProp(parm);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(opDevInfo), 50331649, 1);
    }

    /**
     * 对具体设备进行控制
     *
     * @param deviceInfo
     */
    public static void setDeviceControl(DeviceControlParameter deviceInfo) {
        printLog("FTdeviceControl", "resourceID:" + deviceInfo.getResID() + "  , Status:" + deviceInfo.getValue());
        // The resource ID is resolved in two steps: a non-empty resID on the parameter wins;
        // otherwise it is looked up in the local database from the device serial number and
        // resource type ID.
        String resourceID = "";
        if (deviceInfo.getResID() != null && !"".equals(deviceInfo.getResID())) {
            resourceID = deviceInfo.getResID();
        } else {
            resourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceInfo.getDeviceSerialNumber(), deviceInfo.getResTypeID());
        }
        // When no resource ID was found (an empty string), nothing is sent and the failure is only
        // logged.
        if (!"".equals(resourceID)) {
            HashMap<String, Object> parm = new HashMap<>();
            HashMap<String, Object> property = new HashMap<>();

            // Recalibrate, volume and sensitivity send getCalibration() under the property name;
            // every other property sends getValue(). E.g. a volume change with calibration 5 and
            // value 0 sends 5.
            if (CMDParameter.Property_Recalibrate.equals(deviceInfo.getProperty()) || CMDParameter.Property_Volume.equals(deviceInfo.getProperty()) || CMDParameter.Property_Sensitivity.equals(deviceInfo.getProperty())) {
                property.put(deviceInfo.getProperty(), deviceInfo.getCalibration());
            } else {
                property.put(deviceInfo.getProperty(), deviceInfo.getValue());
            }
            parm.put("property", property);
            OpDevInfo opDevInfo = new OpDevInfo();
            opDevInfo.setFunctionName("setProperty");
            opDevInfo.setServiceID(resourceID);
            opDevInfo.setProp(parm);

            // Despite its name, this variable holds the whole serialised request, not just a
            // function name.
            String functionName = new Gson().toJson(opDevInfo);
            printLog("functionName", functionName);
            FTLinkMessage.encodeSendMsg(functionName, 50331682, 1);
        } else {
            printLog("porpe", "control failed! ---351--");
        }

    }

    public static void setDeviceGroupControl(DeviceControlParameter deviceInfo) {
        // Group counterpart of setDeviceControl: the parameter's serial-number field carries the
        // group ID, there is no database lookup, and the request goes out as an OpDevGroupInfo
        // under its own command code.
        printLog("FTdeviceControl", "resourceID:" + deviceInfo.getResID() + "Status:" + deviceInfo.getValue());
        String groupID = deviceInfo.getDeviceSerialNumber();
        // An empty group ID skips the send; only the log line above has been written by then.
        if (!"".equals(groupID)) {
            HashMap<String, Object> parm = new HashMap<>();
            HashMap<String, Object> property = new HashMap<>();
            if (CMDParameter.Property_Recalibrate.equals(deviceInfo.getProperty()) || CMDParameter.Property_Volume.equals(deviceInfo.getProperty()) || CMDParameter.Property_Sensitivity.equals(deviceInfo.getProperty())) {
                property.put(deviceInfo.getProperty(), deviceInfo.getCalibration());
            } else {
                property.put(deviceInfo.getProperty(), deviceInfo.getValue());
            }

            parm.put("property", property);
            OpDevGroupInfo groupInfo = new OpDevGroupInfo();
            groupInfo.setFunctionName("setProperty");
            groupInfo.setGroupID(groupID);
            groupInfo.setProp(parm);

            String functionName = new Gson().toJson(groupInfo);
            printLog("setDeviceGroupControl", functionName);
            FTLinkMessage.encodeSendMsg(functionName, 167772167, 1);
        }
    }

    /**
     * 用来初始化关联设备
     *
     * @param defaultDevicesInfo
     */
    public static void getCubeSettings(DefaultDevicesInfo defaultDevicesInfo) {

        // The room ID is parsed to an int first, so a non-numeric room ID throws
        // NumberFormatException and nothing is sent. The serial number is spliced unquoted while
        // both names are quoted: room "3", sn 77, room Hall, device Lamp give
        // {"rID":3,"sn":77,"rName":"Hall","dName":"Lamp","isActive":true }.
        FTLinkMessage.encodeSendMsg("{\"rID\":" + Integer.parseInt(defaultDevicesInfo.getRoomID()) + ",\"sn\":" +
                defaultDevicesInfo.getBaseDevice().getSn() + ",\"rName\":" + "\"" + defaultDevicesInfo.getRoomName() + "\"" + ",\"dName\":" + "\"" + defaultDevicesInfo.getDeviceName() + "\"" + ",\"isActive\":true }", 67108897, 1);

    }

    /**
     * 请求设备的静态信息
     *
     * @param baseDevice
     */
    public static void getCubeStatic(BaseDevice baseDevice) {
        // The serial number is unquoted, so it must already be JSON-ready text, as in the Z-Wave
        // senders above.
        FTLinkMessage.encodeSendMsg("{\"serialNumber\":" + baseDevice.getSn() + "}", 67108895, 1);
    }

    /**
     * 通知设备使其处于添加状态
     *
     * @param baseDevice
     */
    public static void deviceIn(BaseDevice baseDevice) {
        // Unlike getCubeSettings, the room here is fixed at rID 1 named "Home"; only the serial
        // number and the device's default name vary between calls.
        String deviceName = baseDevice.getDeviceDefaultName();

        FTLinkMessage.encodeSendMsg("{\"rID\":1" + ",\"sn\":" + baseDevice.getSn() +
                        ",\"rName\":" + "\"Home" + "\"" + ",\"dName\":" + "\"" + deviceName + "\""
                        + ",\"isActive\":true }", 67108879,
                1);

    }

    /**
     * 设备改名字
     *
     * @param defaultDevicesInfo
     */
    public static void changeName(DefaultDevicesInfo defaultDevicesInfo) {
        BaseDevice baseDevice = defaultDevicesInfo.getBaseDevice();
        String serialNumber = baseDevice.getSn();
        // The device UUID comes from the local database by serial number; it and the serial number
        // are spliced unquoted while the new name is quoted.
        String deviceUUID = DeviceDatabaseImpl.getDeviceUUIDBySN(serialNumber);
        FTLogUtil.getInstance().d(TAG, "serialNumber:" + serialNumber + " deviceUUID:" + deviceUUID);
        FTLinkMessage.encodeSendMsg("{\"deviceUUID\":" + deviceUUID + ",\"deviceName\":" + "\"" + defaultDevicesInfo.getDeviceName() + "\"" + ",\"serialNumber\":" + baseDevice.getSn() + ",\"isActive\":true}", 67108867, 1);

    }

    /**
     * Sends the same request as the DefaultDevicesInfo overload, taking the serial number and new
     * name directly; changeSystemName sends the identical payload under a different command code.
     */
    public static void changeName(String serialNumber, String newName) {
        String deviceUUID = DeviceDatabaseImpl.getDeviceUUIDBySN(serialNumber);
        FTLogUtil.getInstance().d(TAG, "serialNumber:" + serialNumber + " deviceUUID:" + deviceUUID);
        FTLinkMessage.encodeSendMsg("{\"deviceUUID\":" + deviceUUID + ",\"deviceName\":" + "\"" + newName + "\"" + ",\"serialNumber\":" + serialNumber + ",\"isActive\":true}", 67108867, 1);

    }

    /**
     * 设备修改房间
     *
     * @param defaultDevicesInfo
     */
    public static void changeRoom(DefaultDevicesInfo defaultDevicesInfo) {
        BaseDevice baseDevice = defaultDevicesInfo.getBaseDevice();
        String serialNumber = baseDevice.getSn();
        String deviceUUID = DeviceDatabaseImpl.getDeviceUUIDBySN(serialNumber);
        // Parsed before the list is built, so a non-numeric room ID throws NumberFormatException
        // and nothing is sent.
        int roomID = Integer.parseInt(defaultDevicesInfo.getRoomID());
        FTLogUtil.getInstance().d(TAG, "serialNumber:" + serialNumber + " deviceUUID:" + deviceUUID);

        // The single change is wrapped as a one-element list inside a ListInfo, the same shape and
        // command code that modifyDeviceAndRoomRelationship uses for many devices at once.
        List<RoomDeviceRS> roomDeviceRSList = new ArrayList<>();
        RoomDeviceRS roomDeviceRS = new RoomDeviceRS();
        roomDeviceRS.setDeviceUUID(deviceUUID);
        roomDeviceRS.setRoomID(roomID);
        roomDeviceRS.setSerialNumber(serialNumber);
        roomDeviceRS.setIsActive("true");
        roomDeviceRSList.add(roomDeviceRS);
        ListInfo listInfo = new ListInfo();
        listInfo.setList(roomDeviceRSList);
        FTLinkMessage.encodeSendMsg(new Gson().toJson(listInfo), 67108871, 1);
    }

    /**
     * Same request as the DefaultDevicesInfo overload but taking the serial number and room ID
     * string directly; this one also logs the serialised payload.
     */
    public static void changeRoom(String serialNumber, String ID) {
        String deviceUUID = DeviceDatabaseImpl.getDeviceUUIDBySN(serialNumber);
        int roomID = Integer.parseInt(ID);
        FTLogUtil.getInstance().d("FTP2PCMD_device_change_room", "serialNumber:" + serialNumber + " deviceUUID:" + deviceUUID);

        List<RoomDeviceRS> roomDeviceRSList = new ArrayList<>();
        RoomDeviceRS roomDeviceRS = new RoomDeviceRS();
        roomDeviceRS.setDeviceUUID(deviceUUID);
        roomDeviceRS.setRoomID(roomID);
        roomDeviceRS.setSerialNumber(serialNumber);
        roomDeviceRS.setIsActive("true");
        roomDeviceRSList.add(roomDeviceRS);
        ListInfo listInfo = new ListInfo();
        listInfo.setList(roomDeviceRSList);
        String data = new Gson().toJson(listInfo);
        FTLogUtil.getInstance().d("FTP2PCMD_device_change_room", "data : " + data);
        FTLinkMessage.encodeSendMsg(data, 67108871, 1);
    }

    /**
     * 房间修改设备
     *
     * @param roomGroupInfo
     */
    public static void modifyDeviceAndRoomRelationship(RoomGroupInfo roomGroupInfo) {

        // Every device shown in the room becomes one entry pointing at this room's ID, all marked
        // active; an empty device list still sends a ListInfo whose list is empty.
        List<RoomDeviceRS> roomDeviceRSList = new ArrayList<>();
        for (DeviceShowInfo deviceInfo : roomGroupInfo.getDeviceInfo()) {
            BaseDevice baseDevice = deviceInfo.getBd();
            RoomDeviceRS roomDeviceRS = new RoomDeviceRS();
            roomDeviceRS.setDeviceUUID(deviceInfo.getDeviceID());
            roomDeviceRS.setRoomID(Integer.valueOf(roomGroupInfo.getId()));
            roomDeviceRS.setSerialNumber(baseDevice.getSn());
            roomDeviceRS.setIsActive("true");
            roomDeviceRSList.add(roomDeviceRS);
        }
        ListInfo listInfo = new ListInfo();
        listInfo.setList(roomDeviceRSList);
        FTLinkMessage.encodeSendMsg(new Gson().toJson(listInfo), 67108871, 1);
    }

    /**
     * 修改房间名称
     *
     * @param roomGroupInfo
     */
    public static void modifyRoom(RoomGroupInfo roomGroupInfo) {
        // Unlike createRoom, the room id is included, unquoted, and isActive is sent as the string
        // "true" rather than a boolean; the log tag reuses the create label.
        String roomName = "{\"name\":" + "\"" + roomGroupInfo.getName() + "\"" + ",\"id\":" + roomGroupInfo.getId() + ",\"isActive\":" + "\"true\"}";
        FTLogUtil.getInstance().d("FTP2PCMD_creatRoom", roomName);
        FTLinkMessage.encodeSendMsg(roomName, 67108869, 1);
    }

    /**
     * 创建房间的指令
     *
     * @param roomGroupInfo
     */
    public static void createRoom(RoomGroupInfo roomGroupInfo) {
        // The name is quoted as in modifyRoom and deleteRoom, e.g. "Kitchen" gives
        // {"name":"Kitchen","isActive":true}.
        String roomName = "{\"name\":" + "\"" + roomGroupInfo.getName() + "\"" + ",\"isActive\":true}";
        FTLogUtil.getInstance().d("FTP2PCMD_creatRoom", roomName);
        FTLinkMessage.encodeSendMsg(roomName, 67108865, 1);
    }

    /**
     * 删除房间的指令
     *
     * @param roomGroupInfo
     */
    public static void deleteRoom(RoomGroupInfo roomGroupInfo) {
        // Same fields as modifyRoom, but isActive is the boolean false, e.g. room 4 named Den
        // gives {"name":"Den","id":4,"isActive":false}.
        FTLinkMessage.encodeSendMsg("{\"name\":" + "\"" + roomGroupInfo.getName() + "\"" + ",\"id\":" + roomGroupInfo.getId() + ",\"isActive\":false}", 67108877, 1);
    }

    /**
     * 设备得默认房间设置
     *
     * @param defaultDevicesInfo
     */
    public static void deviceRoomRSInit(DefaultDevicesInfo defaultDevicesInfo) {
        // The room ID is inserted as text without parsing, unlike getCubeSettings, so it must
        // already be a JSON number; the serial number is unquoted and both names are quoted.
        String data = "{\"sn\":" + defaultDevicesInfo.getBaseDevice().getSn() +
                ",\"dName\":\"" + defaultDevicesInfo.getDeviceName() +
                "\",\"rID\":" + defaultDevicesInfo.getRoomID() +
                ",\"rName\":\"" + defaultDevicesInfo.getRoomName() +
                "\",\"isActive\":true" + "}";
        FTLogUtil.getInstance().d("FTP2PCMD_deviceRoomRSInit", data);
        FTLinkMessage.encodeSendMsg(data, 67108905, 1);
    }

    /**
     * cube 的  initMessage
     *
     * @param roomInfo
     */
    public static void cubeDefaultRoom(String cubeSerialNumber, RoomInfo roomInfo) {
        // Same shape and command code as deviceRoomRSInit, applied to the gateway itself: the
        // device name is fixed to "Cube" and the room comes from roomInfo.
        String data = "{\"sn\":" + cubeSerialNumber +
                ",\"dName\":\"Cube\"" +
                ",\"rID\":" + roomInfo.getRoomID() +
                ",\"rName\":\"" + roomInfo.getRoomName() +
                "\",\"isActive\":true" + "}";
        FTLogUtil.getInstance().d("FTP2PCMD_deviceRoomRSInit", data);
        FTLinkMessage.encodeSendMsg(data, 67108905, 1);
    }

    /**
     * 根据设备序列号获取房间和设备的关联关系
     *
     * @param serialNumber
     */
    public static void getDeviceRSBySN(String serialNumber) {
        // Unquoted serial number, as in the Z-Wave senders.
        FTLinkMessage.encodeSendMsg("{\"serialNumber\":" + serialNumber + ",\"isActive\":true }", 67108907, 1);
    }

    /**
     * 开始Cube的升级
     */
    public static void startCubeUpdate() {
        // Upgrade start and version query both send the fixed payload {"dUUID":1}; only their
        // command codes differ.
        FTLinkMessage.encodeSendMsg("{\"dUUID\":1}", 27, 1);
    }

    /**
     * 请求Cube的版本号
     */
    public static void searchCubeVersion() {
        FTLinkMessage.encodeSendMsg("{\"dUUID\":1}", 25, 1);
        FTLogUtil.getInstance().d("FTphone", "Value ===: " + "{\"dUUID\":1}");
    }

    /**
     * Cube 重启
     */
    public static void cubeReset() {
        // Empty payload; the command code alone selects the restart.
        FTLinkMessage.encodeSendMsg("", 29, 1);
    }

    public static void printLog(String function, String data) {

        // Logs at debug level through android.util.Log rather than FTLogUtil, e.g. function
        // "deviceControl" logs under "FTP2PCMD_deviceControl".
        Log.d("FTP2PCMD_" + function, data);
    }

    /**
     * 创建IQ组
     *
     * @param groupName
     */
    public static void createIQGroup(String groupName) {

        // Only the name and the string flag "true" are set; fields still null are left out by
        // Gson's default settings.
        IQGroupInfo iqGroupInfo = new IQGroupInfo();
        iqGroupInfo.setIsActive("true");
        iqGroupInfo.setName(groupName);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(iqGroupInfo), 100663297, 1);

    }

    /**
     * 修改IQ组信息
     *
     * @param iqGroupInfo
     */
    public static void modifyIQGroupInfo(String iqGroupInfo) {

        // The caller supplies the finished JSON and it is sent unchanged; the same pass-through
        // pattern is used by most IQ and scene methods below.
        FTLinkMessage.encodeSendMsg(iqGroupInfo, 100663333, 1);
    }

    /**
     * 获取所有IQ组的列表
     */
    public static void getIQGroupList() {

        FTLinkMessage.encodeSendMsg("", 100663313, 1);
    }

    /**
     * 创建IQID
     *
     * @param iqGroupID
     * @param iqName
     */
    public static void createIQID(String iqGroupID, String iqName) {
        // The group ID is converted with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException before the request is built or sent.
        IQInfo iqInfo = new IQInfo();
        iqInfo.setIsActive("true");
        iqInfo.setIQGroupID(Integer.valueOf(iqGroupID));
        iqInfo.setIQName(iqName);
        String createIQData = new Gson().toJson(iqInfo);
        FTLinkMessage.encodeSendMsg(createIQData, 100663299, 1);
        Log.d("ggf", "createIQData" + createIQData);
    }

    /**
     * 添加IQ动作
     *
     * @param string
     */
    public static void createIQActions(String string) {

        // Actions, triggers and conditions go out as three separate requests with the caller's
        // JSON; nothing here links them, so any reference to the IQ they belong to must be inside
        // each payload.
        FTLinkMessage.encodeSendMsg(string, 100663305, 1);
        Log.d("ggf", "createIQActionsData" + string);
    }

    /**
     * 添加IQ触发器
     *
     * @param string
     */
    public static void createIQTirggers(String string) {

        FTLinkMessage.encodeSendMsg(string, 100663301, 1);
        Log.d("ggf", "createIQTirggers" + string);
    }


    /**
     * 获取 IRController
     * @param resID
     */
    public static void getIRControllerInfoResid(String resID){
        // The resource ID itself is the payload, not wrapped in JSON; the call is logged at error
        // level.
        FTLinkMessage.encodeSendMsg(resID, 50331664, 1);
        FTLogUtil.getInstance().e("KingSwim", "getIRControllerInfoResid-----" + resID);
    }

    /**
     * 添加IQ的条件
     *
     * @param string
     */
    public static void createIQConditions(String string) {

        FTLinkMessage.encodeSendMsg(string, 100663303, 1);
        Log.d("ggf", "createIQConditions" + string);
    }

    /**
     * 根据IQGroupID获取IQ信息
     *
     * @param iqGroupId
     */
    public static void getIQListByIQGroupID(String iqGroupId) {

        // The raw group ID string is the payload, with no JSON wrapper.
        FTLinkMessage.encodeSendMsg(iqGroupId, 100663321, 1);
    }

    /**
     * 获取IQ 的 所有Action
     *
     * @param iqInfo
     */
    public static void getIQActionDetails(IQInfo iqInfo) {

        // Serialises the whole IQInfo passed in; getIqSceneAllInfo calls this together with the
        // condition and trigger requests, using an IQInfo that carries only an ID and the active
        // flag.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(iqInfo), 100663319, 1);
    }

    /**
     * 获取IQConditonDetails
     *
     * @param iqInfo
     */
    public static void getIQConditonDetails(IQInfo iqInfo) {

        FTLinkMessage.encodeSendMsg(new Gson().toJson(iqInfo), 100663317, 1);
    }

    /**
     * 获取IQ的所有Trigger
     *
     * @param iqInfo
     */
    public static void getIQTriggerDetails(IQInfo iqInfo) {

        FTLinkMessage.encodeSendMsg(new Gson().toJson(iqInfo), 100663315, 1);
    }

    /**
     * 查询IQ 是否有改动
     */
    public static void queryIQ() {

        // Empty payload; the command code alone asks whether IQs have changed.
        FTLinkMessage.encodeSendMsg("", 100663329, 1);

    }

    /**
     * 移动IQ
     *
     * @param iqGroupInfo
     */
    public static void moveIQ(com.fenrorel.SDK.BLL.entities.IQGroupInfo iqGroupInfo) {

        // Each IQ listed in the group becomes one IQ/group pair marked active, built from the IDs
        // stored on its IQShowInfo; all pairs go out together in a single MoveIQInfo request.
        List<IQGroupAndIQRS> list = new ArrayList<>();
        for (IQShowInfo iqShowInfo : iqGroupInfo.getIQInfo()) {
            IQGroupAndIQRS iqgroupandiqrs = new IQGroupAndIQRS();
            iqgroupandiqrs.setIQGroupID(Integer.valueOf(iqShowInfo.getIqGroupId()));
            iqgroupandiqrs.setIQID(Integer.valueOf(iqShowInfo.getIqId()));
            iqgroupandiqrs.setIsActive("true");
            list.add(iqgroupandiqrs);
        }
        MoveIQInfo moveIQInfo = new MoveIQInfo();
        moveIQInfo.setList(list);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(moveIQInfo), 100663323, 1);
    }

    /**
     * 执行IQ
     *
     * @param iqInfo
     */
    public static void performIQ(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663325, 1);
    }

    /**
     * 修改IQInfo(单条/整体)
     *
     * @param iqInfo
     */
    public static void modifyIQInfo(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663335, 1);
    }

    /**
     * 批量删除IQ
     *
     * @param iqList
     */
    public static void batchDeleteIQ(String iqList) {

        // batchDeleteIQ, batchDeleteIQForever, resumeDeleteIQ and getDeleteIQs each pass the
        // caller's JSON through under a distinct command code; the payload format is entirely up
        // to the caller.
        FTLinkMessage.encodeSendMsg(iqList, 100663309, 1);
    }

    /**
     * 批量彻底删除IQ
     *
     * @param deleteIQs
     */
    public static void batchDeleteIQForever(String deleteIQs) {

        FTLinkMessage.encodeSendMsg(deleteIQs, 100663327, 1);
    }

    /**
     * 恢复删除IQ
     *
     * @param deleteIQs
     */
    public static void resumeDeleteIQ(String deleteIQs) {

        FTLinkMessage.encodeSendMsg(deleteIQs, 100663331, 1);

    }

    /**
     * 获取删除IQ
     *
     * @param iqInfo
     */
    public static void getDeleteIQs(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663311, 1);
    }

    /**
     * 测试IQ Actions
     *
     * @param iqInfo
     */
    public static void testIQActions(String iqInfo) {

        // Test and reset of IQ actions are pass-throughs of the caller's JSON under two
        // neighbouring command codes.
        FTLinkMessage.encodeSendMsg(iqInfo, 100663337, 1);
    }

    /**
     * 重置IQ Actions
     *
     * @param iqInfo
     */
    public static void resetIQActions(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663339, 1);
    }

    /**
     * 删除IQ Group
     *
     * @param iqInfo
     */
    public static void deleteIQGroup(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663307, 1);
    }

    /**
     * IQ转为情景
     *
     * @param iqInfo
     */
    public static void iqToScene(String iqInfo) {

        FTLinkMessage.encodeSendMsg(iqInfo, 100663341, 1);
    }

    /**
     * 拷贝情景
     *
     * @param copySceneData
     */
    public static void copySceneInfo(String copySceneData) {

        FTLinkMessage.encodeSendMsg(copySceneData, 83886097, 1);
    }

    /**
     * 添加第三方子设备
     *
     * @param modelName
     */
    public static void addTPDZwavedevices(String modelName) {
        // modelName is spliced unquoted, so it must be JSON-ready text; the log line reuses the
        // zwaveDeviceIn tag.
        String data = "{\"modelName\":" + modelName + ",\"isActive\":true }";
        FTLogUtil.getInstance().d("FTP2PCMD_zwaveDeviceIn", data);
        FTLinkMessage.encodeSendMsg(data, 67108915, 1);
    }

//    情景

    public static void createSceneGroup(String groupName) {

        // Scene-group counterpart of createIQGroup: only the name and the string flag "true" are
        // set before Gson serialises it.
        SceneGroupInfo sceneGroupInfo = new SceneGroupInfo();
        sceneGroupInfo.setIsActive("true");
        sceneGroupInfo.setName(groupName);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(sceneGroupInfo), 83886081, 1);

    }

    /**
     * 修改SceneGroup的信息
     *
     * @param sceneGroupInfo
     */
    public static void modifySceneGroupInfo(String sceneGroupInfo) {

        FTLinkMessage.encodeSendMsg(sceneGroupInfo, 83886083, 1);
    }

    /**
     * 用来获取所有的情景组
     */
    public static void getSceneGroupList() {

        FTLinkMessage.encodeSendMsg("", 83886085, 1);
    }

    /**
     * 创建sceneID
     *
     * @param sceneGroupID
     * @param sceneName
     */
    public static void createSceneID(String sceneGroupID, String sceneName, String image) {
        // The scene group ID is converted with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException before sending; the image is set only when it is non-null and
        // non-empty, otherwise setImage is not called.
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setIsActive("true");
        sceneInfo.setSceneGroupID(Integer.valueOf(sceneGroupID));
        sceneInfo.setSceneName(sceneName);
        if (null != image && !image.isEmpty()) {
            sceneInfo.setImage(image);
        }
        String addscenedata = new Gson().toJson(sceneInfo);
        FTLinkMessage.encodeSendMsg(addscenedata, 83886087, 1);
        Log.d("ggf", "addscenedata" + addscenedata);
    }

    /**
     * 创建情景
     */
    public static void createSceneContent() {

        // Sends an empty payload; no scene content is attached by this method.
        FTLinkMessage.encodeSendMsg("", 83886089, 1);
    }

    /**
     * 根据情景组获取该组下的所有情景
     *
     * @param sceneGroupID
     */
    public static void getSceneListByGroupID(String sceneGroupID) {

        // The raw group ID string is the payload.
        FTLinkMessage.encodeSendMsg(sceneGroupID, 83886091, 1);
    }

    /**
     * 获取情景信息
     *
     * @param sceneId
     */
    public static void getSceneInfo(String sceneId) {

        FTLinkMessage.encodeSendMsg(sceneId, 83886093, 1);
    }

    /**
     * 停止添加设备
     */
    public static void stopAddDevice() {
        // Empty payload that asks the gateway to stop the device-adding mode started by deviceIn
        // or the Z-Wave add requests.
        FTLinkMessage.encodeSendMsg("", 67108927, 1);
    }

    /**
     * 查询情景是否有变化
     */
    public static void queryScene() {

        FTLinkMessage.encodeSendMsg("", 83886095, 1);
    }

    /**
     * 移动情景
     *
     * @param sceneGroupInfo
     */
    public static void moveScene(com.fenrorel.SDK.BLL.entities.SceneGroupInfo sceneGroupInfo) {

        // Scene counterpart of moveIQ: one scene/group pair per listed scene, all marked active
        // and sent in one SceneLinkListInfo.
        List<SceneGroupAndSceneRS> sceneGroupAndSceneRSList = new ArrayList<>();
        for (SceneShowInfo sceneShowInfo : sceneGroupInfo.getSceneInfo()) {
            SceneGroupAndSceneRS sceneGroupAndSceneRS = new SceneGroupAndSceneRS();
            sceneGroupAndSceneRS.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
            sceneGroupAndSceneRS.setSceneID(Integer.valueOf(sceneShowInfo.getSceneID()));
            sceneGroupAndSceneRS.setIsActive("true");
            sceneGroupAndSceneRSList.add(sceneGroupAndSceneRS);
        }
        SceneLinkListInfo sceneLinkListInfo = new SceneLinkListInfo();
        sceneLinkListInfo.setList(sceneGroupAndSceneRSList);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(sceneLinkListInfo), 83886099, 1);
    }

    /**
     * 设置PIN码
     *
     * @param pinInfo
     */
    public static void setPinCode(PinInfo pinInfo) {

        // The whole PinInfo is serialised by Gson as it stands; nothing is validated here.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(pinInfo), 100663347, 1);
    }

    /*
    * 执行情景
    * */
    public static void performScene(SceneShowInfo sceneShowInfo){
        // Only the scene ID and the active flag are set on a fresh SceneInfo, so the other scene
        // fields keep their defaults in the serialised request.
        SceneInfo sceneInfo1 = new SceneInfo();
        sceneInfo1.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        sceneInfo1.setIsActive("true");
        FTLinkMessage.encodeSendMsg(new Gson().toJson(sceneInfo1), 83886101, 1);
    }

    /**
     * 修改情景信息
     */
    public static void modifySceneInfo(String sceneInfo) {

        FTLinkMessage.encodeSendMsg(sceneInfo, 83886103, 1);
    }

    /**
     * 批量删除情景
     *
     * @param sceneList
     */
    public static void batchDeleteScene(String sceneList) {

        FTLinkMessage.encodeSendMsg(sceneList, 83886107, 1);
    }

    /**
     * 彻底删除情景
     *
     * @param deleteSceneList
     */
    public static void batchDeleteSceneForever(String deleteSceneList) {

        FTLinkMessage.encodeSendMsg(deleteSceneList, 83886109, 1);
    }

    /**
     * 修改情景内容
     *
     * @param sceneContent
     */
    public static void modifySceneContent(String sceneContent) {

        // The full scene content is also written to the debug log.
        FTLinkMessage.encodeSendMsg(sceneContent, 83886111, 1);
        Log.d("ggf", "saveSceneData" + sceneContent);
    }

    /**
     * 获取删除情景
     */
    public static void GetDeleteScene() {

        FTLinkMessage.encodeSendMsg("", 83886113, 1);
    }

    /**
     * 恢复删除情景
     */
    public static void resumeDeleteScene(String sceneList) {

        FTLinkMessage.encodeSendMsg(sceneList, 83886115, 1);
    }

    /**
     * 测试情景内容
     *
     * @param sceneConinfo
     */
    public static void testSceneContent(String sceneConinfo) {

        FTLinkMessage.encodeSendMsg(sceneConinfo, 83886117, 1);
    }

    /**
     * 重置情景内容
     *
     * @param sceneContent
     */
    public static void resetSceneContent(String sceneContent) {

        FTLinkMessage.encodeSendMsg(sceneContent, 83886119, 1);
    }

    /**
     * 删除情景组
     *
     * @param sceneGroupInfo
     */
    public static void deleteSceneGroup(String sceneGroupInfo) {

        FTLinkMessage.encodeSendMsg(sceneGroupInfo, 83886105, 1);
    }

    /**
     * 添加Delay设备
     */
    public synchronized static void getDelay() {

        // Skips the request when the local database already holds a device with the fixed serial
        // "delaySerialNumber". Being synchronized, this check and the send run under the class
        // lock, so they do not interleave with the other synchronized methods here.
        DeviceInfo delay = DeviceDatabaseImpl.getDeviceInfoBySn("delaySerialNumber");
        if (null != delay) {
            return;
        }
        FTLinkMessage.encodeSendMsg("", 67108909, 1);
    }

    /**
     * 添加alert设备
     */
    public synchronized static void getAlert() {

        // Same check-then-send pattern as getDelay, keyed on the fixed serial "alertSerialNumber".
        DeviceInfo alert = DeviceDatabaseImpl.getDeviceInfoBySn("alertSerialNumber");
        if (null != alert) {
            return;
        }
        FTLinkMessage.encodeSendMsg("", 67108929, 1);
    }

    /**
     * 创建一个模板
     */
    public synchronized static void createRemoteButton() {

        // Nothing is sent when a widget with relationID "remoteButton" is already stored;
        // otherwise the request uses the fixed template and relation ID "remoteButton" and a fixed
        // resource ID.
        WidgetAndDeviceInfo remoteButtonInfo = getRemoteButtonInfo();
        if (null != remoteButtonInfo) {
            return;
        }
        IRDevInfo devInfo = new IRDevInfo();
        devInfo.setAreaID("");
        devInfo.setDevType("");
        devInfo.setDevModel("");
        devInfo.setProductorID("");
        devInfo.setName("IR_Widget");
        devInfo.setTemplateID("remoteButton");
        devInfo.setDevResID("dev01_ld_1_0irb01");
        devInfo.setRelationID("remoteButton");

        FTLinkMessage.encodeSendMsg(new Gson().toJson(devInfo), 50331670, 1);
    }

    /**
     * 添加AV Blaster 红外遥控器
     */
    public synchronized static void createAVIRBlasterRemoteButton() {

        // Only devices whose model starts with FT174 are handled. A device that already has a
        // widget is skipped, and the devices after it in the list are still handled.
        List<DeviceInfo> infos = DataSupport.where("model like ?", "FT174%").find(DeviceInfo.class);
        for (int i = 0; i < infos.size(); i++) {
            WidgetAndDeviceInfo remoteButtonInfo = getAVIRBlasterRemoteButtonInfo(infos.get(i).getDeviceUUID());
            if (null != remoteButtonInfo) {
                continue;
            }

            // The resource ID comes from the first resource row stored for this device's serial
            // number. The device UUID becomes the templateID and is also the value the check above
            // looks up in the relationid column, while the request's relationID is the fixed
            // "AVIRBlasterRemoteButton".
            List<DeviceAndResourceInfo> deviceAndResourceInfoList = DataSupport.where("devicesn=?", infos.get(i).getSerialNumber()).find(DeviceAndResourceInfo.class);
            String resourceID = deviceAndResourceInfoList.get(0).getResID();
            IRDevInfo devInfo = new IRDevInfo();
            devInfo.setAreaID("");
            devInfo.setDevType("");
            devInfo.setDevModel("");
            devInfo.setProductorID("");
            devInfo.setName("AVIRBlaster_Widget");
            devInfo.setTemplateID(infos.get(i).getDeviceUUID());
            devInfo.setDevResID(resourceID);
            devInfo.setRelationID("AVIRBlasterRemoteButton");

            FTLinkMessage.encodeSendMsg(new Gson().toJson(devInfo), 50331670, 1);
        }

    }

    /**
     * 添加计时设备
     */

    public synchronized static void getTimeDevices() {

        // Same check-then-send pattern as getDelay, keyed on the fixed serial "timeSerialNumber"
        // even though the local variable is named remote.
        DeviceInfo remote = DeviceDatabaseImpl.getDeviceInfoBySn("timeSerialNumber");
        if (null != remote) {
            return;
        }
        FTLinkMessage.encodeSendMsg("", 67108913, 1);
    }


    /**
     * 绑定用户的 云端账户
     *
     * @param touchToken
     * @param touchUUID
     * @param userName
     */
    public static void userBindCube(String touchToken, String touchUUID, String userName) {

        // All three values are spliced unquoted, so each must already be valid JSON text such as a
        // quoted string; the unbind and forced-bind methods below build exactly the same layout
        // under their own command codes.
        FTLinkMessage.encodeSendMsg("{\"touchToken\":" + touchToken +
                ",\"touchUuid\":" + touchUUID +
                ",\"accountId\":" + userName + "}", 134217729, 1);
    }

    /**
     * 解绑用户的云端账户
     *
     * @param touchToken
     * @param touchUUID
     * @param userName
     */
    public static void userUnbindCube(String touchToken, String touchUUID, String userName) {

        FTLinkMessage.encodeSendMsg("{\"touchToken\":" + touchToken +
                ",\"touchUuid\":" + touchUUID +
                ",\"accountId\":" + userName + "}", 134217731, 1);
    }

    /**
     * 强制绑定Cube
     *
     * @param touchToken
     * @param touchUUID
     * @param userName
     */
    public static void userBindCubeForce(String touchToken, String touchUUID, String userName) {

        String data = "{\"touchToken\":" + touchToken +
                ",\"touchUuid\":" + touchUUID +
                ",\"accountId\":" + userName + "}";
        // Only the touch UUID is logged, not the token or the account.
        FTLogUtil.getInstance().d("FTP2PCMD_bind_user_info", "Force send data, touchUuid : " + touchUUID);
        FTLinkMessage.encodeSendMsg(data, 134217733, 1);
    }

    /**
     * 绑定用户的 云端账户
     *
     * @param userInfo 用户账户信息
     */
    public static void userBindCube(UserInfo userInfo) {

        // Uses the same command code as the three-string overload, but the payload is the Gson
        // form of UserInfo, and the whole payload is logged.
        String data = new Gson().toJson(userInfo);
        FTLogUtil.getInstance().d("FTP2PCMD_bind_user_info", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 134217729, 1);
    }

    /**
     * 解绑用户的 云端账户
     *
     * @param userInfo 用户账户信息
     */
    public static void userunBindCube(UserInfo userInfo) {

        // Unbind counterpart of userBindCube(UserInfo), sharing the command code of the
        // three-string userUnbindCube.
        String data = new Gson().toJson(userInfo);
        FTLogUtil.getInstance().d("FTP2PCMD_bind_user_info", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 134217731, 1);
    }

    /**
     * 获取Cube连接的URL
     */
    public static void getCubeUrl(ServerInfo serverInfo) {
        String data = "";

        // The ServerInfo is serialised only for the single server type named in this check; any
        // other type, including null, leaves data empty and an empty payload is sent under the
        // same command code.
        if ("sharpUrl".equals(serverInfo.getServerType())) {
            data = new Gson().toJson(serverInfo);
        }
        FTLogUtil.getInstance().d("FTP2PCMDgetCubeUrl", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 31, 1);
    }

    /**
     * 设置Cube连接的URL
     */
    public static void setCubeUrl(ServerInfo serverInfo) {

        // Unlike getCubeUrl, the ServerInfo is always serialised, whatever its server type.
        String data = new Gson().toJson(serverInfo);
        FTLogUtil.getInstance().d("FTP2PCMDsetCubeUrl", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 33, 1);
    }

    /**
     * 获取房间信息
     */
    public static void getRoomList() {
        FTLinkMessage.encodeSendMsg("{\"isActive\":true}", 67108873, 1);
    }

    /**
     * 根据房间ID获取该房间下的所有设备
     */
    public static void getDeviceListByRoomInfo(String roomInfo) {

        // The caller's room JSON is sent unchanged.
        FTLinkMessage.encodeSendMsg(roomInfo, 67108875, 1);
    }

    /**
     * 获取所有的房间信息和设备的信息
     */
    public static void getAllRoomAndDeviceInfo() {

        FTLinkMessage.encodeSendMsg("", 67108911, 1);
    }

    /**
     * 获取所有的情景组和组内的信息
     */
    public static void getAllSceneGroupAndSceneInfo() {

        FTLinkMessage.encodeSendMsg("", 83886128, 1);
    }

    /**
     * 获取IR Learn中的Key
     */
    public static void getIRLearnKeyByResid(String resid) {

        // The resource ID is quoted here, e.g. "ir1" gives {"resID":"ir1"}; getIRStatus uses the
        // same command code but inserts its ID unquoted.
        FTLinkMessage.encodeSendMsg("{\"resID\":" + "\"" + resid + "\"" + "}", 50331698, 1);
    }

    /**
     * 获取红外设备的状态
     */
    public static void getIRStatus(String irID) {

        // Shares the command code of getIRLearnKeyByResid, but the ID is unquoted, so callers must
        // pass JSON-ready text.
        String data = "{\"resID\":" + irID + "}";
        FTLogUtil.getInstance().d("FTP2PCMD", data);
        FTLinkMessage.encodeSendMsg(data, 50331698, 1);
    }


    /**
     * The four camera requests that follow send empty payloads; their command codes alone tell
     * them apart.
     */
    public static void openCamera() {
        FTLinkMessage.encodeSendMsg("", 50331684, 1);
    }

    public static void closeCamera() {
        FTLinkMessage.encodeSendMsg("", 50331686, 1);
    }

    public static void setResolution() {
        FTLinkMessage.encodeSendMsg("", 50331688, 1);
    }

    public static void getResolution() {
        FTLinkMessage.encodeSendMsg("", 50331696, 1);
    }

    /**
     * 触发超级IQ
     */
    public static void performSuperIQ(SuperIQInfo superIQInfo){
        // The SuperIQInfo is serialised whole and logged before sending.
        String data = new Gson().toJson(superIQInfo);
        FTLogUtil.getInstance().d("FTP2PCMD", data);
        FTLinkMessage.encodeSendMsg(data, 100663345, 1);
    }

    /**
     * 解除超级IQ
     */
    public static void unLockSuperIQ(DisarmInfo disarmInfo){
        // The disarm details are serialised whole and logged before sending.
        String data = new Gson().toJson(disarmInfo);
        FTLogUtil.getInstance().d("FTP2PCMD", data);
        FTLinkMessage.encodeSendMsg(data, 100663349, 1);
    }


    /**
     * 获取所有的超级IQ
     */
    public static void getAllSuperIQ() {

        FTLinkMessage.encodeSendMsg("", 100663351, 1);
    }

    /**
     * 获取旁路设备的信息
     */
    public static void getBypassDevices() {

        FTLinkMessage.encodeSendMsg("", 100663367, 1);
    }

    /**
     * 获取所有设备的监控状态
     */
    public static void getAllDevMonitorState() {

        // Shares its command code with getRoomMonitor; this variant sends no condition at all,
        // while getRoomMonitor narrows the query with a serialised ResInfoByCondition.
        FTLinkMessage.encodeSendMsg("", 67108925, 1);
    }


    public static void getRoomMonitor(ResInfoByCondition resInfoByCondition) {

        FTLinkMessage.encodeSendMsg(new Gson().toJson(resInfoByCondition), 67108925, 1);

    }

    /**
     * 更新旁路设备的信息
     */
    public static void updateBypassDevices(SuperIQTriggerDetail superIQTriggerDetail) {

        // The serialised trigger detail is logged under its own tag before sending.
        String data = new Gson().toJson(superIQTriggerDetail);
        Log.d("UPDATE_BYPASS_DEVICES", "   data  :  " + data);
        FTLinkMessage.encodeSendMsg(data, 100663369, 1);
    }

    /**
     * 获取所有的IQ
     */
    public static void getAllIQ() {

        FTLinkMessage.encodeSendMsg("", 100663371, 1);
    }

    /**
     * 获取Cube的版本号
     */
    public static void getCubeVersion() {
        // Differs from searchCubeVersion both in command code and in sending an empty payload
        // instead of {"dUUID":1}.
        FTLinkMessage.encodeSendMsg("", 42, 1);
        FTLogUtil.getInstance().d("FTphone", "Value ===: " + "");
    }

    /**
     * 关闭声音
     *
     * @param triggerSirenBean
     */
    public static void unTriggerSiren(TriggerSirenBean triggerSirenBean) {

        // Siren stop and start send the same serialised TriggerSirenBean; only the command code
        // differs.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(triggerSirenBean), 100663375, 1);
    }

    /**
     * 触发声音
     *
     * @param triggerSirenBean
     */
    public static void triggerSiren(TriggerSirenBean triggerSirenBean){

        FTLinkMessage.encodeSendMsg(new Gson().toJson(triggerSirenBean), 100663373, 1);
    }

    /**
     * 获取Cube当前连接上的WiFi 的 IP 地址
     */
    public static void getCubeWifiIp() {

        FTLinkMessage.encodeSendMsg("", 19, 1);

    }

    /**
     * 请求获取设备的版本信息
     *
     * @param baseDevice
     */
    public static void getDeviceVersion(BaseDevice baseDevice) {

        // Unlike getCubeStatic and the Z-Wave senders, the serial number is quoted here, e.g. AB12
        // gives {"serialNumber":"AB12","isActive":true }.
        FTLinkMessage.encodeSendMsg("{\"serialNumber\":" + "\"" + baseDevice.getSn() + "\"" + ",\"isActive\":true }", 67108917, 1);

    }

    /**
     * 获取所有的设备组
     *
     */
    public static void getAllDevgroup() {
        // Logged at error level although this is an ordinary request.
        Log.e("CMD_GETALLDEVGROUP_RSP","----CMD_GETALLDEVGROUP_REQ-- :  " );
        FTLinkMessage.encodeSendMsg("", 167772169, 1);

    }





    /**
     * 获取某个资源的监控数据
     * */
    public static void getMonitorInfo(String resTypeProject, int count, long interval, long currentTime){

        // resTypeProject is spliced unquoted while the three numbers are printed as JSON numbers,
        // e.g. ("\"x\"", 10, 60, 5000) gives
        // {"resTypeProName":"x","count":10,"interval":60,"currentTime":5000}.
        FTLinkMessage.encodeSendMsg("{\"resTypeProName\":"+resTypeProject+",\"count\":"+count+",\"interval\":"+interval+",\"currentTime\":"+currentTime+"}",67108921,1);
    }

    /**
     * 获取RemoteButton的详细信息
     */
    public synchronized static  WidgetAndDeviceInfo getRemoteButtonInfo() {

        // Returns the first stored widget whose relationID is "remoteButton", or null when none is
        // stored; createRemoteButton and searchRemoteButton use a null result to decide to send.
        List<WidgetAndDeviceInfo> widgetInfos = DataSupport.where("relationID=?", "remoteButton").find(WidgetAndDeviceInfo.class);
        if (null != widgetInfos && !widgetInfos.isEmpty()) {
            return widgetInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取AV Blaster 的remoteButton 的详细信息
     *
     * @param relationID
     * @return
     */
    public synchronized static  WidgetAndDeviceInfo getAVIRBlasterRemoteButtonInfo(String relationID) {

        // Same first-match-or-null lookup, keyed on the caller's relation ID;
        // createAVIRBlasterRemoteButton and searchAVIRBlasterRemoteButton pass a device UUID here.
        List<WidgetAndDeviceInfo> widgetInfos = DataSupport.where("relationid=?", relationID).find(WidgetAndDeviceInfo.class);
        if (null != widgetInfos && !widgetInfos.isEmpty()) {
            return widgetInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取Remote设备的详细信息
     */
    public synchronized static  DeviceInfo getRemoteDeviceInfo() {
        // Returns the first stored device with the fixed serial "remoteSerialNumber", or null;
        // searchRemoteButton needs both this and the widget to be present before it skips its
        // request.
        List<DeviceInfo> deviceInfos = DataSupport.where("serialnumber=?", "remoteSerialNumber").find(DeviceInfo.class);
        if (null != deviceInfos && !deviceInfos.isEmpty()) {
            return deviceInfos.get(0);
        }

        return null;
    }

    public static void getWeatherDeviceState(DeviceByResList deviceByResList){

        // The DeviceByResList is serialised whole and sent under a scene-range command code.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(deviceByResList), 83886132, 1);
    }


    /**
     * 直接发送JSON 格式的数据  新心控制指令形式
     *
     */
    public static void setDeviceControlNew(DeviceControlParameter deviceControlParameter, JSONObject jsonObject) {
        // Resolves the resource ID exactly as setDeviceControl does, but the whole JSONObject
        // becomes the property map instead of a single property/value pair, and an empty ID
        // returns without logging.
        printLog("FTdeviceControl", "resourceID:" + deviceControlParameter.getResID());
        String resourceID = "";
        if (deviceControlParameter.getResID() != null && !"".equals(deviceControlParameter.getResID())) {
            resourceID = deviceControlParameter.getResID();
        } else {
            resourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceControlParameter.getDeviceSerialNumber(), deviceControlParameter.getResTypeID());
        }
        if (!"".equals(resourceID)) {
            HashMap<String, Object> parm = new HashMap<>();
            HashMap<String, Object> property = null;
            // If conversion throws, property stays null and the request is still built and sent
            // with a null property entry.
            try {
                property = jsonToMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            parm.put("property", property);
            OpDevInfo opDevInfo = new OpDevInfo();
            opDevInfo.setFunctionName("setProperty");
            opDevInfo.setServiceID(resourceID);
            opDevInfo.setProp(parm);
            FTLinkMessage.encodeSendMsg(new Gson().toJson(opDevInfo), 50331682, 1);
        }

    }
    /**
     * Copies only the top-level keys into a new map; nested objects and arrays stay as org.json
     * values, and an empty object yields an empty map.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            map.put(key,value);
        }
        return map;
    }


    /**
     *  统一进度查询
     * */
    public static void cubeAllcomponentsInfo(){
        // Empty payload; the command code alone asks for the combined progress of the unified
        // update.
        FTLinkMessage.encodeSendMsg("", 59, 1);
    }

    /**
     * 统一下载
     * */
    public static void cubeDownload() {
        // The stored download flag is set before the send call and is not cleared here, so it
        // reads true even if the request never reaches the gateway.
        UtilsSharedPreferences.setCubeDowanLoadTag(true);
        FTLinkMessage.encodeSendMsg("", 51, 1);
    }

    /**
     * The update screens' name for the unified download: the gateway checks for a new version and
     * downloads it (answered by isCubeCheckVersionCallback).
     */
    public static void cubeCheakVersion() {
        cubeDownload();
    }

    /**
     * Asks the gateway again for everything about one IQ (its actions, conditions and triggers)
     * and for all scene groups with their scenes, so both lists are current after an edit.
     */
    public static void getIqSceneAllInfo(com.fenrorel.database.entities.IQInfo iqInfo) {
        // A fresh link-level IQInfo carries only the ID copied from the database entity and the
        // active flag, so nothing else from the stored IQ is sent.
        IQInfo info = new IQInfo();
        info.setIsActive("true");
        info.setId(Integer.valueOf(iqInfo.getIQId()));
        // The four requests go out in this order: actions, conditions, triggers, then every scene
        // group with its scenes.
        getIQActionDetails(info);
        getIQConditonDetails(info);
        getIQTriggerDetails(info);
        getAllSceneGroupAndSceneInfo();
    }

    /**
     * 统一下载进度
     * */
    public static void cubeDownloadState(){
        // Download state, install and install state are parameterless requests identified only by
        // their command codes.
        FTLinkMessage.encodeSendMsg("", 53, 1);
    }

    /**
     * cube 统一安装
     * */
    public static void cubeInstallVersion(){
        FTLinkMessage.encodeSendMsg("", 55, 1);
    }

    /**
     * cube 统一安装状态
     * */
    public static void cubeInstallVersionState(){
        FTLinkMessage.encodeSendMsg("", 57, 1);
    }


    /**
     * 用来对IR Learn 中的设备进行操作
     */
    public static void creatIRModel(
            String templateID,
            String name,
            String devResID) {
        // Like createIRTemplate but with a caller-chosen name; templateID is reused as the
        // relationID.
        IRDevInfo devInfo = new IRDevInfo();
        devInfo.setAreaID("");
        devInfo.setDevType("");
        devInfo.setDevModel("");
        devInfo.setProductorID("");
        devInfo.setName(name);
        devInfo.setTemplateID(templateID);
        devInfo.setDevResID(devResID);
        devInfo.setRelationID(templateID);
        String data = new Gson().toJson(devInfo);
        Log.d("IR", data);
        FTLinkMessage.encodeSendMsg(data, 50331670, 1);
    }

    /**
     * 搜索所有的模板控制的列表
     */
    public static void searchIrTemplateList() {
        // Empty payload; the command code alone lists the IR templates.
        FTLinkMessage.encodeSendMsg("", 50331662, 1);
    }

    /**
     * 查询RemoteButton模板
     *
     * @param templateID
     */
    public synchronized static void searchRemoteButton(String templateID) {


        // Skips the search only when both the remoteButton widget and the remote device are
        // already stored; if either is missing, the template is requested again with the
        // templateId quoted.
        WidgetAndDeviceInfo remoteButtonInfo = getRemoteButtonInfo();
        DeviceInfo remoteDeviceInfo = getRemoteDeviceInfo();
        if (null != remoteButtonInfo && null != remoteDeviceInfo) {
            return;
        }
        FTLinkMessage.encodeSendMsg("{" + "\"templateId\":" + "\"" + templateID + "\"" + "}", 50331680, 1);

    }
    /**
     * 查询所有的AVIRBlaster 模板
     *
     * @param deviceUUID
     */

    public synchronized static void searchAVIRBlasterRemoteButton(String deviceUUID) {

        // Only the widget is checked here, not a device row; the device UUID is quoted as the
        // templateId to search.
        WidgetAndDeviceInfo remoteButtonInfo = getAVIRBlasterRemoteButtonInfo(deviceUUID);
        if (null != remoteButtonInfo) {
            return;
        }

        FTLinkMessage.encodeSendMsg("{" + "\"templateId\":" + "\"" + deviceUUID + "\"" + "}", 50331680, 1);
    }

    /**
     *
     * 设置自定义图标
     *
     * */
    public static void setResourceinfo(List<ResourceDetailInfo> resourceDetailInfoList, List<ResourceAndRoomRSInfo> resourceAndRoomRSInfoList){
        // Each list is sent only when it is non-null and non-empty, as its own request: names and
        // images first, room links second, and either can be skipped without affecting the other.
        if (null != resourceDetailInfoList && !resourceDetailInfoList.isEmpty()){
            setResourceinfoNameAndImg(resourceDetailInfoList);
        }
        if (null != resourceAndRoomRSInfoList && !resourceAndRoomRSInfoList.isEmpty()){
            setResourceinfoRoom(resourceAndRoomRSInfoList);
        }
    }



    /**
     *
     * 名字和图片上传
     *
     * */
    public static void setResourceinfoNameAndImg(List<ResourceDetailInfo> resourceDetailInfoList){

        // The list is serialised by Gson as a top-level JSON array.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(resourceDetailInfoList), 67108931, 1);
    }

    /**
     *
     * 房间上传
     *
     * */
    public static void setResourceinfoRoom(List<ResourceAndRoomRSInfo> resourceAndRoomRSInfoList){

        // Also sent as a top-level JSON array, under the command code next to the name-and-image
        // one.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(resourceAndRoomRSInfoList), 67108933, 1);
    }

    /**
     * 对墙面遥控器的属性进行操作
     *
     * @param resID
     */
    public synchronized static void sendWallMoteMsgToCube(String serialNumber, String resID, String resTypeProName, String SideType, String buttonType, String oprationValue, DevGroup devGroup) {

        // All arguments are copied into one WallMoteInfo; devGroup is serialised as a nested
        // object and left out by Gson when it is null.
        WallMoteInfo wallMoteInfo = new WallMoteInfo();
        wallMoteInfo.setSerialNumber(serialNumber);
        wallMoteInfo.setResID(resID);
        wallMoteInfo.setResTypeProName(resTypeProName);
        wallMoteInfo.setSideType(SideType);
        wallMoteInfo.setButtonType(buttonType);
        wallMoteInfo.setOprationValue(oprationValue);
        wallMoteInfo.setDevGroup(devGroup);

        FTLinkMessage.encodeSendMsg(new Gson().toJson(wallMoteInfo), 67108923, 1);
    }

    public static void getIrRegion() {
        FTLinkMessage.encodeSendMsg("", 50331713, 1);
    }

    public static void getDeviceType(String region) {

        // The region is quoted, e.g. EU gives {"region":"EU"}.
        FTLinkMessage.encodeSendMsg("{\"region\":" + "\"" + region + "\"}", 50331715, 1);

    }

    public static void getManufacturer(String region, String devId) {

        // Both values are quoted, e.g. ("EU","7") gives {"region":"EU","devId":"7"}.
        FTLinkMessage.encodeSendMsg("{\"region\":" + "\"" + region + "\"" + ",\"devId\":" + "\"" + devId + "\"}", 50331717, 1);

    }

    public static void getIrCodeNum(IRInfo irInfo) {

        // The IRInfo is serialised whole; updateIrController, testIrRemote and sendAcIr send the
        // same type under their own command codes.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(irInfo), 50331719, 1);
    }

    /**
     * redmote搜寻锁
     */
    public static void checkRemotec() {

        FTLinkMessage.encodeSendMsg("", 50331721, 1);
    }

    public static void updateIrController(IRInfo irInfo) {
        FTLinkMessage.encodeSendMsg(new Gson().toJson(irInfo), 50331725, 1);
    }

    public static void testIrRemote(IRInfo irInfo) {

        FTLinkMessage.encodeSendMsg(new Gson().toJson(irInfo), 50331723, 1);
    }

    public static void sendAcIr(IRInfo irInfo) {
        FTLinkMessage.encodeSendMsg(new Gson().toJson(irInfo), 50331736, 1);


    }

    /**
     * file backup
     *
     * @param fileBackUpInfo
     */
    public static void fileBackup(FileBackUpInfo fileBackUpInfo) {

        // The backup description is serialised whole by Gson.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(fileBackUpInfo), 67108935, 1);
    }

    /**
     * 向Cube 发送deviceToken，获取其他设备是否是在线状态
     *
     * @param phoneDevInfo
     */
    public static void getADeviceDetails(PhoneDevInfo phoneDevInfo) {
        // The phone's device details are serialised whole by Gson.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(phoneDevInfo), 67108939, 1);
    }

    /**
     * 绑定用户的 云端账户
     *
     * @param xiaPuUserInfo 用户账户信息
     */
    public static void bindGateWay(XiaPuUserInfo xiaPuUserInfo) {
        Log.d(TAG, "bindGateWay: 发送 bind 指令");
        // Bind and unbind both send the full serialised XiaPuUserInfo; only the command code
        // differs.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(xiaPuUserInfo), 134217737, 1);
    }

    public static void unBindGateWay(XiaPuUserInfo xiaPuUserInfo) {
        FTLinkMessage.encodeSendMsg(new Gson().toJson(xiaPuUserInfo), 134217745, 1);
    }

    /**
     * 用来对设备的传感器等的数值进行控制
     */
    public static void setDevProperty(SetDevPropertyInfo setDevPropertyInfo) {

        // The SetDevPropertyInfo is serialised whole, unlike setDeviceControl, which assembles the
        // property map itself.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(setDevPropertyInfo), 50331704, 1);
    }

    /**
     * 用来启动Zwve网络
     */
    public static void startZwaveNetwork(OpDevInfo opDevInfo) {

        // Shares its command code with the no-argument startZwaveNetwork; this overload sends a
        // serialised OpDevInfo, the other an empty payload.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(opDevInfo), 67108960, 1);
    }

    /**
     * 操作设备查询设备
     *
     * @param deviceInfo
     */
    public static void singleDeviceNetwork(DeviceInfo deviceInfo) {
        // All three device values are quoted into prop, which is wrapped with a fixed serviceID
        // and the function getNodeStatus, e.g. UUID 9, serial A1, model M gives
        // {"prop":{"deviceUUID":"9","serialNumber":"A1","model":"M"},"serviceID":"dev01_ld_1_0nodesync01","functionName":"getNodeStatus"}.
        String prop = "{\"deviceUUID\":" + "\"" + deviceInfo.getDeviceUUID() + "\"" + ",\"serialNumber\":" + "\"" +
                deviceInfo.getSerialNumber() + "\"" + ",\"model\":" + "\"" + deviceInfo.getModel() + "\"}";
        String data = "{\"prop\":" + prop + ",\"serviceID\":" + "\"dev01_ld_1_0nodesync01\"" + ",\"functionName\":" + "\"getNodeStatus\"}";

        FTLinkMessage.encodeSendMsg(data, 67108968, 1);
    }

    /**
     * 用来启动Zwave网络
     */
    public static void startZwaveNetwork() {

        // Empty-payload variant of the OpDevInfo overload, under the same command code.
        FTLinkMessage.encodeSendMsg("", 67108960, 1);
    }

    /**
     * zwave 移除失败的nodeID
     */
    public static void removeFailedNode(String nodeID) {

        // The node ID is quoted and sent under the deviceUUID key, e.g. 6 gives
        // {"deviceUUID":"6"}.
        FTLinkMessage.encodeSendMsg("{\"deviceUUID\":" + "\"" + nodeID + "\"" + "}", 67108962, 1);
    }

    /**
     * 强制删除ZwaveID
     *
     * @param deviceInfo
     */
    public static void forceRemoveNode(DeviceInfo deviceInfo) {
        // Builds exactly the same prop as singleDeviceNetwork; only the function name and command
        // code differ.
        String prop = "{\"deviceUUID\":" + "\"" + deviceInfo.getDeviceUUID() + "\"" + ",\"serialNumber\":" + "\"" +
                deviceInfo.getSerialNumber() + "\"" + ",\"model\":" + "\"" + deviceInfo.getModel() + "\"}";
        String data = "{\"prop\":" + prop + ",\"serviceID\":" + "\"dev01_ld_1_0nodesync01\"" + ",\"functionName\":" + "\"forceRemoveNode\"}";

        FTLinkMessage.encodeSendMsg(data, 67108964, 1);
    }

    /**
     * 对摄像头的相关操作
     *
     * @param opDevInfo
     */
    public static void operateCamera(OpDevInfo opDevInfo) {

        // The OpDevInfo is serialised whole, so the caller chooses the function and service.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(opDevInfo), 50331702, 1);
    }

    /**
     * 获取摄像头的历史视频列表
     */
    public static void getVideoList() {

        FTLinkMessage.encodeSendMsg("", 50331690, 1);
    }

    /**
     * 删除历史视频的列表
     */
    public static void deleteHistoryVideo(List<String> fileNameList, List<String> fileRouteList) {

        try {
            JSONArray videoListAry = new JSONArray();
            // Names and routes are paired by index, so fileRouteList must be at least as long as
            // fileNameList; e.g. names [a,b] and routes [r1,r2] give
            // {"videoList":[{"fileName":"a","fileRoute":"r1"},{"fileName":"b","fileRoute":"r2"}]},
            // and empty lists send an empty videoList.
            for (int i = 0; i < fileNameList.size(); i++) {
                JSONObject videoListObj = new JSONObject();
                videoListObj.put("fileName", fileNameList.get(i));
                videoListObj.put("fileRoute", fileRouteList.get(i));
                videoListAry.put(videoListObj);
            }
            JSONObject deleteHistoryObj = new JSONObject();
            deleteHistoryObj.put("videoList", videoListAry);
            Log.d(TAG, "deleteHistoryVideo: " + deleteHistoryObj.toString());

            FTLinkMessage.encodeSendMsg(deleteHistoryObj.toString(), 50331700, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void deleteHistoryVideoNicName(String videoPlayShortcut) {

        // Same command code and videoList wrapper as deleteHistoryVideo, but the single entry
        // names the video by its shortcut instead of a name and route.
        try {
            JSONArray videoListAry = new JSONArray();
            JSONObject videoListObj = new JSONObject();
            videoListObj.put("videoPlayShortcut", videoPlayShortcut);
            videoListAry.put(videoListObj);
            JSONObject deleteHistoryObj = new JSONObject();
            deleteHistoryObj.put("videoList", videoListAry);
            Log.d(TAG, "deleteHistoryVideo: " + deleteHistoryObj.toString());

            FTLinkMessage.encodeSendMsg(deleteHistoryObj.toString(), 50331700, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制视频
     */
    public static void startRecordVideo() {

        JSONObject obj = new JSONObject();
        try {
            // Recording start and stop share one command code and differ only in opType: 2 here, 3
            // in stopRecordVideo.
            obj.put("opType", 2);
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331694, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录制视频
     */
    public static void stopRecordVideo() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("opType", 3);
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331694, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放历史视频
     */
    public static void palyHistoryVideo(String fileName, String fileRoute, long offset) {
        JSONObject obj = new JSONObject();
        try {
            // isP2P is always true and offset is sent as a JSON number; the nickname variant names
            // the video by shortcut and shares the command code.
            obj.put("isP2P", true);
            obj.put("fileName", fileName);
            obj.put("fileRoute", fileRoute);
            obj.put("offset", offset);
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331692, 1);
            Log.d(TAG, "palyHistoryVideo: 播放历史视频" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void palyHistoryVideoNickName(String VideoPlayShortcut, long offset) {
        JSONObject obj = new JSONObject();
        try {
            // Same request as palyHistoryVideo, but the video is named by its shortcut instead of
            // a file name and route.
            obj.put("videoPlayShortcut", VideoPlayShortcut);
            obj.put("isP2P", true);
            obj.put("offset", offset);
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331692, 1);
            Log.d(TAG, "palyHistoryVideo: 播放历史视频" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getWallmoteInfo(ListWallMoteSN listWallMoteSN) {

        // The list of wall-remote serials is serialised whole by Gson.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(listWallMoteSN), 67108947, 1);
    }

    public static void getCubeLocation() {
        JSONObject obj = new JSONObject();
        try {
            // Uses the serviceID/functionName call format of singleDeviceNetwork, but with no
            // prop.
            obj.put("serviceID", "dev01_ld_1_0location01");
            obj.put("functionName", "getLocation");
            Log.d(TAG, "getCubeLocation: " + obj.toString());
            FTLinkMessage.encodeSendMsg(obj.toString(), 67108970, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void playTheVoice() {
        // The four voice methods share one command code and differ only in opType (15 and 16 here
        // and in stopPlayTheVoice, 13 and 14 for the intercom pair); all of them log under the
        // playTheVoice label.
        JSONObject obj = new JSONObject();
        try {
            obj.put("opType", 15);
            Log.d(TAG, "playTheVoice: " + obj.toString());
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331706, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void stopPlayTheVoice() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("opType", 16);
            Log.d(TAG, "playTheVoice: " + obj.toString());
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331706, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startIntercomVoice() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("opType", 13);
            Log.d(TAG, "playTheVoice: " + obj.toString());
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331706, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void stopIntercomVoice() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("opType", 14);
            Log.d(TAG, "playTheVoice: " + obj.toString());
            FTLinkMessage.encodeSendMsg(obj.toString(), 50331706, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * delete the remote
     * */
    public static void deleteIrTemplate(IRResInfo irResInfo) {
        // The IR resource description is serialised whole by Gson.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(irResInfo),50331672,1);
    }

    /*
    * 修改设备的备注
    * */
    public static void changeSystemName(String serialNumber, String newName) {
        // Same payload as changeName(String, String), including the unquoted UUID and serial
        // number, but under its own command code.
        String deviceUUID = DeviceDatabaseImpl.getDeviceUUIDBySN(serialNumber);
        FTLogUtil.getInstance().d(TAG, "serialNumber:" + serialNumber + " deviceUUID:" + deviceUUID);
        FTLinkMessage.encodeSendMsg("{\"deviceUUID\":" + deviceUUID + ",\"deviceName\":" + "\"" + newName + "\"" + ",\"serialNumber\":" + serialNumber + ",\"isActive\":true}", 67108951, 1);
    }

    /**
     * modify  ir Template
     * */
    public static void updateIrTemplate(IRControllerInfo irControllerInfo) {

        // The whole IR controller description is serialised by Gson.
        FTLinkMessage.encodeSendMsg(new Gson().toJson(irControllerInfo),50331676,1);
    }

    /*
    * 非第三方子设备配对
    * */
    public static void addNotThirdZwave(String notThirdJson){
        // The caller's JSON is sent unchanged.
        FTLinkMessage.encodeSendMsg(notThirdJson,67108957,1);
    }

    /*
    * 非第三方子设备删除
    * */
    public static void deleteNotThirdZwave(String notThirdJson){
        // Pass-through like addNotThirdZwave, except that any exception from the send call is
        // caught and only printed.
        try {
            FTLinkMessage.encodeSendMsg(notThirdJson,67108953,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 非第三方子设备列表
    * */
    public static void getNotThirdList() {
        try {
        // Produces {"list":[{"model":...}]} with one fixed model; adding the entry after the array
        // has been put still works because notThirdInfo holds that same JSONArray instance.
        JSONObject notThirdInfo = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        notThirdInfo.put("list",jsonArray);
        JSONObject object = new JSONObject();
        object.put("model","EZCAM");
        jsonArray.put(object);
            Log.d("萤石", "getNotThirdList: "+notThirdInfo.toString());
            FTLinkMessage.encodeSendMsg(notThirdInfo.toString(),67108955,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * delete all the sub devices
     * */
    public static void deleteAllThirdZwaveForModel(String model) {
        try{
            // The model is quoted by org.json, e.g. M1 gives {"model":"M1"}; any exception is
            // caught and only printed.
            JSONObject deleteInfo = new JSONObject();
            deleteInfo.put("model",model);
            Log.d("萤石", "deleteAllThirdZwaveForModel: "+deleteInfo.toString());
            FTLinkMessage.encodeSendMsg(deleteInfo.toString(),67108959,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 修改推送
    * */
    public static void modifyDevicePushable(DeviceInfo deviceInfo){
        try{
            JSONObject deviceInfoTile = new JSONObject();
            // isActive is the string "true", and pushable keeps whatever type getPushable returns.
            deviceInfoTile.put("deviceUUID",deviceInfo.getDeviceUUID());
            deviceInfoTile.put("pushable",deviceInfo.getPushable());
            deviceInfoTile.put("serialNumber",deviceInfo.getSerialNumber());
            deviceInfoTile.put("isActive","true");
            FTLinkMessage.encodeSendMsg(deviceInfoTile.toString(),67108979,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取Cube的wifi信息
     */
    public static void getWifiInfo() {
        // Empty payload; the command code alone asks for the gateway's Wi-Fi details.
        FTLinkMessage.encodeSendMsg("", 67, 1);
    }

    /**
     * 搜索Wise设备
     */
    public static void searchWiseDevices() {
        FTLinkMessage.encodeSendMsg("", 67108977, 1);
    }

    /**
     * 绑定用户的云端账户 (V3)
     */
    public static void userBindCubeV3(UserInfo userInfo) {

        // V3 bind and unbind serialise the same UserInfo as the older pair, but under their own
        // command codes.
        String data = new Gson().toJson(userInfo);
        FTLogUtil.getInstance().d("FTP2PCMD_bind_user_info", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 134217739, 1);
    }

    /**
     * 解绑用户的云端账户 (V3)
     */
    public static void userunBindCubeV3(UserInfo userInfo) {
        String data = new Gson().toJson(userInfo);
        FTLogUtil.getInstance().d("FTP2PCMD_bind_user_info", "send data : " + data);
        FTLinkMessage.encodeSendMsg(data, 134217741, 1);
    }

    /**
     * 请求Cube的WifiList
     */
    public static void getWifiList() {
        // Empty payload; the command code alone asks for the Wi-Fi list.
        FTLinkMessage.encodeSendMsg("", 73, 1);
    }

    /**
     * 查看是否重置成功
     */
    public static void getGatewayResetFlag() {
        // Empty payload; the command code alone asks whether a reset succeeded.
        FTLinkMessage.encodeSendMsg("", 67108984, 1);
    }

    /**
     * 查看Cube 是否被绑定
     */
    public static void getGatewayIsBindFlag() {
        Gson gson = new Gson();
        // Gson turns the map into {"listName":["isUserBind","IsBound"]}, so both flags are
        // requested in one message.
        List<String> stringList = new ArrayList<>();
        Map<String, List<String>> requestMap = new HashMap<>();
        stringList.add("isUserBind");
        stringList.add("IsBound");
        requestMap.put("listName", stringList);
        FTLinkMessage.encodeSendMsg(gson.toJson(requestMap), 71, 1);
    }
}
