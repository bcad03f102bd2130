/*
 * Abstract RecyclerView touch listener that turns taps and long presses on a child view into item
 * callbacks. It builds its GestureDetector lazily from the first intercepted event, taking the
 * RecyclerView and its context from that event. A single tap reports the child's layout position;
 * a long press reports the adapter position. Subclasses must implement onItemClick, while the
 * long-press callback does nothing by default.
 */
package com.fenrorel.phonecn.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class DefaultRecyclerItemClickListener  implements RecyclerView.OnItemTouchListener {


    private RecyclerView recyclerView;
    private GestureDetector mGestureDetector;
    private Context context;

    /**
     * Returns without building the detector when no context is set yet; onInterceptTouchEvent sets
     * the context before calling this.
     */
    private void init() {
        if(context == null){
            return;
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap counts as handled only when it lands on a child; returning true makes
                // onInterceptTouchEvent claim the event.
                if(recyclerView != null) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        onItemClick(childView, recyclerView.getChildLayoutPosition(childView));
                        return true;
                    }
                }
                return false;
            }
            //长按事件处理
            @Override
            public void onLongPress(MotionEvent e) {
                if(recyclerView != null) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The listener is not given the RecyclerView up front, so the first event supplies both
        // the view and its context to build the detector.
        if(recyclerView == null){
            recyclerView = view;
            context = view.getContext();
            init();
        }
        return mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        // Only refreshes the stored view; the detector built earlier keeps reading recyclerView
        // through this field.
        recyclerView = view;
    }

    public abstract void onItemClick(View view, int position);

    //长按事件，默认不处理
    public void onLongItemClick(View view, int position){

    }

}
