/*
 * Groups one part's identifiers, its list of UIPartConfigDetailInfo entries and a payload whose
 * type T the caller picks. Unlike most holders here, fields start with sentinels rather than null:
 * partId and active at -1, uniqueId and type empty, configList an empty ArrayList. An untouched
 * instance can therefore be told apart by those values.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.ArrayList;
import java.util.List;

public class AllConfigInfoInPart<T> {
    private Integer partId=-1;
    private String uniqueId="";
    private String type="";
    private List<UIPartConfigDetailInfo> configList=new ArrayList<>();
    private Integer active=-1;
    private T customData;

    public Integer getPartId() {
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<UIPartConfigDetailInfo> getConfigList() {
        // Returns the held list itself, so adding to it changes this object; after
        // setConfigList(null) it returns null.
        return configList;
    }

    public void setConfigList(List<UIPartConfigDetailInfo> configList) {
        this.configList = configList;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public T getCustomData() {
        return customData;
    }

    public void setCustomData(T customData) {
        this.customData = customData;
    }
}
