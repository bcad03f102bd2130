/*
 * Syncs phone-side scene groups and scenes into SceneGroupInfo and SceneInfo, upserting by
 * sceneGroupID and by sceneID. refreshCellPhoneSceneGroup prunes the group table to the names in a
 * freshly received list. It matches by group name rather than ID and runs raw SQL through
 * Connector's database.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;
import litepal.tablemanager.Connector;

public class CellPhoneSceneImp {
    
    public CellPhoneSceneImp() {
    }


    /**
     * 同步手机端情景场景组信息
     * @param info
     */
    public synchronized static void modifyCellPhoneSceneGroup(SceneGroupInfo info){
        if (checkSystemGrpupInfoExist(info.getSceneGroupID())) {

            // Only the group ID and name are rewritten on update.
            ContentValues values = new ContentValues();
            values.put("sceneGroupID", info.getSceneGroupID());
            values.put("sceneGroupName", info.getSceneGroupName());
            DataSupport.updateAll(SceneGroupInfo.class, values, "sceneGroupID=?",  info.getSceneGroupID());

        } else {
            info.save();
        }
    }

    /**
     * 同步手机端情景信息
     * @param info
     */
    public synchronized static void modifyCellPhoneScene(SceneInfo info){
        if (checkSystemSceneInfoExist(info.getSceneID())) {

            // sceneGroupID is rewritten along with the name, so this same call also moves an
            // existing scene to another group.
            ContentValues values = new ContentValues();
            values.put("sceneID", info.getSceneID());
            values.put("sceneGroupID", info.getSceneGroupID());
            values.put("sceneName", info.getSceneName());
            DataSupport.updateAll(SceneInfo.class, values, "sceneID=?",  info.getSceneID());

        } else {
            info.save();
        }
    }

    /**
     * 更新当前情景分组缓存
     * @param list
     */
    public synchronized static void refreshCellPhoneSceneGroup(List<SceneGroupInfo> list){
        List <String> sceneGroupNameList = new ArrayList<>();
        // A null or empty list deletes nothing, so an empty sync leaves the table as it is instead
        // of clearing it.
        if(list != null && list.size()>0){
            for(int i=0;i<list.size();i++){
                sceneGroupNameList.add(list.get(i).getSceneGroupName());
            }
            // 用占位符绑定分组名，避免拼接SQL
            String[] sceneGroupNames = sceneGroupNameList.toArray(new String[0]);
            // Builds one "?" per name, joined by commas; three names give "?,?,?", which matches
            // the size of the bound array.
            StringBuilder placeholders = new StringBuilder();
            for(int i=0;i<sceneGroupNames.length;i++){
                if(i>0){
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            SQLiteDatabase db = Connector.getDatabase();
            // Deletes every group whose name is not in the list, comparing names exactly; a row
            // with a null name stays, because NOT IN against NULL is never true in SQL.
            db.execSQL("DELETE FROM 'SceneGroupInfo' WHERE sceneGroupName NOT in("+placeholders+")", sceneGroupNames);
        }
    }



    //情景组
    public static boolean checkSystemGrpupInfoExist(String sceneGroupID) {
        List<SceneGroupInfo> list = DataSupport.where("sceneGroupID=?",sceneGroupID).find(SceneGroupInfo.class);
        return !(list == null || list.size() <= 0);
    }

    //情景
    public static boolean checkSystemSceneInfoExist(String sceneID) {
        List<SceneInfo> list = DataSupport.where("sceneID=?",sceneID).find(SceneInfo.class);
        return !(list == null || list.size() <= 0);
    }

}
