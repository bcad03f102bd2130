/*
 * Name and value pair of strings, proName and value, both null until set. The value is kept as
 * text whatever kind of data it represents.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class ResStatus {
    private String proName;
    private String value;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
