/*
 * Declares the callbacks for reports that arrive unprompted. There is one method per report kind.
 * Each method is handed the raw report text as a single String and returns nothing, so parsing and
 * any follow-up work are left to the implementer.
 */
package com.fenrorel.listener;

public interface FenrorelAutoReportListener {
    void deviceStatusUpdateReport(String reportData);
    void deviceDeleteUpdateReport(String reportData);
    void updateAutomationReport(String reportData);
    void wifiEnableSuccessReport(String reportData);
    void addDeviceToNetReport(String reportData);
    void cubeApModeReport(String reportData);
    void cubeVersionUpdateReport(String reportData);
    void armReport(String reportData);
    void disArmReport(String reportData);
    void alertAutoMationReport(String reportData);
    void recordAutoReport(String reportData);
    void usbStateAutoReport(String reportData);
    void pirTriggerVideoAutoReport(String reportData);
    void saveAndgetCubeLocationAutoReport(String reportData);
    void deleteAllnotThirdZwaveAutoReport(String reportData);

}
