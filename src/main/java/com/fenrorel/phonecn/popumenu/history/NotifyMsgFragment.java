/*
 * Shows one category of the user's notice history as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen when an item is tapped. The category string in messageType
 * is set by setMessageType or restored from the saved bundle, and is mapped to a pushType code
 * before the first load. Refresh and load-more both go through requestNoticeHistory. It sends the
 * page number and the last item's taskId, appends the results to pushMessageInfoList, and when the
 * call ends it closes the refresh or load-more indicator and redraws through refreshUI. Tapping an
 * unread item first reports it as read to the server, then opens the detail.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.PushMessageInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.mainpage.notify.PushMessageInfoAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyMsgFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = "NotifyMsgFragment";
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    private Group groupNoData;
    /**
     * Set in onAttach by casting the context, so the host must be a NotifyMsgActivity; any other
     * host throws ClassCastException.
     */
    private NotifyMsgActivity hActivity;
    private PushMessageInfoAdapter mAdapter;
    /**
     * Shared backing list: the adapter is built on it, responses clear or append to it, and clicks
     * index into it by position.
     */
    private List<PushMessageInfo> pushMessageInfoList = new ArrayList<>();
    /**
     * Page number sent as currentPage. It starts at 1, is reset by setResetInfo, and advances only
     * when a page returns at least one item.
     */
    private int pageIndex = 1;
    /**
     * Markers passed through requestNoticeHistory. A refresh clears the list; a load-more appends
     * to it.
     */
    private String REFRESH = "refresh", LOADMORE = "loadMore";
    /**
     * Lets only the first onViewCreated of this instance reset paging and start an automatic
     * refresh; a later view recreation keeps the list already loaded.
     */
    private boolean isFirstEnter = true;
    /**
     * True once a page came back null or shorter than PAGE_SIZE. onLoadMore then stops requesting
     * and the footer shows no more data.
     */
    private boolean isLoadMoreWithoutData = false;
    /**
     * taskId of the last loaded item, sent with the next page request; it is "0" before any load
     * and after a reset.
     */
    private String taskIdStr = "0";
    private String pushType;
    private int PAGE_SIZE = 10;
    /**
     * Gates the restore of messageType from the saved bundle in onViewCreated and
     * onActivityCreated.
     */
    private static boolean enableSaveState = true;

    /**
     * Written to and read from the bundle under the key messageType by
     * NotifyMsgFragmentAutoSaveState.
     */
    @AutoRestore
    String messageType;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hActivity = (NotifyMsgActivity) context;

    }

    public static NotifyMsgFragment newInstance() {
        return new NotifyMsgFragment();
    }

    @Override
    protected View initView() {
        return View.inflate(hActivity, R.layout.fragment_msg_notify, null);
    }

    /**
     * Maps the category action string to the server pushType code. For example,
     * ACTION_MESSAGE_HISTORY_SECURITY gives "2", and any value not listed gives an empty string.
     */
    private String getPushType() {
        String pushType = "";
        switch (messageType) {
            case "ACTION_MESSAGE_HISTORY_ALL":
                pushType = "10";
                break;
            case "ACTION_MESSAGE_HISTORY_NOTIFICATION":
                pushType = "0";
                break;
            case "ACTION_MESSAGE_HISTORY_SECURITY":
                pushType = "2";
                break;
            case "ACTION_MESSAGE_HISTORY_AUTOMATION":
                pushType = "3";
                break;
            case "ACTION_MESSAGE_HISTORY_DEVICE":
                pushType = "4";
                break;
        }
        return pushType;

    }

    /**
     * Builds the query from the login auid, a fixed clientType, pushType, PAGE_SIZE, the page and
     * the taskId. The call runs off the main thread and delivers its result on the main thread.
     */
    private void requestNoticeHistory(final String requestType, String pushType, String taskId, int currentPage) {
        final Map map = new HashMap();
        map.put("auid", AccountDOImpl.getLoginAccountAuid());
        map.put("clientType", "2");
        map.put("pushType", pushType);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("currentPage", "" + currentPage);
        map.put("taskId", taskId);

        RetrofitUtil.getInstance().createGatewayApi().getNoticeHistoryList(map)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (REFRESH.equals(requestType)) {
                            smartRefreshLayout.finishRefresh();
                            // A refresh re-enables load-more, which clears any no-more-data state
                            // left by an earlier short page.
                            smartRefreshLayout.setNoMoreData(false);
                        } else {
                            // Reads the flag that onCustomNext set for this same response, because
                            // doFinally runs after the observer has received it.
                            if (isLoadMoreWithoutData)
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            else
                                smartRefreshLayout.finishLoadMore();
                        }
                        refreshUI();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<List<PushMessageInfo>>>() {
                    @Override
                    public void onCustomNext(HttpResult<List<PushMessageInfo>> result) {
                        List<PushMessageInfo> pushMessageInfos = result.getData();

                        if (REFRESH.equals(requestType)) {
                            // The list is cleared only when the response arrives, so the old items
                            // stay visible while a refresh is in flight.
                            pushMessageInfoList.clear();
                        }
                        if (pushMessageInfos != null && pushMessageInfos.size() > 0) {
                            pushMessageInfoList.addAll(pushMessageInfos);
                            // Remembers the last item's taskId and steps the page so the next
                            // load-more continues after it. For example, a first page of 10 items
                            // leaves pageIndex at 2.
                            taskIdStr = pushMessageInfoList.get(pushMessageInfoList.size() - 1).getTaskId();
                            pageIndex++;
                        }

                        // A short page ends paging. With PAGE_SIZE 10, a reply of 7 items sets the
                        // flag, while exactly 10 items leaves it false, so one more request is
                        // made.
                        if (pushMessageInfos == null || pushMessageInfos.size() < PAGE_SIZE) {
                            isLoadMoreWithoutData = true;
                        } else {
                            isLoadMoreWithoutData = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    /**
     * Reports the item as read for this login and device; the caller's observer decides what to do
     * with the reply.
     */
    private void requestReadStatus(String taskid, DefaultGlobalObserver observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auid", AccountDOImpl.getLoginAccountAuid());
        map.put("taskId", taskid);
        map.put("channelId", UtilsSharedPreferences.getDeviceId());
        RetrofitUtil.getInstance().createGatewayApi().getReadStatus(map)
                .compose(RxUtil.ioToMain())
                .subscribe(observer);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        listView = view.findViewById(R.id.lv_history);
        groupNoData = view.findViewById(R.id.history_group_no_data);
        mAdapter = new PushMessageInfoAdapter(pushMessageInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // messageType must be restored before getPushType reads it below.
        if (enableSaveState && savedInstanceState != null) {
            NotifyMsgFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        pushType = getPushType();
        if (isFirstEnter) {
            isFirstEnter = false;
            setResetInfo();
            // autoRefresh makes the layout call onRefresh, which performs the first load.
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * Shows the no-data group instead of the list when nothing is loaded. The refresh layout is
     * made INVISIBLE, not GONE, and the adapter is always given the current list.
     */
    private void refreshUI() {
        if (pushMessageInfoList.isEmpty()) {
            groupNoData.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.INVISIBLE);
        } else {
            groupNoData.setVisibility(View.INVISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.notify(pushMessageInfoList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes pushMessageInfoList directly, which relies on the adapter showing that
        // list in order.
        final PushMessageInfo pushMessageInfo = pushMessageInfoList.get(position);
        String status = pushMessageInfo.getStatus();
        if ("1".equals(status)) {      // read
            enterIntoDetial(pushMessageInfo);
        } else {
            // Unread item: shows a progress dialog, marks the item read on the server, and opens
            // the detail once the call completes.
            DialogUtils.getInstance().showOomiDialog(mActivity);
            requestReadStatus(pushMessageInfo.getTaskId(), new DefaultGlobalObserver() {
                @Override
                public void onCustomNext(Object o) {
                    // Updates the local copy so the list redraws the item as read without a
                    // reload.
                    pushMessageInfo.setStatus("1");
                }

                @Override
                public void onCustomComplete() {
                    DialogUtils.getInstance().hideOomiDialog();
                    mAdapter.notify(pushMessageInfoList);
                    enterIntoDetial(pushMessageInfo);
                }
            });
        }
    }

    /**
     * Passes the whole message to NoticeDetialActivity under the NOTIFICATION extra.
     */
    public void enterIntoDetial(PushMessageInfo pushMessageInfo) {
        Intent intent = new Intent(hActivity, NoticeDetialActivity.class);
        intent.putExtra("NOTIFICATION", pushMessageInfo);
        startActivity(intent);
    }

    /**
     * Returning true consumes the long press, so it does nothing and no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Once the last page was short, this skips the network call and only ends the load-more
        // animation.
        if (!isLoadMoreWithoutData) {
            requestNoticeHistory(LOADMORE, pushType, taskIdStr, pageIndex);
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 and taskId "0" so the refresh fetches from the start.
        setResetInfo();
        requestNoticeHistory(REFRESH, pushType, taskIdStr, pageIndex);
    }

    private void setResetInfo() {
        taskIdStr = "0";
        pageIndex = 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so messageType is restored a second time from the same bundle
        // before super is called.
        if (enableSaveState && savedInstanceState != null) {
            NotifyMsgFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves messageType so a recreated fragment shows the same category.
        NotifyMsgFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

}
