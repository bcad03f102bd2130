/*
 * Serializable record of one statistic value as text, together with two long time fields for the
 * current point and an earlier time.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;

/**
 * descibe   资源记录的统计
 */
public class ResourceRecordStatistics  implements Serializable{
    private String value;
    /**
     * Primitive longs default to 0 when unset, unlike value, which starts as null.
     */
    private long currentPointTime;
    private long beforeTime;

    public long getCurrentPointTime() {
        return currentPointTime;
    }

    public void setCurrentPointTime(long currentPointTime) {
        this.currentPointTime = currentPointTime;
    }

    public long getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(long beforeTime) {
        this.beforeTime = beforeTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
