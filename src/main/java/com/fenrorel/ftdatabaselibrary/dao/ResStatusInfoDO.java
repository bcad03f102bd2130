/*
 * LitePal row holding one status value for a resource, identified by resId together with
 * resTypeProName. ResStatusInfoDOImpl updates by that pair but deletes by resId alone, which
 * removes every status of the resource.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class ResStatusInfoDO extends DataSupport {
    private String resId;
    private String resTypeProName;
    /**
     * Stored as a string whatever the underlying type, so readers must parse it.
     */
    private String resValue;
    private Integer active;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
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
