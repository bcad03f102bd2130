/*
 * Lets the user pick which devices belong to a device group, identified by the uuid of the
 * DeviceInfo carried in the launching intent. refreshUI loads the group's device configuration
 * from the gateway API and fills a floor/room list on the left and a device list on the right.
 * Tapping a room shows that room's devices, and tapping the selected-count label returns to the
 * chosen devices. The device adapter reports selection changes back here, which enables or greys
 * the title bar's save button. Saving sends the chosen uuids, and currentAction records whether
 * save or back started the flow, so a successful save reached from back also closes the page.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.constant.data.SystemLanguage;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UpdateDeviceGroupInfoFrom;
import com.fenrorel.ftnetworklibrary.request.model.DeviceInfoForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteBaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.FloorRoomAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备群组添加设备界面
 */
public class DeviceGroupAddDevFragment extends RemoteBaseFragment implements View.OnClickListener {

    public static final String BS_TAG = "DeviceGroupAddDevFragment";

    /**
     * Markers for what started the current save flow; autoNavigate only acts on ACTION_BACK, and
     * ACTION_INIT is the state before any save or back press.
     */
    private static final int ACTION_BACK = 37001;
    private static final int ACTION_SAVE = 37002;
    private static final int ACTION_INIT = 37003;

    private BaseSettingItemActivity activity;
    private TextView btnDone;

    private OomiTwoOptionsDialog saveDialog;
    private RecyclerView rlvRight;
    private RecyclerView rlvFloorRoom;
    private TextView tvSelectNum;

    private Group groupHint; // 空态提示Group
    private ImageView ivEmptyHint; // 空态图标
    private TextView tvEmptyHint; // 空态文字
    private FloorRoomAdapter floorRoomAdapter;
    private DeviceGroupAddAdapter deviceGroupAddAdapter;
    /**
     * Derived from deviceFloorInfoList and kept as the same object handed to floorRoomAdapter, so
     * it is cleared and refilled in place rather than reassigned.
     */
    private List<DeviceFloorAndRoomInfo> deviceFloorAndRoomList = new ArrayList<>();
    private List<DeviceFloorInfo> deviceFloorInfoList = new ArrayList<>();

    /**
     * Registered with the activity as its back-button interceptor, so a back press first runs
     * tryToNavBack instead of leaving directly.
     */
    private Runnable backAction = null;
    /**
     * Its uuid is sent as deviceGroupId in both the load and the save request.
     */
    private DeviceInfo currentDeviceInfo;

    private int currentAction = ACTION_INIT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSettingItemActivity; any other context makes this cast throw.
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
        currentDeviceInfo = ActivityIntent.getIntentData(activity, DeviceInfo.class);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        btnDone.setText(R.string.save);
        btnDone.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setOnClickListener(v -> {
            currentAction = ACTION_SAVE;
            // An empty selection goes through the warning dialog first instead of being saved
            // straight away.
            if (isEmptySelected()) {
                showSaveDialog();
            } else {
                saveDeviceGroupInfo();
            }
        });
        // Starts greyed out; only the adapter's onSelectedStatusModify callback enables it later.
        changeSaveStatus(false);
        backAction = () -> {
            currentAction = ACTION_BACK;
            tryToNavBack();
        };
        activity.interceptBackButton(backAction);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_device_group_add_dev_layout, null);
    }

    public static DeviceGroupAddDevFragment newInstance() {
        return new DeviceGroupAddDevFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlvFloorRoom = view.findViewById(R.id.rlv_rooms);
        rlvRight = view.findViewById(R.id.rlv_right);
        tvSelectNum = view.findViewById(R.id.tv_select_num);
        groupHint = view.findViewById(R.id.group_empty_hint);
        View gateWayLinkedLayout = view.findViewById(R.id.layout_gateway_linked);
        // INVISIBLE hides the gateway-linked block but keeps its space in the layout.
        gateWayLinkedLayout.setVisibility(View.INVISIBLE);
        if (SystemLanguage.ENGLISH.equals(LanguageUtil.getAppLanguage(getContext()))) {
            tvSelectNum.setGravity(Gravity.CENTER);
        }
        tvEmptyHint = view.findViewById(R.id.tv_empty_hint);
        ivEmptyHint = view.findViewById(R.id.iv_empty_hint);
        tvSelectNum.setOnClickListener(this);
        floorRoomAdapter = new FloorRoomAdapter(activity);
        floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
        rlvFloorRoom.setLayoutManager(new LinearLayoutManager(activity));
        rlvFloorRoom.setAdapter(floorRoomAdapter);
        // The position indexes deviceFloorAndRoomList. Passing it with false highlights that room
        // and makes the count label clickable as a way back to the selected view.
        floorRoomAdapter.setListener((view1, position) -> {
            deviceGroupAddAdapter.setLocation(deviceFloorAndRoomList.get(position));
            isShowSelectedDevices(false, position);
        });
        deviceGroupAddAdapter = new DeviceGroupAddAdapter(activity);
        rlvRight.addItemDecoration(new DividerGridItemDecoration(getContext()));
        rlvRight.setLayoutManager(new LinearLayoutManager(activity));
        rlvRight.setAdapter(deviceGroupAddAdapter);
        deviceGroupAddAdapter.setViewNotification(new DeviceGroupAddAdapter.ViewNotification() {
            @Override
            public void onSelectedStatusModify(boolean hasSelectedDevice) {
                changeSaveStatus(hasSelectedDevice);
            }

            @Override
            public void selectedCount(int count) {
                tvSelectNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, count)));
            }

            @Override
            public void currentPageItemStatus(int code, boolean isSelectedStatus) {
                // A true isSelectedStatus means the current page has nothing to list, so the list
                // is hidden and the empty hint group shown in its place.
                rlvRight.setVisibility(isSelectedStatus ? View.GONE : View.VISIBLE);
                groupHint.setVisibility(isSelectedStatus ? View.VISIBLE : View.GONE);
                if (code == 1) { // 1选中的设备为空 2当前房间无设备
                    ivEmptyHint.setImageResource(R.drawable.wall_switch_no_device);
                    tvEmptyHint.setText(R.string.wall_switch_empty_selected_devices);
                } else if (code == 2) {
                    ivEmptyHint.setImageResource(R.drawable.wall_switch_no_device);
                    tvEmptyHint.setText(R.string.wall_switch_empty_devices_in_current_room);
                }
            }
        });
        refreshUI();
    }

    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        HomeInfoDO selectHomeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        params.put("homeId", selectHomeInfoDO.getHomeId());
        params.put("auid", accountDO.getAuid());
        params.put("deviceGroupId", currentDeviceInfo.getDeviceUuid());
        RetrofitUtil.getInstance().createGatewayApi().getDeviceGroupActionDeviceConfig(params)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<DeviceGroupInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(DeviceGroupInfo deviceGroupInfo) {
                        super.onCustomNext(deviceGroupInfo);
                        // Both lists are cleared first so a repeated load replaces rather than
                        // duplicates entries.
                        deviceFloorInfoList.clear();
                        deviceFloorAndRoomList.clear();
                        deviceFloorInfoList.addAll(deviceGroupInfo.getDevices());
                        deviceFloorAndRoomList.addAll(WallSwitchHandleUtil.getDeviceFloorAndRoomList(deviceFloorInfoList));
                        floorRoomAdapter.notifyDataSetChanged();
                        // The starting selection is built from the raw server list, then the
                        // selected view is shown with no room highlighted (-1).
                        deviceGroupAddAdapter.initSelectDevices(deviceFloorInfoList);
                        deviceGroupAddAdapter.notifyDataSetChanged();
                        isShowSelectedDevices(true, -1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showError(throwable, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Only the uuid of each selected device is sent, in the order the adapter returns them; an
     * empty selection yields an empty list.
     */
    private List<DeviceInfoForm> getSelectDevices() {
        List<DeviceInfoForm> deviceInfoFormList = new ArrayList<>();
        List<DeviceAndRoomItemInfo> selectDevices = deviceGroupAddAdapter.getSelectDevices();
        for (DeviceAndRoomItemInfo selectDevice : selectDevices) {
            String uuid = selectDevice.getDeviceInfo().getDeviceUuid();
            DeviceInfoForm deviceInfoForm = new DeviceInfoForm();
            deviceInfoForm.setDeviceUuid(uuid);
            deviceInfoFormList.add(deviceInfoForm);
        }
        return deviceInfoFormList;
    }

    private void saveDeviceGroupInfo() {
        UpdateDeviceGroupInfoFrom form = new UpdateDeviceGroupInfoFrom();
        form.setAuid(AccountDOImpl.getLoginAccountAuid());
        form.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        form.setDeviceGroupId(currentDeviceInfo.getDeviceUuid());
        form.setDevices(getSelectDevices());
        DialogUtils dialogUtils = DialogUtils.getInstance();
        // The loading dialog is shown in onCustomSubscribe, and doFinally hides it again whether
        // the request succeeds, fails or is disposed.
        RetrofitUtil.getInstance().createGatewayApi().setDeviceGroupInfo(form)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(dialogUtils::hideOomiDialog)
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        DialogUtils.getInstance().showOomiDialog(activity);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult httpResult) {
                        super.onCustomNext(httpResult);
                        OomiToast.showOomiToast(getString(R.string.wall_switch_set_success));
                        // After success the selection is rebuilt from the last loaded list, the
                        // view returns to selected devices, and save is greyed, which also clears
                        // the flag isShowDialog reads before autoNavigate runs.
                        updateInfo();
                        isShowSelectedDevices(true, -1);
                        changeSaveStatus(false);
                        autoNavigate();
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        showError(throwable, R.string.wall_switch_set_failed);
                    }
                });
    }

    private void updateInfo() {
        deviceGroupAddAdapter.initSelectDevices(deviceFloorInfoList);
    }

    /**
     * With show=true and position=-1, the label becomes selected and unclickable, no room is
     * highlighted and the adapter switches to the chosen devices. With show=false and position 2,
     * the label becomes clickable, room 2 is highlighted and the adapter keeps the location the
     * caller set.
     */
    private void isShowSelectedDevices(boolean show, int position) {
        tvSelectNum.setSelected(show);
        tvSelectNum.setClickable(!show);
        floorRoomAdapter.changeSelectItem(position);
        if (show) deviceGroupAddAdapter.showSelectedDevices();
        deviceGroupAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the count label is registered with this listener; clicking it returns to the
        // selected-devices view.
        if (v.getId() == R.id.tv_select_num) {
            isShowSelectedDevices(true, -1);
        }
    }

    /**
     * The button's clickable state doubles as the pending-changes flag read by isShowDialog, so
     * the colour and that flag always change together.
     */
    private void changeSaveStatus(boolean clickable) {
        if (clickable) {
            btnDone.setClickable(true);
            btnDone.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        } else {
            btnDone.setClickable(false);
            btnDone.setTextColor(getResources().getColor(R.color.oomi_auxiliary_light_grey));
        }
    }

    private void autoNavigate() {
        // Only a save reached from the back flow closes the page; a save started from the save
        // button stays on it.
        switch (currentAction) {
            case ACTION_BACK:
                finishCurrentPage();
                break;
            default:
                break;
        }
    }

    private void tryToNavBack() {
        // When the save button is enabled, leaving asks about saving first; otherwise the page
        // closes at once.
        if (isShowDialog()) {
            showSaveDialog();
        } else {
            finishCurrentPage();
        }
    }

    public void finishCurrentPage() {
        // The interceptor is removed before onBackPressed so that the press is not handled by
        // backAction again.
        activity.interceptBackButton(null);
        activity.onBackPressed();
    }

    private boolean isShowDialog() {
        return btnDone.isClickable();
    }

    private boolean isEmptySelected() {
        return deviceGroupAddAdapter.getSelectedCount() == 0;
    }

    /**
     * The dialog is created once and reused; its listeners call autoNavigate and
     * saveDeviceGroupInfo, which read currentAction at click time, so they follow the latest
     * action.
     */
    private void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new OomiTwoOptionsDialog();
            saveDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    autoNavigate();
                }

                @Override
                public void onRightClick() {
                    saveDeviceGroupInfo();
                }
            });
        }
        // The empty-selection warning takes priority over the back and save wording, even when
        // back opened the dialog.
        if (isEmptySelected()) {
            saveDialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.dg_save_attention_desc));
        } else if (currentAction == ACTION_BACK) {
            saveDialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_exit_save_desc), null, getString(R.string.save));
        } else {
            saveDialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_save_desc), null, getString(R.string.save));
        }
        // Skips showing the same dialog fragment again while it is already on screen.
        if (!saveDialog.isVisible()) saveDialog.show(getChildFragmentManager(), null);
    }
}
