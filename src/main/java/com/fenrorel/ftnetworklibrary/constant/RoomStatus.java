/*
 * Holds integer CUBE binding flags for a room: 1 means bound and 0 means unbound.
 */
package com.fenrorel.ftnetworklibrary.constant;

public class RoomStatus {
    /**
     * CUBE已经绑定
     */
    public static final int CUBE_BINDED = 1;

    /**
     * CUBE 未进行绑定
     */
    public static final int CUBE_UNBIND = 0;
}
