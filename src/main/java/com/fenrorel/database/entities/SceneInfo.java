/*
 * Stored scene with an id, group id, name, image id, order and two boolean flags. This is the
 * database entity; PhoneSceneGroupInfo uses a separate linklevel SceneInfo type. orderID can only
 * be set here.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class SceneInfo extends DataSupport {
    private String sceneID;
    /**
     * The boolean columns keep the field names isDelete and isOnDesktop, although their accessors
     * are setDelete, isOnDesktop and setOnDesktop.
     */
    private boolean isDelete;
    private String sceneGroupID;
    private String sceneName;
    private int orderID;
    private String imgId;
    private boolean isOnDesktop;

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public void setDelete(boolean delete) {
        this.isDelete = delete;
    }

    public String getSceneGroupID() {
        return sceneGroupID;
    }

    public void setSceneGroupID(String sceneGroupID) {
        this.sceneGroupID = sceneGroupID;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public boolean isOnDesktop() {
        return isOnDesktop;
    }

    public void setOnDesktop(boolean onDesktop) {
        this.isOnDesktop = onDesktop;
    }
}
