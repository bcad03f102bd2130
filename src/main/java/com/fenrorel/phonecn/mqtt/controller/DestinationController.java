/*
 * Forwards messages whose topic contains "irLearn" or "irStatusUpdate" as a TO_HTML result, with
 * the unique id in arg1 and the raw message JSON in arg2. Other topics return null. Unlike the
 * device controller, the action is not checked, and the passed list is never used.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

public class DestinationController extends BaseMqttController {
    private final static String[] DESTINATION_TOPIC = {"irLearn", "irStatusUpdate"};

    public DestinationController(MqttEvent mqttEvent) {
        super(mqttEvent);
    }

    @Override
    public String[] getTopic() {
        return DESTINATION_TOPIC;
    }

    @Override
    public MqttResultBean parserMqttAction(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        //处理mqtt的学习红外和红外状态更新
        MqttResultBean mqttResultBean = null;
        String topic = mqttInfoBean.getTopic();
        if (topic.contains(DESTINATION_TOPIC[0]) ||
                topic.contains(DESTINATION_TOPIC[1])) {
            mqttResultBean = doHtmlSend(mqttInfoBean);
        }
        return mqttResultBean;
    }

    private MqttResultBean doHtmlSend(MqttInfoBean mqttInfoBean) {
        String uniqueId = mqttInfoBean.getUniqueId();
        String mqttJson = mqttInfoBean.getMqttJson();
        // The result holds no list, so the caller gets only the two arguments set below.
        MqttResultBean mqttResultBean = new MqttResultBean(TO_HTML, null);
        mqttResultBean.setArg1(uniqueId);
        mqttResultBean.setArg2(mqttJson);
        return mqttResultBean;
    }
}
