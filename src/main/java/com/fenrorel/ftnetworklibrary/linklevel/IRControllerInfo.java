/*
 * Mutable, Serializable holder for twelve string fields, two int codes, a list of learnKey
 * integers and a map of WidgetDetailInfo entries keyed by string. Unlike the similar
 * IRControllerIqInfo, every field starts non-null: strings and collections start empty, and the
 * two codes start at -1, so an untouched record can be told apart from one set to 0 or 1. The
 * hidden code can be read and written either as a raw int or through a boolean view.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IRControllerInfo implements Serializable {

    private String devResId = "";
    private String name = "";
    private String image = "";
    private String imageUrl = "";
    private String devType = "";
    private String areaId = "";
    private String productorId = "";
    private String devModel = "";
    private String templateId = "";
    private String resId = "";
    /**
     * Primitive int exposed through Integer accessors, where -1 marks a value not yet set.
     */
    private int active = -1;
    /**
     * Read raw through getHidden or as a boolean through isHidden, and -1 until either setHidden
     * overload runs.
     */
    private int hidden = -1;
    private List<Integer> learnKey = new ArrayList<>();
    private String modelKey = "";
    private String auid = "";
    private Map<String, WidgetDetailInfo> widgetInfo = new HashMap<>();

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

    public Integer getActive() {
        return active;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setActive(Integer value) {
        active = value;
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

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * True only for 1. The default -1, 0 and any other value all read as false, so isHidden cannot
     * tell an unset value from a visible one.
     */
    public boolean isHidden() {
        return hidden == 1;
    }

    /**
     * Boolean overload of setHidden: true stores 1 and false stores 0, so after this call
     * getHidden never returns -1.
     */
    public void setHidden(boolean value) {
        if(value){
            this.hidden = 1;
        }else {
            this.hidden = 0;
        }
    }

    public Map<String, WidgetDetailInfo> getWidgetInfo() {
        return widgetInfo;
    }

    public void setWidgetInfo(Map<String, WidgetDetailInfo> widgetInfo) {
        this.widgetInfo = widgetInfo;
    }
}
