/*
 * Wraps a single list of WallMoteSN entries, null until set.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

public class ListWallMoteSN {

    private List<WallMoteSN> listSN;

    public List<WallMoteSN> getListSN() {
        return listSN;
    }

    public void setListSN(List<WallMoteSN> listSN) {
        this.listSN = listSN;
    }
}
