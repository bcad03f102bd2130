/*
 * Write-only request that names one scene by home, scene group and scene id, plus auid and an
 * active flag. Only setters exist, so the values leave the object only through serialization or
 * reflection.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to run a scene.
 */
public class RunSceneInfo implements Serializable {
    private String auid;
    private String homeId;
    private String sceneGroupId;
    private String sceneId;
    /**
     * Boxed Integer, so if setActive is never called it stays null, not 0.
     */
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

    public void setActive(Integer active) {
        this.active = active;
    }
}
