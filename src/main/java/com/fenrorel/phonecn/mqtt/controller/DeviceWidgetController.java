/*
 * Forwards status updates for one device as they are. For a res/update action on a topic
 * containing deviceStatusUpdate, it returns a TO_HTML result with a null list, the device uuid and
 * the whole raw MQTT JSON. Any other message yields null.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

/**
 * 功能描述：设备控件mqtt处理类
 */

public class DeviceWidgetController extends BaseMqttController {
    private static final String[] DEVICE_WIDGET_TOPICS = {"deviceStatusUpdate"};

    public DeviceWidgetController(MqttEvent mCallback) {
        super(mCallback);
    }

    @Override
    public String[] getTopic() {
        return DEVICE_WIDGET_TOPICS;
    }

    @Override
    public MqttResultBean parserMqttAction(MqttInfoBean mqttInfoBean, List list) {
        MqttResultBean mqttResultBean = null;
        String mAction = mqttInfoBean.getAction();
        String topic = mqttInfoBean.getTopic();

        // With no default branch, every other action returns null; a null action throws in the
        // String switch.
        switch (mAction) {
            case "res/update":
                if(topic.contains(DEVICE_WIDGET_TOPICS[0])) {
                    mqttResultBean = doResUpdate(mqttInfoBean);
                }
                break;
        }
        return mqttResultBean;
    }

    private MqttResultBean doResUpdate(MqttInfoBean mqttInfoBean) {
        String deviceUuid = mqttInfoBean.getDeviceUuid();
        String mqttInfo = mqttInfoBean.getMqttJson();
        // arg2 receives the full message JSON from getMqttJson, not only its content part.
        MqttResultBean resultBean = new MqttResultBean(TO_HTML,null);
        resultBean.setArg1(deviceUuid);
        resultBean.setArg2(mqttInfo);
        return resultBean;
    }
}
