package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * The IQs and scenes that use a device.
 */
public class IqAndSceneInfo implements Serializable {
    private List<IqInfo> iqList;
    private List<SceneInfo> sceneList;

    public List<IqInfo> getIqList() {
        return iqList;
    }

    public List<SceneInfo> getSceneList() {
        return sceneList;
    }
}
