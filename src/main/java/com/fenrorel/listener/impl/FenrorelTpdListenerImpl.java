/*
 * Implements the TPD listener by passing each device string unchanged to the static notifier
 * FTNotificationMessageImpl.notifyWiseDevicesDetected.
 */
package com.fenrorel.listener.impl;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.listener.FenrorelTpdListener;

public class FenrorelTpdListenerImpl implements FenrorelTpdListener {

    public FenrorelTpdListenerImpl() {
    }

    @Override
    public void receiveTpdDevises(String devices) {
        FTNotificationMessageImpl.notifyWiseDevicesDetected(devices);
    }
}
