/*
 * Mutable holder of a scene's group id, id, name, image, status and hidden flag, and of two enable
 * forms: a list and a single Integer. The group id, name, image, hidden flag and list can be read
 * and written. The scene id and status have only getters, and the single enable only a setter.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A scene. Sent to a wall switch button, it carries one enable flag instead of the per-channel
 * enables.
 */
public class SceneInfo implements Serializable {
    private String sceneGroupId;
    private String sceneId;
    private String name;
    private String image;
    /**
     * Getter only: nothing here assigns status, so it stays null unless filled from outside.
     */
    private Integer status;
    private Integer hidden;
    /**
     * Stored by reference, so editing the list after setEnables changes this object.
     */
    private List<Integer> enables;
    /**
     * Set-only, and independent of enables: no method clears one when the other is set, so both
     * can hold values at once.
     */
    private Integer enable;

    public String getSceneGroupId() {
        return sceneGroupId;
    }

    public void setSceneGroupId(String sceneGroupId) {
        this.sceneGroupId = sceneGroupId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public List<Integer> getEnables() {
        return enables;
    }

    public void setEnables(List<Integer> enables) {
        this.enables = enables;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
