/*
 * Plain holder for one partition's settings: its partition number, room id, icon index and device
 * name, read and written through getters and setters. WiseResConfigAdapter renders one row per
 * instance and hands it to its listener on clicks.
 */
package com.fenrorel.phonecn.third.wise;

public class ResConfig {
    private int partition;
    private String roomId;
    private int iconIndex;
    private String deviceName;

    public int getPartition() {
        return partition;
    }

    public void setPartition(int partition) {
        this.partition = partition;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
