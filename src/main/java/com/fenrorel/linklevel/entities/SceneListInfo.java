/*
 * Wraps a list of SceneInfo entries, stored and returned by reference.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class SceneListInfo
{
    private List<SceneInfo> list;

    public List<SceneInfo> getList() {
        return list;
    }

    public void setList(List<SceneInfo> list) {
        this.list = list;
    }
}
