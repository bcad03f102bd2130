/*
 * Stored floor–room relation row that exposes only its room ID for reading.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class FloorRoomRelationDO extends DataSupport {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
