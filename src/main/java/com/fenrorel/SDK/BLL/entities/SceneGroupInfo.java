/*
 * A group with a name and an id that holds SceneShowInfo entries. setmSceneInfo and getSceneInfo
 * have different names but use the one field, and the list is kept by reference.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.ArrayList;

public class SceneGroupInfo {
    private ArrayList<SceneShowInfo> mSceneInfo;
    private String id;
    private String name;

    public void setmSceneInfo(ArrayList<SceneShowInfo> mSceneInfo) {
        this.mSceneInfo = mSceneInfo;
    }

    public ArrayList<SceneShowInfo> getSceneInfo() {
        return mSceneInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
