/*
 * First step of deputy-control setup: it lists the device's configurable buttons fetched from the
 * gateway API, with a hint row after them. onViewCreated builds the RecyclerView and adapter over
 * the shared configDetailInfos list, installs the click listener, and then calls getData. getData
 * resolves the activity-scoped DeviceRoomViewModel and requests the config list for that view
 * model's device. When the response arrives, the list is refilled, a hint entry is added at the
 * end, and the adapter is notified. Tapping a button row stores its entry in the view model and
 * pushes ControlSettingFragment, which reads that entry back.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.secondary;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.listener.DefaultRecyclerItemClickListener;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteBaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function: 子控按键选择
 */
public class ControlButtonChooseFragment extends RemoteBaseFragment {

    /**
     * proId marker for the extra hint entry added after the server's list; ButtonChooseAdapter
     * uses it to choose the hint layout.
     */
    public static final int HINT_CONFIG = -100;
    /**
     * Back-stack tag passed to FragmentUtil.addFragment; the hosting activity turns the current
     * tag into a title.
     */
    public static final String BS_TAG = "SecondaryControlButtonChooseFragment";

    private RecyclerView lv_secondary;
    private ButtonChooseAdapter buttonChooseAdapter;

    private DeviceRoomViewModel deviceRoomVM;

    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private List<UIPartConfigDetailInfo> configDetailInfos = new ArrayList<>();

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.activity_secondary_control_setting, null);
    }

    public static ControlButtonChooseFragment newInstance() {
        return new ControlButtonChooseFragment();
    }

    private void getData() {
        // Scoped to the activity, so this is the instance SecondaryControlSettingActivity filled
        // and ControlSettingFragment reads later.
        deviceRoomVM = ViewModelProviders.of(activity).get(DeviceRoomViewModel.class);
        getUIConfig(deviceRoomVM.getDeviceInfo());
    }

    private void getUIConfig(DeviceInfo deviceInfo) {
        // Request body carrying the device uuid from the view model and the logged-in account's
        // auid.
        HashMap hashMap = new HashMap<>();
        hashMap.put("devUuid", deviceInfo.getDeviceUuid());
        hashMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // The loading dialog opens on subscribe and closes in doFinally on both success and error;
        // ioToMain delivers the callbacks on the main thread so they can touch views.
        RetrofitUtil.getInstance().createGatewayApi()
                .getDeviceDeputyControlConfigDetail(hashMap)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(activity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription so it is disposed together with the fragment.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart result) {
                        super.onCustomNext(result);
                        // Clearing before addAll stops a repeated load from duplicating rows.
                        configDetailInfos.clear();
                        configDetailInfos.addAll(result.getConfigList());
                        // The hint entry is added after the server entries, so it is always the
                        // last row.
                        UIPartConfigDetailInfo uiPartConfigDetailInfo = new UIPartConfigDetailInfo();
                        uiPartConfigDetailInfo.setProId(HINT_CONFIG);
                        configDetailInfos.add(uiPartConfigDetailInfo);
                        buttonChooseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Failures leave the list as it was and pass the error to showError with
                        // the data_parsing_error message.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lv_secondary = view.findViewById(R.id.lv_secondary);
        lv_secondary.setLayoutManager(new LinearLayoutManager(getContext()));
        buttonChooseAdapter = new ButtonChooseAdapter();
        lv_secondary.setAdapter(buttonChooseAdapter);
        // The adapter now shares configDetailInfos, so later refills only need a notify.
        buttonChooseAdapter.setConfigList(configDetailInfos);
        lv_secondary.addOnItemTouchListener(new DefaultRecyclerItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // size - 1 > position excludes the last index, which is the hint row. With three
                // entries, taps on positions 0 and 1 open settings and a tap on 2 does nothing.
                if (configDetailInfos.size() - 1 > position) {
                    // deviceRoomVM is only assigned once getData has run.
                    if (deviceRoomVM != null) {
                        UIPartConfigDetailInfo uiPartConfigDetailInfo = configDetailInfos.get(position);
                        // The chosen button entry is handed over through the view model;
                        // ControlSettingFragment reads its proId and its current status value.
                        deviceRoomVM.setConfigDetailInfo(uiPartConfigDetailInfo);
                        // Added under ControlSettingFragment.BS_TAG so the activity can title the
                        // new page.
                        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content,
                                ControlSettingFragment.newInstance(), ControlSettingFragment.BS_TAG);
                    }
                }
            }
        });
        getData();
    }
}
