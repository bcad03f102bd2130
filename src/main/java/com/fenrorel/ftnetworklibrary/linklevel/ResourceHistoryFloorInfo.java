/*
 * Holds a floor's id and name and its rooms, each a ResourceHistoryRoomInfo. Nothing here assigns
 * these fields, so every getter gives null until they are filled from outside.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A floor of the monitor page with its rooms.
 */
public class ResourceHistoryFloorInfo implements Serializable {
    private String floorId;
    private String name;
    private List<ResourceHistoryRoomInfo> list;

    public String getFloorId() {
        return floorId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy; null if never filled.
     */
    public List<ResourceHistoryRoomInfo> getList() {
        return list;
    }
}
