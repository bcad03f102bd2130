/*
 * Mutable holder with the same device fields as IRControllerInfo plus homeId, floorId, roomId,
 * devUUId and enable, all held in boxed or reference types. It is not Serializable and declares no
 * initial values, so every field, including learnKey, widgetInfo, active and hidden, reads null
 * until its setter runs. Code copying values between the two classes must map IRControllerInfo's
 * -1 defaults and empty strings to or from these nulls itself.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;
import java.util.Map;

public class IRControllerIqInfo {

    private String devResId;
    private String name;
    private String image;
    private String imageUrl;
    private String devType;
    private String areaId;
    private String productorId;
    private String devModel;
    private String templateId;
    private String resId;
    /**
     * Integer rather than int, so null stands for absent and setting null is allowed, unlike
     * IRControllerInfo.setActive.
     */
    private Integer active;
    /**
     * Null until setLearnKey runs; the getter hands back the stored list itself, so changes the
     * caller makes show up here.
     */
    private List<Integer> learnKey;
    private String modelKey;
    private String auid;
    /**
     * A plain Integer with no boolean view and no isHidden method, so callers compare the value
     * themselves.
     */
    private Integer hidden;
    /**
     * Keyed by string, null until it is set, and returned by reference like the other collection
     * field.
     */
    private Map<String, WidgetDetailInfo> widgetInfo;
    private String homeId;
    private String floorId;
    private String roomId;
    private String devUUId;
    /**
     * Boxed like active and hidden, so null means no value was given.
     */
    private Integer enable;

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

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * May return null, and unboxing the result into an int throws NullPointerException when the
     * field is unset.
     */
    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public List<Integer> getLearnKey() {
        return learnKey;
    }

    public void setLearnKey(List<Integer> learnKey) {
        this.learnKey = learnKey;
    }

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Map<String, WidgetDetailInfo> getWidgetInfo() {
        return widgetInfo;
    }

    public void setWidgetInfo(Map<String, WidgetDetailInfo> widgetInfo) {
        this.widgetInfo = widgetInfo;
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

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
