/*
 * Mutable holder that groups a third-party device request, a list of TPDDeviceInfo devices and a
 * DeviceAndRoomItemInfo, so they can be passed around as one object. Each field starts null and is
 * only changed through its setter, with no checks.
 */
package com.fenrorel.phonecn.third.zhonghong.model;

import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.request.model.ThirdPartDeviceArgsRequest;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;

import java.util.List;

public class ZHViewModel {
    private ThirdPartDeviceArgsRequest request;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so changes made through either side are seen by both.
     */
    private List<TPDDeviceInfo> tpdDevices;
    private DeviceAndRoomItemInfo darii;

    public ThirdPartDeviceArgsRequest getRequest() {
        return request;
    }

    public void setRequest(ThirdPartDeviceArgsRequest request) {
        this.request = request;
    }

    public List<TPDDeviceInfo> getTpdDevices() {
        return tpdDevices;
    }

    public void setTpdDevices(List<TPDDeviceInfo> tpdDevices) {
        this.tpdDevices = tpdDevices;
    }

    public DeviceAndRoomItemInfo getDarii() {
        return darii;
    }

    public void setDarii(DeviceAndRoomItemInfo darii) {
        this.darii = darii;
    }
}
