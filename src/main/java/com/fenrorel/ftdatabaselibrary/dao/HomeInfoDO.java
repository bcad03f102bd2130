/*
 * Stored home record with an ID, name, image, image URL, a selection flag and an active value. The
 * ID, name, image and URL can be both read and written, while the flag and the active value have
 * setters only.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class HomeInfoDO extends DataSupport {
    private String homeId;
    private boolean isSelect;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * Boxed Integer, so it stays null when never set, unlike the int active in RoomInforDO.
     */
    private Integer active;

    public String getHomeId() {
        return homeId;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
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
