/*
 * Holds an id, a string active flag and a list of IQAndTriggerInfo entries.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class IQTriggerDetail {
    private Integer id;
    private String  isActive;
    private List<IQAndTriggerInfo> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<IQAndTriggerInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through getList.
     */
    public void setList(List<IQAndTriggerInfo> list) {
        this.list = list;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
