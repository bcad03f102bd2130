/*
 * Turns infrared learning, status, name and room messages into results for a detail view, carrying
 * strings and no list. parserMqttAction chooses a handler by action and topic and returns null for
 * anything else. The list argument is never read.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

public class RemotesDetialController extends BaseMqttController {

    /**
     * Result types used beside the inherited TO_HTML to mark a name change and a room change.
     */
    public static final int IR_NAME_UPDATE = 10;
    public static final int IR_ROOM_ID_UPDATE = 11;

    private static final String[] REMOTES_DETIAL_TOPIC = { "irLearn" ,"irStatusUpdate","irInfoUpdate","deviceInfoUpdate"};


    public RemotesDetialController(MqttEvent event) {
        super(event);
    }

    @Override
    public String[] getTopic() {
        return REMOTES_DETIAL_TOPIC;
    }

    /**
     * A "name" or "roomId" action on the wrong topic breaks out of the switch and returns null; it
     * does not reach the default branch.
     */
    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean bean, List list) {
        String action = bean.getAction();
        String topic = bean.getTopic();
        switch (action) {
            case "name":
                if(topic.contains("irInfoUpdate")) {
                    return doIrNameUpdate(bean);
                }
                break;
            case "roomId":
                if(topic.contains("deviceInfoUpdate")) {
                    return doRoomIdUpdate(bean);
                }
                break;
                // Every other action is forwarded when the topic contains irLearn or
                // irStatusUpdate.
                default:
                if(topic.contains("irLearn") || topic.contains("irStatusUpdate")) {
                    return doHtmlSend(bean);
                }
                break;
        }
        return null;
    }

    /**
     * arg1 takes the message's unique id and arg2 the full raw MQTT JSON.
     */
    private MqttResultBean doHtmlSend(MqttInfoBean bean) {
        String action = bean.getUniqueId();
        String mqttJson = bean.getMqttJson();
        MqttResultBean result = new MqttResultBean(TO_HTML, null);
        result.setArg1(action);
        result.setArg2(mqttJson);
        return result;
    }


    /**
     * Keyed by device UUID, unlike the name update, which uses the unique id.
     */
    private MqttResultBean doRoomIdUpdate(MqttInfoBean bean) {
        String uniqueId = bean.getDeviceUuid();
        String contentJson = bean.getContentJson();
        MqttResultBean result = new MqttResultBean(IR_ROOM_ID_UPDATE, null);
        result.setArg1(uniqueId);
        result.setArg2(contentJson);
        return result;
    }

    private MqttResultBean doIrNameUpdate(MqttInfoBean bean) {
        String uniqueId = bean.getUniqueId();
        String contentJson = bean.getContentJson();
        MqttResultBean result = new MqttResultBean(IR_NAME_UPDATE, null);
        result.setArg1(uniqueId);
        result.setArg2(contentJson);
        return result;
    }


}
