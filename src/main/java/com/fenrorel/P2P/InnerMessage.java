/*
 * Mutable holder for one message's header values and payload references, with a getter and setter
 * per field and no checks. The int fields start at 0, token at null, and the two Integer fields at
 * null, so a caller can tell an unset modType or cmd from a value of 0.
 */
package com.fenrorel.P2P;

public class InnerMessage {
    private int dstID;
    private int srcID;
    private int msgType;
    private int priority;
    private int msgFormat;
    private int msgLen;
    private int version;
    private String token;
    /**
     * Untyped references, stored and returned as given; callers must cast them back.
     */
    private Object context;
    private Object channel;
    /**
     * Boxed so null can mean unset; unboxing a null into an int throws NullPointerException.
     */
    private Integer modType;
    private Integer cmd;
    public int getDstID() {
        return dstID;
    }

    public void setDstID(int dstID) {
        this.dstID = dstID;
    }

    public int getSrcID() {
        return srcID;
    }

    public void setSrcID(int srcID) {
        this.srcID = srcID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMsgFormat() {
        return msgFormat;
    }

    public void setMsgFormat(int msgFormat) {
        this.msgFormat = msgFormat;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public Object getChannel() {
        return channel;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public Integer getModType() {
        return modType;
    }

    public void setModType(Integer modType) {
        this.modType = modType;
    }

    public Integer getCmd() {
        return cmd;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }
}
