// A stand-in for the Tuya SDK's TuyaSmartLink (Wi-Fi set-up by broadcast). No radio is driven: each round
// the set-up (JSON {ssid, password, token}) goes out as one UDP datagram to 127.0.0.1:tuya.smartlink.port
// (default 6669; the cloud stand-in names its own port there), where a device waiting to be set up (its
// Tuya plug) listens.
package com.tuya.smart.android.device;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * smartLink sends its rounds (or stops at sendStatusStop) and returns, so the pairing flow runs on.
 */
public class TuyaSmartLink {

    private static volatile boolean stopped;

    /** Runs `times` rounds of `interval` ms each; the other arguments choose the broadcast mode. */
    public static void smartLink(String ssid, String password, String token, int times,
                                 int mode, int interval, int broadcast, int multicast) {
        stopped = false;
        Log.i("TuyaSmartLink", "stand-in smart link for " + ssid + ", " + times + " rounds");
        byte[] setUp;
        try {
            setUp = new JSONObject().put("ssid", ssid).put("password", password).put("token", token)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int i = 0; i < times && !stopped; i++) {
                socket.send(new DatagramPacket(setUp, setUp.length, InetAddress.getByName("127.0.0.1"),
                        Integer.getInteger("tuya.smartlink.port", 6669)));
                Thread.sleep(interval);
            }
        } catch (IOException e) {
            Log.w("TuyaSmartLink", "set-up broadcast failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void sendStatusStop() {
        stopped = true;
    }
}
