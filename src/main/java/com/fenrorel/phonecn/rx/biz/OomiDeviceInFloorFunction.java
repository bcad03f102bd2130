/*
 * Flattens one floor into a flat list with one item per device, built from that device together
 * with its room and its floor. Items come out room by room in the floor's room order, and device
 * by device within each room. It is meant to be used as an RxJava mapping step.
 */
package com.fenrorel.phonecn.rx.biz;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OomiDeviceInFloorFunction implements Function<DeviceFloorInfo, List<DeviceAndRoomItemInfo>> {
    @Override
    public List<DeviceAndRoomItemInfo> apply(DeviceFloorInfo deviceFloorInfo) throws Exception {
        List<DeviceAndRoomItemInfo> list = new ArrayList<>();

        List<DeviceRoomInfo> roomList = deviceFloorInfo.getList();

        for (DeviceRoomInfo deviceRoomInfo : roomList) {
            List<DeviceInfo> devList = deviceRoomInfo.getDevList();
            for (DeviceInfo deviceInfo : devList) {
                // The factory receives the floor, room and device so the item can carry its
                // location; the device is then set on the item again before it is added.
                DeviceAndRoomItemInfo convert = DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, deviceRoomInfo, deviceInfo);
                convert.setDeviceInfo(deviceInfo);
                list.add(convert);
            }
        }
        return list;
    }
}
