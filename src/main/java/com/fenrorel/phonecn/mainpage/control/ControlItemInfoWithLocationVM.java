/*
 * Keeps the grouped control items in a ViewModel so one room's items can be looked up by location.
 * The lookup returns the same list object the matching group holds; without data or a match it
 * returns an immutable empty list.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;

import java.util.Collections;
import java.util.List;

public class ControlItemInfoWithLocationVM extends ViewModel {
    private List<ControlItemInfoWithLocation> devices;

    public void setDevices(List<ControlItemInfoWithLocation> devices) {
        this.devices = devices;
    }

    /**
     * Returns the first group whose floor and room ids both equal the location's; groups with a
     * null floorId or roomId never match.
     */
    public List<ControlItemInfo> getDevicesByLocation(DeviceLocation location) {
        if (devices != null) {
            for (ControlItemInfoWithLocation d : devices) {
                if (d.deviceLocation.floorId != null && d.deviceLocation.floorId.equals(location.floorId) && d.deviceLocation.roomId != null && d.deviceLocation.roomId.equals(location.roomId)) {
                    return d.devices;
                }
            }
        }
        return Collections.emptyList();
    }
}
