/*
 * Builds the gateway requests behind the scene editor. getActionAndScene fetches the home's device
 * action config and one scene's detail together, while updateSceneDetail, revertScene and
 * testScene each send a JSON clone of a scene detail rather than the object passed in. Each
 * outgoing clone is stamped with the logged-in account's auid, the selected home id and the
 * scene's group and id, and its action list is renumbered by orderSceneAndActionInfoList. Every
 * result passes through RxUtil's ioToMain transformers, and each Completable ends according to
 * what OomiHttpNoDataFunction makes of the gateway response.
 */
package com.fenrorel.phonecn.popumenu.scenes.util;

import android.app.Activity;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.CreateSceneDetail;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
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
import java.util.concurrent.TimeUnit;

public class SceneRequestUtil {

    public static Observable<ActionAndScene> getActionAndScene(final Activity activity, SceneInfo sceneInfo) {
        // The device config query is keyed by home and account, and the scene query by scene and
        // account; a null login account or selected home fails here with a NullPointerException.
        HashMap<String, String> queryMap = new HashMap<>();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        queryMap.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        queryMap.put("auid", accountDO.getAuid());
        HashMap<String, String> sceneQueryMap = new HashMap<>();
        sceneQueryMap.put("sceneId", sceneInfo.getSceneId());
        sceneQueryMap.put("auid", accountDO.getAuid());

        // zip waits for one result from each request and pairs them in an ActionAndScene, so the
        // observable emits only when both succeed and errors if either one fails.
        return Observable.zip(RetrofitUtil.getInstance().createGatewayApi().getDeviceActionConfig(queryMap).map(new OomiHttpConvertFunction<ActionListDetailInfo>()),
                RetrofitUtil.getInstance().createGatewayApi().getSceneDetail(sceneQueryMap).map(new OomiHttpConvertFunction<CreateSceneDetail>()),
                (actionListDetailInfo, sceneDetail) -> {
                    ActionAndScene actionAndScene = new ActionAndScene();
                    actionAndScene.setActionListDetailInfo(actionListDetailInfo);
                    actionAndScene.setSceneDetail(sceneDetail);
                    return actionAndScene;
                }).compose(RxUtil.ioToMain());
    }

    public static Completable updateSceneDetail(SceneInfo sceneInfo, CreateSceneDetail sceneDetail) {
        // clone the current status
        CreateSceneDetail newDetail = JsonUtils.jsonClone(sceneDetail);
        // The clone is re-stamped with the current account, home and scene identity, overriding
        // whatever the fetched detail held.
        newDetail.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        newDetail.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        newDetail.setSceneGroupId(sceneInfo.getSceneGroupId());
        newDetail.setSceneId(sceneInfo.getSceneId());
        // Only the update path forces type 0; revert and test send whatever type the detail
        // already had.
        newDetail.setType(0);

        // Orders are rewritten to list positions so the server receives the current arrangement.
        orderSceneAndActionInfoList(newDetail.getList());

        // delay holds the gateway reply for two seconds before it is checked, so callers see
        // completion no sooner than two seconds after the reply arrives.
        return RetrofitUtil.getInstance().createGatewayApi().updateSceneDetail(newDetail)
                .delay(2L,TimeUnit.SECONDS)
                .concatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());
    }

    /**
     * Reverts the scene's actions to the current status of the listed devices.
     */
    public static Completable revertScene(SceneInfo sceneInfo, List<LeftEditConvertData> currentDataList, CreateSceneDetail sceneDetail) {
        // clone the current status
        CreateSceneDetail newDetail = JsonUtils.jsonClone(sceneDetail);
        // Same identity stamping as updateSceneDetail, without changing the type.
        newDetail.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        newDetail.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        newDetail.setSceneGroupId(sceneInfo.getSceneGroupId());
        newDetail.setSceneId(sceneInfo.getSceneId());

        // newDetailList is only read from here on; the outgoing list is rebuilt in
        // currentViewList.
        List<SceneAndActionInfo> newDetailList = newDetail.getList();

        List<SceneAndActionInfo> currentViewList = new ArrayList<>();


        // only compare the uuid of newDetailList and currentViewList,
        // let the current device status to be the action scene status
        if (!newDetailList.isEmpty()) {
            // Each existing action is matched by uniqueId against the device uuids on screen;
            // actions with no matching device are dropped, and each uniqueId is added at most
            // once. Example: actions A, B, A with on-screen devices A (two resources) and C give
            // one entry for A holding two setProperty actions with orders 0 and 1, because B has
            // no device and the second A is a duplicate.
            for (int i = 0; i < newDetailList.size(); i++) {
                for (int j = 0; j < currentDataList.size(); j++) {
                    DeviceInfo viewDevice = currentDataList.get(j).getDeviceInfo();
                    if (viewDevice == null) {
                        // skip entries without a device
                        continue;
                    }
                    if (newDetailList.get(i).getUniqueId().equals(currentDataList.get(j).getDeviceInfo().getDeviceUuid())) {
                        boolean isSame = false;
                        // A linear scan over the entries built so far, so duplicate uniqueIds in
                        // either list still yield a single entry.
                        for (int k = 0; k < currentViewList.size(); k++) {
                            if (newDetailList.get(i).getUniqueId().equals(currentViewList.get(k).getUniqueId())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (isSame) {
                            continue;
                        } else {
                            //construct the new action item
                            SceneAndActionInfo addSceneAction = new SceneAndActionInfo<>();
                            addSceneAction.setSceneId(newDetailList.get(i).getSceneId());
                            addSceneAction.setUniqueId(newDetailList.get(i).getUniqueId());
                            addSceneAction.setOperationType(newDetailList.get(i).getOperationType());
                            addSceneAction.setActive(newDetailList.get(i).getActive());
                            List<ActionInfo> applienceActionInfoList = new ArrayList<>();
                            List<ResInfo> resInfoList = viewDevice.getResList();
                            // One setProperty action per resource, whose content is the resource's
                            // current status list as JSON and whose order is the resource's index
                            // within the device.
                            for (int k = 0; k < resInfoList.size(); k++) {
                                ResInfo vDResInfo = resInfoList.get(k);
                                ActionInfo ainfo = new ActionInfo();
                                ainfo.setActionName("setProperty");
                                ainfo.setActionObjectId(vDResInfo.getResId());
                                ainfo.setActionType(0);
                                ainfo.setActive(1);
                                ainfo.setActionContent(JsonUtils.toJson(vDResInfo.getResStatusList()));
                                ainfo.setOrder(k);
                                applienceActionInfoList.add(ainfo);
                            }
                            addSceneAction.setList(applienceActionInfoList);
                            currentViewList.add(addSceneAction);
                        }
                    }
                }
            }
        }

        // Top-level entries follow the scene's original action order; an empty scene list sends an
        // empty list.
        orderSceneAndActionInfoList(currentViewList);

        //revert the scene
        newDetail.setList(currentViewList);

        // Unlike updateSceneDetail, this request has no delay.
        return RetrofitUtil.getInstance().createGatewayApi().revertSceneV2(newDetail)
                .concatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());

    }

    /**
     * test scene
     */
    public static Completable testScene(SceneInfo sceneInfo, CreateSceneDetail sceneDetail) {
        // clone the current status
        CreateSceneDetail newDetail = JsonUtils.jsonClone(sceneDetail);
        // Unlike update, the type and action contents are sent as the detail holds them, and only
        // identity, order and info change.
        newDetail.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        newDetail.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        newDetail.setSceneGroupId(sceneInfo.getSceneGroupId());
        newDetail.setSceneId(sceneInfo.getSceneId());

        orderSceneAndActionInfoList(newDetail.getList());

        return RetrofitUtil.getInstance().createGatewayApi().testSceneV2(newDetail)
                .concatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable());

    }

    /**
     * Sets each element's order to its index and clears its info field, changing the elements in
     * place; a null or empty list is left alone. Example: three actions get orders 0, 1 and 2.
     */
    private static void orderSceneAndActionInfoList(List<SceneAndActionInfo> infoList) {
        if (infoList == null) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            infoList.get(i).setInfo(null);
            infoList.get(i).setOrder(i);
        }
    }

    /**
     * Pairs the two zipped responses from getActionAndScene into a single emission.
     */
    public static class ActionAndScene {
        // 命令列表
        private ActionListDetailInfo actionListDetailInfo;
        // 场景设置
        private CreateSceneDetail sceneDetail;

        public ActionListDetailInfo getActionListDetailInfo() {
            return actionListDetailInfo;
        }

        public void setActionListDetailInfo(ActionListDetailInfo actionListDetailInfo) {
            this.actionListDetailInfo = actionListDetailInfo;
        }

        public CreateSceneDetail getSceneDetail() {
            return sceneDetail;
        }

        public void setSceneDetail(CreateSceneDetail sceneDetail) {
            this.sceneDetail = sceneDetail;
        }
    }
}
