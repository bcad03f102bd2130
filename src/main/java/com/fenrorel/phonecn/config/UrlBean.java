/*
 * Holds a private device model and HTML type, with no accessors.
 */
package com.fenrorel.phonecn.config;

public class UrlBean {

    // 设备型号
    private String deviceModel;
    // html类型
    private String htmlType;
}
