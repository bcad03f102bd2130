/*
 * Connects ItemTouchHelper gestures to the adapter so rows can be reordered by dragging up or
 * down, with each move handed to the adapter's onItemMove. Rows whose view type is 0 get no
 * movement flags and stay fixed. When a swipe-state draw arrives, the row's content is scrolled
 * rather than translated, and only while the offset is less than the width of its second child.
 * clearView resets that scroll once the gesture ends. The touch-listener methods take no part and
 * let every event pass through.
 */
package com.fenrorel.phonecn.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Callback配合ItemTouchHelper实现拖动、滑动删除。
 */

public class RecyclerViewTouchHelperCallback extends ItemTouchHelper.Callback implements RecyclerView.OnItemTouchListener{

	private final RecyclerViewItemTouchHelperAdapter adapter;
	private double ICON_MAX_SIZE = 50;
	private int fixedWidth = 150;

	public RecyclerViewTouchHelperCallback(RecyclerViewItemTouchHelperAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return super.isLongPressDragEnabled();
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// View type 0 returns no flags, so ItemTouchHelper never starts a drag or swipe on these
		// rows.
		if (viewHolder.getItemViewType() == 0) {
			return 0;
		}
		final int swipeFlags;
		final int dragFlags;
		swipeFlags = 0;
		// Drag is limited to the vertical axis, and swipe flags are zero.
		dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Adapter positions are forwarded as-is. Returning true tells ItemTouchHelper the move
		// took effect, so the next move is measured from the target position. The adapter must
		// reorder its data and notify for this to hold.
		adapter.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	}

	/**
	 * 选中时该方法被调用
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
	}

	/**
	 * 选中后完成时该方法被调用
	 */
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		//拖拽滑动完成后使删除选项回到隐藏位置
		viewHolder.itemView.setScrollX(0);
	}

	/**
	 * 滑动的时候该方法被调用
	 */
	@Override
	public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			//只在删除选项宽度范围内跟随滑动
			if(Math.abs(dX)<getSlideLimitation(viewHolder)){
				// The sign is flipped so the content follows the finger. For example, dX = -80
				// gives scrollX 80, which shows 80 px of the hidden area on the right. With a
				// limit of 150, scrolling stops updating once |dX| reaches 150.
				viewHolder.itemView.scrollTo(-((int)dX),0);
			}

			if(Math.abs(dX)>=getSlideLimitation(viewHolder)){
			}
		} else {
			// States other than swipe, such as drag, keep the default translation drawing.
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * Requires itemView to be a ViewGroup with at least two children. A MATCH_PARENT or
	 * WRAP_CONTENT width on child 1 reads as a negative number, so |dX| is never below it.
	 */
	public int getSlideLimitation(RecyclerView.ViewHolder viewHolder) {
		ViewGroup itemViewGroup = (ViewGroup) viewHolder.itemView;
		return itemViewGroup.getChildAt(1).getLayoutParams().width;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// Returning false never claims the gesture, so the RecyclerView and ItemTouchHelper still
		// receive every event.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean b) {
	}
}
