/*
 * Wraps a list of SceneGroupAndSceneRS relations; the setter stores the caller's list reference
 * without copying it.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class SceneLinkListInfo
{
    private List<SceneGroupAndSceneRS> list;

    public List<SceneGroupAndSceneRS> getList() {
        return list;
    }

    public void setList(List<SceneGroupAndSceneRS> list) {
        this.list = list;
    }
}
