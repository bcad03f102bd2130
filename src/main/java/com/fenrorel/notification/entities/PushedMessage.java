/*
 * Serializable message with a title and content, plus four ACTION/EXTRA string pairs (wifi,
 * pushed, log, delay) whose values equal their own names. No serialVersionUID is declared, so
 * serialization uses the default computed one.
 */
package com.fenrorel.notification.entities;

import java.io.Serializable;

public class PushedMessage implements  Serializable{
    public static final String ACTION_WIFI_MESSAGE = "ACTION_WIFI_MESSAGE";

    public static final String EXTRA_WIFI_MESSAGE = "EXTRA_WIFI_MESSAGE";

    public static final String ACTION_PUSHED_MESSAGE = "ACTION_PUSHED_MESSAGE";

    public static final String EXTRA_PUSHED_MESSAGE = "EXTRA_PUSHED_MESSAGE";

    public static final String ACTION_LOG_MESSAGE = "ACTION_LOG_MESSAGE";

    public static final String EXTRA_LOG_MESSAGE = "EXTRA_LOG_MESSAGE";

    public static final String ACTION_DELAY_MESSAGE = "ACTION_DELAY_MESSAGE";

    public static final String EXTRA_DELAY_MESSAGE = "EXTRA_DELAY_MESSAGE";

    public String title;
    public String content;
}
