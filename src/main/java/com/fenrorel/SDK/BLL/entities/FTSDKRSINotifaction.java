/*
 * Serializable notification object with public mutable fields: status defaults to true, and type
 * and content default to "". String constants name the intent actions and extras, and the kinds a
 * type may name. serialVersionUID is fixed at 1L, so serialized forms stay compatible only while
 * the field layout does.
 */
package com.fenrorel.SDK.BLL.entities;

import java.io.Serializable;

/**
 * Notification that rooms, devices, scenes, scene groups or IQs have changed;
 * type tells which kind changed.
 */
public class FTSDKRSINotifaction implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boolean.TRUE auto-unboxes to the primitive true, so status starts true and can never be
     * null.
     */
    public boolean status = Boolean.TRUE;
    /**
     * Each EXTRA_ and ACTION_ constant's string value is identical to its own name.
     */
    public static final String EXTRA_RSI_DELETE = "EXTRA_RSI_DELETE";
    public static final String EXTRA_RSI_CREATE = "EXTRA_RSI_CREATE";
    public static final String ACTION_RSI_DELETE = "ACTION_RSI_DELETE";
    public static final String ACTION_RSI_CREATE = "ACTION_RSI_CREATE";
    /**
     * These are the kind names available for type. Some are compound, such as "RoomsAndDevices"
     * and "IQToScene", and the match is case-sensitive.
     */
    public static final String ROOM = "Room";
    public static final String DEVICE = "Device";
    public static final String SCENEGROUP = "SceneGroup";
    public static final String SCENES = "Scenes";
    public static final String IQGROUP = "IQGroup";
    public static final String IQ = "IQ";
    public static final String DEVICEDELETETIMEOUT = "DeviceDeleteTimeOut";//设备删除超时的通知
    public static final String IQTOSCENE = "IQToScene";
    public static final String IQDELETEFOREVER = "IQDeleteForever";
    public static final String SCENEDELETEFOREVER = "SceneDeleteForever";
    public static final String SCENECOPY = "SceneCopy";
	public static final String ROOMANDDEVICES = "RoomsAndDevices";
    /**
     * type and content start as "", not null. Both are public, so any holder can overwrite them
     * directly.
     */
    public String type = "";
    public String content = "";

}
