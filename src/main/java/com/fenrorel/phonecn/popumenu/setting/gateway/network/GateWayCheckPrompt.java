/*
 * Names each result the gateway network check can show, pairing it with an icon, a content string
 * and a title string resource. Success and failure values of one protocol share a title and differ
 * only in content. Every constant uses the same icon. Values travel inside Intent extras as
 * Serializable enums and are read back by identity.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.network;

import com.fenrorel.phonecn.R;

public enum GateWayCheckPrompt {
    START_CHECK(R.drawable.settings_gateway_check_network, R.string.start_check_content, R.string.start_check_title),
    HTTPS_SUCCESS(R.drawable.settings_gateway_check_network, R.string.https_check_content_success, R.string.https_check_title),
    HTTPS_FAIL(R.drawable.settings_gateway_check_network, R.string.https_check_content_fail, R.string.https_check_title),
    HTTP_SUCCESS(R.drawable.settings_gateway_check_network, R.string.http_check_content_success, R.string.http_check_title),
    HTTP_FAIL(R.drawable.settings_gateway_check_network, R.string.http_check_content_fail, R.string.http_check_title),
    MQTT_SUCCESS(R.drawable.settings_gateway_check_network, R.string.mqtt_check_content_success, R.string.mqtt_check_title),
    MQTT_FAIL(R.drawable.settings_gateway_check_network, R.string.mqtt_check_content_fail, R.string.mqtt_check_title);

    private int ResIcon;
    private int ResString;
    private int ResTitle;

    /**
     * The argument order is icon, then content, then title. The title comes last even though it is
     * shown first.
     */
    GateWayCheckPrompt(int ResIcon, int ResString, int ResTitle) {
        this.ResIcon = ResIcon;
        this.ResString = ResString;
        this.ResTitle = ResTitle;
    }

    public int getResIcon() {
        return ResIcon;
    }

    /**
     * The setters mutate the single shared enum constant, so a change is seen by every reader of
     * that constant for the rest of the process.
     */
    public void setResIcon(int resIcon) {
        ResIcon = resIcon;
    }

    public int getResString() {
        return ResString;
    }

    public void setResString(int resString) {
        ResString = resString;
    }

    public int getResTitle() {
        return ResTitle;
    }

    public void setResTitle(int resTitle) {
        ResTitle = resTitle;
    }
}
