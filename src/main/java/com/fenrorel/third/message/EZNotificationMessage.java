/*
 * String constants used as broadcast action and intent-extra names for camera-add and delete-all
 * notifications.
 */
package com.fenrorel.third.message;

public class EZNotificationMessage {

    public static final String ACTION_ADD_CAMERA_SUCCESSFUL = "ACTION_ADD_CAMERA_SUCCESSFUL";

    public static final String EXTRA_ADD_CAMERA_SUCCESSFUL = "EXTRA_ADD_CAMERA_SUCCESSFUL";

    public static final String ACTION_DELETE_EZ_ALL_SUCCESSFUL = "ACTION_DELETE_EZ_ALL_SUCCESSFUL";
}
