/*
 * Keeps a locally held floor, room and device tree in step with MQTT device-list and device-info
 * messages. parserMqttAction maps an action, and for most actions a topic, to a handler. Each
 * handler finds a floor by id, then a room by id, then edits devices in the caller's list in place
 * and returns that same list. Device add, delete, rename, hidden and pushable changes return
 * TO_REFRESH; room and resource updates leave the tree unchanged and return TO_NET.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class RoomAndDevicesController extends BaseMqttController {

    /**
     * Topics are matched by substring in parserMqttAction, so longer topic paths that contain
     * these names also match.
     */
    private static final String[] ROOM_AND_DEVICE_TOPIC = {"deviceInfoUpdate", "deviceList"};

    public RoomAndDevicesController(MqttEvent event) {
        super(event);
    }

    @Override
    public String[] getTopic() {
        return ROOM_AND_DEVICE_TOPIC;
    }

    /**
     * Returns null for a null list, an unknown action, or a required topic that is absent;
     * otherwise returns a result holding the same list.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean bean, List list) {
        // Every element is later cast to DeviceFloorInfo, so the list must hold floors only.
        if (list == null) return null;
        MqttResultBean result = null;
        String action = bean.getAction();
        String topic = bean.getTopic();
        switch (action) {
            case "add":
                if (topic.contains("deviceList")) {
                    result = doDeviceAdd(bean, list);

                }
                break;
            case "delete":
                if (topic.contains("deviceList")) {
                     result = doDeviceDelete(bean, list);
                }
                break;
            // No topic check here: a "res/update" action on any topic reaches doDeviceUpdate.
            case "res/update":

                 result = doDeviceUpdate(bean, list);
                break;
            case "deviceName":
                if (topic.contains("deviceInfoUpdate")) {
                    result = doUpateDeviceName(bean, list);
                }
                break;
            case "roomId":
                if (topic.contains("deviceInfoUpdate")) {
                     result = doUpdateRoomId(bean, list);
                }
                break;
            case "pushable":
                if (topic.contains("deviceInfoUpdate")) {
                     result = doUpdatePushable(bean, list);
                }
                break;
            case "hidden":
                if (topic.contains("deviceInfoUpdate")) {
                    result = doUpdateHidden(bean, list);
                }
                break;
        }

        return result;
    }

    /**
     * Makes no local change and hands the list back under TO_NET.
     */
    private MqttResultBean doDeviceUpdate(MqttInfoBean bean, List list) {
        return new MqttResultBean(TO_NET, list);
    }

    /**
     * Walks floor id, room id, then device UUID, and copies the message's hidden flag onto the
     * first matching device. A miss at any level changes nothing but still returns a refresh
     * result.
     */
    private MqttResultBean doUpdateHidden(MqttInfoBean bean, List list) {

        String floorId = bean.getFloorId();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            DeviceFloorInfo floorInfo = (DeviceFloorInfo) list.get(i);
            if (floorId.equals(floorInfo.getFloorId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            String roomId = bean.getRoomId();
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (roomId.equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = bean.getDeviceUuid();
                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(i);
                    if (deviceUuid.equals(deviceInfo.getDeviceUuid())) {
                        deviceIndex = i;
                        break;
                    }
                }

                if (deviceIndex != -1) {
                    // Only the first device with this UUID in the room is updated; later
                    // duplicates keep their old flag.
                    deviceInfoList.get(deviceIndex).setHidden(bean.getHidden());
                }

            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * 可推送开关
     */
    private MqttResultBean doUpdatePushable(MqttInfoBean bean, List list) {
        // Uses the same three-level walk as doUpdateHidden; only the field set on the matched
        // device differs.
        String floorId = bean.getFloorId();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            DeviceFloorInfo floorInfo = (DeviceFloorInfo) list.get(i);
            if (floorId.equals(floorInfo.getFloorId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            String roomId = bean.getRoomId();
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (roomId.equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = bean.getDeviceUuid();
                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(i);
                    if (deviceUuid.equals(deviceInfo.getDeviceUuid())) {
                        deviceIndex = i;
                        break;
                    }
                }

                if (deviceIndex != -1) {
                    // Pushable is set from the raw content JSON string, without parsing.
                    deviceInfoList.get(deviceIndex).setPushable(bean.getContentJson());
                }

            }
        }
        return new MqttResultBean(TO_REFRESH, list);

    }

    /**
     * 更新房间
     */
    private MqttResultBean doUpdateRoomId(MqttInfoBean bean, List list) {
        // A room change is not applied locally; the list is returned as it is under TO_NET.
        return new MqttResultBean(TO_NET, list);
    }

    /**
     * 更新设备名称
     */
    private MqttResultBean doUpateDeviceName(MqttInfoBean bean, List list) {


        // Uses the same walk as the other updates but renames inside the search loop, so no device
        // index is kept.
        String floorId = bean.getFloorId();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            DeviceFloorInfo floorInfo = (DeviceFloorInfo) list.get(i);
            if (floorId.equals(floorInfo.getFloorId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            String roomId = bean.getRoomId();
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (roomId.equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = bean.getDeviceUuid();
                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();
                // The break means only the first device with the UUID is renamed.
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(i);
                    if (deviceUuid.equals(deviceInfo.getDeviceUuid())) {
                        deviceInfo.setDeviceName(bean.getContentJson());
                        break;
                    }
                }

            }
        }
        return new MqttResultBean(TO_REFRESH, list);


    }

    /**
     * 删除设备 逻辑：返回的contentJason 是字符串数组 转换解析 遍历删除
     */
    private MqttResultBean doDeviceDelete(MqttInfoBean bean, List list) {
        // Deletion is confined to the single room named by the message's floor id and room id;
        // devices with the same UUID in other rooms stay.
        String floorId = bean.getFloorId();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            DeviceFloorInfo floorInfo = (DeviceFloorInfo) list.get(i);
            if (floorId.equals(floorInfo.getFloorId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            String roomId = bean.getRoomId();
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (roomId.equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }

            }
            if (roomIndex != -1) {
                // The anonymous TypeToken subclass keeps the generic List<String> type so that
                // Gson builds a list of strings.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // A null or empty parsed list skips removal, and a refresh result is still
                // returned.
                List<String> listValue = new Gson().fromJson(bean.getContentJson(), type);
                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();
                if (listValue != null && !listValue.isEmpty()) {
                    for (int i = 0; i < listValue.size(); i++) {//将要删除的集合进行遍历
                        String s = listValue.get(i);
                        // For each id, a fresh iterator scans the whole room and removes every
                        // device with that UUID. For example, ids ["A", "C"] on devices [A, B, C]
                        // leave [B]; a repeated id only rescans and removes nothing more.
                        for (Iterator<DeviceInfo> iterator = deviceInfoList.iterator(); iterator.hasNext(); ) {
                            DeviceInfo devDTO = iterator.next();
                            if (s.equals(devDTO.getDeviceUuid())) {
                                iterator.remove();
                            }
                        }

                    }

                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * 设备增加
     * 新增设备 逻辑 解析出DeviceFloor 然后获取房间 然后设备 如果本地没有该层 增加一层
     */
    private MqttResultBean doDeviceAdd(MqttInfoBean bean, List list) {
        // The payload is a floor whose first room decides where it is merged; each device of that
        // room is added unless already present. An unknown floor is appended whole.
        DeviceFloorInfo deviceFloorInfo = fromJson(bean.getContentJson(), DeviceFloorInfo.class);
        // The first floor whose id matches wins; a payload floor without an id throws here.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {

            if (deviceFloorInfo.getFloorId().equals(((DeviceFloorInfo) list.get(i)).getFloorId())) {
                pos = i;
                break;
            }

        }
        if (pos != -1) {
            //找到这一层
            DeviceRoomInfo newRoom = deviceFloorInfo.getList().get(0);
            // This is the local floor's room list, so adding to it changes the caller's tree
            // directly.
            List<DeviceRoomInfo> levelRoomList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomPos = -1;
            for (int i = 0; i < levelRoomList.size(); i++) {
                DeviceRoomInfo deviceRoomInfo = levelRoomList.get(i);
                if (newRoom.getRoomId().equals(deviceRoomInfo.getRoomId())) {
                    //找到这间房间
                    roomPos = i;
                    break;
                }
            }
            if (roomPos == -1) {
                //没找到 直接加入
                levelRoomList.add(newRoom);
            } else {
                // The local device list is fetched again for each payload device, so a device
                // added on an earlier pass is seen by later ones. A payload of [A, A] into an
                // empty room therefore leaves [A].
                for (DeviceInfo newDevcie : newRoom.getDevList()) {
                //找到该房间 然后再尝试找到该设备 最后加入到集合中
                List<DeviceInfo> levelDevicesList = levelRoomList.get(roomPos).getDevList();
                int devicePos = -1;
                // Devices are compared only by UUID; a device that already exists keeps its local
                // fields, and the payload copy is dropped.
                for (int i = 0; i < levelDevicesList.size(); i++) {
                      //如果找到该设备 跳出循环
                      DeviceInfo deviceInfo = levelDevicesList.get(i);
                      if(newDevcie.getDeviceUuid().equals(deviceInfo.getDeviceUuid())){
                          devicePos = i;
                          break;
                      }

                }

                if (devicePos == -1) {
                    // Each payload device is checked for presence and appended only if missing.
                    // For example, devices [A, B] added to a room holding [A] give [A, B].
                    levelDevicesList.add(newDevcie);
                }
                }
            }
        } else {
            //没找到这层 直接加入
            list.add(deviceFloorInfo);
        }

        // A refresh result is returned whether or not anything was added.
        return new MqttResultBean(TO_REFRESH, list);
    }


}
