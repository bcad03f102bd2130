/*
 * Stores scene-to-group relation rows through DataSupport, keyed only by sceneId. Delete drops
 * every row for a scene, and update overwrites those rows or inserts one when none exist.
 */
package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.SceneGroupSceneRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class SceneGroupSceneRelationDOImpl {

    public static synchronized void deleteSceneInforDO(String sceneId){
        DataSupport.deleteAll(SceneGroupSceneRelationDO.class,"sceneId=?",sceneId);
    }

    /**
     * The group id is not part of the match, so moving a scene to another group rewrites its
     * existing row instead of adding a second one.
     */
    public static synchronized void updateSceneGroupInforDO(SceneGroupSceneRelationDO sceneGroupSceneRelationDO){
        if(isSceneGroupSceneRelationDOExist(sceneGroupSceneRelationDO.getSceneId())){
            sceneGroupSceneRelationDO.updateAll("sceneId=?",sceneGroupSceneRelationDO.getSceneId());
        }else{
            sceneGroupSceneRelationDO.save();
        }
    }

    private static synchronized boolean isSceneGroupSceneRelationDOExist(String sceneId){
        List<SceneGroupSceneRelationDO> dos=DataSupport.where("sceneId=?",sceneId)
                .find(SceneGroupSceneRelationDO.class);
        return  !(dos==null||dos.isEmpty());
    }

}
