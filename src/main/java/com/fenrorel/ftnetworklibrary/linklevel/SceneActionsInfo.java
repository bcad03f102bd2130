/*
 * Wraps one list of AllSceneInfoInGroup entries, which is null until set. The getter returns the
 * stored list itself rather than a copy.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class SceneActionsInfo {
    private List<AllSceneInfoInGroup> allSceneInfoInGroupList;

    public List<AllSceneInfoInGroup> getAllSceneInfoInGroupList() {
        return allSceneInfoInGroupList;
    }

    public void setAllSceneInfoInGroupList(List<AllSceneInfoInGroup> allSceneInfoInGroupList) {
        this.allSceneInfoInGroupList = allSceneInfoInGroupList;
    }
}
