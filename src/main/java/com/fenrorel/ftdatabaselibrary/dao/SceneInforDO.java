/*
 * Stored scene record that exposes only its scene ID for reading.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class SceneInforDO extends DataSupport {
    private String sceneId;

    public String getSceneId() {
        return sceneId;
    }
}
