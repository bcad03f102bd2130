/*
 * Mutable holder for one IR controller's setup: string identifiers and codes, plus three maps
 * keyed by Integer key number. Every accessor passes values straight through without checks or
 * copies. Each map field is declared as HashMap rather than Map, so only HashMap instances can be
 * stored.
 */
package com.fenrorel.linklevel.entities;

import java.util.HashMap;

public class IRControllerInfo {
    private String              name;//控制器名称
    private String              devType;//设备型号
    private String              areaID;//国家区域码
    private String              productorID;//品牌code
    private String              devModel;//型号code
    private String              resID;
    private String              templateID;
    private String              devResID;//型号Id
    private String              codeNum;//附加码
    /**
     * Integer keys mean a lookup with an int autoboxes; get returns null for a key that is not
     * present.
     */
    private HashMap<Integer, String>   model;//按键编号和按键名称
    /**
     * Values are boxed Integers, so unboxing the result of get for a missing key throws
     * NullPointerException.
     */
    private HashMap<Integer, Integer>  learnKey;//按键编号和状态码
    private HashMap<Integer, String> ACModel;//state 状态码 ，value 名称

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

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getDevResID() {
        return devResID;
    }

    public void setDevResID(String devResID) {
        this.devResID = devResID;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    /**
     * Returns the stored map itself; edits through it change this object's state.
     */
    public HashMap<Integer, String> getModel() {
        return model;
    }

    /**
     * Keeps the caller's map reference, so later edits by the caller show up here.
     */
    public void setModel(HashMap<Integer, String> model) {
        this.model = model;
    }

    public HashMap<Integer, Integer> getLearnKey() {
        return learnKey;
    }

    /**
     * Keeps the caller's map reference, so later edits by the caller show up here.
     */
    public void setLearnKey(HashMap<Integer, Integer> learnKey) {
        this.learnKey = learnKey;
    }

    public HashMap<Integer, String> getACModel() {
        return ACModel;
    }

    /**
     * Keeps the caller's map reference, so later edits by the caller show up here.
     */
    public void setACModel(HashMap<Integer, String> ACModel) {
        this.ACModel = ACModel;
    }
}
