/*
 * Mutable holder of a group's id and name together with its IQInfo list; unlike IQGroupInfo it
 * carries no active flag.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * An IQ group with its IQs, as the gateway lists them.
 */
public class IQGroupInfos {
    private Integer id;
    private String name;
    private List<IQInfo> iqlist;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IQInfo> getIqlist() {
        return iqlist;
    }

    /**
     * The list is stored by reference and returned as is, with no copy.
     */
    public void setIqlist(List<IQInfo> iqlist) {
        this.iqlist = iqlist;
    }
}
