/*
 * ViewModel that stores the per-room device groups given to setData and returns one room's devices
 * by matching floor and room ids.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.vm;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;

import java.util.Collections;
import java.util.List;

public class DeviceWithLocationVm  extends ViewModel {

    private List<DeviceWithLocation> devices;
    public void setData(List<DeviceWithLocation> devices){
        this.devices = devices;
    }

    /**
     * Returns the stored list of the first entry whose floorId and roomId both equal the
     * location's. Entries with a null id never match. No data or no match gives an immutable empty
     * list, so callers must not add to the result.
     */
    public List<DeviceAndRoomItemInfo> getDevicesByLocation(DeviceLocation location){
        final List<DeviceAndRoomItemInfo> devicesInLocation ;
        if (devices != null) {
            for (DeviceWithLocation item : devices) {
                if (item.deviceLocation.floorId!=null&&item.deviceLocation.floorId.equals(location.floorId) && (item.deviceLocation.roomId!=null&&item.deviceLocation.roomId.equals(location.roomId))) {
                    devicesInLocation= item.devices;
                    return  devicesInLocation;
                }
            }
        }
        return Collections.emptyList();
    }
}
