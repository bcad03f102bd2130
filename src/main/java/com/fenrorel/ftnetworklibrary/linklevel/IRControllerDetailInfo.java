/*
 * Mutable holder for eleven string fields and a learnKey map, created empty and filled through one
 * getter and setter per field. Field names mix underscore and capitalized-ID forms such as
 * image_url and areaID, so any name-based mapping must match that spelling exactly. Nothing has a
 * default, so every field reads null until it is set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.HashMap;

public class IRControllerDetailInfo {

    private String image_url;
    private String image;
    private String name;
    private String devType;
    private String areaID;
    private String productorID;
    private String devModel;
    private String templateID;
    private String resID;
    private String devResID;
    private String isActive;
    /**
     * Maps Integer to Integer; unlike the list-shaped learnKey in IRControllerInfo, it holds one
     * value per key, and a repeated key replaces its earlier value.
     */
    private HashMap<Integer, Integer> learnKey;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getProductorID() {
        return productorID;
    }

    public void setProductorID(String productorID) {
        this.productorID = productorID;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getDevResID() {
        return devResID;
    }

    public void setDevResID(String devResID) {
        this.devResID = devResID;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the stored map itself, not a copy, so edits made by the caller change this object.
     */
    public HashMap<Integer, Integer> getLearnKey() {
        return learnKey;
    }

    /**
     * Stores the given map by reference; passing null makes getLearnKey return null.
     */
    public void setLearnKey(HashMap<Integer, Integer> learnKey) {
        this.learnKey = learnKey;
    }
}
