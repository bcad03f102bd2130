/*
 * Mutable holder of a scene's id, name, group id, image and active flag plus its per-device
 * SceneAndDeviceInfo list; it has SceneInfo's fields with that list added.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * A scene with its contents, device by device.
 */
public class NewSceneInfo {
    /**
     * id and sceneGroupID are boxed Integers, null until set.
     */
    private Integer id;
    private String sceneName;
    private Integer sceneGroupID;
    /**
     * image is kept as a string; this class does not read or check it.
     */
    private String image;
    private String isActive;
    private List<SceneAndDeviceInfo> list;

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

    public List<SceneAndDeviceInfo> getList() {
        return list;
    }

    /**
     * The list is kept by reference, so later changes by the caller show through getList.
     */
    public void setList(List<SceneAndDeviceInfo> list) {
        this.list = list;
    }
}
