/*
 * Shows a gateway's settings as a server-supplied list and turns each tapped row into a screen, a
 * confirmation dialog or a gateway request, chosen by the row's numeric id. On first start it
 * fetches the list with the selected home id, the logged-in account id and the device uuid from
 * the arguments; after a state restore it renders the cached list instead. Confirmation dialogs
 * are built lazily, kept in fields and reused, and the Wi-Fi status, system reset and data upload
 * actions run through RxRetry with a start request and a status check. Every subscription is
 * registered with addDisposableUtilDestroy and shows loading until doFinally hides it. The nested
 * adapter reads row titles from a typed array that the fragment recycles when its view is
 * destroyed.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GatewayWIfiStatusInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.request.model.GatewayDetailConfigsRequest;
import com.fenrorel.ftnetworklibrary.request.model.ResetDeviceRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.popumenu.setting.ResourceValidator;
import com.fenrorel.phonecn.popumenu.setting.gateway.network.NetWorkTestActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.resetdevice.ResetDeviceActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.router.RouterFactoryModeActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.version.GatewayChangelogFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.version.GatewayCurrentVersionFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.version.GatewayUpdateFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayCableNetFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayWifiActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.GatewayConnectErrorActivity;
import com.fenrorel.phonecn.popumenu.setting.gateway.zwave.GatewayZWaveActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.logic.RxRetry;
import com.fenrorel.wifi.FTWifiHelper;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GatewayDetailFragment extends BaseSettingFragment {
    private static final String DEV_UUID = "DEV_UUID";
    private static final String DEV_INFO = "DEV_INFO";

    /**
     * mHits keeps the uptime of the last COUNTS taps on the factory-mode button, oldest first;
     * COUNTS taps inside DURATION milliseconds open the factory-mode screen.
     */
    private static final long DURATION = 1000;

    private static final int COUNTS = 5;
    private long[] mHits = new long[COUNTS];

    public static final String BS_TAG = "GatewayDetail";

    /**
     * deviceInfo is read by index elsewhere in this class: 0 is the floor id, 1 the room id and 2
     * the device uuid, and the whole array goes to the Z-Wave screen.
     */
    public static GatewayDetailFragment newInstance(String deviceUuid, String[] deviceInfo) {
        Bundle args = new Bundle();
        args.putString(DEV_UUID, deviceUuid);
        args.putStringArray(DEV_INFO, deviceInfo);
        GatewayDetailFragment fragment = new GatewayDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String[] infos;

    /**
     * Package-visible rather than private so the save-state helper can read and write it; holds
     * the last fetched config list.
     */
    @AutoRestore
    AllConfigInfoInPart configs;
    private RecyclerView rvGatewayConfigs;
    private GatewayConfigAdapter gatewayConfigAdapter;
    private String devUuid;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Arguments are assumed present, so instances must come from newInstance; a missing uuid
        // becomes an empty string.
        devUuid = getArguments().getString(DEV_UUID, "");
        infos = getArguments().getStringArray(DEV_INFO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The typed array belongs to this view's adapter, which is rebuilt on every onViewCreated,
        // so each array is recycled once with its view.
        if (gatewayConfigAdapter != null) {
            gatewayConfigAdapter.titleArray.recycle();
        }
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_detail_config, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvGatewayConfigs = view.findViewById(R.id.rv_gateway_configs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvGatewayConfigs.setLayoutManager(layoutManager);
        gatewayConfigAdapter = new GatewayConfigAdapter(getContext(), R.layout.item_gateway_config);
        // The listener passes the row's data item, not its position, to the dispatcher.
        gatewayConfigAdapter.setOnItemClickListener((adapter, view1, position) -> navigateFunction(gatewayConfigAdapter.getItem(position))
        );
        rvGatewayConfigs.setAdapter(gatewayConfigAdapter);

        view.findViewById(R.id.factoryModeBtn).setOnClickListener(
                v -> continuousClick(COUNTS, DURATION)
        );
    }

    /**
     * Each tap shifts the window left and stores the current uptime last. Example: taps at 0, 200,
     * 400, 600 and 800 ms leave mHits[0] = 0, and 0 >= 800 - 1000, so the fifth tap fires. With
     * fewer than five taps mHits[0] is still 0, which passes only if the device booted under a
     * second ago.
     */
    private void continuousClick(int count, long time){
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the window means a sixth quick tap cannot fire again; five new taps are
            // needed.
            mHits = new long[COUNTS];
            // 这里处理点击后的行为
            Intent intent = new Intent(getContext(), RouterFactoryModeActivity.class);
            // Requires infos to hold at least three entries, or this throws.
            intent.putExtra("floorId",infos[0]);
            intent.putExtra("roomId",infos[1]);
            intent.putExtra("deviceUuid",infos[2]);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restoring must run before the check below so that configs is already filled.
        if (savedInstanceState != null) {
            GatewayDetailFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && configs != null) {
            renderConfigs();
        } else {
            // Reached on first creation, or when saved state held no configs.
            accessConfigInfo();
        }
    }

    private void accessConfigInfo() {
        // The request uses the selected home, the logged-in account and this fragment's device
        // uuid.
        accessConfig(new GatewayDetailConfigsRequest(HomeInfoDOImpl.getSelectHomeId(), AccountDOImpl.getLoginAccountAuid(), devUuid)
        ).compose(RxUtil.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .subscribe(new GlobalObserver<AllConfigInfoInPart>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart configs) {
                        // Stored before rendering because renderConfigs reads the field, and
                        // onSaveInstanceState saves it.
                        GatewayDetailFragment.this.configs = configs;
                        renderConfigs();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // doFinally hides the loading indicator on both success and error.
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * The convert function unwraps the HTTP result into the config payload that the subscriber
     * receives.
     */
    private Observable<AllConfigInfoInPart> accessConfig(GatewayDetailConfigsRequest gatewayDetailConfigsRequest) {
        return RetrofitUtil.getInstance().createGatewayApi().getGatewayDetailConfigs(gatewayDetailConfigsRequest)
                .map(new OomiHttpConvertFunction<>());
    }

    private void renderConfigs() {
        if (configs == null) return;
        List<UIPartConfigDetailInfo> configList = configs.getConfigList();
        // addData appends, so a second call on the same adapter would duplicate rows; the shown
        // paths call it once per new adapter.
        gatewayConfigAdapter.addData(configList);
    }

    private void navigateFunction(UIPartConfigDetailInfo info) {
        // Ids 1 to 8 each map to one action; any other id does nothing. Id 3 opens the update path
        // and id 5 the current-version page.
        switch (info.getProId()) {
            case 1:
                checkWifiStatus();
                break;
            case 2:
                navigateZwave();
                break;
            case 5:
                navigateFirmwareVersion(false);
                break;
            case 3:
                navigateFirmwareVersion(true);
                break;
            case 4:
                askShareData();
                break;
            case 6:
                askResetSystem();
                break;
            case 7:
                askResetDevice();
                break;

            case 8:
                askCheckGateway();
                break;
        }
    }

    private void askCheckGateway() {
        FTWifiHelper ftWifiHelper= FTWifiHelper.getInstance(getActivity());
        // Without Wi-Fi the user is asked to switch networks first; otherwise the network test
        // screen opens directly.
        if (!ftWifiHelper.isWifiConnected()) {
            showWifiDialog();
        } else {
            ActivityIntent.startActivity(getActivity(), NetWorkTestActivity.class);
        }
    }

    private OomiTwoOptionsDialog wifiHintDialog = null;
    private void showWifiDialog() {
        // The dialog is built on first use and reused; the isVisible check keeps it from being
        // shown twice.
        if (wifiHintDialog == null) {
            wifiHintDialog = new OomiTwoOptionsDialog();
            wifiHintDialog.setViewData(getString(R.string.change_wifi),
                    getString(R.string.change_wifi_des), getString(R.string.change_wifi_right_button));
            wifiHintDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    OobUtils.toWiFiSetPage(getActivity());
                }
            });
        }
        if (!wifiHintDialog.isVisible()) {
            wifiHintDialog.show(getFragmentManager(), null);
        }
    }

    private OomiTwoOptionsDialog askResetDeviceOption;
    private void askResetDevice() {
        if (askResetDeviceOption == null) {
            askResetDeviceOption = new OomiTwoOptionsDialog();
            askResetDeviceOption.setViewData(getString(R.string.reset_device_title), getString(R.string.reset_device_content));
            askResetDeviceOption.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    tryToStartResetDevice();
                }
            });
        }
        if (!askResetDeviceOption.isVisible()) {
            askResetDeviceOption.show(getChildFragmentManager(), "shared");
        }
    }

    /**
     * Needs infos to hold the floor id at 0 and the room id at 1.
     */
    private void tryToStartResetDevice() {
        final String auid = AccountDOImpl.getLoginAccountAuid();
        final String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = infos[0];
        String roomId = infos[1];
        ResetDeviceRequest request = new ResetDeviceRequest();
        request.setAuid(auid);
        request.setHomeId(homeId);
        request.setFloorId(floorId);
        request.setRoomId(roomId);
        request.setDeviceUuid(devUuid);
        // The filter-code function checks the response code before the observer sees the result.
        RetrofitUtil.getInstance().createGatewayApi().manualDeleteZwaveDevice(request)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> hideLoading())
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(HttpResult response) {
                        super.onCustomNext(response);
                        // The same request object is passed on, so the reset screen gets the ids
                        // used here.
                        ActivityIntent.startActivityWithData(getActivity(), ResetDeviceActivity.class, request);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Errors are shown with the reset-device message as context.
                        showError(e, R.string.oc_gateway_reset_device);
                    }
                });
    }

    private OomiTwoOptionsDialog shareDataOption;
    private void askShareData() {
        if (shareDataOption == null) {
            shareDataOption = new OomiTwoOptionsDialog();
            shareDataOption.setViewData(getString(R.string.sharing_data), getString(R.string.sharing_data_content),
                    getString(R.string.cancel), getString(R.string.upload));
            shareDataOption.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    tryToUploadFile();
                }
            });
        }
        if (!shareDataOption.isVisible()) {
            shareDataOption.show(getChildFragmentManager(), "shared");
        }
    }

    private OomiTwoOptionsDialog resetSystemOption;
    private void askResetSystem() {
        if (resetSystemOption == null) {
            resetSystemOption = new OomiTwoOptionsDialog();
            resetSystemOption.setViewData(getString(R.string.gateway_reset_system_title),
                    getString(R.string.gateway_reset_system_content), getString(R.string.cancel),
                    getString(R.string.gateway_reset_system_action), R.drawable.ic_reset_gateway);
            resetSystemOption.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    tryToResetSystem();
                }
            });
        }
        if (!resetSystemOption.isVisible()) {
            resetSystemOption.show(getChildFragmentManager(), "reset");
        }
    }

    private void navigateZwave() {
        Intent intent = new Intent(getContext(), GatewayZWaveActivity.class);
        intent.putExtra("deviceInfo", infos);
        startActivity(intent);
    }

    private void checkWifiStatus() {
        BaseGatewayRequest request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(), devUuid);
        // Sends a start request, then polls the Wi-Fi status; the retry and polling rules are
        // those of RxRetry, fed the code string given here.
        RxRetry.auto()
                .pre(getWifiStatus(request))
                .retryWhen("4361")
                .loopCheck(watchWifiStatus(request))
                .compose(RxUtil.ioToMain())
                .doFinally(this::hideLoading)
                .subscribe(new GlobalObserver<GatewayWIfiStatusInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                        showLoading();
                    }

                    /**
                     *  EthSta = false，表示wifi连接
                     *  EthSta = true，表示网线连接
                     */
                    @Override
                    public void onCustomNext(GatewayWIfiStatusInfo wifiStatusInfo) {
                        boolean isNetCableConnected = wifiStatusInfo.isEthSta();
                        if(isNetCableConnected){
                            // This branch is reached only when isEthSta() is true, so the cable
                            // page always receives true.
                            navigateCablePage(wifiStatusInfo.isEthSta());
                        }else{
                            navigateWifiStatus(devUuid, wifiStatusInfo);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Any error opens the connection-error screen rather than showing a
                        // message.
                        connectErrorToApMode();
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * flatMapCompletable turns the response into plain completion or an error through the no-data
     * function, so only success matters here.
     */
    private Completable getWifiStatus(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().getGatewayWifiStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    /**
     * Each polled response is converted to the status object that the subscriber receives.
     */
    private Observable<GatewayWIfiStatusInfo> watchWifiStatus(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().checkGatewayWifiStatus(request)
                .map(new OomiHttpConvertFunction<>());
    }

    public void connectErrorToApMode() {
        ActivityIntent.startActivity(getActivity(), GatewayConnectErrorActivity.class);
    }

    private void navigateFirmwareVersion(boolean update) {
        if (update) {
            // The changelog screen is shown when the gateway is below 3.0.0 or when no activity is
            // attached.
            boolean v3Above = isV3Above();
            FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content,
                    v3Above ? GatewayUpdateFragment.newInstance(devUuid) : GatewayChangelogFragment.newInstance(devUuid),
                    "GatewayChangelog");
        } else {
            FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content, GatewayCurrentVersionFragment.newInstance(devUuid), "GatewayCurrentVersion");
        }
    }

    /**
     * @param devUuid       设备uuid
     */
    private void navigateWifiStatus(String devUuid, GatewayWIfiStatusInfo wifiStatusInfo) {
        Intent intent = new Intent(getContext(), GatewayWifiActivity.class);
        intent.putExtra("devUuid", devUuid);
        intent.putExtra("WIFI_STATUS", wifiStatusInfo);
        startActivity(intent);
    }


    private void navigateCablePage(boolean isNetCableConnected) {
        FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content, GatewayCableNetFragment.newInstance(isNetCableConnected),
                "GatewayCableNet");
    }

    /**
     * Starts a system reset and then polls its status; on success it shows a tip and opens the
     * main content screen.
     */
    public void tryToResetSystem() {
        BaseGatewayRequest request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(), devUuid);
        RxRetry.auto()
                .pre(resetSystem(request))
                .retryWhen("4363")
                .loopCheck(checkResetSystemStatus(request))
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                        showLoading();
                    }

                    @Override
                    protected void onActionComplete() {
                        showTip(getString(R.string.oc_gateway_reset_system_success));
                        startActivity(new Intent(getContext(), ContentActivity.class));
                    }

                    @Override
                    protected void onActionError(Throwable throwable) {
                        showError(throwable, R.string.oc_gateway_reset_system_failure);
                    }
                });
    }

    private Completable resetSystem(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().resetSystem(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    private Completable checkResetSystemStatus(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().checkResetSystemStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    /**
     * Starts the log upload and then polls its status; retrying has no count limit but is capped
     * by totalTimeout(120).
     */
    public void tryToUploadFile() {
        BaseGatewayRequest request = new BaseGatewayRequest(AccountDOImpl.getLoginAccountAuid(), devUuid);
        RxRetry.auto()
                .pre(uploadGatewayFile(request))
                .retryWhen("4364")
                .retryInfinitely()
                .totalTimeout(120)
                .loopCheck(checkUploadGatewayFileStatus(request))
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                        showLoading();
                    }

                    @Override
                    protected void onActionComplete() {
                        showTip(getString(R.string.gateway_share_date_success));
                    }

                    @Override
                    protected void onActionError(Throwable throwable) {
                        showError(throwable, R.string.oc_gateway_share_data_failure);
                    }
                });
    }

    private Completable uploadGatewayFile(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().uploadGatewayFile(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    private Completable checkUploadGatewayFileStatus(BaseGatewayRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().checkUploadGatewayFileStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    private boolean isV3Above() {
        // The selected gateway comes from the activity-scoped GatewayViewModel; with no activity
        // attached the result is false.
        if (getActivity() != null) {
            GatewayViewModel gatewayViewModel = ViewModelProviders.of(getActivity())
                    .get(GatewayViewModel.class);
            DeviceInfo gatewayInfo = gatewayViewModel.getSelectedGatewayInfo();
            return GatewayUtil.isV3Above(gatewayInfo);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Configs is written to the bundle as JSON before the superclass saves its own state.
        GatewayDetailFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds config rows, using each row's id as an index into the gateway_config_item typed array
     * for its title.
     */
    public static class GatewayConfigAdapter extends BaseQuickAdapter<UIPartConfigDetailInfo, BaseViewHolder> {
        private TypedArray titleArray;

        public GatewayConfigAdapter(Context context, int layoutResId) {
            super(layoutResId);
            // The typed array stays open for the adapter's lifetime and is recycled by the
            // fragment in onDestroyView.
            titleArray = context.getResources().obtainTypedArray(R.array.gateway_config_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, UIPartConfigDetailInfo item) {
            // Rows whose id ResourceValidator rejects are hidden with GONE instead of being
            // dropped from the data.
            if(ResourceValidator.isValid(titleArray,item.getProId())){
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_config_name, titleArray.getResourceId(item.getProId(),0));
                // The divider is hidden on the last row: with 4 items, position 3 gives 3 + 1 ==
                // 4, so it is hidden.
                helper.setVisible(R.id.setting_item_line, getItemCount() != helper.getAdapterPosition() + 1);
            }else{
                helper.itemView.setVisibility(View.GONE);
            }
        }
    }
}
