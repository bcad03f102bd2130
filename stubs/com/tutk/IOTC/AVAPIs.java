/*
 * A stand-in for the TUTK AV SDK (com.tutk.IOTC.AVAPIs): the AV client on top of an IOTCAPIs
 * session. IO control messages travel over the session's TCP link to the gateway stand-in; the
 * AV index is the session id. Video frames come over the same link once the app has opened the
 * camera (see GatewayStandIn): avRecvFrameData2 hands them over with the frame info the gateway
 * sent. The gateway sends no audio, so avRecvAudioData always reports that nothing is ready. Only
 * the calls the app makes are here.
 */
package com.tutk.IOTC;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AVAPIs {

    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    private static volatile boolean initialized;

    /** The IO control messages of one AV client, filled by its reader thread. */
    private static class Client {
        final IOTCAPIs.Session session;
        final BlockingQueue<int[]> types = new LinkedBlockingQueue<>();
        final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<>();
        /** Video packets (frame info length, then info + frame); new ones are dropped while it is full. */
        final BlockingQueue<Object[]> frames = new LinkedBlockingQueue<>(1000);
        int frameNo;
        volatile boolean closed;

        Client(IOTCAPIs.Session session) {
            this.session = session;
        }
    }

    private static final Map<Integer, Client> clients = new ConcurrentHashMap<>();

    public static int avInitialize(int maxChannels) {
        initialized = true;
        return maxChannels;
    }

    public static int avDeInitialize() {
        for (Integer index : clients.keySet()) {
            avClientStop(index);
        }
        initialized = false;
        return 0;
    }

    /**
     * Logs in to the gateway with the account and password and starts receiving its IO control
     * messages. Returns the AV index, or a negative code when the session is gone or the gateway
     * refuses the login.
     */
    public static int avClientStart2(int sid, String account, String password, int timeoutSec,
                                     int[] servType, int channel, int[] resend) {
        if (!initialized) {
            return AV_ER_NOT_INITIALIZED;
        }
        IOTCAPIs.Session s = IOTCAPIs.sessions.get(sid);
        if (s == null || s.socket == null) {
            return AV_ER_INVALID_SID;
        }
        try {
            byte[] login = ((account == null ? "" : account) + "\n" + (password == null ? "" : password))
                    .getBytes(StandardCharsets.UTF_8);
            s.socket.setSoTimeout(timeoutSec * 1000);
            s.write(IOTCAPIs.KIND_LOGIN, channel, login, login.length);
            int kind = s.in.readInt();
            int result = s.in.readInt();
            int length = s.in.readInt();
            s.in.skipBytes(length);
            s.socket.setSoTimeout(0);
            if (kind != IOTCAPIs.KIND_LOGIN_REPLY || result != 0) {
                return AV_ER_WRONG_VIEWACCorPWD;
            }
        } catch (IOException e) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        if (servType != null && servType.length > 0) {
            servType[0] = 0;
        }
        if (resend != null && resend.length > 0) {
            resend[0] = 0;
        }
        final Client client = new Client(s);
        clients.put(sid, client);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!client.closed) {
                        int kind = client.session.in.readInt();
                        int type = client.session.in.readInt();
                        int length = client.session.in.readInt();
                        byte[] data = new byte[length];
                        client.session.in.readFully(data);
                        if (kind == IOTCAPIs.KIND_IOCTRL) {
                            synchronized (client) {
                                client.types.add(new int[]{type});
                                client.messages.add(data);
                            }
                        } else if (kind == IOTCAPIs.KIND_FRAME) {
                            client.frames.offer(new Object[]{type, data});
                        }
                    }
                } catch (IOException e) {
                    client.closed = true;
                }
            }
        }, "AVAPIs-reader-" + sid);
        reader.setDaemon(true);
        reader.start();
        return sid;
    }

    public static void avClientStop(int avIndex) {
        Client client = clients.remove(avIndex);
        if (client != null) {
            client.closed = true;
        }
    }

    public static void avClientSetMaxBufSize(int size) {
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
        Client client = clients.get(avIndex);
        if (client == null) {
            return AV_ER_INVALID_SID;
        }
        if (client.closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        try {
            client.session.write(IOTCAPIs.KIND_IOCTRL, type, data, length);
            return 0;
        } catch (IOException e) {
            client.closed = true;
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
    }

    /**
     * Waits up to timeoutMs for the next IO control message, copies it into buf and returns its
     * length, with its type in type[0]. AV_ER_TIMEOUT when none came in time.
     */
    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int bufSize, int timeoutMs) {
        Client client = clients.get(avIndex);
        if (client == null) {
            return AV_ER_INVALID_SID;
        }
        try {
            byte[] data = client.messages.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (data == null) {
                return client.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_TIMEOUT;
            }
            int[] t = client.types.poll();
            if (type != null && type.length > 0 && t != null) {
                type[0] = t[0];
            }
            int n = Math.min(data.length, Math.min(bufSize, buf.length));
            System.arraycopy(data, 0, buf, 0, n);
            return n;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_TIMEOUT;
        }
    }

    /**
     * Takes the next video frame: copies it into buf and its frame info into frameInfo, and
     * returns the frame's size. AV_ER_DATA_NOREADY when none comes within a short wait, so that
     * polling callers do not spin.
     */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize,
                                       int[] outFrameSize, byte[] frameInfo, int frameInfoSize,
                                       int[] outFrameInfoSize, int[] frameIndex) {
        Client client = clients.get(avIndex);
        if (client == null) {
            return AV_ER_INVALID_SID;
        }
        Object[] packet;
        try {
            packet = client.frames.poll(20, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_DATA_NOREADY;
        }
        if (packet == null) {
            return client.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        int infoLength = (Integer) packet[0];
        byte[] data = (byte[]) packet[1];
        int info = Math.min(infoLength, Math.min(frameInfoSize, frameInfo.length));
        System.arraycopy(data, 0, frameInfo, 0, info);
        int size = Math.min(data.length - infoLength, Math.min(bufSize, buf.length));
        System.arraycopy(data, infoLength, buf, 0, size);
        outBufSize[0] = size;
        outFrameSize[0] = data.length - infoLength;
        outFrameInfoSize[0] = info;
        frameIndex[0] = client.frameNo++;
        return size;
    }

    /**
     * Talk-back audio to the camera: the gateway stand-in has no speaker, so the frame is
     * accepted and dropped.
     */
    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        Client client = clients.get(avIndex);
        if (client == null) {
            return AV_ER_INVALID_SID;
        }
        return client.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : 0;
    }

    /**
     * Camera audio: none comes from the gateway stand-in, so always AV_ER_DATA_NOREADY after a
     * short wait, so that polling callers do not spin.
     */
    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameIndex) {
        if (!clients.containsKey(avIndex)) {
            return AV_ER_INVALID_SID;
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return AV_ER_DATA_NOREADY;
    }

    /** Drops the video frames received and not yet taken. */
    public static int avClientCleanBuf(int avIndex) {
        Client client = clients.get(avIndex);
        if (client == null) {
            return AV_ER_INVALID_SID;
        }
        client.frames.clear();
        return 0;
    }

    public static int avClientCleanLocalBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avClientCleanVideoBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avClientCleanVideoBufNB(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        return clients.containsKey(avIndex) ? 0 : AV_ER_INVALID_SID;
    }
}
