package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * What one button of a wall switch controls: its devices or its scenes.
 */
public class MoteControlInfo implements Serializable {
    private Integer controlType;
    private List<DeviceFloorInfo> devices;
    private List<SceneInfo> scenes;

    public Integer getControlType() {
        return controlType;
    }

    public List<DeviceFloorInfo> getDevices() {
        return devices;
    }

    public List<SceneInfo> getScenes() {
        return scenes;
    }
}
