package com.fenrorel.drag;

import android.view.DragEvent;
import android.view.View;

/**
 * Static no-op versions of each DragStatusListener method, with the listener passed first.
 * interceptDragDispatcher returns false, so dispatch continues. None of them touches DragInfo.
 */
public abstract class DragStatusHelper$DragStatusListener$$CC {
    public static boolean interceptDragDispatcher(DragStatusHelper.DragStatusListener _this) {
        return false;
    }

    public static void onDragStart(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragMoving(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragEntered(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragExited(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragInsideEnded(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragOutsideEnded(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragEnded(DragStatusHelper.DragStatusListener _this, View view, DragEvent event, DragInfo dragInfo) {
    }
}
