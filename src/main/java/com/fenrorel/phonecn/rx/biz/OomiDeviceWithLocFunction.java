/*
 * Flattens a list of floors into one flat list with one item per device, built by the same factory
 * from the device, its room and its floor. Output order is floor, then room, then device,
 * following the input lists. Unlike the single-floor variant, each factory result is added exactly
 * as returned. It is meant to be used as an RxJava mapping step.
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

public class OomiDeviceWithLocFunction implements Function<List<DeviceFloorInfo>, List<DeviceAndRoomItemInfo>> {
    @Override
    public List<DeviceAndRoomItemInfo> apply(List<DeviceFloorInfo> deviceFloorInfos) throws Exception {
        List<DeviceAndRoomItemInfo> result = new ArrayList<>();
        for (DeviceFloorInfo deviceFloorInfo : deviceFloorInfos) {
            List<DeviceRoomInfo> list = deviceFloorInfo.getList();
            for (DeviceRoomInfo deviceRoomInfo : list) {
                List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                for (DeviceInfo deviceInfo : devList) {
                    DeviceAndRoomItemInfo convert = DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, deviceRoomInfo, deviceInfo);
                    result.add(convert);
                }
            }
        }
        return result;
    }
}
