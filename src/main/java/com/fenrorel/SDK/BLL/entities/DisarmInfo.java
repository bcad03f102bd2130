/*
 * Setters fill an id, a type, a PIN code, an account id and a P2P uid. There are no getters, and
 * because the class is Serializable the whole object can be written out as one value.
 */
package com.fenrorel.SDK.BLL.entities;

import java.io.Serializable;

public class DisarmInfo implements Serializable {
    private int id;
    private String type;
    private String pinCode;
    private String accountId;
    private String p2pUid;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setP2pUid(String p2pUid) {
        this.p2pUid = p2pUid;
    }
}
