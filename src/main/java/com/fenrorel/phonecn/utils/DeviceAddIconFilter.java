package com.fenrorel.phonecn.utils;

/**
 * Icon of a device on the add-device pages, by its (channel-keyed) model.
 */
public class DeviceAddIconFilter {

    public static int getIcon(String model) {
        return DeviceFiltrateUtil.getDeviceIconRes(model);
    }
}
