/*
 * Relates a scene group ID to a scene ID, with an active flag held as a string; all three fields
 * start as null.
 */
package com.fenrorel.linklevel.entities;

public class SceneGroupAndSceneRS
{
    /**
     * Integer rather than int, so an unset ID is null instead of 0.
     */
    private Integer sceneGroupID;

    private Integer sceneID;

    private String isActive;

    public Integer getSceneGroupID() {
        return sceneGroupID;
    }

    public void setSceneGroupID(Integer sceneGroupID) {
        this.sceneGroupID = sceneGroupID;
    }

    public Integer getSceneID() {
        return sceneID;
    }

    public void setSceneID(Integer sceneID) {
        this.sceneID = sceneID;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
