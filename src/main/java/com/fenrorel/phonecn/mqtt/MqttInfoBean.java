package com.fenrorel.phonecn.mqtt;

/**
 * One MQTT message as the gateway cloud sends it (JSON, read with Gson): what happened (action) on which
 * topic to which item; contentJson is its "content" as text and mqttJson the whole message.
 */
public class MqttInfoBean {
    private String action;
    private String topic;
    private String uniqueId;
    private String deviceUuid;
    private String floorId;
    private String roomId;
    private String sceneId;
    private String iqId;
    private String resId;
    private int hidden;
    private Object content;
    private String contentJson;
    private String mqttJson;

    public String getAction() {
        return action;
    }

    public String getTopic() {
        return topic;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getIqId() {
        return iqId;
    }

    public String getResId() {
        return resId;
    }

    public int getHidden() {
        return hidden;
    }

    public Object getContent() {
        return content;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getMqttJson() {
        return mqttJson;
    }

    public void setMqttJson(String mqttJson) {
        this.mqttJson = mqttJson;
    }
}
