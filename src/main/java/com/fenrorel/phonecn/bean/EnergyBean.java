/*
 * Getter/setter holder pairing a room id with a value, both kept as strings and null until set.
 */
package com.fenrorel.phonecn.bean;

public class EnergyBean {
    private String roomId;
    private String value;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
