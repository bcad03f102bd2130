/*
 * Holds the gateway DeviceInfo picked from the gateway list; it lives in a ViewModel, so it
 * survives configuration changes of its owner.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;

public class GatewayViewModel extends ViewModel {
    private DeviceInfo deviceInfo;

    public void setSelectedGatewayInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getSelectedGatewayInfo() {

        return deviceInfo;
    }
}
