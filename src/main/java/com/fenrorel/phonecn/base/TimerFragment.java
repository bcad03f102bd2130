/*
 * Runs a single 15-second refresh timeout for subclasses. onStartTimer arms it unless one is
 * already pending, and onCancleTimer disarms it. timeOut is called when the timer fires or when
 * the fragment is hidden. isRefresh marks a pending timeout and is cleared on each path that ends
 * one.
 */
package com.fenrorel.phonecn.base;

import android.os.Handler;

import com.fenrorel.phonecn.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 倒计时Fragment，支持继承使用
 */

public abstract class TimerFragment extends BaseFragment
{
    private Handler handler = new Handler();

    private boolean isRefresh = false;

    private final int TIME_VALUE = 15000;

    /**
     * @return          是否开启成功（刷新，若正在刷新则开启失败）
     */
    protected boolean onStartTimer()
    {
        // Returns false without restarting while a timeout is pending, so a second pull does not
        // extend the 15-second window.
        if(isRefresh || handler == null)
            return false;

        onCancleTimer();
        isRefresh = true;
        handler.postDelayed(runnable,TIME_VALUE);

        return true;
    }

    protected void onCancleTimer()
    {
        if(handler == null)
            return;

        isRefresh = false;
        // Passing null removes every pending callback and message on this handler, not only the
        // timeout runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新超时
     */
    protected abstract void timeOut();

    /**
     * Sets the pull-down header's texts in the app's current language (again on each resume).
     */
    protected void downToExpandableListViewText(PullToRefreshExpandableListView listView)
    {
        ILoadingLayout labels = listView.getLoadingLayoutProxy(true, false);
        labels.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        labels.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        labels.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
    }

    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            isRefresh = false;
            timeOut();
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Hiding ends any refresh at once and still calls timeOut, even when no timer was pending.
        if(hidden && handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            isRefresh = false;
            timeOut();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            isRefresh = false;
        }
    }

}
