/*
 * Turns the server's floor, room and device tree into flat lists of IRRemoteItemInfo rows. Each
 * row holds converted floor and room info plus the device, and some rows also hold one IR
 * controller. One method lists devices together with their controllers, one lists devices only,
 * one collects a device's resource type ids, and one copies a single item once per widget
 * template.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;

import java.util.ArrayList;
import java.util.List;

public class RemoteDataConverUtil {

    /**
     * For each device, adds a device row and then one row per IR controller, in tree order.
     * Example: a room with device A (controllers c1, c2) and device B (no controllers) yields [A,
     * A+c1, A+c2, B].
     */
    public static List<IRRemoteItemInfo> getDeviceAndIRRemoteItemInfos(@NonNull List<DeviceFloorInfo> deviceFloorInfoList){
        List<IRRemoteItemInfo> deviceItemInfoList = new ArrayList<>();
        int size = deviceFloorInfoList.size();

        for (int i = 0; i < size; i++) {
            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
            // A floor with no room list adds nothing, and the loop moves on to the next floor.
            if(deviceFloorInfo == null || deviceRoomInfoList == null){
                continue;
            }
            int roomSize = deviceRoomInfoList.size();

            for (int j = 0; j < roomSize; j++) {
                DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                 List<DeviceInfo> devInfoList = deviceRoomInfo.getDevList();
                 // A room with no device list adds nothing.
                 if(deviceRoomInfo == null || devInfoList == null){
                     continue;
                 }
                 int devSize = devInfoList.size();
                 for (int k = 0; k < devSize; k++) {
                     DeviceInfo deviceInfo = devInfoList.get(k);

                     IRRemoteItemInfo deviceItemInfo = new IRRemoteItemInfo();
                     // convert is called again for every row rather than once per floor or room.
                     deviceItemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo));
                     deviceItemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(deviceRoomInfo));
                     deviceItemInfo.setDeviceInfo(deviceInfo);
                     deviceItemInfoList.add(deviceItemInfo);

                     // The device row is added before this check, so a device with no controller
                     // list still appears once.
                     List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                     if(deviceInfo == null || irControllerInfoList == null){
                         continue;
                     }
                     for (int l = 0, irControllerSize = irControllerInfoList.size(); l < irControllerSize; l++) {
                         IRControllerInfo irControllerInfo = irControllerInfoList.get(l);
                         IRRemoteItemInfo irRemoteItemInfo = new IRRemoteItemInfo();
                         irRemoteItemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo));
                         irRemoteItemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(deviceRoomInfo));
                         irRemoteItemInfo.setDeviceInfo(deviceInfo);
                         irRemoteItemInfo.setIrControllerInfo(irControllerInfo);
                         deviceItemInfoList.add(irRemoteItemInfo);
                     }

                 }
            }
        }

        return deviceItemInfoList;
    }

    /**
     * Walks the same tree as getDeviceAndIRRemoteItemInfos but adds only device rows. In that
     * method's example it returns [A, B]. RemoteDeviceFragment fills its device list from this.
     */
    public static List<IRRemoteItemInfo> getDeviceItemInfos(@NonNull List<DeviceFloorInfo> deviceFloorInfoList){
        List<IRRemoteItemInfo> deviceItemInfoList = new ArrayList<>();
        int size = deviceFloorInfoList.size();

        for (int i = 0; i < size; i++) {
            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
            if(deviceFloorInfo == null || deviceRoomInfoList == null){
                continue;
            }
            int roomSize = deviceRoomInfoList.size();

            for (int j = 0; j < roomSize; j++) {
                DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                List<DeviceInfo> devInfoList = deviceRoomInfo.getDevList();
                if(deviceRoomInfo == null || devInfoList == null){
                    continue;
                }
                int devSize = devInfoList.size();
                for (int k = 0; k < devSize; k++) {
                    DeviceInfo deviceInfo = devInfoList.get(k);

                    IRRemoteItemInfo deviceItemInfo = new IRRemoteItemInfo();
                    deviceItemInfo.setFloorInfo(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo));
                    deviceItemInfo.setRoomInfo(DeviceAndRoomItemInfoFactory.convert(deviceRoomInfo));
                    deviceItemInfo.setDeviceInfo(deviceInfo);
                    deviceItemInfoList.add(deviceItemInfo);
                }
            }
        }

        return deviceItemInfoList;
    }

    /**
     * Returns the type id of each resource in the device's order, keeping duplicates. A device
     * with no resources gives an empty list.
     */
    public static List<String> getResTypeList(DeviceInfo deviceInfo){
        List<String> resTypeList = new ArrayList<>();
        for (ResInfo resInfo : deviceInfo.getResList()) {
            resTypeList.add(resInfo.getResTypeId());
        }
        return resTypeList;
    }

    /**
     * Makes one copySelf copy of the given item per template, each with its own template set, in
     * input order. Example: templates [t1, t2] give two items that differ only in their template.
     * An empty template list gives an empty result.
     */
    public static List<IRRemoteItemInfo> getIRDeviceTemplateInfos(@NonNull List<WidgetConfigInfo> widgetConfigInfoList, IRRemoteItemInfo irRemoteItemInfo){
        List<IRRemoteItemInfo> irRemoteItemInfoList = new ArrayList<>();

        for (WidgetConfigInfo widgetConfigInfo : widgetConfigInfoList) {
            IRRemoteItemInfo copyIRRemoteItemInfo = irRemoteItemInfo.copySelf();
            copyIRRemoteItemInfo.setWidgetConfigInfo(widgetConfigInfo);
            irRemoteItemInfoList.add(copyIRRemoteItemInfo);
        }

        return irRemoteItemInfoList;
    }


}
