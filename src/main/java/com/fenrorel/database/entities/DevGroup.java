/*
 * Stored device group with an int id that has a getter and a setter, plus a name and a hide flag
 * held as text that can only be set.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DevGroup extends DataSupport {
    private int id;
    private String isHide;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }
}
