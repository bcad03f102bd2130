package com.fenrorel.phonecn.bean;

import java.io.Serializable;

/**
 * A scene or an automation (IQ) that a device takes part in.
 */
public class SceneOrIQInfo implements Serializable {
    public static final int TYPE_SCENE = 0;
    public static final int TYPE_IQ = 1;

    private String id;
    private int type;

    public SceneOrIQInfo(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
