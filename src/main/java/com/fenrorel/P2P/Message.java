/*
 * Mutable message holder with the same header fields as InnerMessage, except that the token is a
 * byte array, plus four text fields each paired with an int length. Every field has its own getter
 * and setter and nothing is checked, so a text value and its length can disagree unless the caller
 * sets both. Unset ints read 0 and unset references read null.
 */
package com.fenrorel.P2P;

public class Message {
    private int dstID;
    private int srcID;
    private int msgType;
    private int priority;
    private int msgFormat;
    private int msgLen;
    private int version;
    /**
     * Held by reference: getToken returns the same array that was set, so a change made through
     * either side is seen by both.
     */
    private byte[] token;
    private Object context;
    private Object channel;
    private Integer modType;
    private Integer cmd;
    private String  cType;
    /**
     * Stored apart from cType and not derived from it; setting cType leaves this value unchanged.
     */
    private int     cTypeLen;
    private String  cVersion;
    private int     cVersionLen;
    private String  cSignID;
    private int     cSignIDLen;
    private String  cUserID;
    private int     cUserIDLen;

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

    public byte[] getToken() {
        return token;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to it show through
     * getToken.
     */
    public void setToken(byte[] token) {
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

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public int getcTypeLen() {
        return cTypeLen;
    }

    public void setcTypeLen(int cTypeLen) {
        this.cTypeLen = cTypeLen;
    }

    public String getcVersion() {
        return cVersion;
    }

    public void setcVersion(String cVersion) {
        this.cVersion = cVersion;
    }

    public int getcVersionLen() {
        return cVersionLen;
    }

    public void setcVersionLen(int cVersionLen) {
        this.cVersionLen = cVersionLen;
    }

    public String getcSignID() {
        return cSignID;
    }

    public void setcSignID(String cSignID) {
        this.cSignID = cSignID;
    }

    public int getcSignIDLen() {
        return cSignIDLen;
    }

    public void setcSignIDLen(int cSignIDLen) {
        this.cSignIDLen = cSignIDLen;
    }

    public String getcUserID() {
        return cUserID;
    }

    public void setcUserID(String cUserID) {
        this.cUserID = cUserID;
    }

    public int getcUserIDLen() {
        return cUserIDLen;
    }

    public void setcUserIDLen(int cUserIDLen) {
        this.cUserIDLen = cUserIDLen;
    }
}
