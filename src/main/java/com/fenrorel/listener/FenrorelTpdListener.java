/*
 * Listener contract through which devices found by discovery are handed over as one string.
 */
package com.fenrorel.listener;

public interface FenrorelTpdListener {
    /**
     * 接收到TPD发现的设备
     */
    void receiveTpdDevises(String devices);
}
