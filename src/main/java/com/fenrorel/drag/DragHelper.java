/*
 * Starts a platform drag from a trigger view. A touch-down on the trigger makes its gesture
 * detector perform a long click. The long-click handler then calls beforeDrag, starts a drag from
 * the show view with a CustomDragShadowBuilder and the DragInfo as local state, and calls
 * afterDrag. dragShowView must be set before the trigger is touched, since the handler
 * dereferences it. dragInfo may be null, and the status helpers then ignore the drag's events.
 */
package com.fenrorel.drag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DragHelper{
    private DragInfo dragInfo;
    private View dragShowView;
    private View triggerView;
    public GestureDetector mGestureListener;

    /**
     * Both methods default to no-ops.
     */
    public interface DragListener {
        default void beforeDrag() { }
        default void afterDrag() { }
    }
    private final DragListener defaultListener = new DragListener() {
        @Override
        public void beforeDrag() {
        }

        @Override
        public void afterDrag() {
        }
    };

    private DragListener listener = defaultListener;

    private DragHelper() {
    }

    public static DragHelper newInstance() {
        return new DragHelper();
    }

    public void setOnDragListener(DragListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }
    /**
     * Any non-null argument restores the no-op listener, whichever listener it is; null leaves the
     * current one in place.
     */
    public void removeOnDragListener(DragListener listener) {
        if (listener != null) {
            this.listener = defaultListener;
        }
    }
    public void setDragInfo(DragInfo dragInfo) {
        this.dragInfo = dragInfo;
    }
    public void setDragShowView(View showView) {
        this.dragShowView = showView;
    }
    public void setTriggerView(View triggerView) {
        this.triggerView = triggerView;
        mGestureListener = new GestureDetector(triggerView.getContext(), new  DragViewOnGestureListener());
        // Returning true consumes every touch here and passes it to the gesture detector, which
        // starts the drag on touch-down.
        this.triggerView.setOnTouchListener((View v, MotionEvent event) -> {
            mGestureListener.onTouchEvent(event);
            return true;
        });
        triggerAction();
    }

    private void triggerAction() {
        triggerView.setOnLongClickListener(
                view -> {
                    listener.beforeDrag();
                    dragShowView.startDrag(null, CustomDragShadowBuilder.newInstance(dragShowView), dragInfo, 0);
                    // Runs as soon as startDrag returns, not when the drag finishes.
                    listener.afterDrag();
                    return true;
                }
        );
    }


   private class DragViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            triggerView.performLongClick();
            return super.onDown(e);
        }
    }

}
