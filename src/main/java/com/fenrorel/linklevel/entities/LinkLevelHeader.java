/*
 * Holds the fields of one link-level packet header: target ids, packet count and index, format,
 * command, length, version, CRC, type, token, service id, priority and reserved bytes. The
 * accessors pass values straight through. clone() gives a field-by-field copy for reuse.
 */
package com.fenrorel.linklevel.entities;

public class LinkLevelHeader implements Cloneable {


    private int     CSID;//目标服务器ID

    private int     BSID;//目标业务ID

    private int     packageNum;//总包数

    private int     packageID;//当前包ID


    private int     msgformat;//后面数据内容编码类型


    private int     cmdCode;//指令代码


    /**
     * Length of the data after the header, as the existing note says; nothing here checks it
     * against any payload.
     */
    private int     msgLen;//包数据内容长度(除链路头之外的数据包)


    private int     version;//链路控制协议版本号
    /**
     * Kept as a long, unlike the other numeric fields, which are ints.
     */
    private long    msgcrc;
    private int     msgType;//1字节数据包类型
    /**
     * Stored and returned as the same array reference, so changing its bytes changes this header.
     */
    private byte[]  token;
    private int     serviceID;

    private int msgPriority;

    /**
     * Stored and returned as the same array reference, so changing its bytes changes this header.
     */
    private byte[] reserve;

    public int getCSID() {
        return CSID;
    }

    public void setCSID(int CSID) {
        this.CSID = CSID;
    }

    public int getBSID() {
        return BSID;
    }

    public void setBSID(int BSID) {
        this.BSID = BSID;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public int getMsgformat() {
        return msgformat;
    }

    public void setMsgformat(int msgformat) {
        this.msgformat = msgformat;
    }

    public int getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    public long getMsgcrc() {
        return msgcrc;
    }

    public void setMsgcrc(long msgcrc) {
        this.msgcrc = msgcrc;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public int getMsgPriority() {
        return msgPriority;
    }

    public void setMsgPriority(int msgPriority) {
        this.msgPriority = msgPriority;
    }

    public byte[] getReserve() {
        return reserve;
    }

    public void setReserve(byte[] reserve) {
        this.reserve = reserve;
    }

    /**
     * Object.clone copies each field, so primitives are independent but the token and reserve
     * arrays stay shared with the original. Because the class implements Cloneable, the catch
     * branch does not run and null is not returned in practice.
     */
    @Override
    public LinkLevelHeader clone() {
        LinkLevelHeader header = null;
        try {
            header = (LinkLevelHeader) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return header;
    }
}
