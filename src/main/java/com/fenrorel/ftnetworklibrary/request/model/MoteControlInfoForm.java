/*
 * Mutable holder of a controlType number plus lists of MoteInfoDeviceForm and SceneInfo entries.
 * Fields start null, and setters keep the caller's list references, so getters return those same
 * lists. Nothing here links controlType to which list is filled.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;

import java.util.List;

public class MoteControlInfoForm {
    private Integer controlType;
    private List<MoteInfoDeviceForm> devices;
    private List<SceneInfo> scenes;
    public Integer getControlType() {
        return controlType;
    }

    public void setControlType(Integer controlType) {
        this.controlType = controlType;
    }

    public List<MoteInfoDeviceForm> getDevices() {
        return devices;
    }

    public void setDevices(List<MoteInfoDeviceForm> devices) {
        this.devices = devices;
    }

    public List<SceneInfo> getScenes() {
        return scenes;
    }

    public void setScenes(List<SceneInfo> scenes) {
        this.scenes = scenes;
    }
}
