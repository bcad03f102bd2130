/*
 * Holds an IQ group: its id, its name and its list of IQs. The id can only be read and so comes
 * from serialized data, while the name and list can also be set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * An IQ group with its IQs.
 */
public class IqGroupInfo implements Serializable {
    private String iqGroupId;
    private String name;
    /**
     * Stored and returned by reference, so changes made through the list are seen on both sides.
     */
    private List<IqInfo> list;

    public String getIqGroupId() {
        return iqGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IqInfo> getList() {
        return list;
    }

    public void setList(List<IqInfo> list) {
        this.list = list;
    }
}
