/*
 * Holds a scene group ID and name together with the list of SceneInfo in that group. The ID can
 * only be read, while the name and the list can be replaced.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A scene group with its scenes.
 */
public class AllSceneInfoInGroup implements Serializable {
    private String sceneGroupId;
    private String name;
    private List<SceneInfo> list;

    public String getSceneGroupId() {
        return sceneGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SceneInfo> getList() {
        return list;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setList(List<SceneInfo> list) {
        this.list = list;
    }
}
