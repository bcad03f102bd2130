/*
 * Carries the account, home and scene group ids plus the name, image, type and active flag for a
 * new scene. Every field is set-only and is read back only through serialization.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to create a scene.
 */
public class CreateSceneInfo implements Serializable {
    private String auid;
    private String homeId;
    private String sceneGroupId;
    private String name;
    private String image;
    /**
     * Boxed Integer, so leaving it unset sends null rather than 0.
     */
    private Integer type;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
