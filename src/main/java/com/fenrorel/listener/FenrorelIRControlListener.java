/*
 * Declares reply callbacks for IR controllers, templates, code and manufacturer lookup, key
 * checks, learning and sending. Each method receives the raw reply String and returns void, so
 * every implementer parses the text itself.
 */
package com.fenrorel.listener;

public interface FenrorelIRControlListener {
    void getIrControllerInfoCallback(String reportData);
    void updateIrControllerCallback(String reportData);
    void getIrRegionCallback(String reportData);
    void deleteIrTemplateCallback(String reportData);
    void getGetIrCodenumCallback(String reportData);
    void getManufacturerCallback(String reportData);
    void getDeviceTypeCallback(String reportData);
    void iRCheckKeysCallback(String reportData);
    void updateIrTemplateCallback(String reportData);
    void secarchIrListCallback(String reportData);
    void checkRemotecCallback(String reportData);
    void getIRInfoCallback(String reportData);
    void iRLearnCallback(String reportData);
    void iRControlCallback(String reportData);
    void iRCreateCallback(String reportData);
    void irTestRemoteCallback(String reportData);
    void iRSearchForTypeCallback(String reportData);
}
