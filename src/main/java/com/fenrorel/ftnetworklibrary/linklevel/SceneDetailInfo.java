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
    private String name;
    private String image;
    private Integer status;
    private Integer type;
    private Integer active;
    private Integer nestedNum;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setNestedNum(Integer nestedNum) {
        this.nestedNum = nestedNum;
    }

    public void setList(List<SceneAndActionInfo> list) {
        this.list = list;
    }
}
