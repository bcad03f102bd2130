/*
 * Keeps the local tables for IQ records and their groups, triggers, conditions and operations,
 * plus the object and reset rows attached to them. Most writes are upserts: an existence check on
 * the id column decides between updateAll on the matching rows and save of a new row. Action and
 * condition details arrive as JSON and are parsed with Gson. They replace every stored operation
 * or condition row of one IQ, and the new rows are passed to the modify methods of
 * CellPhoneSuperIQInfoImpl and SceneDatabaseImpl. Child rows are linked to their parents only
 * through shared id columns, so deletes that find children by subquery must run while the parent
 * rows still exist. An IQ can be deleted softly through a flag that resumeIQInfo clears, or
 * permanently across all related tables.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.ConditionObjectInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.OperateObjectResetInfo;
import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.database.entities.TriggerObjectInfo;
import com.fenrorel.linklevel.entities.ActionInfo;
import com.fenrorel.linklevel.entities.IQActionDetail;
import com.fenrorel.linklevel.entities.IQAndActionInfo;
import com.fenrorel.linklevel.entities.IQAndConditionInfo;
import com.fenrorel.linklevel.entities.IQConditionDetail;
import com.fenrorel.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IQDatabaseImpl {
    /**
     * Removes only the group row. IQ rows that still name this group are left as they are, unlike
     * deleteIQGroupInfo, which also moves them to group "1".
     */
    public static void deleteIQGroup(String iqGroupId) {
        DataSupport.deleteAll(IQGroupInfo.class, "iqGroupID = ?", iqGroupId);
    }

    /**
     * Inserts a row only when no IQ with this id exists, so a second call for a known id changes
     * nothing. New rows start undeleted, with orderID 999 and IQStatus "true" or "false" taken
     * from isOpen().
     */
    public static void createIQ(IQShowInfo iqInfo) {
        String id = iqInfo.getIqId();
        if (!checkIQExist(id)) {
            IQInfo iq = new IQInfo();
            iq.setIqGroupID(iqInfo.getIqGroupId());
            iq.setIQId(id);
            iq.setIQName(iqInfo.getIqName());
            iq.setDelete(false);
            iq.setOrderID(999);
            iq.setIQStatus(iqInfo.isOpen() ? "true" : "false");
            iq.save();
        }
    }

    /**
     * Follows the same insert-if-absent rule as createIQ, keyed on iqGroupID. The id and name come
     * from the SDK-side group object, and orderID starts at 999.
     */
    public static void createIQGroup(com.fenrorel.SDK.BLL.entities.IQGroupInfo groupInfo) {
        String iqId = groupInfo.getId();
        if (!checkIQGroupExist(iqId)) {
            IQGroupInfo IQGroup = new IQGroupInfo();
            IQGroup.setIqGroupID(iqId);
            IQGroup.setIqGroupName(groupInfo.getName());
            IQGroup.setDelete(false);
            IQGroup.setOrderID(999);
            IQGroup.save();
        }
    }

    /**
     * True when at least one row has this iqGroupID.
     */
    public static boolean checkIQGroupExist(String iqId) {
        List<IQGroupInfo> list = DataSupport.where("iqGroupID=?", iqId).find(IQGroupInfo.class);
        return !list.isEmpty();

    }

    /**
     * Soft delete: a fresh IQInfo with only the delete flag set is the updateAll template. Every
     * row with this IQId is flagged as deleted but stays in the table, so resumeIQInfo can restore
     * it.
     */
    public static void deleteIQInfo(String iqId) {
        IQInfo iqInfo = new IQInfo();
        iqInfo.setDelete(true);
        iqInfo.updateAll("IQId = ?", iqId);
    }

    /**
     * Undoes deleteIQInfo by clearing the delete flag. It also sets IQStatus to "false", so a
     * restored IQ comes back switched off. Writing IQId with its own value leaves that column
     * unchanged.
     */
    public static void resumeIQInfo(String iqId) {
        ContentValues values = new ContentValues();
        values.put("IQId", iqId);
        values.put("isDelete", false);
        values.put("IQStatus", "false");
        DataSupport.updateAll(IQInfo.class, values, "IQId = ?", iqId);
    }

    /**
     * Permanently removes one IQ and everything tied to it. The three object tables are matched
     * through subqueries on OperateInfo, TriggerInfo and ConditionInfo, so they must be cleared
     * while those parent rows still exist. Reversing the order would leave object rows that
     * nothing points to.
     */
    public static void deleteIQInfoForever(String iqId) {

        DataSupport.deleteAll(OperateObjectInfo.class, "operateID in (select operateId from OperateInfo where IQID=?)", iqId);
        DataSupport.deleteAll(OperateObjectResetInfo.class, "operateID in (select operateId from OperateInfo where IQID=?)", iqId);

        DataSupport.deleteAll(TriggerObjectInfo.class, "triggerID in (select triggerID from TriggerInfo where IQId=?)", iqId);

        DataSupport.deleteAll(ConditionObjectInfo.class, "conditionID in (select conditionID from ConditionInfo where IQId=?)", iqId);

        // The parent rows go last; these four deletes do not depend on one another.
        DataSupport.deleteAll(IQInfo.class, "IQId = ?", iqId);
        DataSupport.deleteAll(TriggerInfo.class, "IQId = ?", iqId);
        DataSupport.deleteAll(ConditionInfo.class, "IQId = ?", iqId);
        DataSupport.deleteAll(OperateInfo.class, "IQId = ?", iqId);
    }

    /**
     * Deletes the group row and then moves its IQs to group "1" through changeIQGroupInfo, so no
     * IQ is left pointing at a removed group.
     */
    public static void deleteIQGroupInfo(String iqGroupId) {
        DataSupport.deleteAll(IQGroupInfo.class, "iqGroupID = ?", iqGroupId);
        changeIQGroupInfo(iqGroupId);
    }

    public static void saveIQTriggersDetils(String iqTriggers) {
    }

    /**
     * Replaces all stored operations of one IQ with those in the JSON detail. Validation runs
     * first: if the outer list or any entry's action list is null, the method returns before
     * deleting anything, so the old rows stay intact.
     */
    public static void saveIQActionDetils(String IQActionDetail) {
        Gson gson = new Gson();
        IQActionDetail iqActionDetail =
                gson.fromJson(IQActionDetail, IQActionDetail.class);
        Integer iqId = iqActionDetail.getId();
        if (iqActionDetail.getList() == null) {
            return;
        }
        for (IQAndActionInfo checkInfo : iqActionDetail.getList()) {
            if (checkInfo.getList() == null) {
                return;
            }
        }
        // object rows are found through OperateInfo, so they go before it
        DataSupport.deleteAll(OperateObjectInfo.class, "operateID in (select operateId from OperateInfo where IQID=" + iqId + ")");
        DataSupport.deleteAll(OperateObjectResetInfo.class, "operateID in (select operateId from OperateInfo where IQID=" + iqId + ")");
        // The IQ id is stored as text, so the Integer is turned into a string here and again for
        // setIQID below.
        DataSupport.deleteAll(OperateInfo.class,"IQId = ?",""+iqId);
        //get list of IQActionInfo
        List<IQAndActionInfo> iqAndActions = iqActionDetail.getList();

        // Each entry becomes one OperateInfo row. Each of its actions becomes one
        // OperateObjectInfo row plus one OperateObjectResetInfo row whose content is the reverse
        // action computed by operateReset.
        for (IQAndActionInfo iqAndAction : iqAndActions) {
            String deviceId = iqAndAction.getDeviceUUID();
            Integer OperateId = iqAndAction.getId();
            String operateID = iqAndAction.getOperationID();
            String serialNumber = iqAndAction.getSerialNumber();
            Integer order = iqAndAction.getOrder();
            //assign value to operate
            OperateInfo operate = new OperateInfo();
            operate.setIQID(""+iqId);
            operate.setOrderID(order);
            operate.setDeviceUUID(deviceId);
            operate.setOperateId(operateID);
            operate.setSerialNumber(serialNumber);
            //save operateObject
            List<ActionInfo> actions = iqAndAction.getList();
            for (ActionInfo action : actions) {
                String actionContent = action.getActionContent();
                String actionName = action.getActionName();
                String actionObjectID = action.getActionObjectID();
                String IsActive = action.getIsActive();
                String operatID = action.getOperationID();
                Integer order1 = action.getOrder();
                //assign value to operateobject
                OperateObjectInfo operateObject = new OperateObjectInfo();
                OperateObjectResetInfo operateObjectReset = new OperateObjectResetInfo();

                operateObject.setOperateContent(actionContent);
                operateObject.setOperateName(actionName);
                operateObject.setOperateObjectID(actionObjectID);
                operateObject.setIsActive(IsActive);
                operateObject.setOperateID(operatID);

                CellPhoneSuperIQInfoImpl.modifyOperateObjectInfo(operateObject);

                // The reset row shares the action's operation id, name and object id; only its
                // content differs.
                String operateContentReset = operateReset(action.getActionContent());
                operateObjectReset.setOperateContent(operateContentReset);
                operateObjectReset.setOperateID(action.getOperationID());
                operateObjectReset.setOperateName(action.getActionName());
                operateObjectReset.setOperateObjectID(action.getActionObjectID());

                SceneDatabaseImpl.modifySceneOperateObjectReset(operateObjectReset);
            }
            // The OperateInfo row is passed on after all of its object and reset rows.
            CellPhoneSuperIQInfoImpl.modifyOperateInfo(operate);
        }
    }

    /**
     * Follows the same replace-all flow as saveIQActionDetils, but for conditions. The null checks
     * come before any delete, then this IQ's old ConditionObjectInfo and ConditionInfo rows are
     * removed and rebuilt from the JSON.
     */
    public static void saveIQConditionDetils(String IQConditionDetail) {
        Gson gson = new Gson();
        IQConditionDetail iqConditionDetail =
                gson.fromJson(IQConditionDetail,IQConditionDetail.class);
        Integer id = iqConditionDetail.getId();
        List<IQAndConditionInfo> iqAndConditionInfos = iqConditionDetail.getList();
        if (iqAndConditionInfos == null) {
            return;
        }
        for (IQAndConditionInfo checkInfo : iqAndConditionInfos) {
            if (checkInfo.getList() == null) {
                return;
            }
        }
        // object rows are found through ConditionInfo, so they go before it
        DataSupport.deleteAll(ConditionObjectInfo.class, "conditionID in (select conditionID from ConditionInfo where IQId=" + id + ")");
        DataSupport.deleteAll(ConditionInfo.class,"IQId = ?",""+id);

        for (IQAndConditionInfo iqAndCondition : iqAndConditionInfos) {
            ConditionInfo condition = new ConditionInfo();
            condition.setIQId("" + id);
            // The condition row takes its id from the entry's conOperationID, and each object row
            // below stores its own conOperationID as conditionID, which is how the two tables are
            // joined.
            condition.setConditionID(iqAndCondition.getConOperationID());
            condition.setDeviceUUID(iqAndCondition.getDeviceUUID());
            condition.setSerialNumber(iqAndCondition.getSerialNumber());
            condition.setOrderID(iqAndCondition.getOrder());

            List<com.fenrorel.linklevel.entities.ConditionInfo> ConditionObjects = iqAndCondition.getList();
            for (com.fenrorel.linklevel.entities.ConditionInfo conditionObject : ConditionObjects) {
                ConditionObjectInfo conditionObject1 = new ConditionObjectInfo();
                conditionObject1.setConditionID(conditionObject.getConOperationID());
                conditionObject1.setConditionContent(conditionObject.getConditionContent());
                conditionObject1.setConditionObjectName(conditionObject.getConditionName());
                conditionObject1.setConditionObjectID(conditionObject.getConditionObjectID());
                conditionObject1.setValueType("" + conditionObject.getValueType());
                // The object type id is derived from the object id by Util.getResTypeIDFromResid,
                // and valueType is stored as text.
                conditionObject1.setConditionObjectTypeID(Util.getResTypeIDFromResid(conditionObject.getConditionObjectID()));

                CellPhoneSuperIQInfoImpl.modifyConditionObjectInfo(conditionObject1);
            }
            CellPhoneSuperIQInfoImpl.modifyConditionInfo(condition);
        }
    }

    /**
     * Builds the reverse of an action's state for the reset row, using only the first key that
     * names() returns from the "property" object. Status flips between "true" and "false", and
     * delay is copied unchanged. Brightness "0" becomes "99", and any other brightness becomes
     * "0". Color FFFFFF becomes FF00FF, and any other color becomes FFFFFF. For example, a
     * property of {"brightness":"40"} yields {"property":{"brightness":"0"}}.
     */
    public static String operateReset(String stateStr) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> propertyMap = new HashMap<>();
        try {
            JSONObject state = new JSONObject(stateStr);
            JSONObject propertyJSON = new JSONObject(state.getString("property"));
            JSONArray keys = propertyJSON.names();
            // An empty property object has no names. The empty array then makes get(0) throw
            // JSONException, which is caught, so the result is {"property":{}}. A first key
            // outside the four cases also leaves the map empty.
            if (keys == null) {
                keys = new JSONArray();
            }

            String key0 = keys.get(0).toString();
            switch (key0) {
                case "status":
                    String status = propertyJSON.getString((String) keys.get(0));
                    if ("true".equals(status)) {
                        propertyMap.put((String) keys.get(0), "false");
                    } else {
                        propertyMap.put((String) keys.get(0), "true");
                    }
                    break;
                case "brightness":
                    String oldBrightness = propertyJSON.getString((String) keys.get(0));
                    if ("0".equals(oldBrightness)) {
                        propertyMap.put((String) keys.get(0), "99");

                    } else {
                        propertyMap.put((String) keys.get(0), "0");

                    }
                    break;
                case "color":
                    String oldColor = propertyJSON.getString((String) keys.get(0));

                    if ("FFFFFF".equals(oldColor)) {
                        propertyMap.put((String) keys.get(0), "FF00FF");

                    } else {
                        propertyMap.put((String) keys.get(0), "FFFFFF");

                    }
                    break;
                case "delay":
                    propertyMap.put((String) keys.get(0), propertyJSON.getString((String) keys.get(0)));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson serialises the nested map as a JSON object, so "property" comes back as an object,
        // not as a quoted string.
        resultMap.put("property", propertyMap);
        Gson gson = new Gson();

        return gson.toJson(resultMap);
    }

    /**
     * Moves every IQ of the given group into group "1", using an IQInfo with only iqGroupID set as
     * the updateAll template.
     */
    public static void changeIQGroupInfo(String iqGroupId) {
        IQInfo info = new IQInfo();
        info.setIqGroupID("1");

        info.updateAll("iqGroupID=?", iqGroupId);
    }

    /**
     * Upsert keyed on iqGroupID: rows with that id take the values of the given object; otherwise
     * the object is saved as a new row.
     */
    public static void modifyIQGroup(IQGroupInfo IQGroupInfo) {
        if (checkIQGroupExist(IQGroupInfo.getIqGroupID())) {
            IQGroupInfo.updateAll("iqGroupID=?", IQGroupInfo.getIqGroupID());
        } else {
            IQGroupInfo.save();
        }
    }

    /**
     * The same upsert for IQ rows, keyed on IQId.
     */
    public static void modifyIQ(IQInfo IQInfo) {
        if (checkIQExist(IQInfo.getIQId())) {
            IQInfo.updateAll("IQId = ?", IQInfo.getIQId());
        } else {
            IQInfo.save();
        }
    }

    public static List<IQInfo> getAllIQInfo() {
        return DataSupport.findAll(IQInfo.class);
    }

    /**
     * True when any IQ row has this IQId. createIQ and modifyIQ use it to choose between insert
     * and update.
     */
    public static boolean checkIQExist(String iqId) {
        return !DataSupport.where(" IQId=? ", iqId).find(IQInfo.class).isEmpty();
    }


    public static boolean checkTriggerExist(String triggerId) {
        return !DataSupport.where(" triggerID=? ", triggerId).find(TriggerInfo.class).isEmpty();
    }

    /**
     * The object rows are matched on triggerID directly rather than through TriggerInfo, so
     * deleting them after the parent row still finds them.
     */
    public static void deleteTriggerByTriggerID(String triggerID) {
        DataSupport.deleteAll(TriggerInfo.class, "triggerID =?", triggerID);
        DataSupport.deleteAll(TriggerObjectInfo.class, "triggerID =?", triggerID);
    }

    /**
     * Upsert keyed on triggerID: a new id is inserted, and a known id updates every row that has
     * it.
     */
    public static void createTrigger(TriggerInfo trigger) {
        if (!checkTriggerExist(trigger.getTriggerID())) {
            trigger.save();
        } else {
            trigger.updateAll("triggerID =?", trigger.getTriggerID());
        }
    }

    /**
     * The existence check and the update both match on triggerID and triggerObjectID, so only
     * the row of that object receives these values.
     */
    public static void modifyTriggerObjectInfo(TriggerObjectInfo trigger) {
        if (isCheckTriggerObjectInfoExist(trigger.getTriggerID(), trigger.getTriggerObjectID())) {
            trigger.updateAll("triggerID=? and triggerObjectID=? ", trigger.getTriggerID(), trigger.getTriggerObjectID());
        } else {
            trigger.save();
        }
    }

    /**
     * The existence check and the update both match on conditionID and conditionObjectID, so only
     * the row of that object receives these values.
     */
    public static void modifyConditionObjectInfo(ConditionObjectInfo conditionObjectInfo) {
        if (isCheckConditionsObjectInfoExist(conditionObjectInfo.getConditionID(), conditionObjectInfo.getConditionObjectID())) {
            conditionObjectInfo.updateAll(" conditionID=? and conditionObjectID=? ", conditionObjectInfo.getConditionID(), conditionObjectInfo.getConditionObjectID());
        } else {
            conditionObjectInfo.save();
        }
    }

    public static boolean checkConditionExist(String conditionId) {
        return !DataSupport.where(" conditionID=? ", conditionId).find(ConditionInfo.class).isEmpty();

    }

    public static boolean isCheckTriggerObjectInfoExist(String triggerId, String triggerObjectID) {
        return !DataSupport.where(" triggerID=? and triggerObjectID=? ", triggerId, triggerObjectID).find(TriggerObjectInfo.class).isEmpty();
    }

    public static boolean isCheckConditionsObjectInfoExist(String conditionID, String conditionObjectID) {
        return !DataSupport.where(" conditionID=? and conditionObjectID=? ", conditionID, conditionObjectID).find(ConditionObjectInfo.class).isEmpty();
    }

    public static void deleteConditionByConditionID(String conditionID) {
        DataSupport.deleteAll(ConditionInfo.class, "conditionID =?", conditionID);
        DataSupport.deleteAll(ConditionObjectInfo.class, "conditionID =?", conditionID);
    }

    /**
     * Builds a JSON fragment without enclosing braces from the trigger's object rows, ready to sit
     * inside a larger object. Each pass replaces the string, so only the last row returned shapes
     * the result, and no rows gives "". For example, type "t1", value type "1", name "status" and
     * content "true" give "resTypeId":"t1","valueType":"1","status":"true".
     */
    public static String getIQTriggerStatusByTriggerID(String triggerID) {
        String iqTriggerStatus = "";
        List<TriggerObjectInfo> triggerObjectInfo = DataSupport.where("triggerID=? ", triggerID).find(TriggerObjectInfo.class);

        if (!triggerObjectInfo.isEmpty()) {
            for (TriggerObjectInfo triggerObj : triggerObjectInfo) {
                iqTriggerStatus = "\"resTypeId\":\"" + triggerObj.getTriggerObjectTypeID() + "\"," +
                        "\"valueType\":\"" + triggerObj.getValueType() + "\"," + "\""
                        + triggerObj.getTriggerObjectName() + "\":\"" + triggerObj.getTriggerContent() + "\"";
            }
        }

        return iqTriggerStatus;
    }

    /**
     * Works like the trigger version but wraps the fragment in braces, so the result is a complete
     * JSON object. It returns "" when the condition has no object rows, and again the last row
     * wins.
     */
    public static String getIQConditionStatusByConditionID(String conditionID) {
        String iqConditionStatus = "";

        List<ConditionObjectInfo> conditionObjectInfo = DataSupport.where(" conditionID=? ", conditionID).find(ConditionObjectInfo.class);

        if (!conditionObjectInfo.isEmpty()) {
            for (ConditionObjectInfo conditionObj : conditionObjectInfo) {
                iqConditionStatus = "{" +
                        "\"resTypeId\":\"" + conditionObj.getConditionObjectTypeID() + "\"," +
                        "\"valueType\":\"" + conditionObj.getValueType() + "\"," + "\"" +
                        conditionObj.getConditionObjectName() + "\":\"" + conditionObj.getConditionContent() + "\"" +
                        "}";
            }
        }

        return iqConditionStatus;
    }

    /**
     * Returns the first row with this IQId, or null when there is none.
     */
    public static IQInfo getIQInfo(String iqId) {
        List<IQInfo> iqInfos = DataSupport.where(" IQId=? ", iqId).find(IQInfo.class);
        return iqInfos.isEmpty() ? null : iqInfos.get(0);
    }

    public static List<IQGroupInfo> getAllIQGroupInfo() {
        return DataSupport.findAll(IQGroupInfo.class);
    }
}
