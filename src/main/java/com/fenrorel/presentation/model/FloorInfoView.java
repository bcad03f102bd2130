/*
 * Holds one floor's id, name, image and image URL; only the id and name have getters, so the two
 * image values can be set but not read back through this class.
 */
package com.fenrorel.presentation.model;

public class FloorInfoView {
    private String floorId;
    private String image;
    private String imageUrl;
    private String name;

    public String getFloorId() {
        return floorId;
    }

    public String getName() {
        return name;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
