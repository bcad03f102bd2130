/*
 * Public-field description of one device type choice: int icon fields, a type string, two titles,
 * an active flag, a name and a room.
 */
package com.fenrorel.phonecn.bean;

public class NonOomiDeviceTypeBean {
    public int deviceIcon;
    public int deviceIconSelect;
    public String deviceType;
    public String title1;
    public String title2;
    public int pupTypeIcon;
    public boolean isActive;
    public String deviceName;
    public String deviceRoom;
}
