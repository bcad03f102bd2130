/*
 * Declares reply callbacks for IQ items and their groups, triggers, conditions and actions,
 * including both batch deletion paths and a resume path. Each method takes the raw reply String
 * and returns nothing. There are no default methods, so every new callback must be implemented in
 * each implementing class.
 */
package com.fenrorel.listener;

public interface FenrorelIqControlListener {
    void getAllIqCallback(String reportData);
    void batchDeleteIqForeverCallback(String reportData);
    void batchDeleteIqCallback(String reportData);
    void createIqGroupCallback(String reportData);
    void modifyIqGroupInfoCallback(String reportData);
    void deleteIqGroupCallback(String reportData);
    void moveIqCallback(String reportData);
    void createIqActionCallback(String reportData);
    void createIqTriggersCallback(String reportData);
    void createIqConditionsCallback(String reportData);
    void getIQConditionsInfoCallback(String reportData);
    void getIQTriggersInfoCallback(String reportData);
    void iQupdateStateCallback(String reportData);
    void getIqActionCallback(String reportData);
    void createIqIdCallback(String reportData);
    void iqToSceneCallback(String reportData);
    void resumeDeleteIqCallback(String reportData);
}
