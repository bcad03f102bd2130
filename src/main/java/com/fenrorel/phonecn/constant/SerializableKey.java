/*
 * Two string keys whose values are identical to their constant names.
 */
package com.fenrorel.phonecn.constant;

public interface SerializableKey {
    String GatewaysViewModel = "GatewaysViewModel";
    String ControlItemInfo = "ControlItemInfo";
}
