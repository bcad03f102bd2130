/*
 * A RecyclerView whose rows can be swiped left to uncover two action buttons (img_noshow and
 * img_setting). Row taps and button taps are reported to an OnItemClickListener. A DOWN on a
 * closed list caches the pressed row's sliding layout, its adapter position and the width of its
 * button panel. MOVE events then pick a direction once per gesture and drag the row, and UP snaps
 * the row open or closed with a Scroller. computeScroll drives that animation and finishes the
 * state kept in mDeleteBtnState. The row fields change only on a DOWN in state 0, so while a row
 * is open or animating, every event acts on that same row.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.popumenu.automation.AutomationsAdapter;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DevicesAdapter;
import com.fenrorel.phonecn.popumenu.scenes.adapter.SceneRecyclerViewAdapter;

/**
 * 继承自RecyclerView
 */

public class SceneRecyclerView extends RecyclerView {
    /**
     * Transitions: DOWN on state 3, or on a drag left at 2 without an UP, jumps to 0; a drag sets
     * 2; UP sets 1 (closing) or 2 (opening); computeScroll then moves 1 to 0 and 2 to 3 when the
     * animation ends.
     */
    private int mDeleteBtnState;//0：收起，1：正在收起，2：展开中，3：已展开
    private Context mContext;
    /**
     * Animates only the cached row's layout, never the list itself; computeScroll copies its
     * current x into mItemLayout each frame.
     */
    private Scroller mScroller;
    /**
     * Set on each state-0 DOWN to the width of the row's setting_framelayout, so the row can slide
     * left from 0 up to this value.
     */
    private int mMaxLength; //最大可滑动距离
    /**
     * Anchor for MOVE deltas; DOWN first zeroes it and then, on the way out, stores the DOWN
     * point.
     */
    private int mLastX;
    private int mLastY;
    private boolean isVerticalScroll; //是否是竖直滑动
    private boolean isItemMoving; //是否正在滑动Item
    private boolean isDragging; //是否正在拖动
    /**
     * Set only when UP starts a snap. computeScroll needs it to tell that animation apart from the
     * close animations started on DOWN, which settle the state themselves.
     */
    private boolean isStartScroll;//是否开始自动滑动
    private boolean isFirstMove;//是否是ACTION_DOWN事件之后的第一个ACTION_MOVE事件
    /**
     * Obtained in onAttachedToWindow and recycled in onDetachedFromWindow; onTouchEvent feeds it
     * every event, so touch handling relies on the view being attached.
     */
    private VelocityTracker mVelocityTracker;//速度追踪器

    public SceneRecyclerView(Context context) {
        this(context, null);
    }

    public SceneRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        //初始化Scroller及时间插值器
        mScroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //当View被添加到窗口上的时候，新建速度追踪器
        mVelocityTracker = VelocityTracker.obtain();
    }


    /**
     * Set through setOnItemClickListener; only the row-tap path checks it for null.
     */
    private OnItemClickListener mListener;

    private RelativeLayout scene_item;
    private LinearLayout mItemLayout;
    /**
     * Child under the last DOWN seen in state 0; MOVE and UP give up at once when it is null.
     */
    private View view ;
    private ImageView img_setting;
    private ImageView img_noshow;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX;//x方向滑动的距离
        int scrollDis = 0; //最终要滑动的距离
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isFirstMove = true;//重置标志位
                mLastX = 0;
                mLastY = 0;
                //当前没有Item被展开
                if (mDeleteBtnState == 0) {
                    // Returning false on DOWN tells the framework this view does not want the rest
                    // of the gesture, so a touch on empty space does nothing.
                    view = findChildViewUnder(x, y);
                    if(view == null) return false;

                    //判断如果ViewHolder为场景的ViewHolder则创建出相对应的接口对象；
                    if(getChildViewHolder(view) instanceof SceneRecyclerViewAdapter.SceneViewHolder){
                        final SceneRecyclerViewAdapter.SceneViewHolder childViewHolder = (SceneRecyclerViewAdapter.SceneViewHolder) getChildViewHolder(view);
                        //获取场景ViewHolder的滑动RelativeLayout
                        mItemLayout = childViewHolder.all_view;
                        //获取全屏点击的RelativeLayout
                        scene_item = childViewHolder.scene_item;
                        // The click listeners below read this field when clicked rather than a
                        // copy, so they report the position of the row pressed most recently.
                        adapterPosition = childViewHolder.getAdapterPosition();
                        img_noshow = (ImageView) mItemLayout.findViewById(R.id.img_noshow);
                        img_setting = (ImageView) mItemLayout.findViewById(R.id.img_setting);
                        LinearLayout setting_framelayout = (LinearLayout) mItemLayout.findViewById(R.id.setting_framelayout);
                        RelativeLayout view = (RelativeLayout) mItemLayout.findViewById(R.id.recyclerViewItem);
                        // Reads the panel's laid-out width, which is 0 before layout; a 0 here
                        // leaves the row no room to slide.
                        mMaxLength = setting_framelayout.getWidth();
                        // Listeners are replaced on every DOWN; after notifying, they snap the row
                        // back to 0 without animation and mark it closed.
                        img_noshow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onItemShowClick(v,adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });

                        img_setting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onItemSettingClick(adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });
                    }else if(getChildViewHolder(view) instanceof AutomationsAdapter.IQViewHolder){
                        final AutomationsAdapter.IQViewHolder childViewHolder = (AutomationsAdapter.IQViewHolder) getChildViewHolder(view);
                        //获取自动化ViewHolder的滑动RelativeLayout
                        mItemLayout = childViewHolder.all_view;
                        //获取全屏点击的Frame_layout
                        scene_item = childViewHolder.scene_item;
                        adapterPosition = childViewHolder.getAdapterPosition();
                        img_noshow = (ImageView) mItemLayout.findViewById(R.id.img_noshow);
                        img_setting = (ImageView) mItemLayout.findViewById(R.id.img_setting);
                        LinearLayout setting_framelayout = (LinearLayout) mItemLayout.findViewById(R.id.setting_framelayout);
                        RelativeLayout view = (RelativeLayout) mItemLayout.findViewById(R.id.recyclerViewItem);
                        mMaxLength = setting_framelayout.getWidth();
                        img_noshow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onItemShowClick(v,adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });

                        img_setting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onItemSettingClick(adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });
                    }else if(getChildViewHolder(view) instanceof DevicesAdapter.DeviceViewHolder){
                        final DevicesAdapter.DeviceViewHolder childViewHolder = (DevicesAdapter.DeviceViewHolder) getChildViewHolder(view);
                        //获取Device_sensorsViewHolder的滑动RelativeLayout
                        mItemLayout = childViewHolder.all_view;
                        //获取全屏点击的RelativeLayout
                        scene_item = childViewHolder.scene_item;
                        adapterPosition = childViewHolder.getAdapterPosition();
                        img_noshow = (ImageView) mItemLayout.findViewById(R.id.img_noshow);
                        img_setting = (ImageView) mItemLayout.findViewById(R.id.img_setting);
                        LinearLayout setting_framelayout = (LinearLayout) mItemLayout.findViewById(R.id.setting_framelayout);
                        RelativeLayout view = (RelativeLayout) mItemLayout.findViewById(R.id.recyclerViewItem);
                        mMaxLength = setting_framelayout.getWidth();
                        img_noshow.setOnClickListener(view1 -> {
                            mListener.onItemShowClick(view1,adapterPosition);
                            mItemLayout.scrollTo(0,0);
                            mDeleteBtnState = 0;
                        });

                        img_setting.setOnClickListener(view12 -> {
                            mListener.onItemSettingClick(adapterPosition);
                            mItemLayout.scrollTo(0,0);
                            mDeleteBtnState = 0;
                        });
                    }else if(getChildViewHolder(view) instanceof RemoteAdapter.RemoteViewHolder){
                        final RemoteAdapter.RemoteViewHolder childViewHolder = (RemoteAdapter.RemoteViewHolder) getChildViewHolder(view);
                        //获取RemoteViewHolder的滑动RelativeLayout
                        mItemLayout = childViewHolder.all_view;
                        //获取全屏点击的RelativeLayout
                        scene_item = childViewHolder.scene_item;
                        adapterPosition = childViewHolder.getAdapterPosition();
                        img_noshow = (ImageView) mItemLayout.findViewById(R.id.img_noshow);
                        img_setting = (ImageView) mItemLayout.findViewById(R.id.img_setting);
                        LinearLayout setting_framelayout = (LinearLayout) mItemLayout.findViewById(R.id.setting_framelayout);
                        RelativeLayout view = (RelativeLayout) mItemLayout.findViewById(R.id.recyclerViewItem);
                        mMaxLength = setting_framelayout.getWidth();
                        img_noshow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mListener.onItemShowClick(v,adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });

                        img_setting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onItemSettingClick(adapterPosition);
                                mItemLayout.scrollTo(0,0);
                                mDeleteBtnState = 0;
                            }
                        });
                    }
                } else if (mDeleteBtnState == 3) {
                    //如果有Item被展开，则将Item恢复原位
                    mScroller.startScroll(mItemLayout.getScrollX(), 0, -mMaxLength, 0, 200);
                    invalidate();
                    //将状态恢复至0状态
                    mDeleteBtnState = 0;
                    // A touch on any row while one is open only closes it; no click or drag
                    // follows from that gesture.
                    return false;
                } else {
                    // A DOWN while a row is animating (state 1 or 2) is ignored; a drag left at 2
                    // with no animation pending is closed instead.
                    if (mDeleteBtnState == 2 && !isStartScroll && mScroller.isFinished()) {
                        // Closes from wherever the drag stopped, e.g. a scrollX of 80 gives a dx
                        // of -80, ending at 0.
                        mScroller.startScroll(mItemLayout.getScrollX(), 0, -mItemLayout.getScrollX(), 0, 200);
                        invalidate();
                        mDeleteBtnState = 0;
                        isItemMoving = false;
                    }
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if(view == null) return false;

                //DOWN之后还没有记录上一次的位置
                if(mLastX == 0 && mLastY == 0) break;
                // After the first move beyond 10 px, the anchor becomes the point where the
                // direction was chosen. Later horizontal moves return before the anchor is
                // updated, so diffX is the total leftward travel from that point. For example,
                // DOWN at x 300, first move at 285 (diff 15, horizontal) makes 285 the anchor; a
                // finger at 200 then gives diffX 85.
                int diffX = mLastX - x;
                int diffY = mLastY - y;
                //移动距离超过10才处理
                if (Math.abs(diffX) <= 10 && Math.abs(diffY) <= 10) return super.onTouchEvent(event);
                if (Math.abs(diffX) > 10 || Math.abs(diffY) > 10) {
                    if(getChildViewHolder(view) instanceof SceneRecyclerViewAdapter.SceneViewHolder||
                            getChildViewHolder(view) instanceof AutomationsAdapter.IQViewHolder ||
                            getChildViewHolder(view) instanceof DevicesAdapter.DeviceViewHolder ||
                            getChildViewHolder(view) instanceof RemoteAdapter.RemoteViewHolder){
                        // The first qualifying move only decides the direction; the row does not
                        // move on it.
                        if (isFirstMove) {
                            isFirstMove = false; //重置标志位
                            //判断距离确定用户是要竖直滑动还是水平滑动
                            if (Math.abs(diffY) > mItemLayout.getHeight()) {
                                isVerticalScroll = true;//是竖直滑动，就不进行下面的操作
                            } else {
                                if (Math.abs(diffX) > Math.abs(diffY)) {
                                    isVerticalScroll = false;//是水平滑动，进行下面的操作
                                } else {
                                    isVerticalScroll = true;
                                }
                            }
                        } else {
                            // Vertical gestures go to RecyclerView for normal list scrolling.
                            if (isVerticalScroll) return super.onTouchEvent(event);
                            // Marks the gesture as a swipe so that UP does not report it as a row
                            // tap.
                            isItemMoving = true;
                            //如果scrollX处于可滑动范围就Item会随手指移动
                            if (diffX >= 0 && diffX <= mMaxLength) {
                                mItemLayout.scrollTo(diffX, 0);
                                mDeleteBtnState = 2;
                            }

                            // Consuming the move without calling super keeps the list from
                            // scrolling while a row is being dragged.
                            return true;
                        }
                    }
                }

            }
            break;
            case MotionEvent.ACTION_UP: {
                if(view == null) return false;
                if(getChildViewHolder(view) instanceof SceneRecyclerViewAdapter.SceneViewHolder||
                        getChildViewHolder(view) instanceof AutomationsAdapter.IQViewHolder ||
                        getChildViewHolder(view) instanceof DevicesAdapter.DeviceViewHolder ||
                        getChildViewHolder(view) instanceof RemoteAdapter.RemoteViewHolder){
                    //如果是点击事件则处理点击接口，否则不管
                    if (!isItemMoving && !isDragging && mListener != null) {
                        //点击时调用点击接口
                        mListener.onItemClick(mItemLayout,adapterPosition);
                    }
                    isItemMoving = false;//重新初始化
                    //如果是竖直滑动
                    if (isVerticalScroll) break;
                    //根据滑动距离判断是要关闭按钮还是展开按钮
                    mVelocityTracker.computeCurrentVelocity(1000);//初始化速率
                    scrollX = mItemLayout.getScrollX();//获取到滑动的距离
                    //如果已经超过最大距离的一半将总是弹出删除按钮
                    if (scrollX >= mMaxLength / 2) { //不足以关闭按钮
                        //展开按钮
                        scrollDis = mMaxLength - scrollX;
                        mDeleteBtnState = 2;
                    } else if (scrollX < mMaxLength / 2) { //过半即可关闭按钮
                        scrollDis = -scrollX;
                        mDeleteBtnState = 1;
                    }

                    //调用Scroller的startScroll()方法来设置滚动的产生
                    mScroller.startScroll(scrollX, 0, scrollDis, 0, 200);
                    // Lets computeScroll turn state 1 into 0 or 2 into 3 once the 200 ms snap has
                    // finished.
                    isStartScroll = true;
                    invalidate();
                    mVelocityTracker.clear();
                }
            }

            break;
        }
        // Reached by DOWN, by the first direction-deciding MOVE, by MOVEs on other holder types
        // and by UP; early returns skip it, which keeps the anchor fixed during a swipe.
        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing after invalidate(). Each frame moves the row to
        // the Scroller's current position and invalidates again until the animation ends.
        if (mScroller.computeScrollOffset()) { //computeScrollOffset()在调用startScroll()之后，滚动结束前会一直返回true
            mItemLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (isStartScroll) {
            isStartScroll = false;
            //恢复Item的位置
            if (mDeleteBtnState == 1) {
                mDeleteBtnState = 0;
            }
            if (mDeleteBtnState == 2) {
                mDeleteBtnState = 3;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 重写此方法，防止在滚动中触发了点击事件
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScreenStateChanged(state);
        // Blocks row taps on UP while the list is being dragged by the user.
        isDragging = state == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    private int adapterPosition;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
