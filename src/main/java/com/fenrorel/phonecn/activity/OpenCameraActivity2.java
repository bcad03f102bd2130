package com.fenrorel.phonecn.activity;

/**
 * The gateway QR screen of the plug-in tutorial (GatewayPlugInActivity): OpenCameraActivity's scan
 * and link flow, plus the gateway's reset state for the add-status checks of SetGatewayWifiActivity
 * and GatewayUseWireActivity, which send it only when it is set.
 */
public class OpenCameraActivity2 extends OpenCameraActivity {
    public static String devResetStatus;
}
