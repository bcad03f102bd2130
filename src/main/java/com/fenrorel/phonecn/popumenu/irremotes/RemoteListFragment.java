/*
 * Shows the selected home's IR remotes as a pull-to-refresh list and keeps it in step with the
 * server and with MQTT push events. refreshData sends the logged-in auid and selected homeId to
 * the gateway, keeps the raw floor/device tree in sourceData and refills remotesList in place
 * before notifying the adapter. While the fragment is started, MQTT events are parsed against
 * sourceData and either trigger a full reload or supply a rebuilt list. Row callbacks index into
 * remotesList to open the control or settings screen, or to flip the hidden flag, which is rolled
 * back if the server call fails. onAttach must run before initTitleBar, and onViewCreated before
 * initData, because each later step uses fields the earlier one sets.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.IRControllerInfoForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.RemoteListController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.SceneRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteListFragment extends RemoteBaseFragment implements OnRefreshListener, OnItemClickListener {
    public static final String BS_TAG = "RemoteListFragment";
    private LinearLayout no_remote_layout;
    private RefreshLayout refreshLayout;
    private SceneRecyclerView remotes_ListView;
    private RemoteAdapter remoteAdapter;
    /**
     * Cleared and refilled rather than reassigned, then the adapter is notified; the positions
     * that click callbacks receive index into this list.
     */
    private List<IRRemoteItemInfo> remotesList = new ArrayList<>();
    /**
     * Set true when refreshData starts and false in its doFinally, so it reads true only while a
     * list request is in flight.
     */
    private boolean isRequst;
    /**
     * Last raw server tree, handed to RemoteListController on each MQTT event; it is null until
     * the first successful load.
     */
    private List<DeviceFloorInfo> sourceData;
    private BaseSettingItemActivity activity;
    private TextView tv_help;
    private TextView btnDone;

    public static RemoteListFragment newInstance() {
        return new RemoteListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSettingItemActivity or this cast throws; its title-bar buttons
        // are captured here because initTitleBar uses them.
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
        tv_help = activity.getHelpButton();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        btnDone.setBackgroundResource(R.mipmap.add_icon);
        tv_help.setBackgroundResource(R.drawable.global_question_mark);

        btnDone.setVisibility(View.VISIBLE);
        // The add button stacks RemoteDeviceFragment into layout_content on top of this list.
        btnDone.setOnClickListener(view -> startCreateRemote());
        tv_help.setOnClickListener(view -> {
        });

    }

    private void startCreateRemote() {
        RemoteDeviceFragment remoteCreate = RemoteDeviceFragment.newInstance();
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, remoteCreate, "RemoteDeviceFragment");
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_remotes_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        no_remote_layout = (LinearLayout) view.findViewById(R.id.no_remote_layout);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-down refresh only, with no paging, because refreshData fetches the whole list in
        // one request.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        remotes_ListView = (SceneRecyclerView) view.findViewById(R.id.remotes_ListView);
        remotes_ListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        remotes_ListView.setOnItemClickListener(this);
        remoteAdapter = new RemoteAdapter(mActivity);
        remoteAdapter.setRemotesList(remotesList);
        remotes_ListView.setAdapter(remoteAdapter);
    }

    /**
     * Builds the request map from the logged-in account and the selected home, so both must exist
     * or the getters below throw.
     */
    private void refreshData() {
        isRequst = true;
        HashMap map = new HashMap<>();
        AccountDO loginAccount = AccountDOImpl.getLoginAccount();
        HomeInfoDO selectHomeInfo = HomeInfoDOImpl.getSelectHomeInfoDO();
        String auid = loginAccount.getAuid();
        String homeId = selectHomeInfo.getHomeId();
        map.put("auid", auid);
        map.put("homeId", homeId);
        RetrofitUtil.getInstance().createGatewayApi().getAllIrDeviceDetailInfo(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    isShowNoRemoteLayout(remotesList);
                    isRequst = false;
                }).subscribe(new DefaultGlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                // Registers the subscription with the base fragment so it can be disposed together
                // with the fragment.
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(HttpResult<List<DeviceFloorInfo>> mDeviceFloorInfosResult) {
                super.onCustomNext(mDeviceFloorInfosResult);
                List<DeviceFloorInfo> datas = mDeviceFloorInfosResult.getData();
                // Kept so later MQTT events can be diffed against the last server state.
                sourceData = datas;
                List<IRRemoteItemInfo> mRemoteList = RemoteDataConverUtil.
                        getDeviceAndIRRemoteItemInfos(datas);
                remotesList.clear();
                remotesList.addAll(mRemoteList);
                remoteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomError(Throwable error) {
                super.onCustomError(error);
                showError(error, R.string.data_parsing_error);
            }
        });
    }

    /**
     * Shows the list only if at least one item has an IR controller; for example, two devices with
     * no controllers show the empty placeholder instead.
     */
    private void isShowNoRemoteLayout(List<IRRemoteItemInfo> remotesList) {
        boolean find = hasIRController(remotesList);
        if (find) {
            no_remote_layout.setVisibility(View.GONE);
            remotes_ListView.setVisibility(View.VISIBLE);
        } else {
            no_remote_layout.setVisibility(View.VISIBLE);
            remotes_ListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // autoRefresh starts the refresh animation and calls the listener set in onViewCreated,
        // which leads to refreshData.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, so edits made to the shared item objects while another screen
        // was on top, such as a new name, become visible.
        remoteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; any that arrive while stopped are
        // not delivered here.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        // The controller works out from the event and sourceData what to do: action 0 reloads
        // everything, action 2 supplies a rebuilt source list, and any other value is ignored.
        RemoteListController remoteListController = new RemoteListController(event);
        remoteListController.parser(sourceData, bean -> {
            int toDoAction = bean.getToDoAction();
            switch (toDoAction) {
                case 0:
                    refreshData();
                    break;
                case 2:
                    List<IRRemoteItemInfo> list = RemoteDataConverUtil.
                            getDeviceAndIRRemoteItemInfos(bean.getSourceNewList());
                    // The converter result is checked for null, and in that case the current list
                    // and layout are left untouched.
                    if (list != null) {
                        remotesList.clear();
                        remotesList.addAll(list);
                        remoteAdapter.notifyDataSetChanged();
                        isShowNoRemoteLayout(list);
                        // Broadcasts so the desktop can reload its widgets after a pushed change.
                        sendUpdateMsg();
                    }

                    break;
                default:
                    return;
            }
        });
    }

    private void sendUpdateMsg() {
        mActivity.sendBroadcast(new Intent("RefreshDeskTopUtils.REFRESH_ACTION"));
    }

    /**
     * Returns on the first item with a non-null controller; an empty list gives false.
     */
    private boolean hasIRController(List<IRRemoteItemInfo> sourceList) {
        for (IRRemoteItemInfo item : sourceList) {
            IRControllerInfo irControllerInfo = item.getIrControllerInfo();
            if (irControllerInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshData();
    }

    @Override
    public void onItemShowClick(View view, int position) {
        // A negative position means the click did not map to a row, so it is ignored before
        // indexing the list.
        if (position < 0) {
            return;
        }
        IRRemoteItemInfo itemInfo = remotesList.get(position);
        IRControllerInfo controllerInfo = itemInfo.getIrControllerInfo();
        if (controllerInfo == null) {
            return;
        }

        // Optimistic toggle: the flag flips before the request, and onCustomError flips it back.
        // For example, false becomes true, and if the request fails it is set back to false, so
        // the row matches the server.
        controllerInfo.setHidden(!controllerInfo.isHidden());
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        String resId = controllerInfo.getResId();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = itemInfo.getFloorInfo().getFloorId();
        String devUUID = itemInfo.getDeviceInfo().getDeviceUuid();
        String roomId = itemInfo.getRoomInfo().getRoomId();
        IRControllerInfoForm form = new IRControllerInfoForm();
        form.setAuid(auid);
        form.setResId(resId);
        form.setHidden(controllerInfo.getHidden());
        form.setHomeId(homeId);
        form.setFloorId(floorId);
        form.setDevUUId(devUUID);
        form.setRoomId(roomId);
        RetrofitUtil.getInstance().createGatewayApi().updateIrWidget(form)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    remoteAdapter.notifyDataSetChanged();
                })
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomComplete() {
                        super.onCustomComplete();
                        // Only a successful update tells the desktop its data changed.
                        RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
                    }

                    @Override
                    public void onCustomError(Throwable error) {
                        super.onCustomError(error);
                        boolean hidden = controllerInfo.isHidden();
                        controllerInfo.setHidden(!hidden);
                        showError(error, R.string.operation_failure);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            return;
        }
        IRRemoteItemInfo itemInfo = remotesList.get(position);
        // Records the item as the globally selected IR entry before opening its control screen.
        FTP2PApi.setSelectIR(itemInfo);
        RemoteControlFragment remoteControlFragment = RemoteControlFragment.newInstance();
        remoteControlFragment.setWidgetInfo(itemInfo);
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, remoteControlFragment, "RemoteControlFragment");
    }

    @Override
    public void onItemSettingClick(int position) {
        if (position < 0) {
            return;
        }
        IRRemoteItemInfo itemInfo = remotesList.get(position);
        IRControllerInfo controllerInfo = itemInfo.getIrControllerInfo();
        // Settings open only for items that have an IR controller; device-only rows do nothing.
        if (controllerInfo == null) {
            return;
        }
        FTP2PApi.setSelectIR(itemInfo);
        RemoteSettingFragment remoteSettingFragment = RemoteSettingFragment.newInstance();
        remoteSettingFragment.setWidgetInfo(itemInfo);
        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, remoteSettingFragment, "RemoteSettingFragment");
    }
}
