/*
 * Converts a server-supplied action list into flat rows for a left-hand picker list, and turns a
 * picked row into a trigger, condition or action record for a scene. convertLeftList walks the
 * titled sections of an ActionListDetailInfo ("device", "ir", "other") in order. For each section
 * it appends header, location and item rows, and for device and IR items it also pushes the item's
 * JSON to FTP2PApi under the item's id. createActionInfo later reads a row's view type,
 * DeviceInfo, IRControllerInfo, LocationBean or additional DTO to build an IqAndTriggerInfo,
 * IqAndConditionInfo or IqAndActionInfo, so rows passed to it should carry the fields
 * convertLeftList sets. The remaining static helpers filter rows by the gateway prefix of their
 * unique id, collect gateway prefixes from saved scenes, look up a device's model, and copy an
 * action record into a SceneAndActionInfo.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenrorel.ftnetworklibrary.linklevel.ActionDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceActionsInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.OtherActionsInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.OtherAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;
import com.fenrorel.ftnetworklibrary.linklevel.TriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.WidgetDetailInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.IqTimeInfo;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LocationBean;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.FTDateUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.cordova.fenrorel.api.FTP2PApi;

/**
 * Holds only static methods and no fields, so calls share no state apart from what they write
 * through FTP2PApi.
 */
public class IQEditConvertFactory {
    /**
     * Rows come out in the order of the sections, and within a section in floor, room, device
     * order, so list position is display order. instrType decides which FTP2PApi store receives
     * device data and which header text the "other" section gets. A null or empty detail list
     * gives an empty list, and null section entries are skipped.
     */
    public static List<LeftEditConvertData> convertLeftList(Context ctx, int instrType, ActionListDetailInfo actionListDetailInfo) {
        Gson gson = new Gson();
        List<LeftEditConvertData> list = new ArrayList<>();
        List<ActionDetailInfo> actionDetailInfoList = actionListDetailInfo.getActionDetailInfoList();
        if (actionDetailInfoList == null || actionDetailInfoList.isEmpty()) {
            return list;
        }
        for (int i = 0; i < actionDetailInfoList.size(); i++) {
            ActionDetailInfo actionDetailInfo = actionDetailInfoList.get(i);
            if (actionDetailInfo == null) {
                continue;
            }
            String title = actionDetailInfo.getTitle();
            // Section titles other than "device", "ir" and "other" match no case and add nothing.
            switch (title) {
                case "device":
                    // The section data arrives as a loosely typed object; writing it to JSON and
                    // reading it back with Gson maps it onto DeviceActionsInfo.
                    DeviceActionsInfo deviceActionsInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (deviceActionsInfo == null) {
                        break;
                    }
                    List<DeviceFloorInfo> deviceInfoInFloorList = deviceActionsInfo.getDeviceInfoInFloorList();
                    if (deviceInfoInFloorList == null || deviceInfoInFloorList.isEmpty()) {
                        break;
                    }
                    for (int j = 0; j < deviceInfoInFloorList.size(); j++) {
                        DeviceFloorInfo deviceFloorInfo = deviceInfoInFloorList.get(j);
                        if (deviceFloorInfo == null) {
                            continue;
                        }
                        List<DeviceRoomInfo> deviceFloorInfoList = deviceFloorInfo.getList();
                        if (deviceFloorInfoList == null || deviceFloorInfoList.isEmpty()) {
                            continue;
                        }
                        // Each room with at least one device produces one location row followed by
                        // one row per device; empty rooms produce no location row at all.
                        for (int k = 0; k < deviceFloorInfoList.size(); k++) {
                            DeviceRoomInfo deviceRoomInfo = deviceFloorInfoList.get(k);
                            List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                            if (devList == null || devList.isEmpty()) {
                                continue;
                            }

                            // 显示 房间信息
                            LeftEditConvertData convertFloorInfo = new LeftEditConvertData();
                            convertFloorInfo.setViewType(LeftEditConvertData.VIEW_TYPE_LOCATION);
                            // The location label joins floor and room names with a space, e.g.
                            // floor "F1" and room "Kitchen" give "F1 Kitchen".
                            convertFloorInfo.setName(deviceFloorInfo.getName() + " " + deviceRoomInfo.getName());
                            // The location row borrows the first device's uuid as its unique id,
                            // so getLeftListByLocalStatus keeps or drops it by the same gateway
                            // prefix as that device.
                            convertFloorInfo.setUniqueId(devList.get(0).getDeviceUuid());
                            list.add(convertFloorInfo);
                            for (int index = 0; index < devList.size(); index++) {
                                DeviceInfo deviceInfo = devList.get(index);
                                // The device's JSON is stored under its uuid in the store for the
                                // current tab; any other instrType stores nothing, but the rows
                                // are still built.
                                switch (instrType) {
                                    case EditItemViewTypeUtil.TAB_TRIGGER:
                                        FTP2PApi.putTriggerData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
                                        break;
                                    case EditItemViewTypeUtil.TAB_CONDITION:
                                        FTP2PApi.putConditionData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
                                        break;
                                    case EditItemViewTypeUtil.TAB_ACTION:
                                        FTP2PApi.putActionData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfo));
                                        break;
                                }
                                LeftEditConvertData leftEditConvertData = new LeftEditConvertData();
                                leftEditConvertData.setViewType(LeftEditConvertData.VIEW_TYPE_DEVICE);
                                leftEditConvertData.setUniqueId(deviceInfo.getDeviceUuid());
                                leftEditConvertData.setName(deviceInfo.getDeviceName());
                                leftEditConvertData.setDeviceInfo(deviceInfo);
                                // The floor and room are kept on the row so createActionInfo can
                                // later fill the location fields of DeviceUI or IRUIDTO.
                                leftEditConvertData.setLocationBean(new LocationBean(deviceFloorInfo, deviceRoomInfo));
                                list.add(leftEditConvertData);
                            }
                        }
                    }
                    break;
                case "ir":
                    // Same JSON round trip as the device section, mapping the IR data onto
                    // DeviceActionsInfo.
                    DeviceActionsInfo irInfo = gson.fromJson(gson.toJson(actionDetailInfo.getData()), DeviceActionsInfo.class);
                    if (irInfo == null) {
                        // As in the device section, break ends only the IR section; later
                        // sections in actionDetailInfoList are still converted.
                        break;
                    }
                    List<DeviceFloorInfo> irInfoInFloorList = irInfo.getDeviceInfoInFloorList();
                    if (irInfoInFloorList == null || irInfoInFloorList.isEmpty()) {
                        break;
                    }
                    // One text header row is added for the whole IR section as soon as the floor
                    // list is non-empty, even if no controller rows end up following it.
                    LeftEditConvertData irHeaderHolder = new LeftEditConvertData();
                    irHeaderHolder.setViewType(LeftEditConvertData.VIEW_TYPE_TEXT);
                    irHeaderHolder.setName(ctx.getString(R.string.ir_remote));
                    list.add(irHeaderHolder);
                    for (int j = 0; j < irInfoInFloorList.size(); j++) {
                        DeviceFloorInfo deviceFloorInfo = irInfoInFloorList.get(j);
                        List<DeviceRoomInfo> deviceFloorInfoList = deviceFloorInfo.getList();
                        if (deviceFloorInfoList == null || deviceFloorInfoList.isEmpty()) {
                            continue;
                        }
                        for (int k = 0; k < deviceFloorInfoList.size(); k++) {
                            DeviceRoomInfo deviceRoomInfo = deviceFloorInfoList.get(k);
                            List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                            if (devList == null || devList.isEmpty()) {
                                continue;
                            }
                            // Each IR controller under each device becomes its own row; devices
                            // without controllers add no rows, and IR rows get no location row of
                            // their own.
                            for (int l = 0; l < devList.size(); l++) {
                                DeviceInfo deviceInfo = devList.get(l);
                                List<IRControllerInfo> irControllerInfoList = deviceInfo.getIrControllerInfoList();
                                if (irControllerInfoList == null || irControllerInfoList.isEmpty()) {
                                    continue;
                                }
                                for (int index = 0; index < irControllerInfoList.size(); index++) {
                                    IRControllerInfo irControllerInfo = irControllerInfoList.get(index);
                                    if (irControllerInfo == null) {
                                        continue;
                                    }
                                    // Only the action tab stores IR controller data, keyed by
                                    // resId; on other tabs the IR rows are still listed.
                                    if (instrType == EditItemViewTypeUtil.TAB_ACTION) {
                                        FTP2PApi.putActionData(irControllerInfo.getResId(), gson.toJson(irControllerInfo));
                                    }
                                    LeftEditConvertData leftEditConvertData = new LeftEditConvertData();
                                    leftEditConvertData.setViewType(LeftEditConvertData.VIEW_TYPE_IR);
                                    // The row's unique id is the controller's resId rather than
                                    // the device uuid, so gateway filtering and createActionInfo
                                    // both key on the controller.
                                    leftEditConvertData.setUniqueId(irControllerInfo.getResId());
                                    leftEditConvertData.setName(irControllerInfo.getName());
                                    leftEditConvertData.setDeviceInfo(deviceInfo);
                                    leftEditConvertData.setIrControllerInfo(irControllerInfo);
                                    // 初始化地址信息
                                    leftEditConvertData.setLocationBean(new LocationBean(deviceFloorInfo, deviceRoomInfo));
                                    list.add(leftEditConvertData);
                                }
                            }
                        }
                    }
                    break;
                case "other":
                    // The "other" data is remapped through JSON onto OtherActionsInfoDTO, the same
                    // way the device sections are.
                    OtherActionsInfoDTO otherActionsInfoDTO = gson.fromJson(gson.toJson(actionDetailInfo.getData()), OtherActionsInfoDTO.class);
                    if (otherActionsInfoDTO == null) {
                        // An empty "other" payload returns the list built so far and skips later
                        // sections.
                        return list;
                    }
                    List<OtherAdditionalInfoDTO> additionalInfoList = otherActionsInfoDTO.getAdditionalInfoList();
                    // An empty additional list also ends the whole conversion early, returning
                    // only the rows built by earlier sections.
                    if (additionalInfoList == null || additionalInfoList.isEmpty()) {
                        return list;
                    }
                    //  其他信息
                    LeftEditConvertData otherHeaderHolder = new LeftEditConvertData();
                    otherHeaderHolder.setViewType(LeftEditConvertData.VIEW_TYPE_TEXT);
                    // The header text depends on the tab; for any other instrType the header row
                    // is still added but has no name.
                    switch (instrType) {
                        case EditItemViewTypeUtil.TAB_TRIGGER:
                            otherHeaderHolder.setName(ctx.getString(R.string.other_triggers));
                            break;
                        case EditItemViewTypeUtil.TAB_CONDITION:
                            otherHeaderHolder.setName(ctx.getString(R.string.other_conditions));
                            break;
                        case EditItemViewTypeUtil.TAB_ACTION:
                            otherHeaderHolder.setName(ctx.getString(R.string.other_actions));
                            break;
                    }
                    list.add(otherHeaderHolder);

                    for (int l = 0; l < additionalInfoList.size(); l++) {
                        OtherAdditionalInfoDTO otherAdditionalInfoDTO = additionalInfoList.get(l);
                        // Each entry's nested data is remapped through JSON onto
                        // TriConActAdditionalInfoDTO, whose model decides the row's label.
                        String json = gson.toJson(otherAdditionalInfoDTO.getData());
                        TriConActAdditionalInfoDTO dto = JsonUtils.fromJson(json, TriConActAdditionalInfoDTO.class);
                        String model = dto.getModel();
                        // "other" rows get no unique id here; createActionInfo takes the id from
                        // the attached DTO instead.
                        LeftEditConvertData data = new LeftEditConvertData();
                        data.setViewType(LeftEditConvertData.VIEW_TYPE_OTHER);
                        data.setTriConActAdditionalInfoDTO(dto);
                        // Only the models "time", "delay" and "alert" get a display name; a row
                        // with any other model is still added, with no name.
                        switch (model) {
                            case "time":
                                data.setName(ctx.getString(R.string.time));
                                break;
                            case "delay":
                                data.setName(ctx.getString(R.string.delay));
                                break;
                            case "alert":
                                data.setName(ctx.getString(R.string.alert));
                                break;
                        }
                        list.add(data);
                    }
                    break;
            }
        }
        return list;
    }

    /**
     * The concrete return type depends on the row's view type and insType, and the result is cast
     * unchecked to the caller's T. A caller expecting the wrong type therefore fails with
     * ClassCastException where it assigns the result. Location and text rows give null.
     * Combinations that build nothing fall through to an empty IqAndConditionInfo, for example an
     * IR row on the trigger tab.
     */
    public static <T> T createActionInfo(LeftEditConvertData editConvertData, int insType, String sceneId, boolean isCreate) {
        Gson gson = new Gson();
        if (LeftEditConvertData.VIEW_TYPE_LOCATION == editConvertData.getViewType() || LeftEditConvertData.VIEW_TYPE_TEXT == editConvertData.getViewType()) {
            return null;
        } else if (LeftEditConvertData.VIEW_TYPE_DEVICE == editConvertData.getViewType()) {
            DeviceInfo deviceInfo = editConvertData.getDeviceInfo();

            // DeviceUI is built before the resource check, so the row must carry a LocationBean
            // even when the device ends up giving null.
            DeviceUI deviceUI = getDeviceSceneInfo(editConvertData.getLocationBean(), deviceInfo);
            List<ResInfo> resList = deviceInfo.getResList();
            // A device with an empty resource list produces no record, and null is returned.
            if (resList.isEmpty()) {
                return null;
            }
            // 每个设备的指令共用一个唯一操作id，用于修改或删除时标记指令。
            String operationId = RSIUtil.createId(isCreate, sceneId, deviceInfo.getDeviceUuid());
            switch (insType) {
                case EditItemViewTypeUtil.TAB_TRIGGER:
                    // Triggers and conditions use only the first resource, with its status list
                    // serialized as the content, value type -1 and order 0.
                    ResInfo resInfo = resList.get(0);
                    List<TriggerInfo> triggerInfoList = new ArrayList<>();
                    TriggerInfo triggerInfo = new TriggerInfo();
                    triggerInfo.setTriOperationId(operationId);
                    triggerInfo.setTriggerObjectId(resInfo.getResId());
                    triggerInfo.setTriggerName("setProperty");
                    triggerInfo.setTriggerContent(JsonUtils.toJson(resInfo.getResStatusList()));
                    triggerInfo.setTriggerType(0);
                    triggerInfo.setValueType(-1);
                    triggerInfo.setOrder(0);
                    triggerInfoList.add(triggerInfo);

                    // The wrapper carries the same operation id as its inner trigger, plus the
                    // device's DeviceUI as display info, with operation type 0.
                    IqAndTriggerInfo<DeviceUI> triggerInfoNeedSend = new IqAndTriggerInfo();
                    triggerInfoNeedSend.setIqId(sceneId);
                    triggerInfoNeedSend.setUniqueId(deviceInfo.getDeviceUuid());
                    triggerInfoNeedSend.setTriOperationId(operationId);
                    triggerInfoNeedSend.setOperationType(0);
                    triggerInfoNeedSend.setInfo(deviceUI);
                    triggerInfoNeedSend.setTriList(triggerInfoList);
                    return (T) triggerInfoNeedSend;
                case EditItemViewTypeUtil.TAB_CONDITION:
                    // The condition is built in the same way as the trigger, using the first
                    // resource only.
                    ResInfo resInfo2 = resList.get(0);
                    List<ConditionInfo> conditionInfoList = new ArrayList<>();
                    ConditionInfo conditionInfo = new ConditionInfo();
                    conditionInfo.setConOperationId(operationId);
                    conditionInfo.setConditionObjectId(resInfo2.getResId());
                    conditionInfo.setConditionName("setProperty");
                    conditionInfo.setConditionContent(JsonUtils.toJson(resInfo2.getResStatusList()));
                    conditionInfo.setConditionType(0);
                    conditionInfo.setValueType(-1);
                    conditionInfo.setOrder(0);
                    conditionInfoList.add(conditionInfo);

                    IqAndConditionInfo<DeviceUI> conditionInfoNeedSend = new IqAndConditionInfo();
                    conditionInfoNeedSend.setIqId(sceneId);
                    conditionInfoNeedSend.setUniqueId(deviceInfo.getDeviceUuid());
                    conditionInfoNeedSend.setConOperationId(operationId);
                    conditionInfoNeedSend.setOperationType(0);
                    conditionInfoNeedSend.setInfo(deviceUI);
                    conditionInfoNeedSend.setCondList(conditionInfoList);
                    return (T) conditionInfoNeedSend;
                // The action tab emits one ActionInfo per resource, each with order equal to its
                // index. Three resources, for example, give orders 0, 1 and 2, all sharing one
                // operation id.
                case EditItemViewTypeUtil.TAB_ACTION:
                    List<ActionInfo> actionInfoList = new ArrayList<>();
                    for (int i = 0; i < resList.size(); i++) {
                        ResInfo resInfo3 = resList.get(i);
                        ActionInfo actionInfo = new ActionInfo();
                        actionInfo.setOperationId(operationId);
                        actionInfo.setActionObjectId(resInfo3.getResId());
                        actionInfo.setActionName("setProperty");
                        actionInfo.setActionContent(JsonUtils.toJson(resInfo3.getResStatusList()));
                        actionInfo.setActionType(0);
                        actionInfo.setOrder(i);
                        actionInfoList.add(actionInfo);
                    }
                    // Operation type 0 on device records is one of the two types getGatewaysArray
                    // reads gateway ids from.
                    IqAndActionInfo<DeviceUI> actionInfoNeedSend = new IqAndActionInfo<>();
                    actionInfoNeedSend.setIqId(sceneId);
                    actionInfoNeedSend.setUniqueId(deviceInfo.getDeviceUuid());
                    actionInfoNeedSend.setOperationId(operationId);
                    actionInfoNeedSend.setOperationType(0);
                    actionInfoNeedSend.setInfo(deviceUI);
                    actionInfoNeedSend.setList(actionInfoList);
                    return (T) actionInfoNeedSend;
            }
        } else if (LeftEditConvertData.VIEW_TYPE_IR == editConvertData.getViewType()) {
            DeviceInfo deviceInfo = editConvertData.getDeviceInfo();
            IRControllerInfo irControllerInfo = editConvertData.getIrControllerInfo();
            // A missing device or controller gives an empty IqAndActionInfo rather than null, so
            // callers should not rely on null to detect failure here.
            if (deviceInfo == null || irControllerInfo == null) {
                return (T) new IqAndActionInfo<IRUIDTO>();
            }
            if (insType == EditItemViewTypeUtil.TAB_ACTION) {
                // The controller JSON is stored under its resId in the action store, as
                // convertLeftList also does for IR rows on the action tab.
                FTP2PApi.putActionData(irControllerInfo.getResId(), gson.toJson(irControllerInfo));
            }
            // The operation id is keyed by the controller's resId, matching the unique id
            // convertLeftList gave the IR row.
            String operationId = RSIUtil.createId(isCreate, sceneId, irControllerInfo.getResId());
            // getIRSceneInfo needs the controller to have a "scene" widget entry.
            IRUIDTO irSceneInfo = getIRSceneInfo(editConvertData.getLocationBean(), deviceInfo, editConvertData.getIrControllerInfo());
            // ir仅执行操作
            if (insType == EditItemViewTypeUtil.TAB_ACTION) {
                // The single IR action has action type and operation type 5, order 0, and no
                // action content set.
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setOperationId(operationId);
                actionInfo.setActionObjectId(irControllerInfo.getResId());
                actionInfo.setActionName("setProperty");
                actionInfo.setActionType(5);
                actionInfo.setOrder(0);
                List<ActionInfo> actionInfoList = new ArrayList<>();
                actionInfoList.add(actionInfo);

                IqAndActionInfo<IRUIDTO> actionInfoNeedSend = new IqAndActionInfo<>();
                actionInfoNeedSend.setIqId(sceneId);
                actionInfoNeedSend.setUniqueId(irControllerInfo.getResId());
                actionInfoNeedSend.setOperationId(operationId);
                actionInfoNeedSend.setOperationType(5);
                actionInfoNeedSend.setList(actionInfoList);// 指令内容为空
                actionInfoNeedSend.setInfo(irSceneInfo);
                return (T) actionInfoNeedSend;
            }
        } else if (LeftEditConvertData.VIEW_TYPE_OTHER == editConvertData.getViewType()) {
            // For "other" rows, the DTO's unique id serves as both the object id of the inner
            // record and the seed for the operation id.
            TriConActAdditionalInfoDTO triConActAdditionalInfoDTO = editConvertData.getTriConActAdditionalInfoDTO();
            String uniqueId = triConActAdditionalInfoDTO.getUniqueId();
            String operationId = RSIUtil.createId(isCreate, sceneId, uniqueId);
            String model = triConActAdditionalInfoDTO.getModel();
            List<ResStatusPropertyInfo> resStatusPropertyInfoList = new ArrayList<>();
            IqTimeInfo iqTimeInfo = null;
            switch (insType) {
                // The trigger tab does not look at the model: any "other" row becomes a time
                // trigger with type and operation type 4. It is set to the current hour and minute
                // from FTDateUtils on all seven weekdays.
                case EditItemViewTypeUtil.TAB_TRIGGER:
                    List<TriggerInfo> triggerInfoList = new ArrayList<>();
                    TriggerInfo triggerInfo = new TriggerInfo();
                    triggerInfo.setTriOperationId(operationId);
                    triggerInfo.setTriggerObjectId(uniqueId);
                    triggerInfo.setTriggerName("setProperty");
                    triggerInfo.setTriggerType(4);
                    iqTimeInfo = new IqTimeInfo();
                    iqTimeInfo.setType(0);
                    iqTimeInfo.setPoint(FTDateUtils.getHoursAndMin());
                    iqTimeInfo.setDays(Arrays.asList("Sun", "Mon", "Tue", "Wed",
                            "Thu", "Fri", "Sat"
                    ));
                    ResStatusPropertyInfo resStatusPropertyInfo = new ResStatusPropertyInfo();
                    resStatusPropertyInfo.setResTypeProName("time");
                    // The time settings are serialized to JSON as the value of one "time"
                    // property, and that one-element list is serialized again as the trigger
                    // content.
                    resStatusPropertyInfo.setResValue(JsonUtils.toJson(iqTimeInfo));
                    // Clearing first keeps the property list at exactly this one entry.
                    resStatusPropertyInfoList.clear();
                    resStatusPropertyInfoList.add(resStatusPropertyInfo);
                    triggerInfo.setTriggerContent(JsonUtils.toJson(resStatusPropertyInfoList));
                    triggerInfo.setValueType(0);
                    triggerInfo.setOrder(0);
                    triggerInfoList.add(triggerInfo);

                    // No display info is set on "other" records, unlike device and IR records.
                    IqAndTriggerInfo<DeviceUI> triggerInfoNeedSend = new IqAndTriggerInfo();
                    triggerInfoNeedSend.setIqId(sceneId);
                    triggerInfoNeedSend.setUniqueId(uniqueId);
                    triggerInfoNeedSend.setTriOperationId(operationId);
                    triggerInfoNeedSend.setOperationType(4);
                    triggerInfoNeedSend.setTriList(triggerInfoList);
                    return (T) triggerInfoNeedSend;
                case EditItemViewTypeUtil.TAB_CONDITION:
                    // The condition tab also ignores the model and always builds a time condition
                    // with type and operation type 4.
                    List<ConditionInfo> conditionInfoList = new ArrayList<>();
                    ConditionInfo conditionInfo = new ConditionInfo();
                    conditionInfo.setConOperationId(operationId);
                    conditionInfo.setConditionObjectId(uniqueId);
                    conditionInfo.setConditionName("setProperty");
                    conditionInfo.setConditionType(4);
                    iqTimeInfo = new IqTimeInfo();
                    // 时间区间条件：开始时间-结束时间
                    iqTimeInfo.setType(0);
                    // The interval string joins two calls to getHoursAndMin with "-", so both ends
                    // start as the same current time.
                    iqTimeInfo.setInterval(FTDateUtils.getHoursAndMin() + "-" + FTDateUtils.getHoursAndMin());
                    iqTimeInfo.setDays(Arrays.asList("Sun", "Mon", "Tue", "Wed",
                            "Thu", "Fri", "Sat"
                    ));
                    resStatusPropertyInfo = new ResStatusPropertyInfo();
                    resStatusPropertyInfo.setResTypeProName("time");
                    resStatusPropertyInfo.setResValue(JsonUtils.toJson(iqTimeInfo));
                    resStatusPropertyInfoList.clear();
                    resStatusPropertyInfoList.add(resStatusPropertyInfo);
                    conditionInfo.setValueType(0);
                    conditionInfo.setConditionContent(JsonUtils.toJson(resStatusPropertyInfoList));
                    conditionInfo.setOrder(0);
                    conditionInfoList.add(conditionInfo);

                    IqAndConditionInfo<DeviceUI> conditionInfoNeedSend = new IqAndConditionInfo();
                    conditionInfoNeedSend.setIqId(sceneId);
                    conditionInfoNeedSend.setUniqueId(uniqueId);
                    conditionInfoNeedSend.setConOperationId(operationId);
                    conditionInfoNeedSend.setOperationType(4);
                    conditionInfoNeedSend.setCondList(conditionInfoList);
                    return (T) conditionInfoNeedSend;
                // On the action tab the model picks the content. "delay" gives one "delay"
                // property whose value is the JSON of 1, with type 3. "alert" gives a "type"
                // property of "pop-up" and an "alertcontent" property with no value, with type 9.
                case EditItemViewTypeUtil.TAB_ACTION:
                    IqAndActionInfo<DeviceUI> actionDeviceUINeedSend = new IqAndActionInfo<>();
                    actionDeviceUINeedSend.setIqId(sceneId);
                    actionDeviceUINeedSend.setUniqueId(uniqueId);
                    actionDeviceUINeedSend.setOperationId(operationId);
                    List<ActionInfo> actionInfoList = new ArrayList<>();
                    ActionInfo actionInfo = new ActionInfo();
                    actionInfo.setOperationId(operationId);
                    actionInfo.setActionObjectId(uniqueId);
                    actionInfo.setActionName("setProperty");
                    actionInfo.setOrder(0);
                    // Any other model, such as "time", matches no case. The record is still
                    // returned, but with action type, operation type and content left unset.
                    switch (model) {
                        case "delay":
                            resStatusPropertyInfo = new ResStatusPropertyInfo();
                            resStatusPropertyInfo.setResTypeProName("delay");
                            // The value is the JSON text of the number 1, serialized the same way
                            // as other property values.
                            resStatusPropertyInfo.setResValue(JsonUtils.toJson(1));// 传递默认值
                            resStatusPropertyInfoList.clear();
                            resStatusPropertyInfoList.add(resStatusPropertyInfo);
                            actionDeviceUINeedSend.setOperationType(3);
                            actionInfo.setActionType(3);
                            actionInfo.setActionContent(JsonUtils.toJson(resStatusPropertyInfoList));
                            break;
                        case "alert":
                            resStatusPropertyInfo = new ResStatusPropertyInfo();
                            resStatusPropertyInfo.setResTypeProName("type");
                            resStatusPropertyInfo.setResValue("pop-up");
                            ResStatusPropertyInfo resStatusPropertyInfo2 = new ResStatusPropertyInfo();
                            resStatusPropertyInfo2.setResTypeProName("alertcontent");
                            resStatusPropertyInfoList.clear();
                            resStatusPropertyInfoList.add(resStatusPropertyInfo);
                            resStatusPropertyInfoList.add(resStatusPropertyInfo2);
                            actionDeviceUINeedSend.setOperationType(9);
                            actionInfo.setActionType(9);
                            actionInfo.setActionContent(JsonUtils.toJson(resStatusPropertyInfoList));
                            break;
                    }
                    actionInfoList.add(actionInfo);
                    actionDeviceUINeedSend.setList(actionInfoList);
                    return (T) actionDeviceUINeedSend;
            }
        }
        // Reached for view types with no branch and for tab values the branches do not handle; the
        // caller gets an empty condition record, cast to T.
        return (T) new IqAndConditionInfo<IqTimeInfo>();
    }

    /**
     * Copies floor and room from the LocationBean and identity and image fields from the device
     * into a new DeviceUI; both arguments must be non-null.
     */
    @NonNull
    private static DeviceUI getDeviceSceneInfo(LocationBean locationBean, DeviceInfo deviceInfo) {
        DeviceUI deviceUI = new DeviceUI();
        deviceUI.setFloorId(locationBean.getFloorId());
        deviceUI.setFloorName(locationBean.getFloorName());
        deviceUI.setRoomId(locationBean.getRoomId());
        deviceUI.setRoomName(locationBean.getRoomName());
        deviceUI.setDeviceUuid(deviceInfo.getDeviceUuid());
        deviceUI.setModel(deviceInfo.getModel());
        deviceUI.setDeviceName(deviceInfo.getDeviceName());
        deviceUI.setChannel(deviceInfo.getChannel());
        deviceUI.setImage(deviceInfo.getImage());
        deviceUI.setImageUrl(deviceInfo.getImageUrl());
        return deviceUI;
    }

    /**
     * Combines location, the parent device's uuid, model and name, and the controller's own name,
     * resId, image and widget URL. The device model goes into devModel.
     */
    private static IRUIDTO getIRSceneInfo(LocationBean locationBean, DeviceInfo deviceInfo, IRControllerInfo irControllerInfo) {
        IRUIDTO iruidto = new IRUIDTO();
        iruidto.setFloorId(locationBean.getFloorId());
        iruidto.setFloorName(locationBean.getFloorName());
        iruidto.setRoomId(locationBean.getRoomId());
        iruidto.setRoomName(locationBean.getRoomName());
        iruidto.setDeviceUuid(deviceInfo.getDeviceUuid());
        iruidto.setDevModel(deviceInfo.getModel());
        iruidto.setDeviceName(deviceInfo.getDeviceName());

        iruidto.setName(irControllerInfo.getName());
        iruidto.setResId(irControllerInfo.getResId());
        iruidto.setImageUrl(irControllerInfo.getImageUrl());
        // Looks up the widget under the key "scene"; the controller's widget map must contain that
        // key for the widget URL to be read.
        WidgetDetailInfo irWidgetInfo = irControllerInfo.getWidgetInfo().get("scene");
        iruidto.setWidgetUrl(irWidgetInfo.getWidgetUrl());
        return iruidto;
    }

    /**
     * 根据场景状态初始化左侧列表数据。
     *
     * @param localSceneStatus 是否为本地新建的场景IQ，为 ConstantUtils.FALSE_INT 时不进行过滤，否则只保留指定网关下的数据
     * @param dataU            网关id
     * @return 过滤后的列表
     */
    public static List<LeftEditConvertData> getLeftListByLocalStatus(int localSceneStatus, String dataU,
                                                                     List<LeftEditConvertData> leftConverList) {
        // A new list is returned in both branches, so the caller's list is never changed.
        List<LeftEditConvertData> leftList2 = new ArrayList<>();
        if (ConstantUtils.FALSE_INT == localSceneStatus) {
            leftList2.addAll(leftConverList);
        } else {
            for (LeftEditConvertData data : leftConverList) {
                // 分类标题始终保留
                if (LeftEditConvertData.VIEW_TYPE_TEXT == data.getViewType()) {
                    leftList2.add(data);
                    continue;
                }
                String uniqueId = data.getUniqueId();
                // convertLeftList sets no unique id on "other" rows, so those rows take this path
                // and are kept whenever their id is empty.
                if (TextUtils.isEmpty(uniqueId)) {
                    leftList2.add(data);
                    continue;
                }
                // 只显示IQ所在网关下的数据。
                String gatewayId = uniqueId.substring(0, uniqueId.indexOf("-"));
                if (dataU.equals(gatewayId)) {
                    leftList2.add(data);
                }
            }
        }
        return leftList2;
    }

    /**
     * 获取指定场景对应的所有网关
     */
    public static String[] getGatewaysArray(IqDetailInfo iqDetailInfo) {
        // All three lists must be non-null, since each is iterated without a check.
        List<IqAndTriggerInfo> triList = iqDetailInfo.getTriggerList();
        List<IqAndConditionInfo> condList = iqDetailInfo.getConditionList();
        List<IqAndActionInfo> actList = iqDetailInfo.getActionList();
        Set<String> gateways = new HashSet<>();
        for (IqAndTriggerInfo triggerInfo : triList) {
            // Only records with operation type 0 or 5 contribute, which are the types
            // createActionInfo gives device records and IR actions. The types 3, 4 and 9 it gives
            // "other" records are skipped.
            if (5 != triggerInfo.getOperationType() && triggerInfo.getOperationType() != 0) {
                continue;
            }
            int index = triggerInfo.getUniqueId().indexOf("-");
            // Same prefix rule as the row filter: the part of the unique id before the first "-",
            // which must be present.
            String gatewayId = triggerInfo.getUniqueId().substring(0, index);
            gateways.add(gatewayId);
        }
        for (IqAndConditionInfo conditionInfo : condList) {
            if (5 != conditionInfo.getOperationType() && conditionInfo.getOperationType() != 0) {
                continue;
            }
            int index = conditionInfo.getUniqueId().indexOf("-");
            String gatewayId = conditionInfo.getUniqueId().substring(0, index);
            gateways.add(gatewayId);
        }
        for (IqAndActionInfo actionInfo : actList) {
            if (5 != actionInfo.getOperationType() && actionInfo.getOperationType() != 0) {
                continue;
            }
            int index = actionInfo.getUniqueId().indexOf("-");
            String gatewayId = actionInfo.getUniqueId().substring(0, index);
            gateways.add(gatewayId);
        }
        // The HashSet removes duplicates, so ids "gwA-1", "gwA-2" and "gwB-7" give the two entries
        // "gwA" and "gwB", in no fixed order.
        return gateways.toArray(new String[0]);
    }

    /**
     * 获取指定场景对应的所有网关
     */
    public static String[] getGatewaysArray(CreateSceneDetail sceneDetailInfo) {
        // Applies the same operation-type and prefix rules to a scene's action list, which must be
        // non-null.
        List<SceneAndActionInfo> sceneList = sceneDetailInfo.getList();
        Set<String> gateways = new HashSet<>();
        for (SceneAndActionInfo sceneAndActionInfo : sceneList) {
            if (5 != sceneAndActionInfo.getOperationType() && sceneAndActionInfo.getOperationType() != 0) {
                continue;
            }
            int index = sceneAndActionInfo.getUniqueId().indexOf("-");
            String gatewayId = sceneAndActionInfo.getUniqueId().substring(0, index);
            gateways.add(gatewayId);
        }
        return gateways.toArray(new String[0]);
    }

    /**
     * 获取拖到区域设备的真实mode
     */
    public static String getRealModelByDeviceId(String deviceId, String defModel, List<LeftEditConvertData> leftConverList) {
        String realModel = defModel;
        if (leftConverList == null || leftConverList.isEmpty()) {
            return "";
        }
        for (LeftEditConvertData data : leftConverList) {
            DeviceInfo deviceInfo = data.getDeviceInfo();
            if (deviceInfo != null && deviceId != null && deviceId.equals(deviceInfo.getDeviceUuid())) {
                realModel = DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
                return realModel;
            }
        }
        return realModel;
    }

    /**
     * IqAndActionInfo 转对象 SceneAndActionInfo。
     */
    public static SceneAndActionInfo getSceneAndActionInfo(IqAndActionInfo iqAndActionInfo) {
        SceneAndActionInfo sceneAndActionInfo = new SceneAndActionInfo();
        sceneAndActionInfo.setSceneId(iqAndActionInfo.getIqId());
        sceneAndActionInfo.setActive(iqAndActionInfo.getActive());
        sceneAndActionInfo.setInfo(iqAndActionInfo.getInfo());
        sceneAndActionInfo.setList(iqAndActionInfo.getList());
        sceneAndActionInfo.setOperationId(iqAndActionInfo.getOperationId());
        sceneAndActionInfo.setOperationType(iqAndActionInfo.getOperationType());
        sceneAndActionInfo.setUniqueId(iqAndActionInfo.getUniqueId());
        sceneAndActionInfo.setOrder(iqAndActionInfo.getOrder());
        return sceneAndActionInfo;
    }

}
