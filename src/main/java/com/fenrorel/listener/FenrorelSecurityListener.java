/*
 * Declares reply callbacks for device power, monitor info, super IQ lists, bypass devices, sensor
 * status and PIN code setting. Each callback takes the raw reply String.
 */
package com.fenrorel.listener;

public interface FenrorelSecurityListener {
    void getDevicePowerCallback(String reportData);
    void getMonitorInfoCallback(String reportData);
    void getAllSuperIqCallback(String reportData);
    void getBypassDevicesCallback(String reportData);
    void setBypassDevicesCallback(String reportData);
    void getStatusSensorsCallback(String reportData);
    void setPinCodeCallback(String reportData);
}
