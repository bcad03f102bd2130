/*
 * Carries JSON commands between the app and a hub over whichever link is up, and routes the hub's
 * replies and reports to registered listeners. Outgoing text is built into a session Message,
 * encoded, wrapped in a P2P packet by encodeP2P and sent from FTLinkManagers' thread pool.
 * Incoming raw buffers are queued by callbackData and drained by one background thread. That
 * thread unpacks P2P packets, decodes session messages and calls distribution, which picks a
 * listener method by command number. The static sessionToken comes from the command-2 auth message
 * and is stamped on every later outgoing message; initialization must run before queued input is
 * processed.
 */
package com.fenrorel.Message;

import android.util.Log;

import com.fenrorel.P2P.Message;
import com.fenrorel.P2P.P2PMessage;
import com.fenrorel.P2P.P2PUtil;
import com.fenrorel.P2P.PackageMsg;
import com.fenrorel.P2P.UnpackMsg;
import com.fenrorel.database.entities.AccountInfo;
import com.fenrorel.database.impl.AccountInfoImpl;
import com.fenrorel.entities.auth.AuthInfo;
import com.fenrorel.entities.auth.TerminalAuthInfo;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.listener.FenrorelAutoReportListener;
import com.fenrorel.listener.FenrorelControlListener;
import com.fenrorel.listener.FenrorelDeviceControlListener;
import com.fenrorel.listener.FenrorelEzVideoListener;
import com.fenrorel.listener.FenrorelIRControlListener;
import com.fenrorel.listener.FenrorelIqControlListener;
import com.fenrorel.listener.FenrorelNetListener;
import com.fenrorel.listener.FenrorelRoomControlListener;
import com.fenrorel.listener.FenrorelSceneControlListener;
import com.fenrorel.listener.FenrorelSecurityListener;
import com.fenrorel.listener.FenrorelUpdateCubeListener;
import com.fenrorel.listener.FenrorelUserControlListener;
import com.fenrorel.listener.FenrorelVideoListener;
import com.fenrorel.listener.FenrorelWiseListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.session.DecodeMsg;
import com.fenrorel.session.EncodeMsg;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.util.VersionTools;
import com.fenrorel.utility.FTBasic;
import com.google.gson.Gson;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class FTLinkMessage implements FTLinkCMDIml {

    /**
     * Static, so one token is shared by every instance and every send path. It stays null until
     * distribution handles a command-2 auth message, and each later auth message replaces it.
     * Messages built before the first handshake carry a null token reference.
     */
    private static byte[] sessionToken;
    /**
     * Static as well, although it is set through an instance method, so one registration serves
     * every instance. It sees outgoing messages from encodeSendMsg and every decoded incoming
     * message.
     */
    private static LinkMessageDebugListener linkMessageDebugListener;
    /**
     * Each listener field belongs to this instance and stays null until its setter runs.
     * distribution and reportUpdate check for null before every call, so a response arriving while
     * its listener is unset is dropped without a log entry.
     */
    private FenrorelUpdateCubeListener fenrorelUpdateCubeListener;
    private FenrorelRoomControlListener fenrorelRoomControlListener;
    private FenrorelDeviceControlListener fenrorelDeviceControlListener;
    private FenrorelIqControlListener fenrorelIqControlListener;
    private FenrorelSceneControlListener fenrorelSceneControlListener;
    private FenrorelNetListener fenrorelNetListener;
    private FenrorelAutoReportListener fenrorelAutoReportListener;
    private FenrorelControlListener fenrorelControlListener;
    private FenrorelIRControlListener fenrorelIRControlListener;
    private FenrorelSecurityListener fenrorelSecurityListener;
    private FenrorelUserControlListener fenrorelUserControlListener;
    private FenrorelVideoListener fenrorelVideoListener;
    private FenrorelEzVideoListener fenrorelEzVideoListener;
    private FenrorelWiseListener fenrorelWiseListener;

    /**
     * Every setter below simply replaces the registration. Passing null detaches that group, and
     * later callbacks for it are then ignored.
     */
    public void setFenrorelWiseListener(FenrorelWiseListener fenrorelWiseListener) {
        this.fenrorelWiseListener = fenrorelWiseListener;
    }

    /**
     * The EzVideo listener is the only one with a getter here. It returns the current
     * registration, which may be null.
     */
    public FenrorelEzVideoListener getFenrorelEzVideoListener() {
        return fenrorelEzVideoListener;
    }

    public void setFenrorelEzVideoListener(FenrorelEzVideoListener fenrorelEzVideoListener) {
        this.fenrorelEzVideoListener = fenrorelEzVideoListener;
    }

    public void setFenrorelVideoListener(FenrorelVideoListener fenrorelVideoListener) {
        this.fenrorelVideoListener = fenrorelVideoListener;
    }

    public void setFenrorelUpdateCubeListener(FenrorelUpdateCubeListener fenrorelUpdateCubeListener) {
        this.fenrorelUpdateCubeListener = fenrorelUpdateCubeListener;
    }

    public void setFenrorelRoomControlListener(FenrorelRoomControlListener fenrorelRoomControlListener) {
        this.fenrorelRoomControlListener = fenrorelRoomControlListener;
    }

    public void setFenrorelDeviceControlListener(FenrorelDeviceControlListener fenrorelDeviceControlListener) {
        this.fenrorelDeviceControlListener = fenrorelDeviceControlListener;
    }

    public void setFenrorelIqControlListener(FenrorelIqControlListener fenrorelIqControlListener) {
        this.fenrorelIqControlListener = fenrorelIqControlListener;
    }

    public void setFenrorelSceneControlListener(FenrorelSceneControlListener fenrorelSceneControlListener) {
        this.fenrorelSceneControlListener = fenrorelSceneControlListener;
    }

    public void setFenrorelNetListener(FenrorelNetListener fenrorelNetListener) {
        this.fenrorelNetListener = fenrorelNetListener;
    }

    /**
     * This listener only receives reports that arrive wrapped in command 50331659; reportUpdate
     * picks its method from the command nested inside the payload.
     */
    public void setFenrorelAutoReportListener(FenrorelAutoReportListener fenrorelAutoReportListener) {

        this.fenrorelAutoReportListener = fenrorelAutoReportListener;
    }

    public void setFenrorelControlListener(FenrorelControlListener fenrorelControlListener) {

        this.fenrorelControlListener = fenrorelControlListener;
    }

    public void setFenrorelIRControlListener(FenrorelIRControlListener fenrorelIRControlListener) {

        this.fenrorelIRControlListener = fenrorelIRControlListener;

    }

    public void setFenrorelSecurityListener(FenrorelSecurityListener fenrorelSecurityListener) {
        this.fenrorelSecurityListener = fenrorelSecurityListener;
    }

    public void setFenrorelUserControlListener(FenrorelUserControlListener fenrorelUserControlListener) {
        this.fenrorelUserControlListener = fenrorelUserControlListener;
    }

    /**
     * Holds at most 128 undecoded buffers. The true flag makes waiting threads acquire it in FIFO
     * order. Because callbackData uses offer, a buffer arriving while 128 are already pending is
     * discarded rather than blocking the sender.
     */
    private volatile ArrayBlockingQueue<byte[]> callbackQueue = new ArrayBlockingQueue<>(128, true);
    /**
     * One UnpackMsg is reused for every incoming buffer. It is used only inside decodeP2P, which
     * only the callback thread calls, so no two threads touch it at once.
     */
    private UnpackMsg decodeP2P = new UnpackMsg();
    /**
     * Starts true and is cleared by initialization. The callback thread reads it after each buffer
     * to decide whether to exit.
     */
    private boolean m_bStoped = true;
    /**
     * Null whenever no callback thread is running. uninitialization clears it so that a later
     * initialization starts a fresh thread instead of reusing one that has stopped.
     */
    private callbackThread m_threadcallback = null;

    /**
     * The flag is cleared before the null check, so if an older thread still exists it keeps
     * running instead of being replaced. Repeated calls never start a second thread, and the
     * method always returns 0.
     */
    public int initialization() {
        m_bStoped = false;
        if (m_threadcallback == null) {
            m_threadcallback = new callbackThread();
            m_threadcallback.start();
        }
        return 0;
    }

    /**
     * The thread checks its stop flags only after take returns. An idle thread on an empty queue
     * therefore usually lets this wait run out, which takes up to 50 polls of 40 ms, about 2
     * seconds, before it is interrupted. The interrupt makes take throw InterruptedException; the
     * loop's catch prints it and mbStopRequested then ends the loop.
     */
    public void uninitialization() {
        m_bStoped = true;

        if (m_threadcallback != null) {
            int i = 0;
            // Each pass sleeps 40 ms. An interrupted sleep is printed and still counts as a pass,
            // so the wait is bounded at 50 passes either way.
            while (m_threadcallback.mbStopedSure == false) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
                if (i >= 50) {
                    break;
                }
            }

            // i reaches 50 only when the thread never reported that it stopped during the wait, so
            // only that case escalates to a stop request plus an interrupt.
            if (i >= 50) {
                m_threadcallback.mbStopRequested = true;
                m_threadcallback.interrupt();
            }

            // The reference is dropped without joining. An interrupted thread may still be
            // finishing its current buffer after this method returns.
            m_threadcallback = null;
        }
    }

    /**
     * Enqueues raw received bytes and returns without decoding them. Decoding happens later on the
     * callback thread, in arrival order. Buffers queued before initialization simply wait for a
     * thread to take them. The boolean from offer is ignored, so a buffer rejected by a full queue
     * is lost. ArrayBlockingQueue rejects null, so a null argument throws NullPointerException in
     * the caller.
     */
    public void callbackData(byte[] data) {
        callbackQueue.offer(data);
    }


    /**
     * Returns at once; the work runs as a task on FTLinkManagers' pool. The task builds a
     * version-1 session message whose channel, destination, module type and priority are all fixed
     * at 1. The message type comes from type, and the length is the UTF-8 byte count of content.
     * The token is read when the task runs, not when this method is called.
     */
    public static void encodeSendMsg(final String content, final int cmd, final int type) {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                // This log call sits outside the try. A null content is logged as the text "null",
                // then fails at getBytes inside the try.
                FTLogUtil.getInstance().d("FTLinkMessage_encodesessionMsg", "CMD:" + getCmd16(cmd) + "  content:" + content + "  type:" + type);
                Message msg = new Message();
                try {
                    Log.d("fass", "run: " + cmd + "    ");
                    // msgLen is a byte count, not a character count. For example, content "{}"
                    // gives 2, while a single "ä" also gives 2 because UTF-8 uses two bytes for
                    // it.
                    byte[] context = content.getBytes("UTF-8");
                    msg.setChannel(1);
                    msg.setCmd(cmd);
                    msg.setMsgLen(context.length);
                    msg.setContext(context);
                    msg.setDstID(1);
                    msg.setModType(1);
                    msg.setMsgType(type);
                    msg.setPriority(1);
                    msg.setVersion(1);
                    // Reads the shared static token at send time. The auth reply sent from
                    // distribution case 2 picks up the token stored just before it.
                    msg.setToken(sessionToken);
                    // The debug listener sees the message before encoding, on the pool thread,
                    // with isSend true.
                    if (linkMessageDebugListener != null) {
                        linkMessageDebugListener.onMessage(msg, true);
                    }
                    EncodeMsg encodeMsg = new EncodeMsg();
                    byte[] data = encodeMsg.convertMsgToBytes(msg);
                    encodeP2P(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Differs from encodeSendMsg in three ways: it sets version 2, adds client identity fields,
     * and encodes with convertMsgToBytesNew. Each optional field and its length are set together,
     * and only when a value is present. A missing value leaves both at whatever Message holds by
     * default. This path does not notify the debug listener.
     */
    public static void encodeSendMsgNew(final String content, final int cmd, final int type) {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                FTLogUtil.getInstance().d("FTLinkMessage_encodesessionMsg", "CMD:" + getCmd16(cmd) + "  content:" + content + "  type:" + type);

                Message msg = new Message();
                try {
                    Log.d("fass", "run: " + cmd + "    ");
                    byte[] context = content.getBytes("UTF-8");
                    msg.setChannel(1);
                    msg.setCmd(cmd);
                    msg.setMsgLen(context.length);
                    msg.setContext(context);
                    msg.setDstID(1);
                    msg.setModType(1);
                    msg.setMsgType(type);
                    msg.setPriority(1);
                    msg.setVersion(2);
                    msg.setToken(sessionToken);
                    // The fixed client type string is 7 bytes long, so cTypeLen is always 7.
                    msg.setcType("Android");
                    msg.setcTypeLen(("Android").getBytes().length);

                    //set client version
                    String cSign = VersionTools.getVersionName(MyPhoneApp.getContext());
                    // A null version name leaves both version fields unset. Lengths here use
                    // getBytes() with the platform default charset, which on Android is UTF-8, so
                    // they are byte counts.
                    if (cSign != null) {
                        msg.setcVersion(cSign);
                        msg.setcVersionLen(cSign.getBytes().length);
                    }

                    //add Android sign ID
                    String androidSign = UtilsSharedPreferences.getPhoneGuid();
                    // An empty GUID is treated the same as a missing one, so no zero-length sign
                    // ID is ever written.
                    if (androidSign != null && !androidSign.isEmpty()) {
                        msg.setcSignID(androidSign);
                        msg.setcSignIDLen(androidSign.getBytes().length);
                    }

                    //add user ID
                    AccountInfo accountInfo = AccountInfoImpl.getAccountInfo();
                    // With no stored account, or an account whose ID is null, the user ID fields
                    // are left unset.
                    if (accountInfo != null) {
                        String cUserId = accountInfo.getAccountId();
                        if (cUserId != null) {
                            msg.setcUserID(cUserId);
                            msg.setcUserIDLen(cUserId.getBytes().length);
                        }
                    }

                    EncodeMsg encodeMsg = new EncodeMsg();
                    // Only this encoder is used for version-2 messages; the header fields set
                    // above are what it has beyond the version-1 path.
                    byte[] data = encodeMsg.convertMsgToBytesNew(msg);
                    encodeP2P(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static synchronized means it locks on the class, so only one pool task at a time packages
     * and sends. Two concurrent sends therefore cannot interleave their writes on the link. Each
     * packet gets a fresh random int from Randomdata. The 5 passed here equals the P2P command
     * that decodeP2P hands to decodeSession on the receiving side.
     */
    private static synchronized byte[] encodeP2P(byte[] bytes) {
        PackageMsg p = new PackageMsg();
        byte[] data = p.packageToP2PMsg(bytes, Randomdata(), 5, 1);
        selectedLinks(data);
        return data;
    }

    /**
     * The P2P connection is preferred; Bluetooth is used only while P2P reports itself down. When
     * neither is connected, the packet is dropped with no log line and no error, so callers of the
     * send methods cannot tell it was lost.
     */
    private static void selectedLinks(byte[] data) {
        if (FTLinkManagers.getP2PConnectionState()) {
            FTLinkManagers.fTP2PAVApis.sendMsg(data, data.length);
            FTLogUtil.getInstance().d("FTLinkMessage_P2PLink", "send msg!end!");
        } else if (FTLinkManagers.getBluetoothConnectionState()) {
            FTLinkManagers.fTBluetoothApi.send(data);
            FTLogUtil.getInstance().d("FTLinkMessage_bluetoothLink", "send msg!end!");
        }
    }

    /**
     * A single buffer can yield several P2P packets, and they are handled in list order. Command 5
     * carries session data. Command 6 is an acknowledgement that is only logged, and every other
     * command is ignored. An exception from any packet propagates to the callback thread's catch,
     * so the remaining packets of that buffer are skipped.
     */
    private void decodeP2P(byte[] buff) {

        List<P2PMessage> p2PMessages = decodeP2P.upPackMsg(buff, buff.length);
        for (int i = 0; i < p2PMessages.size(); i++) {

            P2PMessage message = p2PMessages.get(i);
            FTLogUtil.getInstance().d("FTLinkMessage_decodeP2P", "P2PCMD:" + getCmd16(message.getCmd()));
            switch (message.getCmd()) {

                case 5:
                    decodeSession(message.getValue());
                    break;
                case 6:
                    byte[] values = message.getValue();
                    // The acknowledgement value is read from the packet's value bytes, starting at
                    // offset 0, over msgLen bytes. The resulting int is only written to the log.
                    String data = "" + P2PUtil.bytesToInt2(values, 0, message.getMsgLen());
                    FTLogUtil.getInstance().d("FTLinkMessage_P2P_CMD_ACK", data);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Each session message is logged first, then shown to the debug listener with isSend false,
     * then dispatched. The debug listener therefore sees a message even when no handler for it
     * exists. If distribution throws for one message, the loop ends and later messages from the
     * same buffer are not dispatched.
     */
    private void decodeSession(byte[] buff) {
        DecodeMsg decodeMsg = new DecodeMsg();
        List<Message> messageList = decodeMsg.convertToMsg(buff);
        for (int i = 0; i < messageList.size(); i++) {
            Message sessionMessage = messageList.get(i);
            // this data is JSON
            byte[] context = (byte[]) sessionMessage.getContext();
            // Decodes with the platform default charset, which on Android is UTF-8 and matches the
            // UTF-8 bytes the send side produces.
            String data = new String(context);

            String logMsg = "sessionMsg_len: " + sessionMessage.getMsgLen() + "\n" +
                            "sessionMsg_context: " + data + "\n" +
                            "sessionMsg_cmd: " + sessionMessage.getCmd() + "\n" +
                            "sessionMsg_cmd16: " + getCmd16(sessionMessage.getCmd());
            FTLogUtil.getInstance().d("FTLinkMessage_Session", logMsg);

            if (linkMessageDebugListener != null) {
                linkMessageDebugListener.onMessage(sessionMessage, false);
            }

            distribution(sessionMessage);

        }
    }

    /**
     * Turns one decoded session message into one listener call. Every handled case passes the
     * whole JSON text to exactly one listener method, except case 2, which stores the token and
     * replies. Commands not listed reach the default case and are ignored. All of this runs on the
     * callback thread, so a listener that updates views has to move the work to the main thread
     * itself.
     */
    private void distribution(Message message) {
        Message sessionMsg = new Message();
        int cmd = message.getCmd();
        byte[] context = (byte[]) message.getContext();
        String data = new String(context);

        // Case labels are written in decimal, while the logs print them in hex via getCmd16. For
        // example, 67108969 is 0x04000069, 83886082 is 0x05000002 and 100663298 is 0x06000002, so
        // matching a logged command to its case takes a conversion.
        switch (cmd) {
            case 67108969:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.singleOomiDeviceStatus(data);
                }
                break;
            case 67108961:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.allOomiDeviceStatus(data);
                }
                break;

            // This is the auth handshake. The token is stored before the reply is built, so the
            // reply and every later send carry it. The random key from the same message is signed
            // in sendAuthTeriminalmsg. Gson returns null for empty input, and the getToken call
            // would then throw; that exception propagates up through decodeSession to the thread
            // loop.
            case 2:
                AuthInfo authInfo = new AuthInfo();
                Gson gson = new Gson();
                authInfo = gson.fromJson(data, AuthInfo.class);
                sessionToken = authInfo.getToken();
                sendAuthTeriminalmsg(authInfo.getRandomKey());
                break;

            case 10:
                // The payload carries the hub's P2P UID, which is stored against the most recently
                // used cube code.
                saveCubeP2PID(data);
                break;

            case 67108936:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.filebackupCallback(data);
                }
                break;

            case 67108898:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getCubeSettingInfoCallback(data);
                }
                break;

            case 50331659:
                // Unsolicited reports all share this one command. reportUpdate reads the real
                // report type from inside the payload.
                reportUpdate(data);
                break;

            // send result, a failed send is notified
            case 50331650:
                try {
                    // getBoolean throws when the key is missing or is not a boolean. That
                    // exception, like malformed JSON, is caught below, so only an explicit false
                    // raises the notification.
                    if (!new JSONObject(data).getBoolean("result")) {
                        FTNotificationMessageImpl.sendLinkFail("Send Failed!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 50331683:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.controlDeviceCallback(data);
                }
                break;
            case 50331652:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.iRControlCallback(data);
                    // The extra error-level log line is written only when a listener is
                    // registered, because it sits inside the null check.
                    FTLogUtil.getInstance().e("KingSwim", "P2P_CALLBACK_CMD_IR-----" + "data=" + data);
                }
                break;

            case 50331654:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.iRLearnCallback(data);
                    FTLogUtil.getInstance().e("KingSwim", "P2P_CALLBACK_CMD_IRL-----" + "data=" + data);
                }
                break;

            case 22:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.setCubeTimeCallback(data);
                }
                break;

            case 67108930:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getAlertCallback(data);
                }
                break;

            case 67108870:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.modifyRoomNameCallback(data);
                }
                break;
            case 67108866:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.createRoomCallback(data);
                }
                break;
            case 67108878:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.deleteRoomCallback(data);
                }
                break;
            case 67108874:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.getRoomListCallback(data);
                }
                break;
            case 67108876:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.getRoomDeviceListCallback(data);
                }
                break;
            case 67108912:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.getAllRoomDeviceListCallback(data);
                }
                break;
            case 67108872:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.modifyDeviceRoomCallback(data);
                }
                break;
            case 67108868:
                if (fenrorelRoomControlListener != null) {
                    fenrorelRoomControlListener.modifyDeviceNameCallback(data);
                }
                break;
            case 67108906:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.setDeviceRoomAndNameCallback(data);
                }
                break;
            case 67108888:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.zwaveDeviceOutCallback(data);
                }
                break;
            case 67108902:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.zwaveManualDeviceOutCallback(data);
                }
                break;
            case 83886082:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.createSceneGroupCallback(data);
                }
                break;
            case 83886104:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.modifySceneInfoCallback(data);
                }
                break;
            case 83886084:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.modifySceneGroupInfoCallback(data);
                }
                break;
            case 83886112:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.modifySceneContentCallback(data);
                }
                break;
            case 83886106:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.deleteSceneGroupCallback(data);
                }
                break;
            case 83886108:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.deleteSceneForBatchCallback(data);
                }
                break;
            case 83886110:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.deleteSceneForBatchForeverCallback(data);
                }
                break;
            case 83886116:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.resumeSceneCallback(data);
                }
                break;
            case 83886086:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.getSceneGroupListCallback(data);
                }
                break;
            case 83886092:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.getSceneGroupSceneListCallback(data);
                }
                break;
            case 83886129:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.getALLSceneGroupSceneListCallback(data);
                }
                break;

            case 83886094:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.getSceneInfoCallback(data);
                }
                break;
            case 83886121:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.getDeviceStatuInfoCallback(data);
                }
                break;
            case 83886088:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.createSceneCallback(data);
                }
                break;
            case 83886098:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.copySceneCallback(data);
                }
                break;
            case 67108914:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.getDevicesTimeCallback(data);
                }
                break;
            case 100663298:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.createIqGroupCallback(data);
                }
                break;

            case 100663300:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.createIqIdCallback(data);
                }
                break;

            case 100663302:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.createIqTriggersCallback(data);
                }
                break;

            case 100663304:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.createIqConditionsCallback(data);
                }
                break;

            case 100663306:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.createIqActionCallback(data);
                }
                break;

            case 100663308:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.deleteIqGroupCallback(data);
                }
                break;

            case 100663310:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.batchDeleteIqCallback(data);
                }
                break;

            case 100663316:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.getIQTriggersInfoCallback(data);
                }
                break;

            case 100663318:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.getIQConditionsInfoCallback(data);
                }
                break;
            case 100663320:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.getIqActionCallback(data);
                }
                break;
            case 100663372:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.getAllIqCallback(data);
                }
                break;
            case 100663336:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.iQupdateStateCallback(data);
                }
                break;

            case 100663342:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.iqToSceneCallback(data);
                }
                break;

            case 100663324:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.moveIqCallback(data);
                }
                break;

            case 100663328:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.batchDeleteIqForeverCallback(data);
                }
                break;

            case 100663332:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.resumeDeleteIqCallback(data);
                }
                break;

            case 100663334:
                if (fenrorelIqControlListener != null) {
                    fenrorelIqControlListener.modifyIqGroupInfoCallback(data);
                }
                break;

            case 83886100:
                if (fenrorelSceneControlListener != null) {
                    fenrorelSceneControlListener.moveSceneCallback(data);
                }
                break;

            case 67108932:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.setResourceinfoNameAndImgCallback(data);
                }
                break;
            case 67108940:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getADeviceDetailsCallback(data);
                }
                break;
            case 67108934:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.setResourceinfoRoomCallback(data);
                }
                break;
            case 67108928:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.stopAddDevice(data);
                }
                break;
            case 67108924:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.wallMoteCustomizeButtonCallback(data);
                }
                break;
            case 67108948:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.getWallmoteInfoCallback(data);
                }
                break;
            case 67108952:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.changeSystemNameCallback(data);
                }
                break;

            case 67108922:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.getMonitorInfoCallback(data);
                }
                break;
            case 67108926:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.getDevicePowerCallback(data);
                }
                break;

            // Small command numbers such as 18, 8, 68 and 74 share this switch with the large
            // ones. Every case ends in break, so the order of the cases has no effect.
            case 18:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.setCubeWifiCallback(data);
                }
                break;

            case 100663348:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.setPinCodeCallback(data);
                }
                break;

            case 67108980:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.updateDevicePushableCallback(data);
                }
                break;

            case 74:
                if (fenrorelNetListener != null) {
                    fenrorelNetListener.getWifiListCallback(data);
                }
                break;
            case 8:
                if (fenrorelNetListener != null) {
                    fenrorelNetListener.getWifiInfoCallback(data);
                }
                break;
            case 68:
                if (fenrorelNetListener != null) {
                    fenrorelNetListener.getWifiInfoNewCallback(data);
                }
                break;

            case 67108896:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getCubeStatuCallback(data);
                }
                break;

            case 30:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.startCubeResetCallback(data);
                }
                break;

            case 72:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getGatewayIsBindCallback(data);
                }
                break;

            case 134217744:
                // 134217744 is 0x08000010. It goes to the net listener, while the neighbouring
                // 0x0800xxxx binding replies further down go to the user listener.
                if (fenrorelNetListener != null) {
                    fenrorelNetListener.bindGateway(data);
                }
                break;

            case 134217746:
                if (fenrorelNetListener != null) {
                    fenrorelNetListener.unBindGateway(data);
                }
                break;

            case 32:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getCubeUrlCallback(data);
                }
                break;

            case 34:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.setCubeUrlCallback(data);
                }
                break;

            case 67108910:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getDelayCallback(data);
                }
                break;

            case 26:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getCubeVersionCallback(data);
                }
                break;

            case 43:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.updateCubeVersionInfo(data);
                }
                break;


            case 50331699:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getIRInfoCallback(data);
                }
                break;
            case 50331714:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getIrRegionCallback(data);
                }
                break;

            case 50331716:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getDeviceTypeCallback(data);
                    FTLogUtil.getInstance().e("KingSwim-GET_DEVICE_TYPE_RSP", data);
                }
                break;
            case 50331718:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getManufacturerCallback(data);
                    FTLogUtil.getInstance().e("KingSwim-GET_MANUFACTURER_RSP", data);
                }
                break;
            case 50331720:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getGetIrCodenumCallback(data);
                }
                break;
            case 50331722:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.checkRemotecCallback(data);
                }
                break;
            case 50331724:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.irTestRemoteCallback(data);
                    FTLogUtil.getInstance().e("KingSwim-IR_TEST_REMOTE_RSP", data);
                }
                break;
            case 50331663:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.secarchIrListCallback(data);
                }
                break;
            case 50331669:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.iRCheckKeysCallback(data);
                }
                break;
            case 50331677:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.updateIrTemplateCallback(data);
                }
                break;
            case 50331673:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.deleteIrTemplateCallback(data);
                }
                break;
            case 50331665:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.getIrControllerInfoCallback(data);
                }
                break;
            case 50331726:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.updateIrControllerCallback(data);
                    FTLogUtil.getInstance().e("KingSwim-UPDATE_IR_CONTROLLER_RSP", data);
                }
                break;
            case 50331671:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.iRCreateCallback(data);

                }
                break;
            case 50331681:
                if (fenrorelIRControlListener != null) {
                    fenrorelIRControlListener.iRSearchForTypeCallback(data);
                }
                break;

            case 50331685:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.openCarmeraCallback(data);
                }
                break;
            case 50331691:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.voideohistoryListCalllback(data);
                }
                break;
            case 50331693:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.playTheHistoryCallback(data);
                }
                break;
            case 50331695:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.startRecodeVideoCallback(data);
                }
                break;
            case 50331701:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.deleteHistoryVideoCallback(data);
                }
                break;
            case 50331703:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.operateCameraCallback(data);
                }
                break;
            case 50331705:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.setDevPropertyCallback(data);
                }
                break;
            case 50331707:
                if (fenrorelVideoListener != null) {
                    fenrorelVideoListener.voiceAndIntercomCallback(data);
                }
                break;

            case 117440553:
                if (fenrorelDeviceControlListener != null) {
                    // 117440553 is 0x07000029 and is dispatched directly here. Most other
                    // 0x07xxxxxx values arrive nested inside command 50331659 and are handled by
                    // reportUpdate.
                    fenrorelDeviceControlListener.deviceBeAdding(data);
                }
                break;

            case 67108979:

                if (fenrorelWiseListener != null) {
                    fenrorelWiseListener.receiveWiseDevises(data);
                }
                break;
            case 67108956:
                if (fenrorelEzVideoListener != null) {
                    fenrorelEzVideoListener.getListThirdCallback(data);
                }
                break;
            case 67108958:
                if (fenrorelEzVideoListener != null) {
                    fenrorelEzVideoListener.notThirdZwaveCallback(data);
                }
                break;
            case 67108954:
                if (fenrorelEzVideoListener != null) {
                    fenrorelEzVideoListener.deleteNotThirdZwaveCallback(data);
                }
                break;
            case 67108974:
                if (fenrorelEzVideoListener != null) {
                    fenrorelEzVideoListener.deleteNotThirdZwaveCallback(data);
                }
                break;
            case 100663352:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.getAllSuperIqCallback(data);
                }
                break;
            case 100663368:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.getBypassDevicesCallback(data);
                }
                break;
            case 100663370:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.setBypassDevicesCallback(data);
                }
                break;
            case 67108971:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.saveAndgetCubeLocationCallback(data);
                }
                break;
            case 67108985:
                if (fenrorelControlListener != null) {
                    fenrorelControlListener.getResetFlagCallback(data);
                }
                break;
            case 100663374:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.triggerSirenCallback(data);
                }
                break;
            case 134217730:
                if (fenrorelUserControlListener != null) {
                    fenrorelUserControlListener.userBindCubeCallback(data);
                }
                break;
            case 134217732:
                if (fenrorelUserControlListener != null) {
                    fenrorelUserControlListener.userUnBindCubeCallback(data);
                }
                break;
            case 134217734:
                if (fenrorelUserControlListener != null) {
                    fenrorelUserControlListener.userBindCubeForceCallback(data);
                }
                break;
            case 134217740:
                if (fenrorelUserControlListener != null) {
                    fenrorelUserControlListener.userBindCubeV3Callback(data);
                }
                break;
            case 134217742:
                if (fenrorelUserControlListener != null) {
                    fenrorelUserControlListener.userUnBindCubeV3Callback(data);
                }
                break;
            case 83886133:
                if (fenrorelSecurityListener != null) {
                    fenrorelSecurityListener.getStatusSensorsCallback(data);
                }
                break;

            // update cube
            case 52:
                // The update-cube commands step by 2, from 52 to 60, and all of them go to the
                // update-cube listener.
                if (fenrorelUpdateCubeListener != null) {
                    fenrorelUpdateCubeListener.isCubeCheckVersionCallback(data);
                }
                break;
            case 54:
                if (fenrorelUpdateCubeListener != null) {
                    fenrorelUpdateCubeListener.getCubeDownLoadStateCallback(data);
                }
                break;
            case 56:
                if (fenrorelUpdateCubeListener != null) {
                    fenrorelUpdateCubeListener.isCubeInstallVersionCallback(data);
                }
                break;
            case 58:
                if (fenrorelUpdateCubeListener != null) {
                    fenrorelUpdateCubeListener.getCubeInstallVersionStateCallback(data);
                }
                break;
            case 60:   //get cube version info
                if (fenrorelUpdateCubeListener != null) {
                    fenrorelUpdateCubeListener.getCubeAllComponenetsInfoCallback(data);
                }
                break;

            case 67108908:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.getDeviceInfoCallback(data);
                }
                break;

            case 67108918:
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.updateDeviceVersion(data);
                }
                break;

            case 167772170:
                // 167772170 is 0x0A00000A, the only command in this switch with that top byte.
                if (fenrorelDeviceControlListener != null) {
                    fenrorelDeviceControlListener.getAlldeviceGroupInfo(data);
                }
                break;

            // Unknown commands are dropped silently, apart from the session log line already
            // written in decodeSession.
            default:
                break;
        }
    }

    /**
     * The payload nests JSON text inside a string. For example, {"value":"{\"UID\":\"X\"}"} gives
     * P2PID "X", which is saved under the last cube code. If no cube code is stored, the UID is
     * discarded. A JSONException from either parse or from a missing key is printed, and nothing
     * is saved.
     */
    private void saveCubeP2PID(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String valueData = jsonObject.getString("value");
            JSONObject jsonObject1 = new JSONObject(valueData);
            String P2PID = jsonObject1.getString("UID");
            String currectCuebeAcfcode = UtilsSharedPreferences.getLastCubeAcfcode();
            if (currectCuebeAcfcode != null) {
                UtilsSharedPreferences.saveP2PID(currectCuebeAcfcode, P2PID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cmd stays 0 if the outer JSON, the "value" field, the inner JSON or its "CMD" integer is
     * missing or malformed. 0 matches no case, so such a report is dropped. The listener receives
     * the whole outer text, not the inner value. For example, {"value":"{\"CMD\":117440515}"}
     * (0x07000003) reaches deviceStatusUpdateReport.
     */
    private void reportUpdate(String data) {
        int cmd = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String d = jsonObject.getString("value");
            JSONObject jsonObject2 = new JSONObject(d);
            cmd = jsonObject2.getInt("CMD");


            // Both log lines print the inner value text, and they run only when all of the parsing
            // above succeeded.
            FTLogUtil.getInstance().d("FTLinkMessage", "value:" + d);
            FTLogUtil.getInstance().d("FTLinkMessageoomi_add_device_", "value:" + d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the auto-report listener receives these reports. Each case forwards the same outer
        // data string to a different method.
        switch (cmd) {
            case 117440513:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.wifiEnableSuccessReport(data);
                }
                break;
            case 117440515:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.deviceStatusUpdateReport(data);
                }
                break;
            case 117440517:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.deviceDeleteUpdateReport(data);
                }
                break;
            case 117440516:
                // This log line is written before the null check, so it appears even when no
                // auto-report listener is registered.
                FTLogUtil.getInstance().e("KingSwim", "P2P_REPORT_CMD_DEVICE_ADD_UPDATE------------");
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.addDeviceToNetReport(data);
                }
                break;
            case 117440518:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.cubeApModeReport(data);
                }
                break;
            case 117440521:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.cubeVersionUpdateReport(data);
                }
                break;
            case 117440560:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.alertAutoMationReport(data);
                }
                break;
            case 117440562:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.recordAutoReport(data);
                }
                break;
            case 117440547:

                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.updateAutomationReport(data);
                }
                break;

            case 117440548:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.armReport(data);
                }
                break;

            case 117440549:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.disArmReport(data);
                }
                break;
            case 117440571:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.deleteAllnotThirdZwaveAutoReport(data);
                }
                break;
            case 117440579:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.saveAndgetCubeLocationAutoReport(data);
                }
                break;
            case 117440566:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.usbStateAutoReport(data);
                }
                break;
            case 117440567:
                if (fenrorelAutoReportListener != null) {
                    fenrorelAutoReportListener.pirTriggerVideoAutoReport(data);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the terminal's reply to the auth challenge. The string to sign is the UUID followed
     * by the random key in decimal: UUID "dev1" with key 42 gives "dev142", and with key -7 it
     * gives "dev1-7". The bytes returned by ecsign become the signature. The Gson-serialized
     * result is sent as command 3, message type 2, through the version-1 path. It is called on the
     * callback thread, but the actual send happens later on the pool.
     */
    private static void sendAuthTeriminalmsg(long random) {
        String UUID = FTBasic.getOOMITouchUUID();
        TerminalAuthInfo authInfo = new TerminalAuthInfo();
        authInfo.setUUID(UUID);

        String string = UUID + random;

        EC ec = new EC();
        byte[] signature = ec.ecsign(string);

        authInfo.setSignature(signature);
        String authString = new Gson().toJson(authInfo);
        encodeSendMsg(authString, 3, 2);
    }


    /**
     * Creates a new default-seeded Random on each call and returns any int, negative values
     * included. Each packet therefore gets an unrelated value.
     */
    private static int Randomdata() {
        Random r = new Random();
        return r.nextInt();
    }

    /**
     * A non-static inner class, so it reads this instance's queue and stop flag and calls this
     * instance's decodeP2P. It is the only thread that decodes input and invokes listeners, so
     * callbacks arrive one at a time in queue order.
     */
    private class callbackThread extends Thread {

        /**
         * Set true just before run exits. uninitialization polls it to tell whether the loop has
         * ended.
         */
        boolean mbStopedSure = false;

        /**
         * Set by uninitialization() before it interrupts this thread, so this thread stops even if
         * a later initialization() has already cleared m_bStoped.
         */
        volatile boolean mbStopRequested = false;

        /**
         * take blocks while the queue is empty. Any exception from decoding or from a listener is
         * printed and the loop continues, so one bad buffer does not stop the thread. The stop
         * flags are read only after a buffer is finished, so a taken buffer is always fully
         * handled. Buffers still queued at exit remain for a later thread.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    byte[] buff;
                    buff = callbackQueue.take();
                    if (buff != null) {
                        decodeP2P(buff);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (m_bStoped == true || mbStopRequested) {
                    mbStopedSure = true;
                    break;
                }
            }
        }
    }

    /**
     * Although this is an instance method, it writes the static field, so the last call on any
     * instance wins for all of them. Passing null turns the debug output off.
     */
    public void setLinkMessageDebugListener(LinkMessageDebugListener linkMessageDebugListener) {
        FTLinkMessage.linkMessageDebugListener = linkMessageDebugListener;
    }


    /**
     * Formats a command as "0x" followed by at least 8 hex digits.
     */
    private static String getCmd16(int cmd) {
        // Output is always exactly 10 characters, because an int never needs more than 8 hex
        // digits, and the digits are lowercase. For example, 67108969 gives "0x04000069" and 2
        // gives "0x00000002". A negative value such as -1 already has 8 digits and gives
        // "0xffffffff" with no padding.
        StringBuilder data = new StringBuilder();
        data.append("0x");
        String d = Integer.toHexString(cmd);
        int length = d.length();
        if (length < 8) {
            for (int i = 0; i < 8 - length; i++) {
                data.append("0");
            }
        }
        data.append(d);
        return data.toString();
    }

    /**
     * isSend is true when called from encodeSendMsg, on a pool thread, before encoding. It is
     * false when called from decodeSession, on the callback thread, before dispatch.
     * Implementations are therefore called from more than one thread.
     */
    public interface LinkMessageDebugListener {
        public void onMessage(Message message, boolean isSend);
    }


}
