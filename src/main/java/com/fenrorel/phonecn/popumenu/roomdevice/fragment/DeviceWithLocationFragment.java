/*
 * Shows the devices for one DeviceLocation as a list, or an empty view with a hint when there are
 * none, and handles the taps on each row. The location comes in as a bundle argument from
 * newInstance and is read in onCreate. onViewCreated binds the views and the adapter, and
 * onActivityCreated fills the list from the view model scoped to the activity. The list dariis is
 * shared by refreshDeviceListView and the click handlers, so every click position indexes the list
 * loaded last. Toggling visibility flips the local DeviceInfo first, sends it to the gateway, and
 * flips it back if the request fails.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceJoinOomiActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DevicesAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWithLocationVm;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.SceneRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DeviceWithLocationFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener {

    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    private static final String DEVICE_LOCATION = "DEVICE_LOCATION";
    private DeviceLocation deviceLocation;
    private SceneRecyclerView sceneRecyclerView;
    private DevicesAdapter devicesAdapter;
    private View emptyView;
    private TextView tvHint;
    /**
     * The list loaded last by refreshDeviceListView; click positions index into it, so it has to
     * match the data the adapter was given.
     */
    private List<DeviceAndRoomItemInfo> dariis;
    private TextView tvAdd;

    /**
     * The location is put into the arguments bundle rather than a field, so it survives when the
     * system recreates the fragment from its arguments.
     */
    public static DeviceWithLocationFragment newInstance(DeviceLocation deviceLocation) {
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_LOCATION, deviceLocation);
        DeviceWithLocationFragment fragment = new DeviceWithLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when no arguments were set; getDevicesByLocation then receives null.
            deviceLocation = (DeviceLocation) arguments.getSerializable(DEVICE_LOCATION);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sceneRecyclerView = view.findViewById(R.id.room_device_list_view);
        emptyView = view.findViewById(R.id.device_control_prompt);
        tvHint = view.findViewById(R.id.customize_title);
        sceneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        devicesAdapter = new DevicesAdapter(getContext());
        sceneRecyclerView.setAdapter(devicesAdapter);
        sceneRecyclerView.setOnItemClickListener(this);

        tvAdd = view.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views and the adapter exist when the list is first
        // filled.
        refreshDeviceListView();
    }

    public void refreshDeviceListView() {
        if (getView() == null && getActivity() != null) {
            return;
        }
        // The model is scoped to the hosting activity, so all fragments of that activity share one
        // instance.
        DeviceWithLocationVm deviceWithLocationVm = ViewModelProviders.of(getActivity()).get(DeviceWithLocationVm.class);
        dariis = deviceWithLocationVm.getDevicesByLocation(deviceLocation);
        // A null list and an empty list both show the empty view; otherwise the adapter gets the
        // new list.
        if (dariis == null || dariis.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            sceneRecyclerView.setVisibility(View.GONE);
            // The hint resource is parsed as HTML, so markup in the string is shown as styled
            // text.
            tvHint.setText(Html.fromHtml(getString(R.string.device_and_room_empty_device_hint)));
        } else {
            emptyView.setVisibility(View.GONE);
            sceneRecyclerView.setVisibility(View.VISIBLE);
            devicesAdapter.setDataList(dariis);
        }
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_device_with_location, null);
    }

    /**
     * Flips the hidden flag on the local DeviceInfo and in the request at the same time: 1 becomes
     * 0 and 0 becomes 1. Any other value leaves the local flag as it is, and the request's hidden
     * field is not set.
     */
    @Override
    public void onItemShowClick(View view, int position) {
        // Negative positions are ignored so dariis is never indexed with them.
        if (position < 0) {
            return;
        }
        final DeviceInfo deviceInfo = dariis.get(position).getDeviceInfo();
        if (deviceInfo != null) {
            final DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.setActive(1);
            deviceStatus.setDeviceUuid(deviceInfo.getDeviceUuid());
            if (deviceInfo.getHidden() == 1) {
                deviceStatus.setHidden(0);
                deviceInfo.setHidden(0);
            } else if (deviceInfo.getHidden() == 0) {
                deviceStatus.setHidden(1);
                deviceInfo.setHidden(1);
            }
            deviceStatus.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            GatewayApiUtil.updateDeviceStatus(deviceStatus, new CustomObserver<HttpResult>() {
                @Override
                public void onCustomSubscribe(Disposable d) {
                    // The subscription is handed to the base fragment through
                    // addDisposableUtilDestroy.
                    addDisposableUtilDestroy(d);
                }

                @Override
                public void onCustomNext(HttpResult httpResult) {
                    // Only code "1000" refreshes the desktop and the list and shows a toast; any
                    // other code flips the local item back.
                    if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                        RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
                        devicesAdapter.notifyDataSetChanged();
                        // The toast follows the value that was sent: 0 means the device is now
                        // shown, 1 means it is now hidden.
                        if (deviceStatus.getHidden() == 0) {
                            OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.show_device));
                        } else if ((deviceStatus.getHidden()) == 1) {
                            OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.hide_device));
                        }

                    } else {
                        // Undoes the optimistic flip, then redraws the list so the row shows the
                        // earlier state again.
                        if (deviceInfo.getHidden() == 1) {
                            deviceInfo.setHidden(0);
                        } else if (deviceInfo.getHidden() == 0) {
                            deviceInfo.setHidden(1);
                        }
                        devicesAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    e.printStackTrace();
                    // A network error undoes the local flip in the same way.
                    if (deviceInfo.getHidden() == 1) {
                        deviceInfo.setHidden(0);
                    } else if (deviceInfo.getHidden() == 0) {
                        deviceInfo.setHidden(1);
                    }
                }

                @Override
                public void onCustomComplete() {

                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            return;
        }
        DeviceAndRoomItemInfo deviceInfo = dariis.get(position);
        // Rows without a DeviceInfo do not open the details screen. The whole item, room data
        // included, is passed on.
        if (deviceInfo.getDeviceInfo() != null) {
            ActivityIntent.startActivityWithData(mActivity, DeviceDetailsActivity.class, deviceInfo);
        }
    }

    @Override
    public void onItemSettingClick(int position) {
        if (position < 0) {
            return;
        }
        DeviceAndRoomItemInfo deviceInfo = dariis.get(position);
        // Same check as onItemClick, but opens the settings screen instead.
        if (deviceInfo.getDeviceInfo() != null) {
            ActivityIntent.startActivityWithData(mActivity, DeviceSettingsActivity.class, deviceInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button is registered with this listener in onViewCreated.
        if (view.getId() == R.id.tv_add) {
            ActivityIntent.startActivity(mActivity, DeviceJoinOomiActivity.class);
        }
    }
}
