/*
 * Holds one room's id, name, image and image URL; only the id and name have getters, so the two
 * image values can be set but not read back through this class.
 */
package com.fenrorel.presentation.model;

public class RoomInfoView {
    private String roomId;
    private String image;
    private String imageUrl;
    private String name;

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
