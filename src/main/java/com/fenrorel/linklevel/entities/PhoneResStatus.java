/*
 * Pairs a property name with its value, both strings, for one phone device resource status; no
 * defaults or checks apply.
 */
package com.fenrorel.linklevel.entities;

/**
 * describe： 手机设备资源
 */
public class PhoneResStatus
{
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
