/*
 * Holds an id, a string active flag and a list of IQAndActionInfo entries.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class IQActionDetail {
    private Integer id;
    private String  isActive;
    private List<IQAndActionInfo> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<IQAndActionInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through getList.
     */
    public void setList(List<IQAndActionInfo> list) {
        this.list = list;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
