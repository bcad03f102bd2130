/*
 * Declares reply callbacks for binding and unbinding a user to the cube, with forced and V3
 * variants. Each callback receives the raw reply String.
 */
package com.fenrorel.listener;

public interface FenrorelUserControlListener {
    void userBindCubeCallback(String reportData);
    void userBindCubeForceCallback(String reportData);
    void userBindCubeV3Callback(String reportData);
    void userUnBindCubeCallback(String reportData);
    void userUnBindCubeV3Callback(String reportData);
}
