/*
 * An update description held as two read-only texts, one English and one Chinese.
 */
package com.fenrorel.bean;

public class SystemUpdateData {
    private String enDescription;
    private String cnDescription;

    public String getEnDescription() {
        return enDescription;
    }

    public String getCnDescription() {
        return cnDescription;
    }
}
