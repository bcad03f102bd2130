/*
 * Holds an id, a string active flag and a list of IQAndConditionInfo entries.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class IQConditionDetail {
    private Integer id;
    private String  isActive;
    private List<IQAndConditionInfo> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<IQAndConditionInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through getList.
     */
    public void setList(List<IQAndConditionInfo> list) {
        this.list = list;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
