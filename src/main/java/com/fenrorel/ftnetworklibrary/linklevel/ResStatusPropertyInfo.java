/*
 * Serializable name, value and enabled triple for a resource property. The no-argument constructor
 * fills both strings with empty text and active with 1, so a fresh instance returns no nulls until
 * a setter stores one. Setters accept null and replace those defaults.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

public class ResStatusPropertyInfo implements Serializable {
    private String resTypeProName;//资源属性名称
    private String resValue;//值
    private Integer active;//是否启用

    public ResStatusPropertyInfo() {
        this.resTypeProName = "";
        this.resValue = "";
        this.active = 1;//默认给启用状态
    }

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public String getResValue() {
        return resValue;
    }

    public void setResValue(String resValue) {
        this.resValue = resValue;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
