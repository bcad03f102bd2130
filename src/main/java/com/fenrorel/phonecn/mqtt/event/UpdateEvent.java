/*
 * Holds a single update string, set once at construction and read back through getUpdate.
 */
package com.fenrorel.phonecn.mqtt.event;

/**
 * 更新事件
 */

public class UpdateEvent {

    private String update;

    public UpdateEvent(String update) {
        this.update = update;
    }

    public String getUpdate() {
        return update;
    }
}
