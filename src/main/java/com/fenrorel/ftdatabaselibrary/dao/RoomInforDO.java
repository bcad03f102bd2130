/*
 * Stored room record in which only roomId can be read back; the name, active value, image and
 * image URL are write-only.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class RoomInforDO extends DataSupport {
    private String roomId;
    private String name;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int active;
    private String image;
    private String imageUrl;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
