/*
 * Declares reply callbacks for listing, creating, renaming and deleting rooms, and for moving or
 * renaming devices. Each callback receives the raw reply String and returns void.
 */
package com.fenrorel.listener;

public interface FenrorelRoomControlListener {
    void getAllRoomDeviceListCallback(String reportData);
    void getRoomDeviceListCallback(String reportData);
    void getRoomListCallback(String reportData);
    void createRoomCallback(String reportData);
    void modifyRoomNameCallback(String reportData);
    void deleteRoomCallback(String reportData);
    void modifyDeviceRoomCallback(String reportData);
    void modifyDeviceNameCallback(String reportData);
}
