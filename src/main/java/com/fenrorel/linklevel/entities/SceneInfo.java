/*
 * Mutable holder of one scene's id, name, group id, image and active flag, with no per-device
 * list; NewSceneInfo adds that list.
 */
package com.fenrorel.linklevel.entities;

/**
 * One scene as the gateway takes it.
 */
public class SceneInfo {
    private Integer id;
    private String sceneName;
    /**
     * sceneGroupID, like id, is a boxed Integer and reads null, not 0, when unset.
     */
    private Integer sceneGroupID;
    private String image;
    /**
     * isActive is text, so any string or null is stored as given.
     */
    private String isActive;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public Integer getSceneGroupID() {
        return sceneGroupID;
    }

    public void setSceneGroupID(Integer sceneGroupID) {
        this.sceneGroupID = sceneGroupID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
