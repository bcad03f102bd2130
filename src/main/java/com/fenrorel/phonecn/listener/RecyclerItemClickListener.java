/*
 * RecyclerView touch listener that feeds intercepted events to a GestureDetector built in the
 * constructor. It maps a tap or long press to the child view under the touch point and passes that
 * child to an OnItemClickListener. Taps report the layout position and long presses the adapter
 * position. DefaultOnItemClickListener lets callers implement only the tap callback.
 */
package com.fenrorel.phonecn.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    /**
     * The RecyclerView is captured by the gesture callbacks, so this listener should be added to
     * that same RecyclerView.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap outside any child, or with no listener set, returns false, so the event is
                // not intercepted and stays with the RecyclerView.
                if (childView != null && mListener != null) {
                    mListener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    mListener.onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The only place events reach the detector; onTouchEvent is empty because returning true
        // here is only needed to consume the tap.
        return mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Empty long-press body, so subclasses override only onItemClick.
     */
    public static abstract class DefaultOnItemClickListener implements OnItemClickListener {

        @Override
        public void onLongItemClick(View view, int position) {

        }
    }

}
