/*
 * Serializable wrapper for a NotificationManager whose field is transient, so a deserialized copy
 * holds null until setNotiManager is called again.
 */
package com.fenrorel.phonecn.bean;

import android.app.NotificationManager;

import java.io.Serializable;

public class NotificationBean implements Serializable {
    private transient NotificationManager notiManager;

    public NotificationManager getNotiManager() {
        return notiManager;
    }

    public void setNotiManager(NotificationManager notiManager) {
        this.notiManager = notiManager;
    }
}
