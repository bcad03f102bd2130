package com.fenrorel.drag;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

/**
 * Static no-op versions of each DragRecyclerViewStatusListener method, with the listener passed
 * first. None of them changes helper or DragInfo state.
 */
public abstract class DragRecyclerStatusHelper$DragRecyclerViewStatusListener$$CC {
    /**
     * Returning false means the helper keeps dispatching events to the other callbacks.
     */
    public static boolean interceptDragDispatcher(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this) {
        return false;
    }

    public static void onDragStart(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, int startPosition, DragInfo dragInfo) {
    }

    public static void onDragMoving(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, View childView, int movePosition, DragInfo dragInfo) {
    }

    public static void onDragEntered(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragExited(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragInsideEnded(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, int endPosition, DragInfo dragInfo) {
    }

    public static void onDragOutsideEnded(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, DragInfo dragInfo) {
    }

    public static void onDragOutsideEndedNeedReset(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, int dragEndPosition, DragInfo dragInfo) {
    }

    public static void onDragEnded(DragRecyclerStatusHelper.DragRecyclerViewStatusListener _this, RecyclerView view, DragEvent event, DragInfo dragInfo) {
    }
}
