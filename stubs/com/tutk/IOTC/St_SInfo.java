/*
 * A stand-in for the TUTK IOTC SDK's session information record (com.tutk.IOTC.St_SInfo):
 * IOTCAPIs.IOTC_Session_Check fills in how the session is carried.
 */
package com.tutk.IOTC;

public class St_SInfo {
    /** 0 = P2P, 1 = relay, 2 = LAN. The stand-in's sessions are plain TCP on the LAN: 2. */
    public byte Mode;
}
