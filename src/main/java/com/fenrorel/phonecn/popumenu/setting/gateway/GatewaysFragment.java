/*
 * Lists every gateway device of the selected home and opens a detail screen for the one tapped.
 * accessGateways fetches the floor tree from the gateway API once and caches it in gateways.
 * renderUi then flattens floors, rooms and devices on a background thread into one row per device
 * and appends those rows to GatewaysAdapter. A tap points the default P2P link at that device,
 * stores it in the activity-scoped GatewayViewModel and pushes GatewayDetailFragment onto the back
 * stack. Every subscription is passed to addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.request.RequestArgsFactory;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.Md5Util;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GatewaysFragment extends BaseSettingFragment {
    public static final String BS_TAG = "Gateways";

    /**
     * The arguments Bundle is always empty, because the list screen takes no parameters.
     */
    public static GatewaysFragment newInstance() {
        Bundle args = new Bundle();
        GatewaysFragment fragment = new GatewaysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Floors from the last successful fetch. The field stays null until then, and while it is null
     * accessGateways goes to the network instead of reusing it.
     */
    private List<DeviceFloorInfo> gateways;
    private GatewaysAdapter gatewaysAdapter;

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateways, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvGateways = view.findViewById(R.id.rv_gateways);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGateways.setLayoutManager(layoutManager);

        // Each row is a GatewayAdapterView built by convertGatewayView, so a click can read the
        // row's floor and room as well as its device.
        gatewaysAdapter = new GatewaysAdapter(R.layout.item_gateway_administration);
        gatewaysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GatewayAdapterView gatewayAdapterView = gatewaysAdapter.getItem(position);
                DeviceRoomInfo deviceRoomInfo = gatewayAdapterView.deviceRoomInfo;
                DeviceFloorInfo deviceFloorInfo = gatewayAdapterView.deviceFloorInfo;
                DeviceInfo deviceInfo = gatewayAdapterView.deviceInfo;

                // The path array is always ordered floor id, room id, then device uuid, taken from
                // the clicked row.
                navigateDetail(deviceInfo, new String[]{deviceFloorInfo.getFloorId(), deviceRoomInfo.getRoomId(), deviceInfo.getDeviceUuid()});
            }
        });

        rvGateways.setAdapter(gatewaysAdapter);
        // Loading starts only after the adapter is attached, because results are appended straight
        // into gatewaysAdapter.
        accessGateways();
    }

    /**
     * The order matters here. The P2P target is switched and the device is stored in the ViewModel
     * obtained from the activity before the detail fragment is added. Any fragment of the same
     * activity that asks for GatewayViewModel therefore gets this instance with the selection
     * already set.
     */
    private void navigateDetail(DeviceInfo deviceInfo, String[] strings) {
        changeDefaultP2P(deviceInfo);
        final GatewayViewModel gatewayViewModel = ViewModelProviders.of(getActivity()).get(GatewayViewModel.class);
        gatewayViewModel.setSelectedGatewayInfo(deviceInfo);
        FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content, GatewayDetailFragment.newInstance(deviceInfo.getDeviceUuid(), strings), "GatewayDetail");
    }

    /**
     * Points the link manager at the device's P2P uid and sets the P2P user to the MD5 of the
     * logged-in account id, converted to a string first.
     */
    private void changeDefaultP2P(DeviceInfo deviceInfo) {
        FTLinkManagers.setP2PID(deviceInfo.getPtopUid());
        String md5 = Md5Util.getMD5(String.valueOf(AccountDOImpl.getLoginAccountAccountId()));
        FTLinkManagers.setP2PUser(md5);
    }

    protected void accessGateways() {
        if (gateways != null) {
            renderUi(gateways);
            return;
        }
        // The request is scoped to the currently selected home and the logged-in account's auid.
        BaseHomeRequest allGatewayRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(), AccountDOImpl.getLoginAccountAuid());

        // Response bodies are unwrapped into the floor list by OomiHttpConvertFunction, and the
        // work is moved between threads by ioToMain. A network error arrives in onCustomError, so
        // gateways stays null and the next call fetches again.
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllGatewayInfo(RequestArgsFactory.convert(allGatewayRequest))
                .map(new OomiHttpConvertFunction<List<DeviceFloorInfo>>())
                .compose(RxUtil.<List<DeviceFloorInfo>>ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // doFinally runs after completion, after an error or on disposal, so the
                        // spinner started in onCustomSubscribe is hidden in each case.
                        hideLoading();
                    }
                })
                .subscribe(new GlobalObserver<List<DeviceFloorInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // The disposable is registered before the spinner is shown, so the request
                        // can be released even if showing the spinner fails.
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(List<DeviceFloorInfo> list) {
                        // The list is cached before rendering, so later calls to accessGateways
                        // reuse it without a request.
                        gateways = list;
                        renderUi(gateways);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RecyclerView rvGateways;

    /**
     * Converts floors into adapter rows off the main thread, then adds them on the main thread.
     * The doFinally also hides the loading indicator, which covers the path where cached data is
     * rendered without a fetch.
     */
    private void renderUi(List<DeviceFloorInfo> list) {
        convertGatewayView(list)
                .compose(RxUtil.<List<GatewayAdapterView>>ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                })
                .subscribe(new GlobalObserver<List<GatewayAdapterView>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);

                    }

                    @Override
                    public void onCustomNext(List<GatewayAdapterView> deviceInfo) {
                        // addData appends to whatever rows the adapter already holds; it does not
                        // replace them.
                        gatewaysAdapter.addData(deviceInfo);
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        showError(throwable);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Flattens the tree depth-first in floor, room, device order. For example, floor A with room 1
     * holding devices d1 and d2, plus floor B with rooms 2 and 3 holding d3 and d4, gives four
     * rows: A/1/d1, A/1/d2, B/2/d3, B/3/d4. Floors or rooms without devices add no rows.
     */
    private Observable<List<GatewayAdapterView>> convertGatewayView(List<DeviceFloorInfo> list) {
        return Observable.fromCallable(new Callable<List<GatewayAdapterView>>() {
            @Override
            public List<GatewayAdapterView> call() {
                ArrayList<GatewayAdapterView> gatewayAdapterViews = new ArrayList<>();
                for (DeviceFloorInfo deviceFloorInfo : list) {
                    List<DeviceRoomInfo> list = deviceFloorInfo.getList();
                    for (DeviceRoomInfo deviceRoomInfo : list) {
                        List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                        for (DeviceInfo deviceInfo : devList) {
                            GatewayAdapterView adapterView = new GatewayAdapterView();
                            adapterView.deviceFloorInfo = deviceFloorInfo;
                            adapterView.deviceRoomInfo = deviceRoomInfo;
                            adapterView.deviceInfo = deviceInfo;
                            gatewayAdapterViews.add(adapterView);
                        }
                    }
                }
                return gatewayAdapterViews;
            }
        });
    }

    /**
     * Binds each flattened row to item_gateway_administration using BaseQuickAdapter's convert
     * callback.
     */
    public static class GatewaysAdapter extends BaseQuickAdapter<GatewayAdapterView, BaseViewHolder> {

        public GatewaysAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GatewayAdapterView item) {
            // The location reads as the floor name, a space, then the room name. The update icon
            // follows isNeedUpdate. The divider is hidden only when the adapter position plus one
            // equals getItemCount: with 3 items, position 2 hides it.
            helper.setText(R.id.tv_gateway_name, item.deviceInfo.getDeviceName())
                    .setText(R.id.tv_location, item.deviceFloorInfo.getName() + " " + item.deviceRoomInfo.getName())
                    .setVisible(R.id.iv_need_update, item.deviceInfo.isNeedUpdate())
                    .setVisible(R.id.setting_item_line, getItemCount() != helper.getAdapterPosition() + 1);
        }
    }
}
