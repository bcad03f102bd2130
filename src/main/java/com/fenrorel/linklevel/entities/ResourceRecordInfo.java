/*
 * Serializable holder of a property name and its list of ResourceRecordStatistics, set and read
 * through plain accessors.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The recorded values of one monitored property.
 */
public class ResourceRecordInfo implements Serializable {
    private String resTypeProName;
    private List<ResourceRecordStatistics> statisticsList;

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public List<ResourceRecordStatistics> getStatisticsList() {
        return statisticsList;
    }

    /**
     * Stored by reference; for Java serialization to succeed, the elements in the list must be
     * serializable as well.
     */
    public void setStatisticsList(List<ResourceRecordStatistics> statisticsList) {
        this.statisticsList = statisticsList;
    }
}
