/*
 * String constants naming broadcast actions and intent extras for map language, cube coordinates
 * and an auto-report flag; each value equals its constant's name.
 */
package com.fenrorel.third.message;

public class GmapNotificationMessage {

    public static final String EXTRA_G_MAP_LANGUAGE = "EXTRA_G_MAP_LANGUAGE";

    public static final String ACTION_G_MAP_LANGUAGE = "ACTION_G_MAP_LANGUAGE";



    public static final String ACTION_GET_CUBE_LATLONPOINT = "ACTION_GET_CUBE_LATLONPOINT";

    public static final String EXTRA_GET_CUBE_LATLONPOINT = "EXTRA_GET_CUBE_LATLONPOINT";


    public static final String EXTRA_IS_AUTO_REPORT = "EXTRA_IS_AUTO_REPORT";
}
