/*
 * Declares four reply callbacks, each taking the raw reply String and returning nothing.
 */
package com.fenrorel.listener;

public interface FenrorelEzVideoListener {
    void getListThirdCallback(String reportData);
    void notThirdZwaveCallback(String reportData);
    void deleteNotThirdZwaveCallback(String reportData);
    void deleteAllThirdZwaveForModelCallback(String reportData);
}
