/*
 * Mutable holder of one mode's id, type, status and pin state, set and read through plain
 * accessors.
 */
package com.fenrorel.linklevel.entities;

/**
 * One alarm mode (arm away, arm home, ...) as the gateway reports it.
 */
public class SuperIQInfo {
    /**
     * id is a primitive int, so an unset id reads 0 and can never be null.
     */
    private int id;
    private String type;
    private String status;
    /**
     * pinState is text; nothing here checks its value.
     */
    private String pinState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPinState() {
        return pinState;
    }

    public void setPinState(String pinState) {
        this.pinState = pinState;
    }
}
