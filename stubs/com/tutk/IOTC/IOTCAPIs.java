/*
 * A stand-in for the TUTK IOTC SDK (com.tutk.IOTC.IOTCAPIs), the P2P session layer between the
 * app and its gateway. Instead of the vendor's cloud-brokered P2P link, a session here is a plain
 * TCP connection to a gateway stand-in on this machine (stubs/gateway/GatewayStandIn):
 *   host: system property "fenrorel.gateway.host", default 127.0.0.1
 *   port: system property "fenrorel.gateway.port", default 18998 (GatewayStandIn.DEFAULT_PORT)
 * Only the calls the app makes are here; they return the SDK's codes (0 or an id = success,
 * negative = error).
 */
package com.tutk.IOTC;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_UNLICENSE = -10;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    /** Packet kinds on the TCP link (see GatewayStandIn): int kind, int type, int length, bytes. */
    static final int KIND_HELLO = 1;
    static final int KIND_LOGIN = 2;
    static final int KIND_LOGIN_REPLY = 3;
    static final int KIND_IOCTRL = 4;
    /** A video frame on the AV channel: type = length of the frame info, bytes = frame info then frame. */
    static final int KIND_FRAME = 5;

    static final int CONNECT_TIMEOUT_MS = 5000;

    private static volatile boolean initialized;
    private static final AtomicInteger nextSid = new AtomicInteger(0);
    static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    /** One TCP session to the gateway stand-in. */
    static class Session {
        Socket socket;
        DataInputStream in;
        DataOutputStream out;
        int nextChannel;

        synchronized void write(int kind, int type, byte[] data, int length) throws IOException {
            out.writeInt(kind);
            out.writeInt(type);
            out.writeInt(length);
            out.write(data, 0, length);
            out.flush();
        }

        void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    static String host() {
        return System.getProperty("fenrorel.gateway.host", "127.0.0.1");
    }

    static int port() {
        return Integer.getInteger("fenrorel.gateway.port", 18998);
    }

    public static int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_DeInitialize() {
        for (Session s : sessions.values()) {
            s.close();
        }
        sessions.clear();
        initialized = false;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        int sid = nextSid.getAndIncrement();
        sessions.put(sid, new Session());
        return sid;
    }

    /**
     * Connects the session to the gateway and introduces it with the UID. Returns the session id,
     * or IOTC_ER_DEVICE_OFFLINE when nothing answers at the gateway address.
     */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        Session s = sessions.get(sid);
        if (s == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (uid == null || uid.isEmpty()) {
            return IOTC_ER_UNLICENSE;
        }
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host(), port()), CONNECT_TIMEOUT_MS);
            socket.setTcpNoDelay(true);
            s.socket = socket;
            s.in = new DataInputStream(socket.getInputStream());
            s.out = new DataOutputStream(socket.getOutputStream());
            byte[] id = uid.getBytes(StandardCharsets.UTF_8);
            s.write(KIND_HELLO, 0, id, id.length);
            return sid;
        } catch (IOException e) {
            sessions.remove(sid);
            s.close();
            return IOTC_ER_DEVICE_OFFLINE;
        }
    }

    public static int IOTC_Connect_Stop() {
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        Session s = sessions.get(sid);
        if (s == null || s.socket == null || s.socket.isClosed()) {
            return IOTC_ER_INVALID_SID;
        }
        if (info != null) {
            info.Mode = 2;
        }
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        Session s = sessions.get(sid);
        if (s == null) {
            return IOTC_ER_INVALID_SID;
        }
        synchronized (s) {
            return s.nextChannel++;
        }
    }

    public static int IOTC_Session_Channel_ON(int sid, int channel) {
        return sessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static void IOTC_Session_Close(int sid) {
        Session s = sessions.remove(sid);
        if (s != null) {
            s.close();
        }
    }
}
