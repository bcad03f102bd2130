package com.fenrorel.drag;

/**
 * Static no-op bodies for each DragListener method, with the listener passed as the first
 * argument.
 */
public abstract class DragHelper$DragListener$$CC {
    public static void beforeDrag(DragHelper.DragListener _this) {
    }

    public static void afterDrag(DragHelper.DragListener _this) {
    }
}
