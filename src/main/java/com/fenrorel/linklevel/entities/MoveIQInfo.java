/*
 * Holds a list of IQGroupAndIQRS entries; the setter stores the caller's list reference as given.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class MoveIQInfo
{
    private List<IQGroupAndIQRS> list;

    public List<IQGroupAndIQRS> getList() {
        return list;
    }

    public void setList(List<IQGroupAndIQRS> list) {
        this.list = list;
    }
}
