/*
 * Two string keys whose values equal their own constant names.
 */
package com.fenrorel.phonecn.constant;

public interface MapKey {
    String DEVICE_RESOURCE = "DEVICE_RESOURCE";
    String DESKTOP_DEVICES_RESOUCE = "DESKTOP_DEVICES_RESOUCE";
}
