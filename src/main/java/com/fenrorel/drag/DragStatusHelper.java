/*
 * Forwards the platform drag events reaching one view to a pluggable listener, reading the
 * DragInfo from each event's local state and skipping events without one. Entering the view sets
 * the DragInfo's removal flag and exiting clears it. A drag that ends inside this view therefore
 * leaves the flag set for other helpers, such as DragRecyclerStatusHelper, that read the same
 * DragInfo at the end. isEnter tracks whether the drag is currently over the view.
 */
package com.fenrorel.drag;

import android.view.DragEvent;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;

public class DragStatusHelper {
    public static final String TAG = "DragStatusHelper";
    private View dragStatusView;
    private boolean isEnter = false;


    /**
     * Every method defaults to a no-op that touches no DragInfo. interceptDragDispatcher returns
     * false by default, so dispatch continues.
     */
    public interface DragStatusListener<T> {
        default boolean interceptDragDispatcher() { return false; }

        default void onDragStart(View view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragMoving(View view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragEntered(View view, DragEvent event, DragInfo<T> dragInfo) { }


        default void onDragExited(View view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragInsideEnded(View view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragOutsideEnded(View view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragEnded(View view, DragEvent event, DragInfo<T> dragInfo) { }

    }

    private final DragStatusListener defaultListener = new DragStatusListener() {
        @Override
        public boolean interceptDragDispatcher() {
            return false;
        }

        @Override
        public void onDragStart(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragMoving(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragEntered(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragExited(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragInsideEnded(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragOutsideEnded(View view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragEnded(View view, DragEvent event, DragInfo dragInfo) {

        }
    };

    private DragStatusListener listener = defaultListener;


    private DragStatusHelper() {
    }

    public static DragStatusHelper newInstance() {
        return new DragStatusHelper();
    }


    /**
     * null is ignored and the current listener is kept.
     */
    public void setOnDragStatusListener(DragStatusListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void removeListener() {
        this.listener = defaultListener;
    }


    /**
     * Replaces any drag listener on the view; returning true for every event keeps the view
     * receiving the rest of the drag.
     */
    public void setDragStatusView(View view) {
        this.dragStatusView = view;
        this.dragStatusView.setOnDragListener((dragView, event) -> {
            // An intercepting listener swallows the event before isEnter or the removal flag can
            // change.
            if (listener.interceptDragDispatcher()) {
                return true;
            }
            int action = event.getAction();
            Object localState = event.getLocalState();
            if (localState == null) {
                return true;
            }
            // Any local state that is not a DragInfo makes this cast throw ClassCastException.
            DragInfo dragInfo = (DragInfo) localState;
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    listener.onDragStart(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_STARTED:" + action);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    listener.onDragMoving(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "onDragMoving" + action);
                    break;
                case DragEvent.ACTION_DROP:
                    listener.onDragInsideEnded(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DROP:" + action);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    isEnter = true;
                    // The flag lives on the shared DragInfo, so DragRecyclerStatusHelper sees it
                    // at the end and skips its reset callback.
                    dragInfo.setNeedRemove(true);
                    listener.onDragEntered(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_ENTERED:" + action);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    isEnter = false;
                    // Leaving clears the flag again, so it stays set only when the last entry was
                    // not followed by an exit.
                    dragInfo.setNeedRemove(false);
                    listener.onDragExited(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_EXITED:" + action);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // isEnter 为 false 说明拖拽结束时不在该 View 内
                    if (!isEnter) {
                        listener.onDragOutsideEnded(dragView, event, dragInfo);
                    }
                    // Called for every end event, after onDragOutsideEnded when that applies.
                    listener.onDragEnded(dragView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_ENDED:" + action);

                    // Cleared so the next drag starts outside; the DragInfo flag is not cleared
                    // here.
                    isEnter = false;

                    break;
                default:
                    break;
            }
            return true;
        });

    }

}
