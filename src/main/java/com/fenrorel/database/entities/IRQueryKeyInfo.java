/*
 * Stored pair of an int key and a resource id text, both readable and writable; no lookup is
 * defined here.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class IRQueryKeyInfo extends DataSupport {
    private int key;
    private String resID;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }
}
