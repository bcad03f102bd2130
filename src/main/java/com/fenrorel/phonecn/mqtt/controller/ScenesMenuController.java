/*
 * Applies scene-menu MQTT messages to a two-level model, where modelList holds AllSceneInfoInGroup
 * groups and each group holds its own list of SceneInfo scenes. parserMqttAction dispatches on the
 * action and on a substring of the topic. Each handler finds a group by id, often then a scene
 * inside it, and edits those objects in place before wrapping the same modelList in an
 * MqttResultBean. Group ids come from getUniqueId or the payload, and scene ids from getSceneId or
 * getContentJson, depending on the action. res/update changes nothing and returns TO_NET, while
 * the other handlers return TO_REFRESH.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.AllSceneInfoInGroup;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScenesMenuController extends BaseMqttController {
    /**
     * Topics matched with contains in parserMqttAction; sceneInfoUpdate is also listed by
     * SceneController, which keeps a flat scene list rather than groups.
     */
    private static final String[] SCENES_MENU_TOPIC = new String[]{
            "sceneInfoUpdate", "sceneList", "sceneGroupList"
    };
    public ScenesMenuController(MqttEvent event) {
        super(event);
    }

    @Override
    public String[] getTopic() {
        return SCENES_MENU_TOPIC;
    }

    /**
     * Returns null for a null modelList, an unhandled action, or a topic without the expected
     * name. For add and delete, a topic containing sceneGroupList acts on whole groups, and
     * otherwise one containing sceneList acts on scenes inside a group. res/update is the only
     * action handled without a topic check.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean bean, List modelList) {
        if (modelList == null) {
            return null;
        }
        MqttResultBean result = null;
        String action = bean.getAction();
        String topic = bean.getTopic();
        switch (action) {
            case "add":
                if (topic.contains("sceneGroupList")){
                    result = doSceneGroupListAdd(bean, modelList);
                } else if (topic.contains("sceneList")) {
                    result = doSceneListAdd(bean, modelList);
                }
                break;
            case "delete":
                if (topic.contains("sceneGroupList")){
                    result = doSceneGroupListDelete(bean, modelList);
                } else if (topic.contains("sceneList")) {
                    result = doSceneListDelete(bean, modelList);
                }
                break;
            case "res/update":
                result = doScenesMenuUpdate(bean, modelList);
                break;
            case "name":
                if (topic.contains("sceneInfoUpdate")){
                    result = doUpdateSceneInfoName(bean, modelList);
                }
                break;
            case "hidden":
                if (topic.contains("sceneInfoUpdate")) {
                    result = doUpdateSceneHidden(bean, modelList);
                }
                break;
            case "sceneGroupId":
                if (topic.contains("sceneInfoUpdate")) {
                    result = doUpdateSceneGroup(bean, modelList);
                }
                break;
            case "update/name":
                if (topic.contains("sceneGroupList")) {
                    result = doUpdateSceneGroupName(bean, modelList);
                }
                break;
        }
        return result;
    }

    /**
     * Renames only the first group whose id equals getUniqueId, using getContentJson as the new
     * name; an unknown id leaves the list unchanged.
     */
    private MqttResultBean doUpdateSceneGroupName(MqttInfoBean bean, List modelList) {
        String sceneGroupId = bean.getUniqueId();
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
            if (sceneGroupId.equals(modelInfo.getSceneGroupId())){
                modelInfo.setName(bean.getContentJson());
                break;
            }
        }
        return new MqttResultBean(TO_REFRESH,modelList);
    }

    /**
     * Moves a scene between groups: the source group id is getUniqueId, the scene id is
     * getSceneId, and the target group id is getContentJson.
     */
    private MqttResultBean doUpdateSceneGroup(MqttInfoBean bean, List modelList) {
        int index = -1, ind = -1;
        String modelSceneGroupId;
        String sceneGroupId = bean.getUniqueId();
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
            modelSceneGroupId = modelInfo.getSceneGroupId();
            // Each lookup loop stops at the first match, so any later group with a duplicate id is
            // never touched.
            if (sceneGroupId.equals(modelSceneGroupId)){
                index = i;
                break;
            }
        }
        if (index != -1) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(index);
            List<SceneInfo> list = modelInfo.getList();
            if (list != null && list.size() > 0) {
                String sceneId = bean.getSceneId();
                for (int i = 0; i < list.size(); i++) {
                    SceneInfo sceneInfo = list.get(i);
                    String scnId = sceneInfo.getSceneId();
                    if (sceneId.equals(scnId)){
                        ind = i;
                        break;
                    }
                }
            }
            if (ind != -1) {
                SceneInfo sceneInfo = list.get(ind);
                String groupId = bean.getContentJson();
                for (int i = 0; i < modelList.size(); i++) {
                    AllSceneInfoInGroup info = (AllSceneInfoInGroup) modelList.get(i);
                    String modelGroupId = info.getSceneGroupId();
                    if (groupId.equals(modelGroupId)){
                        // The scene leaves its source list only after the target group is found,
                        // so an unknown target id leaves it where it was; if the target is the
                        // source itself, the scene is removed and re-appended, ending up last in
                        // the same list.
                        list.remove(ind);
                        List<SceneInfo> sceneInfoList = info.getList();
                        // A target group with a null list gets a new ArrayList holding just the
                        // moved scene.
                        if (sceneInfoList == null) {
                            List<SceneInfo> listSceneInfo = new ArrayList<>();
                            listSceneInfo.add(sceneInfo);
                            info.setList(listSceneInfo);
                        } else {
                            sceneInfoList.add(sceneInfo);
                        }
                        break;
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH,modelList);
    }

    /**
     * Finds the group by getUniqueId and then the scene by getSceneId, and sets only that scene's
     * hidden flag from getHidden; a missing group, a null or empty scene list, or an unknown scene
     * id leaves everything unchanged.
     */
    private MqttResultBean doUpdateSceneHidden(MqttInfoBean bean, List modelList) {
        String sceneId = bean.getSceneId();
        int index = -1, ind = -1;
        String modelSceneGroupId;
        String sceneGroupId = bean.getUniqueId();
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
            modelSceneGroupId = modelInfo.getSceneGroupId();
            if (sceneGroupId.equals(modelSceneGroupId)){
                index = i;
                break;
            }
        }
        if (index != -1) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(index);
            List<SceneInfo> list = modelInfo.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SceneInfo sceneInfo = list.get(i);
                    String scnId = sceneInfo.getSceneId();
                    if (sceneId.equals(scnId)){
                        ind = i;
                        break;
                    }
                }
            }
            if (ind != -1) {
                SceneInfo sceneInfo = list.get(ind);
                sceneInfo.setHidden(bean.getHidden());
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    /**
     * Same two-step lookup as doUpdateSceneHidden, but writes getContentJson into the scene's
     * name.
     */
    private MqttResultBean doUpdateSceneInfoName(MqttInfoBean bean, List modelList) {
        String sceneId = bean.getSceneId();
        int index = -1, ind = -1;
        String modelSceneGroupId;
        String sceneGroupId = bean.getUniqueId();
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
            modelSceneGroupId = modelInfo.getSceneGroupId();
            if (sceneGroupId.equals(modelSceneGroupId)){
                index = i;
                break;
            }
        }
        if (index != -1) {
            AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(index);
            List<SceneInfo> list = modelInfo.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SceneInfo sceneInfo = list.get(i);
                    String scnId = sceneInfo.getSceneId();
                    if (sceneId.equals(scnId)){
                        ind = i;
                        break;
                    }
                }
            }
            if (ind != -1) {
                SceneInfo sceneInfo = list.get(ind);
                sceneInfo.setName(bean.getContentJson());
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doScenesMenuUpdate(MqttInfoBean bean, List modelList) {
        // No local edit is made; the untouched list is tagged TO_NET.
        return new MqttResultBean(TO_NET, modelList);
    }

    /**
     * Here the id of the scene to remove travels in getContentJson, and the group id in
     * getUniqueId.
     */
    private MqttResultBean doSceneListDelete(MqttInfoBean bean, List modelList) {
        String sceneId = bean.getContentJson();
        String sceneGroupId = bean.getUniqueId();
        int index = -1;
        String modelSceneGroupId;
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup model = (AllSceneInfoInGroup) modelList.get(i);
            modelSceneGroupId = model.getSceneGroupId();
            if (sceneGroupId.equals(modelSceneGroupId)){
                index = i;
                break;
            }
        }
        if (index != -1) {
            AllSceneInfoInGroup info = (AllSceneInfoInGroup) modelList.get(index);
            List<SceneInfo> sceneInfoList = info.getList();
            if (sceneInfoList != null && !sceneInfoList.isEmpty()) {
                // The iterator lets matching scenes be removed during the walk without a
                // ConcurrentModificationException, and unlike the group-level delete it removes
                // every scene with that id, not only the first.
                for (Iterator<SceneInfo> iterator = sceneInfoList.iterator(); iterator.hasNext(); ) {
                    SceneInfo next = iterator.next();
                    String modelSceneId = next.getSceneId();
                    if (sceneId.equals(modelSceneId)){
                        iterator.remove();
                    }
                }
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doSceneGroupListDelete(MqttInfoBean bean, List modelList) {
        // Removes only the first group whose id equals the payload, together with all scenes
        // inside it.
        String groupId = bean.getContentJson();
        int index = -1;
        for (int i = 0; i < modelList.size(); i++) {
            AllSceneInfoInGroup info = (AllSceneInfoInGroup) modelList.get(i);
            String modelGroupId = info.getSceneGroupId();
            if (groupId.equals(modelGroupId)){
                index = i;
                break;
            }
        }
        if (index != -1) {
            modelList.remove(index);
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doSceneListAdd(MqttInfoBean bean, List modelList) {
        // The payload is a single group parsed from getContentJson.
        AllSceneInfoInGroup allSceneInfo = fromJson(bean.getContentJson(), AllSceneInfoInGroup.class);
        if (!modelList.isEmpty()) {
            List<SceneInfo> modelListSceneInfo;
            boolean hasContainedSceneInfo, hasContainedGroupId = false;
            AllSceneInfoInGroup modelInfoList;
            String sceneGroupId = allSceneInfo.getSceneGroupId();
            int index = -1;
            for (int i = 0, length = modelList.size(); i < length; i++) {
                AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
                String modelSceneGroupId = modelInfo.getSceneGroupId();
                if (sceneGroupId.equals(modelSceneGroupId)){
                    hasContainedGroupId = true;
                    index = i;
                    break;
                }
            }
            // There are three outcomes: an unknown group id appends the whole payload group; a
            // known group with a null or empty scene list gets a new list copied from the payload;
            // otherwise only the first payload scene is appended, and only if its id is not
            // already in that group. Example: group G holds [A] and the payload is G with [B, C],
            // so G becomes [A, B].
            if (!hasContainedGroupId) {
                modelList.add(allSceneInfo);
            } else if (index != -1) {
                modelInfoList = (AllSceneInfoInGroup) modelList.get(index);
                modelListSceneInfo = modelInfoList.getList();
                if (modelListSceneInfo == null || modelListSceneInfo.isEmpty()) {
                    // Copying into a new ArrayList means the model group does not hold the
                    // payload's list object itself.
                    List<SceneInfo> listSceneInfo = new ArrayList<>();
                    listSceneInfo.addAll(allSceneInfo.getList());
                    modelInfoList.setList(listSceneInfo);
                } else {
                    hasContainedSceneInfo = false;
                    SceneInfo theSceneInfo = allSceneInfo.getList().get(0);
                    for (int size = modelListSceneInfo.size(), i = 0; i < size; i++) {
                        SceneInfo sceneInfo = modelListSceneInfo.get(i);
                        if (theSceneInfo.getSceneId().equals(sceneInfo.getSceneId())){
                            hasContainedSceneInfo = true;
                            break;
                        }
                    }
                    if (!hasContainedSceneInfo) {
                        modelListSceneInfo.add(theSceneInfo);
                    }
                }
            }
        } else {
            // An empty model takes the payload group as it is.
            modelList.add(allSceneInfo);
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doSceneGroupListAdd(MqttInfoBean bean, List modelList) {
        // Appends the parsed group only when no group with its id is present; the scenes of an
        // already known group are not merged, so re-adding G with new scenes changes nothing.
        AllSceneInfoInGroup allSceneInfo = fromJson(bean.getContentJson(), AllSceneInfoInGroup.class);
        if (!modelList.isEmpty()) {
            boolean hasContained = false;
            String sceneGroupId = allSceneInfo.getSceneGroupId();
            for (int i = 0; i < modelList.size(); i++) {
                AllSceneInfoInGroup modelInfo = (AllSceneInfoInGroup) modelList.get(i);
                String modelSceneGroupId = modelInfo.getSceneGroupId();
                if (sceneGroupId.equals(modelSceneGroupId)){
                    hasContained = true;
                    break;
                }
            }
            if (!hasContained) {
                modelList.add(allSceneInfo);
            }
        } else {
            modelList.add(allSceneInfo);
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }
}
