/*
 * Holds a home of the account with its id, name, images, active flag and floors. Most fields can
 * be read and set, but auid is set-only and floorList has only a getter.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A home of the account with its floors.
 */
public class HomeInfo implements Serializable {
    private String auid;
    private String homeId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * Has a getter here, unlike the request classes, and is boxed, so it reads null when the data
     * leaves it out.
     */
    private Integer active;
    /**
     * No setter, so it is filled only from serialized data. It is returned by reference and is
     * null when absent.
     */
    private List<FloorInfo> floorList;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public List<FloorInfo> getFloorList() {
        return floorList;
    }
}
