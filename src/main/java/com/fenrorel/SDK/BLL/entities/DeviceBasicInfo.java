/*
 * Holds one BaseDevice, readable only through getBaseDevice.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.nfc.model.info.BaseDevice;

public class DeviceBasicInfo {
    private BaseDevice baseDevice;

    public BaseDevice getBaseDevice() {
        return baseDevice;
    }
}
