/*
 * Carries the account, home, scene group and source scene ids, plus the name and image for the
 * copy of a scene. Every field is set-only, so the values are read back only through
 * serialization.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to copy a scene under a new name.
 */
public class CopySceneForm implements Serializable {
    private String auid;
    private String homeId;
    private String sceneGroupId;
    /**
     * Names the scene being copied, while name and image below describe the new copy rather than
     * the source.
     */
    private String sceneId;
    private String name;
    private String image;
    private Integer active;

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

    public void setActive(Integer active) {
        this.active = active;
    }
}
