package com.fenrorel.phonecn.third.common;

/**
 * One icon to pick: its drawable and the name it is stored under.
 */
public class IconResource {
    private int resId;
    private String resName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
