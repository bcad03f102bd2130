/*
 * Applies scene change messages received over MQTT to a flat list of SceneInfo objects supplied by
 * the caller. parserMqttAction picks a handler from the message action and checks that the topic
 * fits that action. Each handler edits modelList in place and wraps that same list in an
 * MqttResultBean. The hidden action edits nothing and tags the list TO_NET instead of TO_REFRESH.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.AllSceneInfoInGroup;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

public class SceneController extends BaseMqttController {
    /**
     * Topics this controller answers to; parserMqttAction matches them with contains, so a
     * received topic only has to include one of these names.
     */
    private static final String[] SCENE_TOPIC = new String[]{
            "sceneControl", "sceneInfoUpdate"
    };

    public SceneController(MqttEvent event) {
        super(event);
    }

    public String[] getTopic() {
        return SCENE_TOPIC;
    }

    /**
     * Returns null when modelList is null, when the action is not one of the four handled, or when
     * the topic lacks the name that action needs, such as action add arriving on a sceneInfoUpdate
     * topic.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean bean, List modelList) {
        if (modelList == null){
            return null;
        }
        MqttResultBean result = null;
        String action = bean.getAction();
        String topic = bean.getTopic();
        switch (action) {
            case "add":
                if (topic.contains("sceneControl")) {
                    result = doSceneAdd(bean, modelList);
                }
                break;
            case "delete":
                if (topic.contains("sceneControl")) {
                    result = doSceneDelete(bean, modelList);
                }
                break;
            case "name":
                if (topic.contains("sceneInfoUpdate")) {
                    result = doSceneUpdateName(bean, modelList);
                }
                break;
            case "hidden":
                if (topic.contains("sceneInfoUpdate")) {
                    result = doSceneUpdateHidden(bean, modelList);
                }
                break;
        }
        return result;
    }

    private MqttResultBean doSceneUpdateHidden(MqttInfoBean bean, List modelList) {
        // The list is returned unchanged; only the TO_NET tag sets this apart from the other
        // handlers.
        return new MqttResultBean(TO_NET, modelList);
    }

    private MqttResultBean doSceneUpdateName(MqttInfoBean bean, List modelList) {
        // The target scene comes from getSceneId and the new name from getContentJson; only the
        // first scene with that id is renamed, and an unknown id leaves the list as it was.
        String sceneId = bean.getSceneId();
        if (modelList.size() > 0) {
            int index = -1;
            for (int i = 0; i < modelList.size(); i++) {
                SceneInfo sceneInfo = (SceneInfo) modelList.get(i);
                String modelSceneId = sceneInfo.getSceneId();
                if (modelSceneId.equals(sceneId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                SceneInfo sceneInfo = (SceneInfo) modelList.get(index);
                sceneInfo.setName(bean.getContentJson());
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doSceneDelete(MqttInfoBean bean, List modelList) {
        // Unlike the rename, the id of the scene to remove travels in getContentJson; only the
        // first matching scene is removed.
        String sceneId = bean.getContentJson();
        if (modelList.size() > 0) {
            int index = -1;
            for (int i = 0; i < modelList.size(); i++) {
                SceneInfo sceneInfo = (SceneInfo) modelList.get(i);
                String modelSceneId = sceneInfo.getSceneId();
                if (modelSceneId.equals(sceneId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                modelList.remove(index);
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }

    private MqttResultBean doSceneAdd(MqttInfoBean bean, List modelList) {
        // An empty list takes every scene in the payload; otherwise only the first payload scene
        // is considered, and it is appended only if its id is absent, e.g. list [A, B] with
        // payload [C, D] becomes [A, B, C].
        AllSceneInfoInGroup allSceneInfo = fromJson(bean.getContentJson(), AllSceneInfoInGroup.class);
        if (modelList.size() == 0) {
            modelList.addAll(allSceneInfo.getList());
        } else if (modelList.size() > 0) {
            boolean hasContained = false;
            List<SceneInfo> sceneInfoList = allSceneInfo.getList();
            SceneInfo sceneInfo = sceneInfoList.get(0);
            for (int i = 0; i < modelList.size(); i++) {
                SceneInfo modelInfo = (SceneInfo) modelList.get(i);
                if (modelInfo.getSceneId().equals(sceneInfo.getSceneId())) {
                    hasContained = true;
                    break;
                }
            }
            if (!hasContained) {
                modelList.add(sceneInfo);
            }
        }
        return new MqttResultBean(TO_REFRESH, modelList);
    }
}
