/*
 * Mutable holder describing an IR controller device: ids tying it to an account, home, floor, room
 * and area, plus name, image, type, model and template details and two integer flags. Getters and
 * setters pass values through unchanged, with no validation and no defaults, so every field is
 * null until set.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import android.support.annotation.NonNull;

public class IRControllerInfoForm {

    /**
     * The support-library NonNull only guides lint and IDE checks; nothing at runtime stops
     * setAuid(null) or a form built without an auid.
     */
    @NonNull
    private String auid;

    private String devResId;

    private String name;

    private String image;

    private String imageUrl;

    private String devType;

    private String areaId;

    private String productorId;

    private String devModel;

    private String templateId;

    /**
     * Like auid, resId is annotated NonNull yet starts null and is never checked, so callers must
     * set it themselves before the form is used.
     */
    @NonNull
    private String resId;

    /**
     * Boxed Integer rather than int, so an unset value is null instead of 0.
     */
    private Integer active;

    private Integer hidden;

    private String homeId;

    private String floorId;

    private String devUUId;

    private String roomId;

    public String getAuid() {
        return auid;
    }

    /**
     * Accepts null despite the NonNull field annotation, since the parameter carries none.
     */
    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getDevResId() {
        return devResId;
    }

    public void setDevResId(String devResId) {
        this.devResId = devResId;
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

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getProductorId() {
        return productorId;
    }

    public void setProductorId(String productorId) {
        this.productorId = productorId;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getResId() {
        return resId;
    }

    /**
     * Same as setAuid: the unannotated parameter lets null through to a NonNull field.
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getDevUUId() {
        return devUUId;
    }

    public void setDevUUId(String devUUId) {
        this.devUUId = devUUId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
