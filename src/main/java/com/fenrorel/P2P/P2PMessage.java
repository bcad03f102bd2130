package com.fenrorel.P2P;

/**
 * One frame of the P2P link as PackageMsg writes and UnpackMsg reads it: version, packet id, CRC32
 * of the body, command and body. direct tells a frame received (DIRECT_IN) from one to send back
 * (DIRECT_OUT).
 */
public class P2PMessage {
    public static final int DIRECT_IN = 0;
    public static final int DIRECT_OUT = 1;

    private int version;
    private int pid;
    private long msgCrc;
    private int cmd;
    private int msgLen;
    private byte[] value;
    private int direct;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getMsgCrc() {
        return msgCrc;
    }

    public void setMsgCrc(long msgCrc) {
        this.msgCrc = msgCrc;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }
}
