/*
 * Shows IQ groups and their items, read from the local LitePal tables, in an always-expanded list
 * with pull-to-refresh. A pull sends FTP2PCMD.getAllIQ when the P2P link is up and a TimerFragment
 * timer is started. The "ACTION_AUTOMATION_INFO_FINISHED_LOADING" broadcast reloads the tables and
 * ends the refresh, and timeOut ends it if no reply comes. The receiver is registered in onCreate
 * and removed in onDestroy.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.IQListViewAdapter;
import com.fenrorel.phonecn.base.TimerFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class IQFragment extends TimerFragment implements ExpandableListView.OnGroupClickListener {
    private PullToRefreshExpandableListView mPullToRefreshListView;
    private IQListViewAdapter iqListViewAdapter;
    private ExpandableListView mExpandableListView;
    private List<IQGroupInfo> iqGroupInfoList;
    private List<List<IQInfo>> iqChildInfoList;
    /**
     * Waits 1000 ms on the list's thread. If connected, the request is sent only when onStartTimer
     * returns true; if not connected, the spinner is closed at once.
     */
    private PullToRefreshBase.OnRefreshListener<ExpandableListView> refreshAutomationIQListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<ExpandableListView> refreshView) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FTLinkManagers.getP2PConnectionState()) {
                        if (onStartTimer())
                            FTP2PCMD.getAllIQ();
                    } else {
                        refreshView.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so broadcasts can arrive as soon as the fragment is
        // created.
        registerReceiver();
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_iq_layout, null);
        mPullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.iq_content);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(refreshAutomationIQListener);
        mExpandableListView = mPullToRefreshListView.getRefreshableView();
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(this);
        downToExpandableListViewText(mPullToRefreshListView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the pull label text and closes any refresh spinner left showing from before the
        // pause.
        if (mPullToRefreshListView!= null){
            downToExpandableListViewText(mPullToRefreshListView);
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    protected void initData() {
        iqChildInfoList = new ArrayList<>();
        iqGroupInfoList = new ArrayList<>();
        iqListViewAdapter = new IQListViewAdapter(getActivity());
        getAllIQ();
        getAutomationInfoData();
    }

    private void getAllIQ() {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                FTP2PCMD.getAllIQ();
            }
        });
    }

    /**
     * Loads only iqGroupID and iqGroupName for the groups, then, for each group in order, the
     * IQInfo rows with that iqGroupID, so child list i belongs to group i. For example, groups [A,
     * B] give [[rows of A], [rows of B]], and both groups are expanded.
     */
    private void getAutomationInfoData() {
        iqGroupInfoList.clear();
        iqGroupInfoList.addAll(DataSupport.select("iqGroupID", "iqGroupName").find(IQGroupInfo.class));
        if (iqGroupInfoList.size() > 0) {
            iqChildInfoList.clear();
            for (int i = 0; i < iqGroupInfoList.size(); i++) {
                String iqGroudID = iqGroupInfoList.get(i).getIqGroupID();
                List<IQInfo> iqInfoList = DataSupport.where("iqGroupID=?", iqGroudID).find(IQInfo.class);
                iqChildInfoList.add(iqInfoList);
            }
        }
        iqListViewAdapter.setData(iqGroupInfoList, iqChildInfoList);
        // The adapter is set before the expandGroup calls, because expandGroup works on the
        // adapter's groups.
        mExpandableListView.setAdapter(iqListViewAdapter);
        iqListViewAdapter.notifyDataSetChanged();
        for (int i = 0; i < iqGroupInfoList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so groups cannot be collapsed.
        return true;
    }

    private BroadcastReceiver automationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A load finish redraws from the database and ends the pull; a status change only logs
            // and asks for all IQ again.
            if ("ACTION_AUTOMATION_INFO_FINISHED_LOADING".equals(intent.getAction())) {
                getAutomationInfoData();
                mPullToRefreshListView.onRefreshComplete();
            } else if ("ACTION_AUTOMATION_STATUS_CHANGE".equals(intent.getAction())) {
                LogUtil.getInstance().d("FTphone_log_key", "===P2P_CALLBACK_AUTOMATION_RSPONSE");
                getAutomationInfo();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_AUTOMATION_INFO_FINISHED_LOADING");
        filter.addAction("ACTION_AUTOMATION_STATUS_CHANGE");
        getActivity().registerReceiver(automationReceiver, filter);
    }

    private void unregisterReceiver() {
        // Any exception is ignored, such as the IllegalArgumentException thrown when the receiver
        // is not registered.
        try {
            getActivity().unregisterReceiver(automationReceiver);
        } catch (Exception e) {

        }

    }

    private void getAutomationInfo() {
        FTLinkManagers.addTheadPool(new Runnable() {
            @Override
            public void run() {
                FTP2PCMD.getAllIQ();
            }
        });
    }

    @Override
    protected void timeOut() {
        refreshStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void refreshStop() {
        // Ends the spinner and cancels the timer, but only once the view has been built.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
            onCancleTimer();
        }
    }
}
