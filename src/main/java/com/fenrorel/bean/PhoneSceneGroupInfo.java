/*
 * Read-only scene group holding an id, a name and its scenes, typed as the linklevel SceneInfo
 * rather than the database entity of that name.
 */
package com.fenrorel.bean;

import com.fenrorel.linklevel.entities.SceneInfo;

import java.util.List;

public class PhoneSceneGroupInfo {
    private List<SceneInfo> sceneList;
    private String groupName;
    private String groupId;

    public List<SceneInfo> getSceneList() {
        return sceneList;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }
}
