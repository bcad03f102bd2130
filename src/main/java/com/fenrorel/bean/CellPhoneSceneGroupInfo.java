/*
 * A scene group: its id and name are only read, and isActive is only set.
 */
package com.fenrorel.bean;

public class CellPhoneSceneGroupInfo {
    private String isActive;
    private String name;
    private String id;

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
