/*
 * Carries six strings, an auid, home id, scene group id, name, iq id and image, through plain
 * getters and setters with no defaults or validation; each reads null until set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class CopyToSceneForm {
    private String auid;
    private String homeId;
    private String sceneGroupId;
    private String name;
    /**
     * Same name and type as the iqId field of ActiveIqForm, though no code here ties the two
     * classes together.
     */
    private String iqId;
    private String image;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getSceneGroupId() {
        return sceneGroupId;
    }

    public void setSceneGroupId(String sceneGroupId) {
        this.sceneGroupId = sceneGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIqId() {
        return iqId;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
