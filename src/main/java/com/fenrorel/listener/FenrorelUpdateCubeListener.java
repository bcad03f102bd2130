/*
 * Declares reply callbacks for download state, install state, version checks and component info.
 * Each callback is given the raw reply String.
 */
package com.fenrorel.listener;

public interface FenrorelUpdateCubeListener {
    void getCubeDownLoadStateCallback(String reportData);
    void getCubeInstallVersionStateCallback(String reportData);
    void isCubeCheckVersionCallback(String reportData);
    void isCubeInstallVersionCallback(String reportData);
    void getCubeAllComponenetsInfoCallback(String reportData);
}
