/*
 * Wraps a list of DeviceInfo under devList. The getter returns the stored list itself, or null if
 * it was never filled.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * The gateways of the account.
 */
public class UnrelatedGatewayInfo implements Serializable {
    private List<DeviceInfo> devList;

    public List<DeviceInfo> getDevList() {
        return devList;
    }
}
