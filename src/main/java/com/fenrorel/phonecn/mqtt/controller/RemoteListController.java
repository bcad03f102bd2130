/*
 * Keeps a locally held floor, room, device and infrared-controller tree in step with MQTT messages
 * on the infrared-list and info-update topics. parserMqttAction picks a handler from the message
 * action, and sometimes the topic. Each tree handler walks the caller's list by floor id, room id
 * and device UUID, then edits that list in place and returns it in a TO_REFRESH result. Nothing is
 * kept between calls: all state lives in the list the caller passes in. The room-change and
 * resource-update actions leave the tree untouched and return TO_NET or TO_REFRESH with the same
 * list.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.Iterator;
import java.util.List;

public class RemoteListController extends BaseMqttController {

    /**
     * Topic names this controller reports through getTopic; parserMqttAction checks them by
     * substring, so a topic path that contains one of them is matched.
     */
    private static final String[] REMOTE_LIST_TOPIC = { "irList" ,"irInfoUpdate","deviceInfoUpdate"};

    public RemoteListController(MqttEvent event) {
        super(event);
    }

    @Override
    public String[] getTopic() {
        return REMOTE_LIST_TOPIC;
    }

    /**
     * Returns null when the list is null, when the action is unknown, or when an action needs a
     * topic the message lacks; otherwise returns a result that wraps the same list object it was
     * given.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean bean, List list) {
        // Handlers cast every element to DeviceFloorInfo, so the list must hold only floors; a
        // null list gives no result at all.
        if (list == null) return null;
        MqttResultBean result = null;
        String action = bean.getAction();
        String topic = bean.getTopic();
        // Switching on a String throws NullPointerException when the action is null, so every
        // message reaching here needs an action.
        switch (action) {
            case "add":
                // contains is a substring test, so a topic such as "home/irList" counts as an
                // irList topic.
                if (topic.contains("irList")) {
                    result = doIrListAdd(bean, list);

                }
                break;
            case "delete":
                if (topic.contains("irList")) {
                    result = doIrListDelete(bean, list);

                }
                break;
            // This case skips the topic check, so a "res/update" action on any topic gives a
            // refresh result.
            case "res/update":
                result = doIrUpdate(bean, list);
                break;
            case "roomId":
                if (topic.contains("deviceInfoUpdate")) {
                    result = doUpdateDeviceRoom(bean, list);

                }
                break;
            case "name":
                if (topic.contains("irInfoUpdate")) {
                    result = doUpdateIrName(bean, list);
                }
                break;
            case "hidden":
                if (topic.contains("irInfoUpdate")) {
                    result = doUpdateIrHidden(bean, list);
                }
                break;
        }

        return result;
    }

    /**
     * Finds the floor, then the room, then the device, then the controller whose resId equals the
     * unique id. It copies the message's hidden flag onto that controller. If any level is
     * missing, nothing changes, and a refresh of the unchanged list is still returned.
     */
    private MqttResultBean doUpdateIrHidden(MqttInfoBean bean, List list) {
        String floorId = bean.getFloorId();
        int pos = -1;
        // Stops at the first match, so if two floors share an id, only the earlier one is
        // searched.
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
                    String uniqueId = bean.getUniqueId();
                    List<IRControllerInfo> irControllerInfoList = deviceInfoList.get(deviceIndex).getIrControllerInfoList();
                    int irIndex = -1;
                    for (int i = 0; i < irControllerInfoList.size(); i++) {
                        IRControllerInfo irControllerInfo = irControllerInfoList.get(i);
                        // Controllers are matched on resId against the message's unique id, not on
                        // a UUID.
                        if (uniqueId.equals(irControllerInfo.getResId())) {
                            irIndex = i;
                            break;
                        }
                    }
                    if (irIndex != -1) {
                        irControllerInfoList.get(irIndex).setHidden(bean.getHidden());
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Uses the same four-level walk as doUpdateIrHidden, but renames the matched controller
     * instead of changing its hidden flag.
     */
    private MqttResultBean doUpdateIrName(MqttInfoBean bean, List list) {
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
                    String uniqueId = bean.getUniqueId();
                    List<IRControllerInfo> irControllerInfoList = deviceInfoList.get(deviceIndex).getIrControllerInfoList();
                    int irIndex = -1;
                    for (int i = 0; i < irControllerInfoList.size(); i++) {
                        IRControllerInfo irControllerInfo = irControllerInfoList.get(i);
                        if (uniqueId.equals(irControllerInfo.getResId())) {
                            irIndex = i;
                            break;
                        }
                    }
                    if (irIndex != -1) {
                        // The new name is the raw content JSON string, stored as it is without
                        // parsing.
                        irControllerInfoList.get(irIndex).setName(bean.getContentJson());
                    }
                }
            }
        }

        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Leaves the tree unchanged and returns the list under TO_NET instead of TO_REFRESH.
     */
    private MqttResultBean doUpdateDeviceRoom(MqttInfoBean bean, List list) {


        return new MqttResultBean(TO_NET, list);
    }

    /**
     * Makes no local edit; the same list comes back under TO_REFRESH.
     */
    private MqttResultBean doIrUpdate(MqttInfoBean bean, List list) {
        return new MqttResultBean(TO_REFRESH, list);
    }

    /**
     * Removes from one device every controller whose resId equals the message content. The device
     * is found by comparing the message's unique id with each device UUID. Unlike the other
     * handlers, it returns null when the matched floor has no rooms or the matched room has no
     * devices.
     */
    private MqttResultBean doIrListDelete(MqttInfoBean bean, List list) {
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
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            // This early exit returns null, not a refresh result, so callers must handle null here
            // too.
            if (roomInfoList == null || roomInfoList.isEmpty()) return null;

            String roomId = bean.getRoomId();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (roomId.equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }
            }
            if (roomIndex != -1) {
                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();
                if (deviceInfoList == null || deviceInfoList.isEmpty()) return null;
                String uniqueId = bean.getUniqueId();
                int deviceIndex = -1;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(i);
                    // The unique id, not getDeviceUuid, is compared with each device UUID here.
                    if (uniqueId.equals(deviceInfo.getDeviceUuid())) {
                        deviceIndex = i;
                        break;
                    }
                }

                if (deviceIndex != -1) {
                    List<IRControllerInfo> irList = deviceInfoList.get(deviceIndex).getIrControllerInfoList();

                    if (irList != null && irList.size() > 0) {
                        // The content is cast straight to String, so any other content type throws
                        // ClassCastException.
                        String uuid = (String) bean.getContent();


                        // Removing through the iterator lets a single pass delete every matching
                        // entry without a ConcurrentModificationException; duplicates with the
                        // same resId all go.
                        Iterator<IRControllerInfo> iterator = irList.iterator();
                        while (iterator.hasNext()) {
                            IRControllerInfo next = iterator.next();
                            if (uuid.equals(next.getResId())) {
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
     * Merges a payload floor into the list, one level at a time. Where a level is missing locally,
     * the payload subtree is attached whole. Where a level exists, the walk goes one level deeper.
     * It reads only the first room, the first device and the first controller of the payload.
     */
    private MqttResultBean doIrListAdd(MqttInfoBean bean, List list) {
        // The content JSON is parsed by the inherited fromJson; the code below reads the floor's
        // id at once, so a parse result without a floor id would fail there.
        DeviceFloorInfo data = fromJson(bean.getContentJson(), DeviceFloorInfo.class);
        String floorId = data.getFloorId();
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            DeviceFloorInfo floorInfo = (DeviceFloorInfo) list.get(i);
            if (floorId.equals(floorInfo.getFloorId())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // Only the first payload room takes part in the merge; any further rooms in the
            // payload are ignored.
            DeviceRoomInfo newDeviceRoom = data.getList().get(0);
            List<DeviceRoomInfo> roomInfoList = ((DeviceFloorInfo) list.get(pos)).getList();
            int roomIndex = -1;
            for (int i = 0; i < roomInfoList.size(); i++) {
                DeviceRoomInfo roomInfo = roomInfoList.get(i);
                if (newDeviceRoom.getRoomId().equals(roomInfo.getRoomId())) {
                    roomIndex = i;
                    break;
                }
            }
            // For an unknown room, the payload room is appended with every device and controller
            // it carries, not just the first.
            if (roomIndex == -1) {
                roomInfoList.add(newDeviceRoom);
            } else {
                DeviceInfo deviceInfo = newDeviceRoom.getDevList().get(0);

                List<DeviceInfo> deviceInfoList = roomInfoList.get(roomIndex).getDevList();


                int deviceIndex = -1;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo1 = deviceInfoList.get(i);
                    if(deviceInfo.getDeviceUuid().equals(deviceInfo1.getDeviceUuid())){
                        deviceIndex = i;
                        break;
                    }
                }

                // For an unknown device, the payload device is appended with all its controllers.
                if (deviceIndex == -1) {
                    deviceInfoList.add(deviceInfo);
                }else{
                    IRControllerInfo ir = deviceInfo.getIrControllerInfoList().get(0);

                    List<IRControllerInfo> irList = deviceInfoList.get(deviceIndex).getIrControllerInfoList();

                    int irIndex = -1;
                    for (int i = 0; i < irList.size(); i++) {
                        IRControllerInfo irControllerInfo = irList.get(i);
                        if(ir.getResId().equals(irControllerInfo.getResId())){
                            irIndex = i;
                            break;
                        }
                    }

                    // A controller is added only if its resId is new. For example, local
                    // controllers [I0] and payload I1 give [I0, I1], while payload I0 leaves [I0].
                    if (irIndex == -1) {
                        irList.add(ir);
                    }
                }
            }
        } else {
            // For an unknown floor, the whole parsed floor is appended at the end of the list.
            list.add(data);
        }

        return new MqttResultBean(TO_REFRESH, list);
    }
}
