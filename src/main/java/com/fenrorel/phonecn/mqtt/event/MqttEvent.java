/*
 * Wraps one received MQTT message together with its topic and the connection state at the moment
 * it was built, and exposes the payload as text. getContent returns null when there is no message
 * or the payload is empty, and getAction reads the "action" field from that text, returning ""
 * when content is missing, lacks the word, or cannot be parsed.
 */
package com.fenrorel.phonecn.mqtt.event;

import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包装
 */

public class MqttEvent {
    private String topic;
    private boolean isMQttConnect;
    private MqttMessage message;

    public MqttEvent(String topic, MqttMessage message, boolean isMQttConnect) {
        this.topic = topic;
        this.message = message;
        this.isMQttConnect = isMQttConnect;
    }

    public String getAction() {
        String content = getContent();
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("action")) {
                try {
                    JSONObject contentObj = new JSONObject(content);
                    return contentObj.getString("action");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public String getTopic() {
        return topic;
    }

    public boolean isMQttConnect() {
        return isMQttConnect;
    }

    public String getContent() {
        if (message != null) {
            byte[] payload = message.getPayload();
            if (payload.length > 0) {
                // Bytes are decoded with the platform default charset.
                return new String(payload);
            }
        }
        return null;
    }
}
