/*
 * Declares reply callbacks for device and resource operations, including status queries, naming,
 * room assignment, versions, time and property control. Each method is given the raw reply String
 * and returns nothing.
 */
package com.fenrorel.listener;

/**
 * The interface has no default methods, so adding a method here forces every implementing class to
 * provide it before the code compiles again.
 */
public interface FenrorelDeviceControlListener {
    void singleOomiDeviceStatus(String reportData);
    void allOomiDeviceStatus(String reportData);
    void zwaveDeviceOutCallback(String reportData);
    void zwaveManualDeviceOutCallback(String reportData);
    void triggerSirenCallback(String reportData);
    void setResourceinfoNameAndImgCallback(String reportData);
    void setResourceinfoRoomCallback(String reportData);
    void getWallmoteInfoCallback(String reportData);
    void wallMoteCustomizeButtonCallback(String reportData);
    void getDeviceInfoCallback(String reportData);
    void updateDeviceVersion(String reportData);
    void updateDevicePushableCallback(String reportData);
    void getAlldeviceGroupInfo(String reportData);
    void setCubeTimeCallback(String reportData);
    void getDevicesTimeCallback(String reportData);
    void changeSystemNameCallback(String reportData);
    void deviceBeAdding(String reportData);
    void stopAddDevice(String reportData);
    void setDeviceRoomAndNameCallback(String reportData);
    void controlDeviceCallback(String reportData);
    void setDevPropertyCallback(String reportData);
}
