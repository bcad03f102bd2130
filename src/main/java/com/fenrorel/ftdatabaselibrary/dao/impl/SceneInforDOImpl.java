/*
 * Stores scene records through DataSupport, keyed by sceneId. Update is an upsert whose exists
 * check and write share the class lock, and delete removes every matching row.
 */
package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.SceneInforDO;

import java.util.List;

import litepal.crud.DataSupport;

public class SceneInforDOImpl {

    public static synchronized void deleteSceneInforDO(String sceneId){
        DataSupport.deleteAll(SceneInforDO.class,"sceneId=?",sceneId);
    }

    public static synchronized void updateSceneInforDO(SceneInforDO sceneInforDO){
        if(isSceneInforDOExist(sceneInforDO.getSceneId())){
            sceneInforDO.updateAll("sceneId=?",sceneInforDO.getSceneId());
        }else{
            sceneInforDO.save();
        }
    }

    private static synchronized boolean isSceneInforDOExist(String sceneId){
        List<SceneInforDO> dos=DataSupport.where("sceneId=?",sceneId)
                .find(SceneInforDO.class);
        // A null or an empty query result both count as absent, which sends update to save().
        return  !(dos==null||dos.isEmpty());
    }

}
