/*
 * Holds a scene group's id and name. No method assigns them, so both getters return null until the
 * fields are filled from outside.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A scene group.
 */
public class SceneGroupInfo implements Serializable {
    private String sceneGroupId;
    private String name;

    public String getSceneGroupId() {
        return sceneGroupId;
    }

    public String getName() {
        return name;
    }
}
