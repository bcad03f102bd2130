/*
 * Shows the scenes that are not on the desktop in a three-column pull-to-refresh grid, loaded from
 * the local database. Tapping a scene bounces its icon and asks the device over P2P to perform it.
 * The grid is reloaded in initData, in onResume and when ACTION_SCENEINFO_FINISHED_LOADING
 * arrives. A pull waits 1 s, checks the network and the P2P link, and starts the TimerFragment
 * timer, whose timeOut ends the refresh. The receiver is registered in initView and unregistered
 * in onDestroy.
 */
package com.fenrorel.phonecn.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ContentActivity;
import com.fenrorel.phonecn.adapter.ScenesGridViewAdapter;
import com.fenrorel.phonecn.base.TimerFragment;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class ScenesFragment extends TimerFragment implements AdapterView.OnItemClickListener {
    /**
     * Scenes not shown on the desktop; onItemClick indexes into this list by grid position.
     */
    private List<SceneInfo> sceneChildList;
    /**
     * The list the adapter displays. It is filled with the same predicate as sceneChildList, so
     * both hold the same scenes in the same order, which keeps grid positions valid for
     * sceneChildList.
     */
    private List<SceneInfo> deskSceneChildList;
    private PullToRefreshGridView mPullToRefreshGridView;
    private ScenesGridViewAdapter mScenesGridViewAdapter;
    private GridView mGridView;
    private TextView mPrompt;
    /**
     * Scene icons handed to the adapter; recycled before being obtained again and on destroy.
     */
    private TypedArray sceneImage;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.scenes_layout, null);
        registerReceiver();
        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.scene_content_pulltorefresh_gridview);
        mScenesGridViewAdapter = new ScenesGridViewAdapter(mActivity);
        sceneChildList = new ArrayList<>();
        deskSceneChildList = new ArrayList<>();
        // Recycles an array left from an earlier initView call before a new one is obtained.
        if (sceneImage != null) {
            sceneImage.recycle();
        }
        sceneImage = getResources().obtainTypedArray(R.array.scene_icon);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshGridView.setOnRefreshListener(refreshSceneListListener);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        mGridView.setOnItemClickListener(this);
        mGridView.setNumColumns(3);
        mPrompt = (TextView) view.findViewById(R.id.scenes_prompt_text);

        return view;
    }

    @Override
    protected void initData() {
        getScenesData();
        showPromptMessage();
    }

    private void showPromptMessage() {
        mPrompt.setText(R.string.scenes_control_page_prompt);
        // The prompt is visible only when there are no scenes to show.
        if (sceneChildList != null && sceneChildList.size() == 0) {
            mPrompt.setVisibility(View.VISIBLE);
        } else if (sceneChildList.size() > 0) {
            mPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getScenesData();
        showPromptMessage();
        downToGridViewViewText(mPullToRefreshGridView);
    }

    private void getScenesData() {
        // Both lists are cleared first, so repeated reloads do not accumulate entries.
        sceneChildList.clear();
        deskSceneChildList.clear();
        List<SceneInfo> sceneInfoList = DataSupport.findAll(SceneInfo.class);
        for (SceneInfo sceneInfo : sceneInfoList) {
            if (!sceneInfo.isOnDesktop()) {
                sceneChildList.add(sceneInfo);
            }
        }
        //加入桌面不显示的场景
        for (int i = 0; i < sceneChildList.size(); i++) {
            if (!sceneChildList.get(i).isOnDesktop()) { //知否显示在首页
                deskSceneChildList.add(sceneChildList.get(i));
            }
        }
        mScenesGridViewAdapter.setData(deskSceneChildList, sceneImage);
        mGridView.setAdapter(mScenesGridViewAdapter);
        mScenesGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void timeOut() {
        // When the timer expires without data, the pull-to-refresh indicator is ended.
        refreshStop();
    }

    private void refreshStop() {
        if (mPullToRefreshGridView != null) {
            mPullToRefreshGridView.onRefreshComplete();
            // Cancels the timer so timeOut does not fire after the refresh has already ended.
            onCancleTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        if (sceneImage != null) {
            sceneImage.recycle();
            sceneImage = null;
        }
    }

    /* 监听场景状态变化广播 */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /** 所有场景列表加载完成 */
            if ("ACTION_SCENEINFO_FINISHED_LOADING".equals(intent.getAction())) {
                getScenesData();
                showPromptMessage();
                // Ends a pull-to-refresh that may be waiting on this broadcast.
                mPullToRefreshGridView.onRefreshComplete();
            }
        }
    };

    /**
     * 注册广播.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SCENEINFO_FINISHED_LOADING");
        getActivity().registerReceiver(dataReceiver, intentFilter);
    }

    /**
     * 取消注册广播.
     */
    private void unregisterReceiver() {
        try {
            getActivity().unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            //如果已经注销过的不在注销
        }
    }

    private PullToRefreshBase.OnRefreshListener<GridView> refreshSceneListListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<GridView> refreshView) {
            // 刷新场景列表
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 设备连接网络,P2P连接都正常才去设备去刷新数据
                    if (checkNet() && ContentActivity.isP2PConnect) {
                        // The grid is reloaded from the database only if the timer starts;
                        // completion then comes from timeOut or the loading broadcast.
                        if (onStartTimer()) {
                            getScenesData();
                        }
                    } else {
                        // Without a network or P2P link the refresh ends at once.
                        refreshView.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    };

    /**
     * 启动场景
     */
    private void controlSceneNode(final String sceneId) {
        // Nothing is sent when P2P is down. Otherwise the command runs on the link manager's
        // thread pool, off the UI thread.
        if (FTLinkManagers.getP2PConnectionState()) {
            FTLinkManagers.addTheadPool(new Runnable() {
                @Override
                public void run() {
                    // 启动执行场景
                    SceneShowInfo sceneRunInfo = new SceneShowInfo();
                    sceneRunInfo.setSceneID(sceneId);
                    FTP2PCMD.performScene(sceneRunInfo);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // Taps that come too soon after the previous one are ignored.
        if (!FastClickUtils.isMediumLongIntervalTime()) {
            ImageView mImageView = (ImageView) view.findViewById(R.id.scene_view);
            float tempY = mImageView.getTranslationY();
            // Moves the icon 350 px down and back to where it started, over 300 ms.
            ObjectAnimator mUpOAnimator = ObjectAnimator.ofFloat(mImageView, "translationY",
                    new float[]{tempY, 350, tempY});
            mUpOAnimator.setDuration(300);
            mUpOAnimator.start();
            if (sceneChildList != null && sceneChildList.size() > 0) {
                // An id of -1 is skipped, so no scene is started for that item.
                if (id != -1) {
                    controlSceneNode(sceneChildList.get(position).getSceneID());
                }
            }

        }
    }
}
