/*
 * Declares a single callback that receives the raw report String.
 */
package com.fenrorel.listener;

public interface FenrorelWiseListener {
    void receiveWiseDevises(String reportData);

}
