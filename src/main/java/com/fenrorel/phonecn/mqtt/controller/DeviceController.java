/*
 * Applies device MQTT messages to an in-memory tree held in the caller's list: floors, their
 * rooms, each room's ordinary and IR devices, and below those the resources and IR controllers.
 * parserMqttAction picks a handler from the message action and from which DEVICE_TOPIC keyword the
 * topic contains. Each handler walks the tree by floor id, room id and device uuid, changes the
 * matching node in place, and wraps the same list object in an MqttResultBean. Eight handlers
 * return TO_REFRESH; the room move and both hidden actions return TO_NET without touching the
 * list. When a lookup in an update or delete handler finds no match, the list comes back unchanged
 * rather than raising an error.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：设备管理mqtt处理类
 */

public class DeviceController extends BaseMqttController {
    /**
     * Topic keywords, matched by substring. parserMqttAction refers to them by index: 0
     * deviceInfoUpdate, 1 deviceControl, 2 deviceStatusUpdate, 3 irControl, 4 irInfoUpdate.
     * Reordering this array therefore changes which handler each message reaches. getTopic returns
     * this array itself.
     */
    private static final String[] DEVICE_TOPIC = new String[]{"deviceInfoUpdate", "deviceControl", "deviceStatusUpdate", "irControl", "irInfoUpdate",};

    public DeviceController(MqttEvent mCallback) {
        super(mCallback);
    }

    @Override
    public String[] getTopic() {
        return DEVICE_TOPIC;
    }

    /**
     * Dispatches on the action first and then on the topic keyword, so one action can reach
     * different handlers. add and delete go to the device or IR handler depending on whether the
     * topic contains deviceControl or irControl, and hidden splits between deviceInfoUpdate and
     * irInfoUpdate. Returns null for an unknown action or a topic without the needed keyword. The
     * action must be non-null, because a String switch throws on null.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean mqttInfo, List list) {
        // Checked before any handler runs, since every handler dereferences the list.
        if (list == null) {
            return null;
        }
        MqttResultBean mqttResultBean = null;
        String action = mqttInfo.getAction();
        String topic = mqttInfo.getTopic();
        switch (action) {
            case "res/update":
                // note device status update
                if (topic.contains(DEVICE_TOPIC[2])) {
                    mqttResultBean = doDeviceStatusUpdate(mqttInfo, list);
                }
                break;
            case "pushable":
                // contains is a substring test, so a topic such as a/deviceInfoUpdate/b matches
                // here as well.
                if (topic.contains(DEVICE_TOPIC[0])) {
                    mqttResultBean = doDevicePushable(mqttInfo, list);
                }
                break;
            case "add":
                // If a topic held both deviceControl and irControl, the device branch would win
                // because it is tested first.
                if (topic.contains(DEVICE_TOPIC[1])) {
                    mqttResultBean = doDeviceAdd(mqttInfo, list);
                } else if (topic.contains(DEVICE_TOPIC[3])) {
                    mqttResultBean = doIrAdd(mqttInfo, list);
                }
                break;
            case "delete":
                if (topic.contains(DEVICE_TOPIC[1])) {
                    // note device delete
                    mqttResultBean = doDeviceDelete(mqttInfo, list);
                } else if (topic.contains(DEVICE_TOPIC[3])) {
                    // note ir device delete
                    mqttResultBean = doIrDelete(mqttInfo, list);
                }
                break;
            case "deviceName":
                if (topic.contains(DEVICE_TOPIC[0])) {
                    mqttResultBean = doDeviceName(mqttInfo, list);
                }
                break;
            case "hidden":
                if (topic.contains(DEVICE_TOPIC[0])) {
                    mqttResultBean = doDeviceHidden(mqttInfo, list);
                } else if (topic.contains(DEVICE_TOPIC[4])) {
                    mqttResultBean = doIrHidden(mqttInfo, list);
                }
                break;
            case "name":
                if (topic.contains(DEVICE_TOPIC[4])) {
                    mqttResultBean = doIrName(mqttInfo, list);
                }
                break;
            case "roomId":
                if (topic.contains(DEVICE_TOPIC[0])) {
                    mqttResultBean = doDeviceMoveRoomId(mqttInfo, list);
                }
                break;
            default:
                break;
        }
        return mqttResultBean;
    }

    /**
     * Finds the floor by mqttInfo's floor id, then the room, then the ordinary device by uuid, and
     * stores the raw content string as its pushable value. Each level stops at the first id match.
     * A miss at any level leaves the tree untouched but still returns TO_REFRESH. The floor, room
     * and device ids from mqttInfo must be non-null, because equals is called on them.
     */
    private MqttResultBean doDevicePushable(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            // Every element of the raw list is cast to DeviceFloorInfo; any other element type
            // fails here with ClassCastException.
            String mFloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(mFloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> deviceRoomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int i = 0; i < deviceRoomInfos.size(); i++) {
                String mRoomId = deviceRoomInfos.get(i).getRoomId();
                if (roomId.equals(mRoomId)) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = mqttInfo.getDeviceUuid();
                // Only devList is searched, so an IR device with this uuid is not affected.
                List<DeviceInfo> deviceInfos = deviceRoomInfos.get(roomIndex).getDevList();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfos.size(); i++) {
                    String mDeviceUuid = deviceInfos.get(i).getDeviceUuid();
                    if (deviceUuid.equals(mDeviceUuid)) {
                        deviceIndex = i;
                        break;
                    }
                }
                if (deviceIndex != -1) {
                    deviceInfos.get(deviceIndex).setPushable(mqttInfo.getContentJson());
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Leaves the tree as it is and only signals TO_NET; the new room id in the message is not read
     * here.
     */
    private MqttResultBean doDeviceMoveRoomId(MqttInfoBean mqttInfo, List list) {
        return new MqttResultBean(TO_NET, list);
    }

    /**
     * Like the room move, this makes no change to the tree and returns a TO_NET result with the
     * same list.
     */
    private MqttResultBean doIrHidden(MqttInfoBean mqttInfo, List list) {
        return new MqttResultBean(TO_NET, list);
    }

    /**
     * No change to the tree; the same list is wrapped with TO_NET.
     */
    private MqttResultBean doDeviceHidden(MqttInfoBean mqttInfo, List list) {
        return new MqttResultBean(TO_NET, list);
    }

    /**
     * Uses the same floor, room and device walk as doDevicePushable. The content string becomes
     * the device name exactly as received, with no JSON parsing. The rename happens inside the
     * device loop, so only the first device with that uuid is renamed.
     */
    private MqttResultBean doDeviceName(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            String mFloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(mFloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> deviceRoomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int i = 0; i < deviceRoomInfos.size(); i++) {
                String mRoomId = deviceRoomInfos.get(i).getRoomId();
                if (roomId.equals(mRoomId)) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = mqttInfo.getDeviceUuid();
                List<DeviceInfo> deviceInfos = deviceRoomInfos.get(roomIndex).getDevList();
                for (int i = 0; i < deviceInfos.size(); i++) {
                    String mDeviceUuid = deviceInfos.get(i).getDeviceUuid();
                    if (deviceUuid.equals(mDeviceUuid)) {
                        deviceInfos.get(i).setDeviceName(mqttInfo.getContentJson());
                        break;
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Walks floor and room, then the room's IR device list by device uuid, then that device's IR
     * controllers, matching mqttInfo's unique id against each controller's resId. The matched
     * controller is renamed to the content string. Example: a unique id of r7 renames the
     * controller whose resId is r7 under that IR device; if no controller has r7, nothing changes.
     */
    private MqttResultBean doIrName(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            String mFloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(mFloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> deviceRoomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int i = 0; i < deviceRoomInfos.size(); i++) {
                String mRoomId = deviceRoomInfos.get(i).getRoomId();
                if (roomId.equals(mRoomId)) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String uuid = mqttInfo.getDeviceUuid();
                // IR devices live in getIrDevList, separate from the devList that the
                // ordinary-device handlers search.
                List<DeviceInfo> deviceInfos = deviceRoomInfos.get(roomIndex).getIrDevList();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfos.size(); i++) {
                    String mUuid = deviceInfos.get(i).getDeviceUuid();
                    if (uuid.equals(mUuid)) {
                        deviceIndex = i;
                        break;
                    }
                }
                if (deviceIndex != -1) {
                    String uniqueId = mqttInfo.getUniqueId();
                    List<IRControllerInfo> irControllerInfos = deviceInfos.get(deviceIndex).getIrControllerInfoList();
                    int controllerIndex = -1;
                    for (int i = 0; i < irControllerInfos.size(); i++) {
                        String mUniqueId = irControllerInfos.get(i).getResId();
                        if (uniqueId.equals(mUniqueId)) {
                            controllerIndex = i;
                            break;
                        }
                    }
                    if (controllerIndex != -1) {
                        irControllerInfos.get(controllerIndex).setName(mqttInfo.getContentJson());
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Descends floor, room and device, then the device's resource by resId, then parses the
     * content JSON into one ResStatusPropertyInfo. It copies the value and the active flag onto
     * every status entry of that resource whose property name equals the parsed one. The loop has
     * no break, so several entries sharing a name are all updated.
     */
    private MqttResultBean doDeviceStatusUpdate(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            String mFloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(mFloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> deviceRoomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int i = 0; i < deviceRoomInfos.size(); i++) {
                String mRoomId = deviceRoomInfos.get(i).getRoomId();
                if (roomId.equals(mRoomId)) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuid = mqttInfo.getDeviceUuid();
                List<DeviceInfo> deviceInfos = deviceRoomInfos.get(roomIndex).getDevList();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfos.size(); i++) {
                    String mDeviceUuid = deviceInfos.get(i).getDeviceUuid();
                    if (deviceUuid.equals(mDeviceUuid)) {
                        deviceIndex = i;
                        break;
                    }
                }
                if (deviceIndex != -1) {
                    String resId = mqttInfo.getResId();
                    List<ResInfo> resInfos = deviceInfos.get(deviceIndex).getResList();
                    int resIndex = -1;
                    for (int i = 0; i < resInfos.size(); i++) {
                        String mResId = resInfos.get(i).getResId();
                        if (resId.equals(mResId)) {
                            resIndex = i;
                            break;
                        }
                    }
                    if (resIndex != -1) {
                        String contentJson = mqttInfo.getContentJson();
                        // The parsed object must be non-null and carry a property name, because
                        // its getResTypeProName is called with equals for each entry.
                        ResStatusPropertyInfo resStatusPropertyInfo = fromJson(contentJson, ResStatusPropertyInfo.class);
                        List<ResStatusPropertyInfo> resStatusPropertyInfoList = resInfos.get(resIndex).getResStatusList();
                        for (int i = 0; i < resStatusPropertyInfoList.size(); i++) {
                            ResStatusPropertyInfo info = resStatusPropertyInfoList.get(i);
                            // Example: content with name power, value 1 and active true, applied
                            // to entries [power=0, level=50], sets only the first entry to 1 and
                            // active true; level stays 50.
                            if (resStatusPropertyInfo.getResTypeProName().equals(info.getResTypeProName())) {
                                info.setResValue(resStatusPropertyInfo.getResValue());
                                info.setActive(resStatusPropertyInfo.getActive());
                            }
                        }
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Merges a payload shaped as one floor into the tree, going only as deep as needed. An unknown
     * floor is appended whole. Otherwise the payload's first room is appended if its id is new,
     * and otherwise that room's first IR device is appended if its uuid is new. Otherwise the
     * device's controllers are added if the first controller's resId is absent. Only element 0 is
     * read at each payload level, so each level the walk reaches must be non-empty or get(0)
     * throws.
     */
    private MqttResultBean doIrAdd(MqttInfoBean mqttInfo, List list) {
        String contentJson = mqttInfo.getContentJson();
        DeviceFloorInfo mNewFloorInfo = fromJson(contentJson, DeviceFloorInfo.class);
        boolean floorExist = false;
        int floorIndex = -1;
        int roomIndex = -1;
        int deviceIndex = -1;
        int controllerIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            if (mNewFloorInfo.getFloorId().equals(((DeviceFloorInfo) list.get(index)).getFloorId())) {
                floorExist = true;
                floorIndex = index;
                break;
            }
        }
        if (floorExist) {
            DeviceRoomInfo newRoomInfo = mNewFloorInfo.getList().get(0);
            List<DeviceRoomInfo> roomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int index = 0; index < roomInfos.size(); index++) {
                if (newRoomInfo.getRoomId().equals(roomInfos.get(index).getRoomId())) {
                    roomIndex = index;
                    break;
                }
            }
            if (roomIndex == -1) {
                roomInfos.add(newRoomInfo);
            } else {
                DeviceInfo deviceInfo = newRoomInfo.getIrDevList().get(0);
                List<DeviceInfo> irDevList = roomInfos.get(roomIndex).getIrDevList();
                for (int i = 0; i < irDevList.size(); i++) {
                    if (deviceInfo.getDeviceUuid().equals(irDevList.get(i).getDeviceUuid())) {
                        deviceIndex = i;
                        break;
                    }
                }
                if (deviceIndex == -1) {
                    irDevList.add(deviceInfo);
                } else {
                    IRControllerInfo irControllerInfo = deviceInfo.getIrControllerInfoList().get(0);
                    List<IRControllerInfo> controllerInfos = irDevList.get(deviceIndex).getIrControllerInfoList();
                    for (int i = 0; i < controllerInfos.size(); i++) {
                        if (irControllerInfo.getResId().equals(controllerInfos.get(i).getResId()))  {
                            controllerIndex = i;
                            break;
                        }
                    }
                    if (controllerIndex == -1) {
                        // Only the first payload controller is checked, but the whole payload
                        // controller list is appended. Example: with existing controllers [a], a
                        // payload of [b, a] appends both, giving [a, b, a], while a payload of [a,
                        // b] adds nothing.
                        controllerInfos.addAll(deviceInfo.getIrControllerInfoList());
                    }
                }
            }
        } else {
            // The new floor is added with all its rooms, devices and controllers as parsed,
            // without checking them against other floors.
            list.add(mNewFloorInfo);
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Mirrors doIrAdd for ordinary devices, one level shallower. Payload devices that already
     * exist in the room are skipped.
     */
    private MqttResultBean doDeviceAdd(MqttInfoBean mqttInfo, List deviceFloorInfoList) {
        String contentJson = mqttInfo.getContentJson();
        DeviceFloorInfo mNewFloorInfo = fromJson(contentJson, DeviceFloorInfo.class);
        int floorIndex = -1;
        int roomIndex = -1;
        int deviceIndex = -1;
        for (int index = 0; index < deviceFloorInfoList.size(); index++) {
            String mFloorId = ((DeviceFloorInfo) deviceFloorInfoList.get(index)).getFloorId();
            String floorId = mNewFloorInfo.getFloorId();
            if (floorId.equals(mFloorId)) {
                floorIndex = index;
                break;
            }
        }
        if (floorIndex != -1) {
            // Only the payload's first room is used, so its room list must be non-empty.
            DeviceRoomInfo mNewRooInfo = mNewFloorInfo.getList().get(0);
            List<DeviceRoomInfo> roomList = ((DeviceFloorInfo) deviceFloorInfoList.get(floorIndex)).getList();
            for (int j = 0; j < roomList.size(); j++) {
                String mRoomId = roomList.get(j).getRoomId();
                String roomId = mNewRooInfo.getRoomId();
                if (roomId.equals(mRoomId)) {
                    roomIndex = j;
                    break;
                }
            }
            if (roomIndex == -1) {
                // A new room is appended whole, with every device it carries and no per-device
                // check.
                roomList.add(mNewRooInfo);
            } else {
                List<DeviceInfo> deviceInfoList = roomList.get(roomIndex).getDevList();
                // Appended devices join deviceInfoList at once, so a uuid repeated in the payload
                // is added only once. Example: existing [a] with payload [b, b, a] gives [a, b].
                for (DeviceInfo mDeviceInfo : mNewRooInfo.getDevList()) {
                    // Reset for each payload device, so that one device's match does not make the
                    // next device look present.
                    deviceIndex = -1;
                    for (int j = 0; j < deviceInfoList.size(); j++) {
                        String deviceUuid = mDeviceInfo.getDeviceUuid();
                        String mDeviceUuid = deviceInfoList.get(j).getDeviceUuid();
                        if (deviceUuid.equals(mDeviceUuid)) {
                            deviceIndex = j;
                            break;
                        }
                    }
                    if (deviceIndex == -1) {
                        // Each device from the payload room is checked and appended only if it
                        // is not there yet.
                        deviceInfoList.add(mDeviceInfo);
                    }
                }
            }
        } else {
            deviceFloorInfoList.add(mNewFloorInfo);
        }
        return new MqttResultBean(TO_REFRESH, deviceFloorInfoList);
    }

    /**
     * After locating floor and room from mqttInfo, reads the content JSON as a list of device
     * uuids. It removes every device in the room's ordinary device list whose uuid is in that
     * list. Uuids that are not found are ignored, and a null or empty list removes nothing.
     */
    private MqttResultBean doDeviceDelete(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        List contentList;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            String nfloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(nfloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> roomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int j = 0; j < roomInfos.size(); j++) {
                String nRoomId = roomInfos.get(j).getRoomId();
                if (roomId.equals(nRoomId)) {
                    roomIndex = j;
                    break;
                }
            }
            if (roomIndex != -1) {
                String deviceUuidsSet = mqttInfo.getContentJson();
                // The anonymous TypeToken subclass keeps the List<String> element type, which Gson
                // needs to build a list of strings rather than a raw list.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                contentList = gson.fromJson(deviceUuidsSet, type);
                List<DeviceInfo> deviceInfos = roomInfos.get(roomIndex).getDevList();
                if (contentList != null && !contentList.isEmpty()) {
                    for (int i1 = 0; i1 < contentList.size(); i1++) {
                        String deviceUuid = (String) contentList.get(i1);
                        // A fresh iterator is made per uuid, and removal goes through
                        // iterator.remove so the list can shrink during the walk without
                        // ConcurrentModificationException. The walk does not stop at the first
                        // hit, so every entry with that uuid goes. Example: uuids [a, b] on
                        // devices [a, c, a, b] leave [c].
                        Iterator iterator = deviceInfos.iterator();
                        while (iterator.hasNext()) {
                            DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
                            String mDeviceUuid = deviceInfo.getDeviceUuid();
                            if (deviceUuid.equals(mDeviceUuid)) {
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
     * Finds floor and room from mqttInfo, then the IR device whose uuid equals mqttInfo's unique
     * id rather than its device uuid. It then removes every controller of that device whose resId
     * equals the content string. Unlike doDeviceDelete, the content is compared as plain text, not
     * parsed as JSON, so one message removes one resId.
     */
    private MqttResultBean doIrDelete(MqttInfoBean mqttInfo, List list) {
        int floorIndex = -1;
        int roomIndex = -1;
        int deviceIndex = -1;
        String floorId = mqttInfo.getFloorId();
        for (int i = 0; i < list.size(); i++) {
            String nfloorId = ((DeviceFloorInfo) list.get(i)).getFloorId();
            if (floorId.equals(nfloorId)) {
                floorIndex = i;
                break;
            }
        }
        if (floorIndex != -1) {
            String roomId = mqttInfo.getRoomId();
            List<DeviceRoomInfo> roomInfos = ((DeviceFloorInfo) list.get(floorIndex)).getList();
            for (int j = 0; j < roomInfos.size(); j++) {
                String nRoomId = roomInfos.get(j).getRoomId();
                if (roomId.equals(nRoomId)) {
                    roomIndex = j;
                    break;
                }
            }
            if (roomIndex != -1) {
                String uniqueId = mqttInfo.getUniqueId();
                List<DeviceInfo> deviceInfos = roomInfos.get(roomIndex).getIrDevList();
                for (int j = 0; j < deviceInfos.size(); j++) {
                    String nId = deviceInfos.get(j).getDeviceUuid();
                    if (uniqueId.equals(nId)) {
                        deviceIndex = j;
                        break;
                    }
                }
                if (deviceIndex != -1) {
                    List<IRControllerInfo> irControllerInfos = deviceInfos.get(deviceIndex).getIrControllerInfoList();
                    String resId = mqttInfo.getContentJson();
                    Iterator<IRControllerInfo> it = irControllerInfos.iterator();
                    while (it.hasNext()) {
                        IRControllerInfo info = it.next();
                        String uniqueId2 = info.getResId();
                        if (resId.equals(uniqueId2)) {
                            it.remove();
                        }
                    }

                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }
}
