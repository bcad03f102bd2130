/*
 * Names the MQTT topic leaves the app listens on and builds their full paths. getTopic prefixes
 * all sixteen names in TOPICS with the logged-in account's auid and the selected home's id, and
 * MqttUtils subscribes to that list when it connects. The smaller public arrays group bare names
 * for MqttUtils.unsubscribe, which adds the same prefix.
 */
package com.fenrorel.phonecn.mqtt;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;

public class TopicUtils {
    public static final String DEVICE_CONTROL = "deviceControl";
    public static final String DEVICE_INFO_UPDATE = "deviceInfoUpdate";
    public static final String DEVICE_STATUS_UPDATE = "deviceStatusUpdate";
    public static final String DEVICE_LIST = "deviceList";

    public static final String IR_CONTROL = "irControl";
    public static final String IR_INFO_UPDATE = "irInfoUpdate";
    public static final String IR_LIST = "irList";
    public static final String IR_LEARN = "irLearn";
    public static final String IR_STATUS_UPDATE = "irStatusUpdate";

    public static final String SCENE_CONTROL = "sceneControl";
    public static final String SCENE_INFO_UPDATE = "sceneInfoUpdate";
    public static final String SCENE_LIST = "sceneList";
    public static final String SCENE_GROUP_LIST = "sceneGroupList";

    public static final String AUTOMATION_LIST = "automationList";
    public static final String AUTOMATION_GROUP_LIST = "automationGroupList";
    public static final String AUTOMATION_INFO_UPDATE = "automationInfoUpdate";

    /**
     * Each KEEP_ array is a subset of the array it follows. For example,
     * unsubscribe(CONTROL_TOPIC, KEEP_CONTROL_TOPIC) drops only deviceControl, irControl and
     * deviceStatusUpdate, while the two info topics stay subscribed.
     */
    public static final String[] CONTROL_TOPIC = {DEVICE_CONTROL, IR_CONTROL, DEVICE_STATUS_UPDATE, DEVICE_INFO_UPDATE, IR_INFO_UPDATE};
    public static final String[] KEEP_CONTROL_TOPIC = {DEVICE_INFO_UPDATE, IR_INFO_UPDATE};

    public static final String[] SCENE_TOPIC = {SCENE_CONTROL, SCENE_INFO_UPDATE};
    public static final String[] SCENE_INFO_TOPIC = {SCENE_INFO_UPDATE};

    public static final String[] MENU_ROOM_AND_DEVICES_TOPIC = {DEVICE_LIST, DEVICE_INFO_UPDATE};
    public static final String[] KEEP_MENU_ROOM_AND_CONTROL_TOPIC = {DEVICE_INFO_UPDATE};
    public static final String[] MENU_SENCE_TOPIC = {SCENE_LIST, SCENE_GROUP_LIST, SCENE_INFO_UPDATE};
    public static final String[] MENU_AUTOMATION_TOPIC = {AUTOMATION_LIST, AUTOMATION_GROUP_LIST, AUTOMATION_INFO_UPDATE};
    public static final String[] MENU_REMOTE_LIST_TOPIC = {IR_LIST, IR_INFO_UPDATE, DEVICE_INFO_UPDATE};
    public static final String[] KEEP_MENU_REMOTE_LIST_TOPIC = {IR_INFO_UPDATE, DEVICE_INFO_UPDATE};

    public static final String[] DEV_STATUS_UPDATE = {DEVICE_STATUS_UPDATE};
    public static final String[] IR_STATUS_UPDATE1 = {IR_LEARN, IR_STATUS_UPDATE};
    public static final String[] EC_CAMERAR = {DEVICE_INFO_UPDATE};

    /**
     * Every name in the public arrays also appears here, so each of them is among the topics
     * getTopic builds.
     */
    private static final String[] TOPICS = {DEVICE_CONTROL,
            DEVICE_INFO_UPDATE, DEVICE_STATUS_UPDATE, DEVICE_LIST,
            IR_CONTROL, IR_INFO_UPDATE, IR_LIST, IR_LEARN, IR_STATUS_UPDATE,
            SCENE_CONTROL, SCENE_INFO_UPDATE, SCENE_LIST, SCENE_GROUP_LIST,
            AUTOMATION_LIST, AUTOMATION_GROUP_LIST, AUTOMATION_INFO_UPDATE};


    /**
     * For auid "a1" and home id "h9" the first entry is "a1/h9/deviceControl"; with no selected
     * home it is "a1//deviceControl". The array is rebuilt on each call, so it follows changes of
     * account or home.
     */
    public static String[] getTopic() {
        String[] mqttTopics = new String[TOPICS.length];

        String auid = AccountDOImpl.getLoginAccountAuid();
        HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        String homeId = "";
        if (homeInfoDO != null) {
            homeId = homeInfoDO.getHomeId();
        }

        for (int i = 0; i < TOPICS.length; i++) {
            mqttTopics[i] = auid + "/" + homeId + "/" + TOPICS[i];
        }
        return mqttTopics;
    }
}
