package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A room of the monitor page with its history values.
 */
public class ResourceHistoryRoomInfo extends ResourceHistoryInfo implements Serializable {
    private String roomId;
    private String name;

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
