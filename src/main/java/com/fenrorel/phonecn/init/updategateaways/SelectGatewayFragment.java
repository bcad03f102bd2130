/*
 * Final step of the flow, listing devices from UpdateGatewaysUtil.getDeviceInfoList and linking a
 * tapped one to the current room on the server. If the first load returns no devices, the
 * activity's updateFinish is called at once. A successful link, or the server code "4003", clears
 * the back stack and reloads the device list. If that reload is empty the flow finishes; otherwise
 * QuickConnectFragment is pushed to start the next device. The device list lives in the shared
 * GatewaysViewModel, which the adapter and the click handler both read.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.arm.ItemDecorationDivider20pix;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class SelectGatewayFragment extends BaseFragment {
    public static final String TAG = "GATEWAY";
    private UpdateGatewaysActivity ugActivity;
    private GatewaysViewModel gatewaysViewModel;
    private RecyclerView recyclerView;
    private UpdateGatewaysAdapter updateGatewaysAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so the activity and view model are ready before initView inflates with
        // ugActivity; the cast requires an UpdateGatewaysActivity host.
        ugActivity = (UpdateGatewaysActivity) context;
        gatewaysViewModel = ViewModelProviders.of(ugActivity).get(GatewaysViewModel.class);
        ugActivity.showBack();
    }

    @Override
    protected View initView() {
        return View.inflate(ugActivity, R.layout.fragment_select_gateway, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.select_gateway_rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(ugActivity));
        recyclerView.addItemDecoration(new ItemDecorationDivider20pix());
        updateGatewaysAdapter = new UpdateGatewaysAdapter(ugActivity);
        updateGatewaysAdapter.setGatewaysViewModel(gatewaysViewModel);
        recyclerView.setAdapter(updateGatewaysAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                ugActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the view model's device list, the same list the adapter was
                // given.
                relateGatewayToRoom(gatewaysViewModel.getDeviceInfoList().get(position), gatewaysViewModel);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        UpdateGatewaysUtil.getDeviceInfoList(
                deviceInfoList -> checkUnrelatedDevices(deviceInfoList));
    }

    private void checkUnrelatedDevices(List<DeviceInfo> deviceInfoList) {
        // A null or empty list means no gateway is left to link, so the flow ends without storing
        // anything.
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            ugActivity.updateFinish();
            return;
        }
        gatewaysViewModel.setDeviceInfoList(deviceInfoList);
        updateGatewaysAdapter.notifyDataSetChanged();
    }

    private void relateGatewayToRoom(DeviceInfo deviceInfo, GatewaysViewModel gatewaysViewModel) {
        // The raw map carries auid, deviceUuid and roomId; a current room must already be set in
        // the view model, since getCurrentRoom is dereferenced.
        HashMap params = new HashMap<>();
        String deviceUUID = deviceInfo.getDeviceUuid();
        params.put("auid", gatewaysViewModel.getAuid());
        params.put("deviceUuid", deviceUUID);
        params.put("roomId", gatewaysViewModel.getCurrentRoom().getRoomId());
        // OomiHttpNoDataFunction turns the response into a Completable that succeeds or errors;
        // doFinally hides the loading dialog on every outcome.
        RetrofitUtil.getInstance().createGatewayApi().createGatewayRoomRelation(params)
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // Unlike the select screens, the loading dialog is shown in the observer's
                        // onStart rather than in doOnSubscribe.
                        DialogUtils.getInstance().showOomiDialog(ugActivity);
                    }

                    @Override
                    protected void onActionComplete() {
                        refreshDeviceInfoList();
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        // Only an OomiHttpCodeException carries a server code; every other error
                        // takes the generic failure message.
                        if (e instanceof OomiHttpCodeException) {
                            // 4003: the gateway is already connected
                            if ("4003".equals(((OomiHttpCodeException) e).getCode())) {
                                OomiToast.showOomiToast(getString(R.string.gateway_has_connected));
                                // The already-connected case is treated like success, so the flow
                                // still moves on to the next device.
                                refreshDeviceInfoList();
                            } else {
                                showError(e, R.string.gateway_connect_failed);
                            }
                        } else {
                            showError(e, R.string.gateway_connect_failed);
                        }
                    }
                });
    }

    private void refreshDeviceInfoList() {
        // Clearing the back stack first means the home, floor and room screens do not remain
        // beneath the next QuickConnectFragment.
        ugActivity.clearBackStack();
        UpdateGatewaysUtil.getDeviceInfoList(list -> {
            if (list == null || list.size() == 0) {
                ugActivity.updateFinish();
            } else {
                gatewaysViewModel.setDeviceInfoList(list);
                updateGatewaysAdapter.notifyDataSetChanged();
                ugActivity.addFragment(new QuickConnectFragment(), QuickConnectFragment.TAG);
            }
        });

    }
}
