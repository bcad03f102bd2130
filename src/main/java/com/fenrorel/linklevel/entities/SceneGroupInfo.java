/*
 * Mutable holder of a scene group's id, name and active flag, with the same three fields as
 * IQGroupInfo and no checks on them.
 */
package com.fenrorel.linklevel.entities;

/**
 * A scene group as the gateway takes it.
 */
public class SceneGroupInfo {
    /**
     * Boxed Integer id, null until set.
     */
    private Integer id;
    private String name;
    private String isActive;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
