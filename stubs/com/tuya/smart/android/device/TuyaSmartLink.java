// A stand-in for the Tuya SDK's TuyaSmartLink (Wi-Fi set-up by broadcast; no radio is driven).
package com.tuya.smart.android.device;

import android.util.Log;

/**
 * No radio is driven; smartLink waits out its rounds (or until sendStatusStop) and returns, so the pairing flow
 * runs on.
 */
public class TuyaSmartLink {

    private static volatile boolean stopped;

    /** Runs `times` rounds of `interval` ms each; the other arguments choose the broadcast mode. */
    public static void smartLink(String ssid, String password, String token, int times,
                                 int mode, int interval, int broadcast, int multicast) {
        stopped = false;
        Log.i("TuyaSmartLink", "stand-in smart link for " + ssid + ", " + times + " rounds");
        for (int i = 0; i < times && !stopped; i++) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void sendStatusStop() {
        stopped = true;
    }
}
