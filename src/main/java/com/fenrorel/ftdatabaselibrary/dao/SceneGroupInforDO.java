/*
 * Stored scene group record that exposes only its scene group ID for reading.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class SceneGroupInforDO extends DataSupport {
    private String sceneGroupId;

    public String getSceneGroupId() {
        return sceneGroupId;
    }
}
