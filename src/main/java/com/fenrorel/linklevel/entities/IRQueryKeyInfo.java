/*
 * Pairs a resource id with a list of integer key codes; both are stored and returned as given.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * The learnt keys of one IR resource.
 */
public class IRQueryKeyInfo {
    private String resID;
    private List<Integer> keys;

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public List<Integer> getKeys() {
        return keys;
    }

    /**
     * No copy is made of the list.
     */
    public void setKeys(List<Integer> keys) {
        this.keys = keys;
    }
}
