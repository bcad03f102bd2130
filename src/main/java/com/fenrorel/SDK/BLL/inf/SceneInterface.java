package com.fenrorel.SDK.BLL.inf;

import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.SceneGroupInfo;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;

import java.util.ArrayList;

public interface SceneInterface {

    /**
     * get scene group info
     * @return SceneGroupInfos
     */
    ArrayList<SceneGroupInfo> getSceneGroupList();

    /**
     * get scene info and action info together
     *
     * @return SceneGroupInfos
     */

    ArrayList<SceneGroupInfo> getScenesAndActionsList();

    /**
     * get device info by Scene id
     *
     * @param sceneID Using the id to SceneGroupInfos, set SceneGroupInfos sceneId
     * @return DeviceShowInfos
     */
    ArrayList<DeviceShowInfo> getDeviceListBySceneID(String sceneID);

    /**
     * get scene info by content
     *
     * @param content content to search
     * @return SceneShowInfos
     */
    ArrayList<SceneShowInfo> queryActionByName(String content);
 }
