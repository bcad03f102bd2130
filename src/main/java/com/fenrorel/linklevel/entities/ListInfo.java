/*
 * Wraps a single list of SceneGroupAndSceneRS entries, null until set.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class ListInfo {
    private List<SceneGroupAndSceneRS> list;

    public List<SceneGroupAndSceneRS> getList() {
        return list;
    }

    public void setList(List<SceneGroupAndSceneRS> list) {
        this.list = list;
    }
}
