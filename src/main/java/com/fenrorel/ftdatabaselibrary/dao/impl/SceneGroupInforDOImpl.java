/*
 * Stores scene group records through DataSupport, keyed by sceneGroupId. Delete drops every
 * matching row, and update either overwrites the matching rows or inserts a new one.
 */
package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.SceneGroupInforDO;

import java.util.List;

import litepal.crud.DataSupport;

public class SceneGroupInforDOImpl {

    public static synchronized void deleteSceneGroupInforDO(String sceneGroupId){
        DataSupport.deleteAll(SceneGroupInforDO.class,"sceneGroupId=?",sceneGroupId);
    }

    /**
     * The check and the write both hold the class lock, so two concurrent calls here cannot both
     * find no row and both insert.
     */
    public static synchronized void updateSceneGroupInforDO(SceneGroupInforDO sceneGroupInforDO){
        if(isSceneGroupInforDOExist(sceneGroupInforDO.getSceneGroupId())){
            sceneGroupInforDO.updateAll("sceneGroupId=?",sceneGroupInforDO.getSceneGroupId());
        }else{
            sceneGroupInforDO.save();
        }
    }

    private static synchronized boolean isSceneGroupInforDOExist(String sceneGroupId){
        List<SceneGroupInforDO> dos=DataSupport.where("sceneGroupId=?",sceneGroupId)
                .find(SceneGroupInforDO.class);
        // A null result is treated the same as an empty one.
        return  !(dos==null||dos.isEmpty());
    }

}
