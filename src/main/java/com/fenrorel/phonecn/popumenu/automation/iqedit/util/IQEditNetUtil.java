/*
 * Wraps the gateway API calls that read an IQ's detail and device configs, and that save, test or
 * revert its triggers, conditions and actions. Each request carries the logged-in account's auid.
 * The write calls also carry the selected home's id, and both values are read from the database
 * DAOs at call time. The write methods fill their request on the result of JsonUtils.jsonClone
 * rather than on the argument, then renumber the lists through the order helpers before sending.
 * Responses pass through OomiHttpConvertFunction or OomiHttpNoDataFunction and, except in
 * getIqDetailInfoV2, through an RxUtil io-to-main transformer.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.util;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.popumenu.automation.iqedit.model.LeftEditConvertData;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IQEditNetUtil {

    /**
     * 获取某个IQ所对应的具体信息
     *
     * @param iqId
     */
    public static Observable<IqDetailInfo> getIqDetailInfo(String iqId) {
        // Requires a logged-in account, since getAuid is called directly on getLoginAccount's
        // result.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("iqId", iqId);
        infoMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        return RetrofitUtil.getInstance().createGatewayApi().getIqDetailInfo(infoMap)
                .map(new OomiHttpConvertFunction<IqDetailInfo>())
                .compose(RxUtil.ioToMain());
    }

    /**
     * 与getIqDetailInfo相同，但不含 RxUtil.ioToMain() 线程切换
     * @param iqId
     */
    public static Observable<IqDetailInfo> getIqDetailInfoV2(String iqId) {
        // Without the scheduler transformer, the caller decides where this request subscribes and
        // where it delivers its result.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("iqId", iqId);
        infoMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        return RetrofitUtil.getInstance().createGatewayApi().getIqDetailInfo(infoMap)
                .map(new OomiHttpConvertFunction<IqDetailInfo>());
    }

    /**
     * 获取配置列表
     */
    public static Observable<Map<Integer, ActionListDetailInfo>> getIqAllDeviceConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // zip emits only after all three config requests have emitted, and it errors if any one of
        // them fails. Each response's getData() is used as is, without the convert function the
        // detail reads apply. The map is keyed by the EditItemViewTypeUtil TAB constants, so
        // callers look up a tab's config with the same index.
        return Observable.zip(
                RetrofitUtil.getInstance().createGatewayApi().getIqTriggerDeviceConfig(map),
                RetrofitUtil.getInstance().createGatewayApi().getIqConditionDeviceConfig(map),
                RetrofitUtil.getInstance().createGatewayApi().getIqActionDeviceConfig(map),
                (triggerConfig, conditionConfig, actionConfig) -> {
                    ActionListDetailInfo mTriggerConfig = triggerConfig.getData();
                    ActionListDetailInfo mConditionConfig = conditionConfig.getData();
                    ActionListDetailInfo mActionConfig = actionConfig.getData();
                    Map<Integer, ActionListDetailInfo> map1 = new HashMap<>();
                    map1.put(EditItemViewTypeUtil.TAB_TRIGGER, mTriggerConfig);
                    map1.put(EditItemViewTypeUtil.TAB_CONDITION, mConditionConfig);
                    map1.put(EditItemViewTypeUtil.TAB_ACTION, mActionConfig);
                    return map1;
                }
        ).compose(RxUtil.ioToMain());
    }

    /**
     * 创建或更新iq对应的触发源，条件，动作
     * @param iqInfo IQ信息
     * @param info IQ
     */
    public static Completable createOrUpdateIqDetailInfo(IqInfo iqInfo, IqDetailInfo info) {
        IqDetailInfo requsetInfo = JsonUtils.jsonClone(info);
        requsetInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        requsetInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        requsetInfo.setIqGroupId(iqInfo.getIqGroupId());
        requsetInfo.setIqId(iqInfo.getIqId());
        List<IqAndTriggerInfo> triggerInfoList;
        // isEmpty is called directly, so the trigger, condition and action lists of the cloned
        // info must be non-null here. The ordering helpers mutate the list elements in place, so
        // requsetInfo is sent with the renumbered orders and cleared info.
        if (!requsetInfo.getTriggerList().isEmpty()) {
            triggerInfoList = requsetInfo.getTriggerList();
            orderIQAndTriggerInfoList(triggerInfoList);
        }
        List<IqAndConditionInfo> conditionInfoList;
        if (!requsetInfo.getConditionList().isEmpty()) {
            conditionInfoList = requsetInfo.getConditionList();
            orderIQAndConditionInfoList(conditionInfoList);
        }
        List<IqAndActionInfo> actionInfoList;
        if (!requsetInfo.getActionList().isEmpty()) {
            actionInfoList = requsetInfo.getActionList();
            orderIQAndActionInfoList(actionInfoList);
        }
        // delay holds a successful reply for two seconds before OomiHttpNoDataFunction checks it.
        // Under RxJava's default, an error from the request itself passes through without that
        // wait.
        return RetrofitUtil.getInstance().createGatewayApi().createOrUpdateIqDetailInfo(requsetInfo)
                .delay(2, TimeUnit.SECONDS)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());
    }

    /**
     * 测试动作
     *
     * @param iqInfo
     * @param info   iq
     */
    public static Completable testIqAction(IqInfo iqInfo, IqDetailInfo info) {
        IqDetailInfo requestInfo = JsonUtils.jsonClone(info);
        requestInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        requestInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        requestInfo.setIqGroupId(iqInfo.getIqGroupId());
        requestInfo.setIqId(iqInfo.getIqId());
        // Only the action list is renumbered here. Triggers and conditions are sent as they are in
        // the clone.
        List<IqAndActionInfo> actionInfoList;
        actionInfoList = requestInfo.getActionList();
        orderIQAndActionInfoList(actionInfoList);
        return RetrofitUtil.getInstance().createGatewayApi().testIqAction(requestInfo)
                .concatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());
    }

    /**
     * 编辑中测试后恢复动作设备之前的状态
     *
     * @param iqInfo
     * @param list
     * @param info
     */
    public static Completable revertIqAction(IqInfo iqInfo, List<LeftEditConvertData> list, IqDetailInfo info) {
        // Builds a request whose action list restores each action device to the resource states
        // captured in the LeftEditConvertData entries. The request then goes to revertIqAction.
        IqDetailInfo requestInfo = JsonUtils.jsonClone(info);
        requestInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        requestInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        requestInfo.setIqGroupId(iqInfo.getIqGroupId());
        requestInfo.setIqId(iqInfo.getIqId());
        requestInfo.setType(0);
        List<IqAndActionInfo> actionList = requestInfo.getActionList();
        List<IqAndActionInfo> actionList2 = new ArrayList<>();
        int k1;
        // For each action, every list entry whose DeviceInfo uuid equals the action's uniqueId is
        // checked. The inner k1 loop keeps actionList2 to one entry per uniqueId, built from the
        // first matching list entry. For example, actions [A, B, A] with device entries for A and
        // B give [A, B].
        for (int i = 0; i < actionList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                DeviceInfo deviceInfo = list.get(j).getDeviceInfo();
                // Entries without DeviceInfo are skipped. Each action's uniqueId must be non-null,
                // since equals is called on it.
                if (deviceInfo != null && actionList.get(i).getUniqueId().equals(deviceInfo.getDeviceUuid())) {
                    for (k1 = 0; k1 < actionList2.size(); k1++) {
                        if (actionList.get(i).getUniqueId().equals(actionList2.get(k1).getUniqueId())) {
                            break;
                        }
                    }
                    // k1 reaching the size means the scan found no existing entry with this
                    // uniqueId.
                    if (k1 == actionList2.size()) {
                        IqAndActionInfo actionInfo = new IqAndActionInfo();
                        actionInfo.setIqId(actionList.get(i).getIqId());
                        actionInfo.setUniqueId(actionList.get(i).getUniqueId());
                        actionInfo.setOperationType(actionList.get(i).getOperationType());
                        actionInfo.setActive(actionList.get(i).getActive());
                        List<ActionInfo> actionsList = new ArrayList<>();
                        List<ResInfo> listRes = deviceInfo.getResList();
                        ResInfo resInfo;
                        // One setProperty action is built per resource. Its content is the JSON of
                        // that resource's status list, and its order is the resource's position in
                        // resList.
                        for (int m = 0; m < listRes.size(); m++) {
                            resInfo = listRes.get(m);
                            ActionInfo actions = new ActionInfo();
                            actions.setActionName("setProperty");
                            actions.setActionObjectId(resInfo.getResId());
                            actions.setActionType(0);
                            actions.setActionContent(JsonUtils.toJson(resInfo.getResStatusList()));
                            actions.setOrder(m);
                            actionsList.add(actions);
                        }
                        actionInfo.setList(actionsList);
                        actionList2.add(actionInfo);
                    }
                }
            }
        }

        // The rebuilt list is renumbered from 0 before it replaces the cloned action list.
        orderIQAndActionInfoList(actionList2);
        requestInfo.setActionList(actionList2);
        return RetrofitUtil.getInstance().createGatewayApi().revertIqAction(requestInfo)
                .concatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());
    }

    //清除详细信息并按位置设置顺序
    private static void orderIQAndTriggerInfoList(List<IqAndTriggerInfo> iqAndTriggerInfoList) {
        // A null list is left alone. Otherwise each element's info is cleared and its order
        // becomes its index, so [x, y, z] gets 0, 1, 2.
        if (iqAndTriggerInfoList != null) {
            for (int i = 0; i < iqAndTriggerInfoList.size(); i++) {
                iqAndTriggerInfoList.get(i).setInfo(null);
                iqAndTriggerInfoList.get(i).setOrder(i);
            }
        }
    }

    /**
     * Does the same for conditions, so the saved order follows list position.
     */
    private static void orderIQAndConditionInfoList(List<IqAndConditionInfo> iqAndConditionInfoList) {
        if (iqAndConditionInfoList != null) {
            for (int i = 0; i < iqAndConditionInfoList.size(); i++) {
                iqAndConditionInfoList.get(i).setInfo(null);
                iqAndConditionInfoList.get(i).setOrder(i);
            }
        }
    }

    /**
     * Does the same for actions. The save, test and revert calls all use it.
     */
    private static void orderIQAndActionInfoList(List<IqAndActionInfo> iqAndActionInfoList) {
        if (iqAndActionInfoList != null) {
            for (int i = 0; i < iqAndActionInfoList.size(); i++) {
                iqAndActionInfoList.get(i).setInfo(null);
                iqAndActionInfoList.get(i).setOrder(i);
            }
        }
    }
}
