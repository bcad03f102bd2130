/*
 * Turns the platform drag events reaching a RecyclerView into row-level callbacks on a pluggable
 * listener, reading a DragInfo from each event's local state and ignoring events that carry none.
 * Positions come from hit-testing the drag's y against laid-out rows. While the drag hovers, the
 * row under it gets extra top padding, which is undone when the row changes, the drag leaves or it
 * ends. Hovering the first or last visible row schedules a one-shot timer that scrolls step rows
 * further after time milliseconds. setRecyclerView installs the listener, and per-drag state is
 * cleared on ACTION_DRAG_ENDED.
 */
package com.fenrorel.drag;

import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;

public class DragRecyclerStatusHelper {
    public static final String TAG = "DragRecyclerStatusHelper";
    private RecyclerView recyclerView;

    /**
     * Pending auto-scroll timer shared by both scroll directions; while it is non-null no second
     * scroll is queued, until it fires or reset cancels it.
     */
    private CountDownTimer countDownTimer;

    private boolean isEnter = false;


    /**
     * Every method defaults to a no-op that changes no helper or DragInfo state.
     */
    public interface DragRecyclerViewStatusListener<T> {
        /**
         * Returning false, the default, means the helper keeps dispatching events to the other
         * callbacks.
         */
        default boolean interceptDragDispatcher() { return false; }

        /**
         * startPosition is always a legal adapter position; the call is skipped when the drag
         * starts off a bound row.
         */
        default void onDragStart(RecyclerView view, DragEvent event, int startPosition, DragInfo<T> dragInfo) { }

        default void onDragMoving(RecyclerView view, DragEvent event, View childView, int movePosition, DragInfo<T> dragInfo) { }

        default void onDragEntered(RecyclerView view, DragEvent event, DragInfo<T> dragInfo) { }

        default void onDragExited(RecyclerView view, DragEvent event, DragInfo<T> dragInfo) { }

        /**
         * endPosition is the row under the drop, or, off any bound row, the first laid-out row
         * ending below the drop, or itemCount when no row does.
         */
        default void onDragInsideEnded(RecyclerView view, DragEvent event, int endPosition, DragInfo<T> dragInfo) { }

        default void onDragOutsideEnded(RecyclerView view, DragEvent event, DragInfo<T> dragInfo) { }


        /**
         * Follows onDragOutsideEnded when the DragInfo is not flagged for removal and a start
         * position was recorded, and passes that start position.
         */
        default void onDragOutsideEndedNeedReset(RecyclerView view, DragEvent event, int dragEndPosition, DragInfo<T> dragInfo) { }


        default void onDragEnded(RecyclerView view, DragEvent event, DragInfo<T> dragInfo) { }

    }

    private final DragRecyclerViewStatusListener defaultListener = new DragRecyclerViewStatusListener() {
        @Override
        public boolean interceptDragDispatcher() {
            return false;
        }

        @Override
        public void onDragStart(RecyclerView view, DragEvent event, int startPosition, DragInfo dragInfo) {

        }

        @Override
        public void onDragMoving(RecyclerView view, DragEvent event, View childView, int movePosition, DragInfo dragInfo) {

        }

        @Override
        public void onDragEntered(RecyclerView view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragExited(RecyclerView view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragInsideEnded(RecyclerView view, DragEvent event, int endPosition, DragInfo dragInfo) {

        }

        @Override
        public void onDragOutsideEnded(RecyclerView view, DragEvent event, DragInfo dragInfo) {

        }

        @Override
        public void onDragOutsideEndedNeedReset(RecyclerView view, DragEvent event, int dragEndPosition, DragInfo dragInfo) {

        }

        @Override
        public void onDragEnded(RecyclerView view, DragEvent event, DragInfo dragInfo) {

        }
    };

    private DragRecyclerViewStatusListener listener = defaultListener;
    private View previousTempView = null;
    /**
     * Paddings the padded row had before paddingView changed them; a single set is enough because
     * only one row is padded at a time.
     */
    private final int[] originalPadding = new int[4];
    private int startDragPosition = -1;
    /**
     * Position of the currently padded row, or -1 when none is padded; resetView restores only
     * when this is set.
     */
    private int previousPosition = -1;


    private DragRecyclerStatusHelper() {
    }

    public static DragRecyclerStatusHelper newInstance() {
        return new DragRecyclerStatusHelper();
    }


    public void setOnDragRecyclerViewStatusListener(DragRecyclerViewStatusListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void removeListener() {
        this.listener = defaultListener;
    }

    /**
     * Delay in milliseconds before an auto-scroll fires; it is read when the next timer is
     * created, so a pending timer keeps its old delay.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Hit-tests at x = 10 in the list's coordinates, so only the drag's y matters; over a gap
     * between rows this returns null.
     */
    public static View findChildView(RecyclerView recyclerView, DragEvent event) {
        return recyclerView.findChildViewUnder(10, event.getY());
    }

    public static int getPositionByView(RecyclerView recyclerView, View childView) {
        if (childView == null) {
            return RecyclerView.NO_POSITION;
        }
        return recyclerView.getChildAdapterPosition(childView);
    }

    /**
     * Rejects NO_POSITION (-1) and positions past the end; with 5 items, only 0 to 4 pass.
     */
    public static boolean isPositionLegal(int position, RecyclerView.Adapter dragAdapter) {
        return position >= 0 && position < dragAdapter.getItemCount();
    }

    /**
     * Replaces any drag listener already on the RecyclerView; the adapter is used only for its
     * item count.
     */
    public void setRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter dragAdapter) {
        this.recyclerView = recyclerView;
        this.recyclerView.setOnDragListener((view, event) -> {
            if (listener.interceptDragDispatcher()) {
                return true;
            }
            int action = event.getAction();
            Object localState = event.getLocalState();
            // Events whose drag carries no local state are accepted but produce no callbacks.
            if (localState == null) {
                return true;
            }
            DragInfo dragInfo = (DragInfo) localState;
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // NO_POSITION here leaves startDragPosition at -1, which later keeps
                    // onDragOutsideEndedNeedReset from firing.
                    startDragPosition = getPositionByView(recyclerView, findChildView(recyclerView, event));
                    if (isPositionLegal(startDragPosition, dragAdapter)) {
                        listener.onDragStart(recyclerView, event, startDragPosition, dragInfo);
                        FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_STARTED startDragPosition:" + startDragPosition);
                    }
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_STARTED:");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    View childView = findChildView(recyclerView, event);
                    int movePosition = getPositionByView(recyclerView, childView);
                    if (isPositionLegal(movePosition, dragAdapter)) {
                        listener.onDragMoving(recyclerView, event, childView, movePosition, dragInfo);
                        // Padding moves only when the hovered row changes, so repeated location
                        // events over the same row do not grow its padding.
                        if (previousPosition != movePosition) {
                            resetView();
                            paddingView(childView, movePosition);
                        }
                    } else {
                        // Off any bound row the padded row is restored, so no gap lingers over a
                        // space between rows.
                        resetView();
                    }

                    // Both edge checks run on each location event; whichever first finds no
                    // pending timer schedules the scroll.
                    int lastVisibleItemPosition = downAutoScroll(recyclerView, dragAdapter, movePosition);

                    int firstVisibleItemPosition = upAutoScroll(recyclerView, dragAdapter, movePosition);


                    FTLogUtil.getInstance().d(TAG, firstVisibleItemPosition + "= firstVisibleItemPosition；；；；" + lastVisibleItemPosition + "= lastVisibleItemPosition  DragEvent.ACTION_DRAG_LOCATION: movePosition =" + movePosition);
                    break;
                case DragEvent.ACTION_DROP:
                    int endPosition = getPositionByView(recyclerView, findChildView(recyclerView, event));
                    if (isPositionLegal(endPosition, dragAdapter)) {
                        FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DROP:" + endPosition);
                        listener.onDragInsideEnded(recyclerView, event, endPosition, dragInfo);
                    } else {
                        FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DROP:adapter " + " " + dragAdapter.getItemCount());
                        // Off a bound row (a gap, the list's padding, a row without an adapter
                        // position) the drop goes before the first row that ends below it, by its
                        // laid-out position. Below the last row it reports itemCount, an append
                        // position. For example, with 5 items it reports 5.
                        endPosition = dragAdapter.getItemCount();
                        // Example: children at positions 3, 4 and 5 with bottoms 100, 200 and 300
                        // and a drop at y = 150 give min(4, 5) = 4, while a drop at y = 350 keeps
                        // itemCount.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View child = recyclerView.getChildAt(i);
                            int position = recyclerView.getChildLayoutPosition(child);
                            if (child.getBottom() > event.getY() && isPositionLegal(position, dragAdapter)) {
                                endPosition = Math.min(endPosition, position);
                            }
                        }
                        listener.onDragInsideEnded(recyclerView, event, endPosition, dragInfo);
                    }


                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    isEnter = true;
                    listener.onDragEntered(recyclerView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_ENTERED:" + action);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    isEnter = false;
                    resetView();
                    listener.onDragExited(recyclerView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_EXITED:" + action);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // isEnter 为 false 说明拖拽结束时不在 recyclerView 内
                    if (!isEnter) {
                        listener.onDragOutsideEnded(recyclerView, event, dragInfo);
                        // Reported only when nothing set the DragInfo's removal flag, as
                        // DragStatusHelper does on enter, and the drag began on a bound row.
                        if (!dragInfo.isNeedRemove() && startDragPosition >= 0 && startDragPosition <= dragAdapter.getItemCount()) {
                            listener.onDragOutsideEndedNeedReset(recyclerView, event, startDragPosition, dragInfo);
                        }
                    }
                    listener.onDragEnded(recyclerView, event, dragInfo);
                    FTLogUtil.getInstance().d(TAG, "DragEvent.ACTION_DRAG_ENDED:" + action);
                    // Clears per-drag state so the next drag starts with no padded row, no start
                    // position and no pending scroll.
                    reset();

                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Over the last visible row, unless it is the adapter's last item, this schedules a scroll to
     * movePosition + step; with 20 items, last visible row 7, hovering row 7 and step 1, the list
     * scrolls to 8 after time ms. Returns the last visible position for logging.
     */
    private int downAutoScroll(RecyclerView recyclerView, RecyclerView.Adapter dragAdapter, int movePosition) {
        //滚动底部
        int lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);
        if (lastVisibleItemPosition == movePosition && lastVisibleItemPosition != dragAdapter.getItemCount() - 1) {
            if (countDownTimer == null) {
                // Equal total and interval make the timer call onFinish once after time ms;
                // movePosition is captured now, so later moves do not change the target.
                countDownTimer = new CountDownTimer(time, time) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        recyclerView.scrollToPosition(movePosition + step);
                        // Clearing the field lets a later location event over an edge row schedule
                        // the next step.
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            }
        }
        return lastVisibleItemPosition;
    }

    /**
     * Top-edge counterpart of downAutoScroll: hovering the first visible row, unless it is item 0,
     * scrolls to movePosition - step; with first visible row 6, hovering row 6 and step 1, the
     * list scrolls to 5.
     */
    private int upAutoScroll(RecyclerView recyclerView, RecyclerView.Adapter dragAdapter, int movePosition) {
        //自动滚动到还可以滚动的top
        int firstVisibleItemPosition = getFirstVisibleItemPosition(recyclerView);
        if (firstVisibleItemPosition == movePosition && firstVisibleItemPosition != 0) {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(time, time) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        recyclerView.scrollToPosition(movePosition - step);
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            }
        }
        return firstVisibleItemPosition;
    }


    private int getLastVisibleItemPosition(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException on the first location event.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    private int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }


    /*********************************针对子项布局显示处理***********************************/
    private void paddingView(View childView, int movePosition) {
        if (childView == null) {
            return;
        }
        // A third of the row height, so a 90px row gets 30px of top gap. The row's own paddings
        // are kept, and the reset restores them.
        originalPadding[0] = childView.getPaddingLeft();
        originalPadding[1] = childView.getPaddingTop();
        originalPadding[2] = childView.getPaddingRight();
        originalPadding[3] = childView.getPaddingBottom();
        childView.setPadding(originalPadding[0], originalPadding[1] + childView.getHeight() / 3, originalPadding[2], originalPadding[3]);
        // Remembering the row and position lets resetView undo this padding and lets location
        // events skip re-padding the same row.
        this.previousTempView = childView;
        this.previousPosition = movePosition;
    }


    private void resetView() {
        // Setting previousPosition to -1 marks the padding as restored, so repeated calls change
        // nothing; previousTempView stays set until reset().
        if (previousTempView != null && previousPosition != -1) {
            previousTempView.setPadding(originalPadding[0], originalPadding[1], originalPadding[2], originalPadding[3]);
            previousPosition = -1;
        }
    }

    private long time = 500;
    private int step = 1;
    private void reset() {
        resetView();
        isEnter = false;
        previousTempView = null;
        startDragPosition = -1;
        previousPosition = -1;
        if (countDownTimer != null) {
            // Cancelling keeps a scroll scheduled during this drag from firing after the drag
            // ended.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
