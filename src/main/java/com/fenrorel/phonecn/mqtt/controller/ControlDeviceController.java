/*
 * Turns a device status message into a result marked TO_HTML that holds no list and carries the
 * device UUID and the raw message JSON as its two arguments. Only the "res/update" action on a
 * topic containing "deviceStatusUpdate" is handled. Anything else returns null, and the passed
 * list is never read.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

public class ControlDeviceController extends BaseMqttController {
    private final static String[] CONTROL_DEVICE_TOPICS = {"deviceStatusUpdate"};

    public ControlDeviceController(MqttEvent mqttEvent) {
        super(mqttEvent);
    }

    @Override
    public String[] getTopic() {
        return CONTROL_DEVICE_TOPICS;
    }

    @Override
    public MqttResultBean parserMqttAction(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        MqttResultBean mqttResultBean = null;
        String type = mqttInfoBean.getAction();
        String topic = mqttInfoBean.getTopic();
        switch (type) {
            case "res/update":
                if (topic.contains(CONTROL_DEVICE_TOPICS[0])) {
                    mqttResultBean = doResUpdate(mqttInfoBean);
                }
                break;
        }
        return mqttResultBean;
    }

    private MqttResultBean doResUpdate(MqttInfoBean mqttInfoBean) {
        String deviceUuid = mqttInfoBean.getDeviceUuid();
        String mqttJson = mqttInfoBean.getMqttJson();
        // Passing null keeps the result free of any list. arg1 and arg2 carry all the data this
        // result holds.
        MqttResultBean mqttResultBean = new MqttResultBean(TO_HTML, null);
        mqttResultBean.setArg1(deviceUuid);
        mqttResultBean.setArg2(mqttJson);
        return mqttResultBean;
    }
}
