/*
 * Wraps a single list of IQInfo entries, null until set.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class IQListInfo {
    private List<IQInfo> list;

    public List<IQInfo> getList() {
        return list;
    }

    public void setList(List<IQInfo> list) {
        this.list = list;
    }
}
