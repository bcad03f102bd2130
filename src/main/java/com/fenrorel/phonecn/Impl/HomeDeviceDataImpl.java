/*
 * Builds the home screen's room list and, for each room, the items to show in it, and hands both
 * to a listener in a map. Each call clears the instance's lists and reloads rooms, devices, device
 * groups, display flags and desktop widgets from the LitePal database. It turns each group into a
 * synthetic DeviceInfo, filters devices by model and by display flag, and drops rooms left with
 * nothing to show. It then gathers devices and widgets per room. The map and lists given to the
 * listener are these same fields, so the next call clears them.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.DeviceDisplayInfo;
import com.fenrorel.database.entities.DeviceGroupInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.inf.HomeDeviceDataInterface;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

/**
 * 应该显示的房间列表信息和设备信息
 */

public class HomeDeviceDataImpl implements HomeDeviceDataInterface {
    private List<RoomInfo> roomInfoList = new ArrayList<>();
    private List<String> roomIDList = new ArrayList<>();
    private List<DeviceDisplayInfo> displayInfoList = new ArrayList<>();
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    private List<DeviceInfo> roomDeviceList;
    private List<Object> effectiveDeviceList = new ArrayList<>();
    private List<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
    private List<DeviceDisplayInfo> displayList = new ArrayList<>();
    private List<WidgetAndDeviceInfo> cubeWidgetAndDeviceInfoList = new ArrayList<>();
    private List<WidgetAndDeviceInfo> tvirWidgetAndDeviceInfoList = new ArrayList<>();
    /**
     * Holds two entries, the room list and the per-room item lists, under the string keys set
     * before the callback.
     */
    private Map<String, List> map = new HashMap<>();

    @Override
    public void createHomeDeviceData(CreateHomeDeviceDataListener listener) {
        //清空数据
        map.clear();
        displayList.clear();
        effectiveDeviceList.clear();
        deviceGroupInfoList.clear();
        roomInfoList.clear();
        roomIDList.clear();
        cubeWidgetAndDeviceInfoList.clear();
        tvirWidgetAndDeviceInfoList.clear();
        deviceInfoList.clear();
        displayInfoList.clear();

        //获取设备显示信息数据
        displayList.addAll(DataSupport.findAll(DeviceDisplayInfo.class));

        //获取分组设备集合数据
        deviceGroupInfoList.addAll(DataSupport.findAll(DeviceGroupInfo.class));

        //从数据库获取房间列表数据
        roomInfoList.addAll(DataSupport.select("roomName", "roomID")
                .find(RoomInfo.class));

        //获取设备列表数据
        deviceInfoList.addAll(DataSupport.findAll(DeviceInfo.class));

        displayInfoList.addAll(DataSupport.findAll(DeviceDisplayInfo.class));
        //设备显示表没有数据时，默认所有设备显示
        if (displayInfoList.isEmpty()) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceDisplayInfo displayInfo = new DeviceDisplayInfo();
                displayInfo.setSerialNumber(deviceInfoList.get(i).getSerialNumber());
                displayInfo.setIsDisplay(ConstantUtils.TRUE);
                displayInfoList.add(displayInfo);
            }
        }

        boolean multiRoom = false;//判断是否包含全屋分组
        //处理分组本地画数据随着分组房间变化
        if (!deviceGroupInfoList.isEmpty()) {
            // Each group with a room ID becomes a DeviceInfo whose serial number is the group ID
            // and whose model is "FT001", so it passes through the same filters as real devices.
            // Groups with a null room ID are skipped. Room ID "0" marks a group that spans rooms.
            for (int i = 0; i < deviceGroupInfoList.size(); i++) {
                String roomId = deviceGroupInfoList.get(i).getRoomId();
                if (roomId == null) {
                    continue;
                }
                if (roomId.equals("0")) {
                    multiRoom = true;
                }
                //组装分组的DeviceInfo数据
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setRoomID(roomId);
                deviceInfo.setDeviceName(deviceGroupInfoList.get(i).getDeviceGroupName());
                deviceInfo.setModel("FT001");
                deviceInfo.setSerialNumber(deviceGroupInfoList.get(i).getDeviceGroupId());

                //设置room数据
                for (int k = 0; k < roomInfoList.size(); k++) {
                    if (roomId.equals(roomInfoList.get(k).getRoomID())) {
                        deviceInfo.setRoomName(roomInfoList.get(k).getRoomName());
                    } else if (roomId.equals("0")) {
                        deviceInfo.setRoomName("Multi-Room Groups");
                    }
                }
                deviceInfoList.add(deviceInfo);
            }
            if (multiRoom) {
                //添加分组房间数据
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setRoomName("Multi-Room Groups");
                // Inserted at index 0 so this synthetic room is listed first.
                roomInfoList.add(0, roomInfo);
            }
        }

        //获取当前网关的小部件列表和传感器列表
        String cubeSN = DeviceDatabaseImpl.getGatewaySn();
        if (!(cubeSN == null || cubeSN.isEmpty())) {
            // Keeps only widgets of the gateway serial whose isondesktop is not 0; with no gateway
            // serial the list stays empty.
            cubeWidgetAndDeviceInfoList = DataSupport.where("serialnumber=? and isondesktop <> 0", cubeSN).find(WidgetAndDeviceInfo.class);
        }

        //获取IR下的小部件列表(小融控) tvIrBlaster
        List<DeviceInfo> tvIrBlasterList = DataSupport.where("model=?", "FT174").find(DeviceInfo.class);
        // The query result replaces the list on each pass, so with several FT174 devices only the
        // widgets of the last one remain, minus those with relation name AVIRBlaster_Widget.
        for (DeviceInfo deviceInfo : tvIrBlasterList) {
            tvirWidgetAndDeviceInfoList = DataSupport.where("serialnumber=? and relationname <> ? and  isondesktop <> 0", deviceInfo.getSerialNumber(), "AVIRBlaster_Widget")
                    .find(WidgetAndDeviceInfo.class);
        }

        // Room ID "1" is used for the gateway and IR blaster widgets when no matching device is
        // found; otherwise the last matching device in the list sets it.
        String cubeRoomID = "1";
        String irBlasterRoomID = "1";
        //判断设备列表是否有数据
        if (deviceInfoList.isEmpty()) {

        } else {
            //过滤显示数据
            int size = deviceInfoList.size();
            // Removing an element and then decrementing i and size re-examines the element that
            // slid into slot i; devices with a null model are kept. Room IDs are recorded before
            // the model filter, so a gateway model that is filtered out still sets cubeRoomID.
            for (int i = 0; i < size; i++) {
                String model = deviceInfoList.get(i).getModel();
                if (model != null) {
                    if (model.contains("FT101") || model.contains("FT136")) {
                        cubeRoomID = deviceInfoList.get(i).getRoomID();
                    } else if (model.contains("FT174")) {
                        irBlasterRoomID = deviceInfoList.get(i).getRoomID();
                    }
                    if (!DeviceFiltrateUtil.isDeviceDisPlay(model)) {
                        deviceInfoList.remove(deviceInfoList.get(i));
                        size--;
                        i--;
                        continue;
                    }
                }
            }

            LogUtil.getInstance().d("FTphone_log_key_device_size", "deviceInfoList 1 : " + deviceInfoList.size());

            //如果设备显示数据不为空，过滤数据
            if (!(displayList == null || displayList.isEmpty())) {
                int displaySize = deviceInfoList.size();
                for (int i = 0; i < displaySize; i++) {
                    String serNum = deviceInfoList.get(i).getSerialNumber();
                    for (int j = 0; j < displayList.size(); j++) {
                        String dispalySer = displayList.get(j).getSerialNumber();
                        if ((serNum == null) || (dispalySer == null)) {
                            continue;
                        }
                        if (serNum.equals(dispalySer)) {
                            // A device is dropped only when a display row with the same serial
                            // number has isDisplay exactly "false"; devices without a row stay
                            // visible.
                            if (displayList.get(j).getIsDisplay().equals("false")) {

                                deviceInfoList.remove(deviceInfoList.get(i));
                                displaySize--;
                                i--;
                            }
                        }
                    }
                }
            }
            LogUtil.getInstance().d("FTphone_log_key_device_size", "deviceInfoList 1 : " + deviceInfoList.size());
        }

        //将过滤完的设备列表中的房间ID保存
        for (int i = 0; i < deviceInfoList.size(); i++) {
            roomIDList.add(deviceInfoList.get(i).getRoomID());
        }

        //如果房间中没有设备，将该房间从房间列表中删除
        if (!roomInfoList.isEmpty()) {
            int roomSize = roomInfoList.size();

            for (int k = 0; k < roomSize; k++) {
                String roomID = roomInfoList.get(k).getRoomID();
                LogUtil.getInstance().d("CurrentPageCallBack", "deviceInfoList roomID : " + roomID + "   -" + k);
                //判断当前房间列表中的ID是不是在设备列表中有
                if (!isContain(roomIDList, roomID)) { //房间中没有设备
                    //房间中没有主gateway设备或CUBE房间没有widget
                    if (!(roomID.equals(cubeRoomID) && !cubeWidgetAndDeviceInfoList.isEmpty())) {
                        //房间中没有irBlaster或irBlaster房间没有widget
                        if (!(roomID.equals(irBlasterRoomID) && !tvirWidgetAndDeviceInfoList.isEmpty())) {
                            roomInfoList.remove(roomInfoList.get(k));
                            roomSize--;
                            k--;
                        }
                    }
                }
            }
            // Each kept room gets one list at the same index in effectiveDeviceList. The list
            // holds its devices in list order, then gateway widgets if it is the gateway room,
            // then IR widgets if it is the IR blaster room, so both map entries line up by index.
            for (int i = 0; i < roomSize; i++) {
                //组装满足条件的房间列表和设备列表
                roomDeviceList = new ArrayList<>();
                String roomID = roomInfoList.get(i).getRoomID();
                for (int j = 0; j < deviceInfoList.size(); j++) {
                    String deviceRoomID = deviceInfoList.get(j).getRoomID();
                    if (roomID != null && deviceRoomID != null) {
                        if (roomID.equals(deviceRoomID)) {
                            roomDeviceList.add(deviceInfoList.get(j));
                        }
                    }
                }

                List<Object> list = new ArrayList<>();
                list.addAll(roomDeviceList);
                //判断当前房间是否包含有主gateway设备
                if (roomID.equals(cubeRoomID)) {
                    list.addAll(cubeWidgetAndDeviceInfoList);
                }
                //判断当前房间是否包含有irBlaster设备
                if (roomID.equals(irBlasterRoomID)) {
                    list.addAll(tvirWidgetAndDeviceInfoList);
                }
                effectiveDeviceList.add(list);
            }

            // The listener is called only from this branch, so no callback is made when the room
            // list is empty.
            map.put("com.fenrorel.phone.inf.room_data", roomInfoList);
            map.put("com.fenrorel.phone.inf.device_data", effectiveDeviceList);

            listener.createDataSucceed(map);
        }
    }

    //判断房间列表中的房间是不是在设备列表中，不在的话就说明该房间中没有设备
    private boolean isContain(List<String> roomID, String devID) {
        //判断是否为空
        if (roomID.isEmpty() || devID == null) {
            return false;
        }
        //遍历
        for (String id : roomID) {
            if (id == null) {
                continue;
            }
            if (id.equals(devID)) {
                return true;
            }
        }
        return false;
    }
}
