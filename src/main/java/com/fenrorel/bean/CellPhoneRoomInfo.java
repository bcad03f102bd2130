package com.fenrorel.bean;

/**
 * A room as the gateway lists it; read from the reply with Gson and sent back as a device-list request.
 */
public class CellPhoneRoomInfo {
    private int id;
    private String name;
    private String isActive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
