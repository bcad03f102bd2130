/*
 * Declares reply callbacks for scenes and scene groups: creation, copying, moving, editing,
 * listing, batch deletion with a permanent variant, and resumption, plus a device status query.
 * Every method takes the raw reply as one String and returns nothing, leaving parsing to the
 * implementer.
 */
package com.fenrorel.listener;

public interface FenrorelSceneControlListener {
    void deleteSceneForBatchCallback(String reportData);
    void deleteSceneForBatchForeverCallback(String reportData);
    void createSceneCallback(String reportData);
    void createSceneGroupCallback(String reportData);
    void modifySceneInfoCallback(String reportData);
    void copySceneCallback(String reportData);
    void resumeSceneCallback(String reportData);
    void getALLSceneGroupSceneListCallback(String reportData);
    void getSceneGroupListCallback(String reportData);
    void getSceneGroupSceneListCallback(String reportData);
    void deleteSceneGroupCallback(String reportData);
    void moveSceneCallback(String reportData);
    void modifySceneGroupInfoCallback(String reportData);
    void getSceneInfoCallback(String reportData);
    void modifySceneContentCallback(String reportData);
    void getDeviceStatuInfoCallback(String reportData);
}
