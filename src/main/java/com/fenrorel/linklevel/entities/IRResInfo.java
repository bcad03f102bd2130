package com.fenrorel.linklevel.entities;

/**
 * Names the IR resource of a remote to delete.
 */
public class IRResInfo {
    private String resID;

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }
}
