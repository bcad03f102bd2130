/*
 * Declares reply callbacks for gateway-level requests. Every method takes the reply as one raw
 * String and returns void, so an implementation must parse the text itself and cannot hand a
 * result back to the caller.
 */
package com.fenrorel.listener;

public interface FenrorelControlListener {
    void getCubeStatuCallback(String reportData);
    void getCubeVersionCallback(String reportData);
    void getDelayCallback(String reportData);
    void filebackupCallback(String reportData);
    void getResetFlagCallback(String reportData);
    void getADeviceDetailsCallback(String reportData);
    void updateCubeVersionInfo(String reportData);
    void startCubeResetCallback(String reportData);
    void getAlertCallback(String reportData);
    void getCubeSettingInfoCallback(String reportData);
    void getCubeUrlCallback(String reportData);
    void setCubeUrlCallback(String reportData);
    void getGatewayIsBindCallback(String reportData);
    void saveAndgetCubeLocationCallback(String reportData);
    void setCubeWifiCallback(String reportData);
}
