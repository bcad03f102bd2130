/*
 * Static LitePal data access for scenes, scene groups, scene operations, and the object and reset
 * rows attached to each operation. Most write methods are upserts: an existence check by ID
 * chooses between updateAll on the matching rows and save of a new row. Being static synchronized,
 * a check and its write are not interleaved with another synchronized call of this class. Scenes
 * are soft-deleted through the isDelete flag and can be restored by resumeSceneInfo, while
 * realDeleteSceneInfo removes a scene together with its operations and their object and reset
 * rows. Deleting a group moves its scenes to group ID "1".
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.OperateObjectResetInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;

import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SceneInfo表 对应 SceneShowInfo 操作
 */
public class SceneDatabaseImpl {

    //------------------------------------------ ModifyScene ---------------------------------------------------

    /**
     * 修改场景（新建场景）
     *
     * @param sceneInfo 场景Info
     */
    public static synchronized void ModifyScene(SceneInfo sceneInfo) {
        // Upsert keyed by sceneID: when any row already has this ID, every such row is overwritten
        // from the passed entity; otherwise the entity is inserted as a new row.
        if (checkSceneExist(sceneInfo.getSceneID())) {//更新
            sceneInfo.updateAll("sceneID = ?", sceneInfo.getSceneID());
        } else {
            sceneInfo.save();//添加
        }
    }

    /**
     * 按场景ID更新场景信息，空的ID和名称不写入
     *
     * @param sceneShowInfo 场景显示信息
     * @param orderID       排序ID
     */
    public static synchronized void updateScene(SceneShowInfo sceneShowInfo, int orderID) {
        ContentValues values = new ContentValues();
        // The same non-empty rule also applies to the group ID, while the two flags below are
        // written on every call.
        if (sceneShowInfo.getSceneGroupID() != null && sceneShowInfo.getSceneGroupID().length() > 0) {
            values.put("sceneGroupID", sceneShowInfo.getSceneGroupID());
        }
        if (sceneShowInfo.getSceneID() != null && sceneShowInfo.getSceneID().length() > 0) {
            values.put("sceneID", sceneShowInfo.getSceneID());
        }
        if (sceneShowInfo.getSceneName() != null && sceneShowInfo.getSceneName().length() > 0) {
            values.put("sceneName", sceneShowInfo.getSceneName());
        }
        values.put("isOnDesktop", sceneShowInfo.isOndesktop());
        values.put("isDelete", sceneShowInfo.isDelete());
        // Rows are matched by the scene ID taken from sceneShowInfo, so writing sceneID back sets
        // it to the value it was matched on.
        DataSupport.updateAll(SceneInfo.class, values, "sceneID = ?", sceneShowInfo.getSceneID());
    }


    //------------------------------------------ sceneGroupInfo ---------------------------------------------------
    /**
     * 创建一个新的SceneGroup
     *
     * @param sceneGroupInfo 场景组信息对象
     */
    public static synchronized void createSceneGroup(com.fenrorel.SDK.BLL.entities.SceneGroupInfo sceneGroupInfo) {
        // The SDK group's id becomes the sceneGroupID key; if a group with that ID already exists
        // nothing is written, so its stored name is not refreshed.
        String name = sceneGroupInfo.getId();
        if (!checkSceneGroupExist(name)) {
            SceneGroupInfo gi = new SceneGroupInfo();
            gi.setSceneGroupID(name);
            gi.setSceneGroupName(sceneGroupInfo.getName());
            gi.setDelete(false);
            // Every newly created group gets orderID 999 and is stored as not deleted.
            gi.setOrderID(999);
            gi.save();
        }

    }

    //修改Scene分组
    public static synchronized void modifySceneGroup(SceneGroupInfo sceneGroupInfo) {
        if (checkSceneGroupExist(sceneGroupInfo.getSceneGroupID())) {
            //更新
            sceneGroupInfo.updateAll("sceneGroupID=?", sceneGroupInfo.getSceneGroupID());
        } else {
            sceneGroupInfo.save();

        }
    }

    //修改Scene操作
    public static synchronized void modifySceneOperate(OperateInfo operateInfo) {
        // Upsert keyed by the operation ID alone.
        if (checkOperateExist(operateInfo.getOperateId())) {
            //更新
            operateInfo.updateAll("operateId=?", operateInfo.getOperateId());
        } else {
            operateInfo.save();
        }
    }

    //修改Scene操作Object
    public static synchronized void modifySceneOperateObject(OperateObjectInfo operateObjectInfo) {
        // Object rows are keyed by the pair of operation ID and object ID, so one operation can
        // own several objects.
        if (checkOperateObjectExist(operateObjectInfo.getOperateID(), operateObjectInfo.getOperateObjectID())) {
            //更新
            operateObjectInfo.updateAll("operateID=? and operateObjectID=?", operateObjectInfo.getOperateID(), operateObjectInfo.getOperateObjectID());
        } else {
            operateObjectInfo.save();
        }
    }

    //修改Scene操作Object Reset
    public static synchronized void modifySceneOperateObjectReset(OperateObjectResetInfo operateObjectResetInfo) {
        // Reset rows use the same composite key as object rows but are kept in their own table.
        if (checkOperateObjectResetExist(operateObjectResetInfo.getOperateID(), operateObjectResetInfo.getOperateObjectID())) {
            //更新
            operateObjectResetInfo.updateAll("operateID=? and operateObjectID=?", operateObjectResetInfo.getOperateID(), operateObjectResetInfo.getOperateObjectID());
        } else {
            operateObjectResetInfo.save();
        }
    }


    /**
     * 获取指定分组
     *
     * @param sceneGroupID sceneGroupID
     */
    public static synchronized com.fenrorel.SDK.BLL.entities.SceneGroupInfo getSceneGroupInfo(String sceneGroupID) {
        // The result is never null; when no row matches, id and name stay as the new SDK object
        // holds them, and with duplicates only the first row is read.
        com.fenrorel.SDK.BLL.entities.SceneGroupInfo grp = new com.fenrorel.SDK.BLL.entities.SceneGroupInfo();
        List<SceneGroupInfo> sgi = DataSupport.where("sceneGroupID=?", sceneGroupID).find(SceneGroupInfo.class);
        if (!sgi.isEmpty()) {
            SceneGroupInfo groupInfo = sgi.get(0);
            grp.setId(groupInfo.getSceneGroupID());
            grp.setName(groupInfo.getSceneGroupName());
        }
        return grp;
    }

    public static synchronized List<OperateObjectInfo> getOperateObjectInfoByOperateID(String operateID) {
        return DataSupport.where(" operateID=? ", operateID).find(OperateObjectInfo.class);
    }


    //删除场景中信息
    public static synchronized void deleteSceneInfo(String sceneID) {
        //更新sceneInfo
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setDelete(true);
        // A fresh entity with the delete flag set serves as the update template for every row with
        // this sceneID; nothing is removed from the database.
        sceneInfo.updateAll("sceneID = ?", sceneID);
    }

    //恢复场景中信息
    public static synchronized void resumeSceneInfo(String sceneID, boolean isDelete) {
        //更新sceneInfo
        ContentValues values = new ContentValues();
        // Writes whatever flag the caller passes, so passing true marks the scene deleted instead
        // of restoring it.
        values.put("isDelete", isDelete);
        DataSupport.updateAll(SceneInfo.class, values, "sceneID = ?", sceneID);
    }

    //删除场景分组信息
    public static synchronized void deleteSceneGroupInfo(String sceneGroupID) {
        //删除分组
        DataSupport.deleteAll(SceneGroupInfo.class, "sceneGroupID = ?", sceneGroupID);
        //将改组的场景分组id更改为1（不分组id）
        changeSceneGroupInfo(sceneGroupID);

    }

    //真正删除sceneGroup分组
    public static void realDeleteSceneGroupInfo(String sceneGroupID) {
        //真删除分组
        DataSupport.deleteAll(SceneGroupInfo.class, "sceneGroupID = ?", sceneGroupID);
    }

    //更改分组id为1
    public static synchronized void changeSceneGroupInfo(String sceneGroupID) {
        //将该分组下的场景更改为无分组state(sceneGroupID--1)
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSceneGroupID("1");
        // Every scene whose sceneGroupID equals the given ID is moved; group rows themselves are
        // not touched here.
        sceneInfo.updateAll("sceneGroupID=?", sceneGroupID);
    }

    public static synchronized void realDeleteSceneInfo(String sceneID) {
        // Child rows go first because both subqueries find operation IDs through OperateInfo by
        // sceneId; deleting OperateInfo earlier would leave the subqueries empty and the object
        // and reset rows in place.
        DataSupport.deleteAll(OperateObjectInfo.class, "operateID in (select operateId from OperateInfo where sceneId=?)", sceneID);
        DataSupport.deleteAll(OperateObjectResetInfo.class, "operateID in (select operateId from OperateInfo where sceneId=?)", sceneID);
        DataSupport.deleteAll(SceneInfo.class, "sceneID = ?", sceneID);
        DataSupport.deleteAll(OperateInfo.class, "sceneId =?", sceneID);
    }

    //根据operateID删除数据库数据
    public static synchronized void deleteOperateByOperateID(String operateID) {
        // All three tables are matched directly on the same operateID, so unlike
        // realDeleteSceneInfo the order of these deletes does not matter.
        DataSupport.deleteAll(OperateInfo.class, "operateId =?", operateID);
        DataSupport.deleteAll(OperateObjectResetInfo.class, "operateID =?", operateID);
        DataSupport.deleteAll(OperateObjectInfo.class, "operateID =?", operateID);
    }

    //查询场景分组信息是否存在
    public static boolean checkSceneGroupExist(String sceneGroupID) {
        // True when at least one row matches, so duplicate rows also count as existing; the checks
        // below follow the same pattern.
        boolean result = false;
        List<SceneGroupInfo> sceneGroupInfos = DataSupport.where(" sceneGroupID=? ", sceneGroupID).find(SceneGroupInfo.class);
        if (!sceneGroupInfos.isEmpty()) {
            result = true;
        }
        return result;
    }

    //查询场景信息是否存在
    public static boolean checkSceneExist(String sceneID) {
        boolean result = false;
        List<SceneInfo> sceneInfos = DataSupport.where(" sceneID=? ", sceneID).find(SceneInfo.class);
        if (!sceneInfos.isEmpty()) {
            result = true;
        }
        return result;
    }

    //查询场景操作是否存在
    public static boolean checkOperateExist(String operateID) {
        boolean result = false;
        // SQLite matches column names without regard to case, so operateID here and operateId in
        // modifySceneOperate name the same column.
        List<OperateInfo> operateInfo = DataSupport.where(" operateID=? ", operateID).find(OperateInfo.class);
        if (!operateInfo.isEmpty()) {
            result = true;
        }
        return result;
    }

    //查询场景操作对象信息是否存在
    public static boolean checkOperateObjectExist(String operateID, String operateObjectID) {
        boolean result = false;
        List<OperateObjectInfo> objectInfoList = DataSupport.where(" operateID=? and operateObjectID=?", operateID, operateObjectID).find(OperateObjectInfo.class);
        if (!objectInfoList.isEmpty()) {
            result = true;
        }
        return result;
    }

    //查询场景操作对象reset信息是否存在
    public static boolean checkOperateObjectResetExist(String operateID, String operateObjectID) {
        boolean result = false;
        List<OperateObjectResetInfo> objectInfoList = DataSupport.where(" operateID=? and operateObjectID=?", operateID, operateObjectID).find(OperateObjectResetInfo.class);
        if (!objectInfoList.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * 获取Action根据KeyID
     *
     * @param operateId Scene操作ID
     * @return ID
     */
    public static String getActionRemoteKeyId(String operateId) {
        // Only the first object row of the operation is read; its operateContent must be JSON with
        // a property object holding keyID, so {"property":{"keyID":"k1"}} yields k1.
        List<OperateObjectInfo> objectInfos = DataSupport.where("operateid=?", operateId).find(OperateObjectInfo.class);
        if (objectInfos == null || objectInfos.isEmpty()) return null;
        String objectContent = objectInfos.get(0).getOperateContent();
        if (objectContent == null || objectContent.isEmpty()) return null;
        // Null is returned when there are no rows, the content is empty, the JSON is malformed or
        // either key is missing; the JSONException is only printed.
        try {
            JSONObject oj = new JSONObject(objectContent);
            oj = oj.getJSONObject("property");
            return oj.getString("keyID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据场景ID查询场景信息
     *
     * @param sceneId 场景ID
     */
    public static SceneInfo getSceneInfo(String sceneId) {
        SceneInfo info = null;
        // Returns the first matching scene, or null when no row has this ID.
        List<SceneInfo> sceneInfos = DataSupport.where(" sceneID=? ", sceneId).find(SceneInfo.class);
        if (!sceneInfos.isEmpty()) {
            info = sceneInfos.get(0);
        }
        return info;
    }

    public static List<SceneInfo> getActiveSceneInfo() {
        // LitePal stores booleans as 0 or 1, so this lists the scenes that are not soft-deleted.
        return DataSupport.where("isDelete=?", "0").find(SceneInfo.class);
    }

    public static List<SceneInfo> getAllSceneInfo() {
        // Includes soft-deleted scenes, unlike getActiveSceneInfo.
        return DataSupport.findAll(SceneInfo.class);
    }

    public static List<SceneGroupInfo> getAllSceneGroupInfo() {
        return DataSupport.findAll(SceneGroupInfo.class);
    }

}
