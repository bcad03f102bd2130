/*
 * Write-only request that names a scene by home, group and scene id, with auid, a type and an
 * active flag, and carries the scene's actions. Setters store each value as given, and any field
 * not set stays null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A scene with all its actions, sent to test or revert it.
 */
public class SceneDetailInfo implements Serializable {
    private String auid;
    private String homeId;
    private String sceneGroupId;
    private String sceneId;
    private Integer type;
    private Integer active;
    /**
     * Raw element type: each element's T is erased, so getInfo on an element returns Object. The
     * list is kept by reference, so changes made after setList show in this request.
     */
    private List<SceneAndActionInfo> list;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setSceneGroupId(String sceneGroupId) {
        this.sceneGroupId = sceneGroupId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setList(List<SceneAndActionInfo> list) {
        this.list = list;
    }
}
