/*
 * Turns MQTT messages about one device into flat result beans without touching any device tree. A
 * status update becomes a TO_HTML result carrying the raw message JSON. Name and room id changes
 * on topics containing deviceInfoUpdate become results coded DEVICE_NAME_UPDATE or
 * DEVICE_ROOM_ID_UPDATE. Each result has a null list, the device uuid in arg1 and the new value in
 * arg2. Unmatched actions or topics give null.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

public class DevicesDetialController extends BaseMqttController {
    /**
     * Result codes this class passes as the first MqttResultBean constructor argument for name and
     * room id changes, next to the base class's TO_HTML.
     */
    public static final int DEVICE_NAME_UPDATE = 10;
    public static final int DEVICE_ROOM_ID_UPDATE = 11;

    /**
     * Index 0 is tested for res/update and index 1 for deviceName and roomId, so the order here
     * decides dispatch.
     */
    private static final String[] DEVICES_DETIAL_TOPIC = new String[]{"deviceStatusUpdate", "deviceInfoUpdate"};

    public DevicesDetialController(MqttEvent mCallback) {
        super(mCallback);
    }

    @Override
    public String[] getTopic() {
        return DEVICES_DETIAL_TOPIC;
    }

    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean mqttInfo, List list) {
        MqttResultBean mqttResultBean = null;
        String action = mqttInfo.getAction();
        String topic = mqttInfo.getTopic();
        switch (action) {
            case "res/update":
                if (topic.contains(DEVICES_DETIAL_TOPIC[0])) {
                    mqttResultBean = doResUpdate(mqttInfo);
                }
                break;
            case "deviceName":
                if (topic.contains(DEVICES_DETIAL_TOPIC[1])) {
                    mqttResultBean = doDeviceNameUpdate(mqttInfo);
                }
                break;
            case "roomId":
                if(topic.contains(DEVICES_DETIAL_TOPIC[1])) {
                    mqttResultBean = doRoomIdUpdate(mqttInfo);
                }
                break;
            default:
                break;
        }
        return mqttResultBean;
    }

    private MqttResultBean doRoomIdUpdate(MqttInfoBean mqttInfo) {
        String deviceUuid = mqttInfo.getDeviceUuid();
        // The content string is used exactly as received as the new room id, with no JSON parsing.
        String newRoomId = mqttInfo.getContentJson();

        MqttResultBean mqttResultBean = new MqttResultBean(DEVICE_ROOM_ID_UPDATE, null);
        mqttResultBean.setArg1(deviceUuid);
        mqttResultBean.setArg2(newRoomId);

        return mqttResultBean;
    }

    private MqttResultBean doDeviceNameUpdate(MqttInfoBean mqttInfo) {
        String deviceUuid = mqttInfo.getDeviceUuid();
        // As with the room id, the content string is taken as the new name as received.
        String newDeviceName = mqttInfo.getContentJson();

        MqttResultBean resultBean = new MqttResultBean(DEVICE_NAME_UPDATE, null);
        resultBean.setArg1(deviceUuid);
        resultBean.setArg2(newDeviceName);

        return resultBean;
    }

    private MqttResultBean doResUpdate(MqttInfoBean mqttInfo) {
        String deviceUuid = mqttInfo.getDeviceUuid();
        // arg2 gets the whole message JSON rather than the content, so the receiver of the TO_HTML
        // result sees every field of the message.
        String mqttInfoJson = mqttInfo.getMqttJson();
        MqttResultBean resultBean = new MqttResultBean(TO_HTML, null);
        resultBean.setArg1(deviceUuid);
        resultBean.setArg2(mqttInfoJson);
        return resultBean;
    }
}
