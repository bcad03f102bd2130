/*
 * Mutable form of twelve String values, each read and written through a plain getter and setter
 * pair. There is no constructor and no validation, so every field stays null until its setter
 * runs, and setters accept null or empty strings as given; whatever consumes the form decides
 * which values are required.
 */
package com.fenrorel.ftnetworklibrary.irremotes;

public class CreateIRWidgetForm {
    /**
     * devResId through templateId describe the item itself; the block from auid on holds the five
     * ids auid, homeId, floorId, devUUId and roomId that every other IR form here also carries.
     */
    private String devResId;
    private String devModel;
    private String devType;
    private String productorId;
    private String name;
    private String templateId;


    private String auid;
    private String homeId;
    /**
     * areaId sits among the shared ids, but none of the other IR forms here has such a field.
     */
    private String areaId;
    private String floorId;
    private String devUUId;
    private String roomId;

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

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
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

    /**
     * Like every setter in this form, it stores the reference with no checks, null included.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
