/*
 * Plain data holder for one gateway: its serial number, name, numeric type, P2P uid and P2P
 * connect method. Only sn and name have setters; type and the P2P fields can only be read through
 * this class.
 */
package com.fenrorel.phonecn.bean;

/**
 * A gateway of the account, as the cloud's gateway list gives it.
 */
public class Client {
    private String sn;
    private String name;
    private int type;
    private String p2pUid;
    private String p2pConnectMethod;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getP2pUid() {
        return p2pUid;
    }

    public String getP2pConnectMethod() {
        return p2pConnectMethod;
    }
}
