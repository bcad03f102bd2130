/*
 * Declares reply callbacks for opening and operating cameras, recording, voice intercom, and
 * listing, playing and deleting history videos. Each callback takes the raw reply String.
 */
package com.fenrorel.listener;

public interface FenrorelVideoListener {
    void openCarmeraCallback(String reportData);
    void operateCameraCallback(String reportData);
    void startRecodeVideoCallback(String reportData);
    void voiceAndIntercomCallback(String reportData);
    void voideohistoryListCalllback(String reportData);
    void playTheHistoryCallback(String reportData);
    void deleteHistoryVideoCallback(String reportData);
}
