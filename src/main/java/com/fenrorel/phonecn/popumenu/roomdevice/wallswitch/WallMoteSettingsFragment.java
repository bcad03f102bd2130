/*
 * Runs the settings screen of a four-key wall switch: for each key the user picks a control tab (0
 * devices, 1 scene, 2 light, 3 curtain, going by the description strings) and the devices or scene
 * it drives. Data comes from the WallMoteViewModel shared with WallSwitchSettingsActivity.
 * onAttach gets that model, onViewCreated binds the views and loads AllMoteInfo, drops bad
 * channels and wires the adapters, then initStatus selects a key. Key taps, tab changes, back and
 * save go through numbered confirmation dialogs. Those steps share moteInfo, nextChannelToSelect,
 * nextTabToSelect, currentTab and dialogTypeBack. Saving sends the adapter's modified forms
 * through UpdateWallSwitchHelper, then relabels the keys.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.constant.data.SystemLanguage;
import com.fenrorel.ftnetworklibrary.linklevel.AllMoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteControlInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoForm;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.UpdateWallSwitchHelper;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.view.MoteControlButton;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.fenrorel.phonecn.view.MoteTabStrip;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 智能开关设置Fragment界面
 */
public class WallMoteSettingsFragment extends BaseFragment implements InterfaceUtil.OnPageTabStripListener, View.OnClickListener, InterfaceUtil.OnPageTabStripInterceptor {

    /**
     * Tab strip for the control types; this fragment is both its listener (pageTabIndex) and its
     * interceptor (intercept).
     */
    private MoteTabStrip moteTabStrip;
    //按键List
    private List<MoteControlButton> moteKeys = null;
    /**
     * rlvFloorRoom lists the floors and rooms of the current tab's devices; rlvRight shows
     * wallSwitchAdapter's items, as a list for device tabs and a grid for scenes.
     */
    private RecyclerView rlvFloorRoom, rlvRight;
    private TextView tvSelectDesc, tvSelectNum, tvEmptyHint;
    private ConstraintLayout gatewayLinked, roomLayout;
    private ImageView ivEmptyHint;
    private Group groupHint;

    /**
     * Taken from the view model in onViewCreated; it supplies the key list, the per-type control
     * info and the channel size.
     */
    private AllMoteInfo allMoteInfo;
    // 保存当前channel对应的MoteInfo
    private MoteInfo moteInfo;
    /**
     * Replaced in onViewCreated by the list held inside allMoteInfo, so clearErrorMoteInfo removes
     * entries from that shared list itself.
     */
    private List<MoteInfo> moteInfoList = new ArrayList<>();

    private FloorRoomAdapter floorRoomAdapter;
    private WallSwitchAdapter wallSwitchAdapter;
    /**
     * Reassigned on every non-scene tab change; the room click listener reads this field at click
     * time, so it always indexes the list the adapter currently shows.
     */
    private List<DeviceFloorAndRoomInfo> deviceFloorAndRoomList = new ArrayList<>();
    /**
     * Set by casting the context in onAttach, so this fragment can only be attached to a
     * WallSwitchSettingsActivity.
     */
    private WallSwitchSettingsActivity wmActivity;
    private WallMoteViewModel wallMoteModel;

    /**
     * nextChannelToSelect is the 1-based channel of the key the user last asked for, applied after
     * a dialog or a save. nextTabToSelect is the tab that intercept last saw requested. Both start
     * at -1.
     */
    private int nextChannelToSelect = -1, nextTabToSelect = -1;
    /**
     * Tab that matches the saved state of the current key (0 when the key is unset); pageTabIndex
     * compares against it to decide whether Save is enabled.
     */
    private int currentTab = -1;

    private int dialogTypeBack = -1; //0退出时提示

    @Override
    protected View initView() {
        // Inflated with no parent; every id looked up in onViewCreated must exist in this layout.
        return View.inflate(mActivity, R.layout.fragment_wallmote_settings_layout, null);
    }

    @Override
    public void onAttach(Context context) {
        // The view model is scoped to the activity, so this fragment and the activity see the same
        // WallMoteViewModel instance. It must be fetched here, before onViewCreated reads
        // getAllMoteInfo.
        super.onAttach(context);
        wmActivity = (WallSwitchSettingsActivity) context;
        wallMoteModel = ViewModelProviders.of(wmActivity).get(WallMoteViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Takes over the activity's save and back buttons; Save starts disabled until the adapter
        // or a tab change reports a difference.
        super.onActivityCreated(savedInstanceState);
        //初始化
        wmActivity.showSave();
        wmActivity.getTvSave().setOnClickListener(this);
        wmActivity.changeSaveStatus(false);
        wmActivity.getRbBack().setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moteTabStrip = view.findViewById(R.id.mote_tab);
        rlvFloorRoom = view.findViewById(R.id.rlv_rooms);
        rlvRight = view.findViewById(R.id.rlv_right);
        tvSelectDesc = view.findViewById(R.id.tv_select_desc);
        roomLayout = view.findViewById(R.id.floor_room_layout);
        tvSelectNum = view.findViewById(R.id.tv_select_num);
        groupHint = view.findViewById(R.id.group_empty_hint);
        // With English as the app language the selected-count label is centred.
        if (SystemLanguage.ENGLISH.equals(LanguageUtil.getAppLanguage(getContext()))) {
            tvSelectNum.setGravity(Gravity.CENTER);
        }
        tvEmptyHint = view.findViewById(R.id.tv_empty_hint);
        ivEmptyHint = view.findViewById(R.id.iv_empty_hint);
        View moteControl = view.findViewById(R.id.mote_control);
        // Tapping the background toggles the key panel; the arrow is marked selected while the
        // panel is hidden.
        view.findViewById(R.id.iv_bg).setOnClickListener(v -> {
            moteControl.setVisibility(moteControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.iv_arrow).setSelected(moteControl.getVisibility() == View.GONE);
        });

        MoteControlButton moteKey1 = view.findViewById(R.id.mote_key1);
        MoteControlButton moteKey2 = view.findViewById(R.id.mote_key2);
        MoteControlButton moteKey3 = view.findViewById(R.id.mote_key3);
        MoteControlButton moteKey4 = view.findViewById(R.id.mote_key4);

        moteKey1.setOnClickListener(this);
        moteKey2.setOnClickListener(this);
        moteKey3.setOnClickListener(this);
        moteKey4.setOnClickListener(this);

        moteTabStrip.setOnPageTabStripListener(this);
        moteTabStrip.setOnPageTabStripInterceptor(this);

        tvSelectNum.setOnClickListener(this);
        gatewayLinked = view.findViewById(R.id.layout_gateway_linked);
        gatewayLinked.setOnClickListener(this);

        // The order here fixes the mapping from list index to channel: index i is channel i + 1,
        // which every moteKeys.get(channel - 1) depends on.
        moteKeys = Arrays.asList(moteKey1, moteKey2, moteKey3, moteKey4);

        allMoteInfo = wallMoteModel.getAllMoteInfo();
        moteInfoList = allMoteInfo.getMoteInfos();

        //数据异常，处理
        clearErrorMoteInfo(moteInfoList);

        floorRoomAdapter = new FloorRoomAdapter(wmActivity);
        floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
        rlvFloorRoom.setLayoutManager(new LinearLayoutManager(wmActivity));
        rlvFloorRoom.setAdapter(floorRoomAdapter);
        // Tapping a room filters the right-hand list to that location and leaves the "selected
        // devices" view. wallSwitchAdapter is only assigned below, but this runs on click, after
        // that.
        floorRoomAdapter.setListener((itemView, position) -> {
            wallSwitchAdapter.setLocation(deviceFloorAndRoomList.get(position));
            isShowSelectedDevices(false, position);
        });
        rlvRight.addItemDecoration(new DividerGridItemDecoration(getContext()));
        wallSwitchAdapter = new WallSwitchAdapter(wmActivity);
        wallSwitchAdapter.setDeviceType("0");
        wallSwitchAdapter.setOriginalData(allMoteInfo);
        wallSwitchAdapter.setViewNotification(new WallSwitchAdapter.ViewNotification() {
            @Override
            public void selectedCount(int count) {
                tvSelectNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, count)));
            }

            @Override
            public void currentPageItemStatus(int page, int type, boolean isShowEmpty) {
                rlvRight.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
                groupHint.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
                switch (type) {
                    case 1:
                        ivEmptyHint.setImageResource(R.drawable.wall_switch_no_device);
                        tvEmptyHint.setText(R.string.wall_switch_empty_selected_devices);
                        break;
                    case 2:
                        ivEmptyHint.setImageResource(R.drawable.wall_switch_no_device);
                        tvEmptyHint.setText(R.string.wall_switch_empty_devices_in_current_room);
                        break;
                    case 3:
                        ivEmptyHint.setImageResource(R.drawable.wall_switch_no_scene);
                        tvEmptyHint.setText(R.string.wall_switch_empty_scenes);
                        break;
                }
            }

            //每次条目发生操作时，如果选择条目与原先存在差异，则状态变化为可点击可保存状态
            @Override
            public void onSelectedStatusModify(boolean enableSave) {
                wmActivity.changeSaveStatus(enableSave);
            }

            @Override
            public void onSceneInfoSelected(SceneInfo selectedScene) {
                updateDescAndKey(wallSwitchAdapter.getControlType(), moteInfo.getChannel());
            }

            @Override
            public void onMultiGatewayAllowable(boolean enableMultiGateway) {
                gatewayLinked.setSelected(enableMultiGateway);
            }
        });

        // Runs last because selectKey calls wallSwitchAdapter, which must already exist.
        initStatus();
    }

    // 初始化界面，显示数据，Tab等
    private void initStatus() {
        // Labels every key first, then picks the first configured key from WallSwitchHandleUtil.
        // The channel is stored in nextChannelToSelect so selectKey's fallback and a later save
        // use the same key.
        updateKeyText();
        // 选中第一个被设置过的按键
        nextChannelToSelect = WallSwitchHandleUtil.getFirstSetMoteInfo(moteInfoList).getChannel();
        selectKey(nextChannelToSelect);
    }

    private void selectKey(int channel) {
        // Null when no entry has this channel, for example after clearErrorMoteInfo removed it.
        // The key is then highlighted alone and the strip goes to tab 0 without interception.
        moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(moteInfoList, channel);
        if (moteInfo == null) {
            selectOneKey(nextChannelToSelect);
            moteTabStrip.switchIgnoreIntercept(0);
            return;
        }
        int isSet = moteInfo.getIsSet();
        // 未设置的按键默认切换到第一个Tab
        int controlType = moteInfo.getControlType();
        // Unset keys open on tab 0 whatever control type they carry, so tabInterceptStatus and the
        // Save check start from the device tab.
        if (ConstantUtils.FALSE_INT == isSet) {
            controlType = 0;
        }
        // The adapter's channel and currentTab are updated before the tab switch, so anything the
        // switch triggers sees the new key and baseline tab.
        wallSwitchAdapter.updateChannel(channel);
        currentTab = controlType;
        moteTabStrip.switchIgnoreIntercept(controlType);
        String sideType = moteInfo.getSideType();
        // Only "custom" and "lightSwitch" are handled; any other side type leaves the key
        // highlights as they were.
        switch (sideType) {
            case "custom":
                selectOneKey(channel);
                break;
            case "lightSwitch":
                List<MoteInfo> combineMoteList = WallSwitchHandleUtil.getCombineMoteInfo(moteInfoList, moteInfo, allMoteInfo.getChannelSize());
                // Unless exactly one partner entry comes back, the method returns here and leaves
                // the highlights untouched.
                if (combineMoteList.size() != 1) {
                    return;
                }
                MoteInfo combineMoteInfo = combineMoteList.get(0);
                // 有设置的联动开关
                if (combineMoteInfo != null && ConstantUtils.FALSE_INT != combineMoteInfo.getIsSet() && "lightSwitch".equals(combineMoteInfo.getSideType())) {
                    selectCombineKey(channel);
                } else { //没有有效的联动开关
                    selectOneKey(channel);
                }
                break;
        }
    }

    /**
     * Clears every highlight, then marks one key. channel must be 1..4, or get(channel - 1)
     * throws.
     */
    private void selectOneKey(int channel) {
        for (MoteControlButton control : moteKeys) {
            control.setSelected(false);
        }
        moteKeys.get(channel - 1).setSelected(true);
    }

    // 点击的按键，联动按键也要选中
    private void selectCombineKey(int channel) {
        for (MoteControlButton control : moteKeys) {
            control.setSelected(false);
        }
        if (3 > channel) { // 点击1，2按键，联动按键为3，4
            moteKeys.get(channel - 1).setSelected(true);
            moteKeys.get(channel + 1).setSelected(true);
        } else { //点击3，4按键，联动按键为1，2
            moteKeys.get(channel - 1).setSelected(true);
            moteKeys.get(channel - 3).setSelected(true);
        }
    }

    /**
     * Unset keys show their number. lightSwitch keys are labelled by button "up" or "down" and
     * control type 2 (on or off, hold to brighten or dim) or 3 (curtain open or close, hold to
     * adjust). custom keys show on/off or scene with no minor text. Any other combination keeps
     * the button's old text.
     */
    private void updateKeyText() {
        for (MoteInfo info : moteInfoList) {
            if (info == null) {
                continue;
            }
            int channel = info.getChannel();
            // Safe to index because clearErrorMoteInfo left only channels 1..4 in the list.
            MoteControlButton control = moteKeys.get(channel - 1);
            if (ConstantUtils.FALSE_INT == info.getIsSet()) { // 未设置按钮
                control.setMainText(channel + "");
                control.hideMinorTextView();
            } else { // 设置过的按钮
                String sideType = info.getSideType();
                String modeType = info.getButtonType();
                int controlType = info.getControlType();
                switch (sideType) {
                    case "lightSwitch":
                        switch (modeType) {
                            case "up":
                                switch (controlType) {
                                    case 2:
                                        control.setMainText(R.string.wall_switch_on);
                                        control.showMinorTextView(R.string.wall_mote_hold_brighten);
                                        break;
                                    case 3:
                                        control.setMainText(R.string.wall_mote_curtain_open);
                                        control.showMinorTextView(R.string.wall_mote_hold_adjust);
                                        break;
                                }
                                break;
                            case "down":
                                switch (controlType) {
                                    case 2:
                                        control.setMainText(R.string.wall_switch_off);
                                        control.showMinorTextView(R.string.wall_mote_hold_dim);
                                        break;
                                    case 3:
                                        control.setMainText(R.string.wall_mote_curtain_close);
                                        control.showMinorTextView(R.string.wall_mote_hold_adjust);
                                        break;
                                }
                                break;
                        }
                        break;
                    case "custom":
                        switch (modeType) {
                            case "switch":
                                control.setMainText(R.string.wall_switch_on_off);
                                break;
                            case "scene":
                                control.setMainText(R.string.wall_switch_scene);
                                break;
                        }
                        control.hideMinorTextView();
                        break;
                }
            }
        }
    }

    /**
     * The parameter shadows the currentTab field and is the requested tab. It returns 0 to allow
     * the switch, 1 when a lightSwitch key moves to a single-key tab (0 or 1), and 2 when an unset
     * or custom key, or no key, moves to a paired tab (2 or 3). Example: a set lightSwitch key and
     * tab 1 give 1.
     */
    private int tabInterceptStatus(int currentTab) {
        if (moteInfo == null) {
            if (2 == currentTab || 3 == currentTab) {
                return 2;
            }
            return 0;
        }
        if (ConstantUtils.FALSE_INT == moteInfo.getIsSet() && (2 == currentTab || 3 == currentTab)) {
            return 2;
        }
        if (ConstantUtils.FALSE_INT == moteInfo.getIsSet() && (0 == currentTab || 1 == currentTab)) {
            return 0;
        }
        String sideType = moteInfo.getSideType();
        if ("custom".equals(sideType) && (2 == currentTab || 3 == currentTab)) {
            return 2;
        }
        if ("lightSwitch".equals(sideType) && (0 == currentTab || 1 == currentTab)) {
            return 1;
        }
        return 0;
    }

    /**
     * Stores the requested tab so the dialog's right button can apply it later. Returning true
     * blocks the switch: status 1 opens dialog 4, status 2 opens dialog 2.
     */
    @Override
    public boolean intercept(int currentTab) {
        this.nextTabToSelect = currentTab;
        switch (tabInterceptStatus(currentTab)) {
            case 0:
                return false;
            case 1:
                showDialog(4);
                return true;
            case 2:
                showDialog(2);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void pageTabIndex(int control_type) {
        // Save is enabled when the shown tab differs from the key's saved tab or the adapter holds
        // changes.
        wallSwitchAdapter.updateControlType(control_type);
        wmActivity.changeSaveStatus(currentTab != control_type || isModifyList());
        gatewayLinked.setVisibility(control_type == 1 ? View.GONE : View.VISIBLE);
        MoteControlInfo controlInfo = WallSwitchHandleUtil.getMoteControlInfoByType(allMoteInfo.getControls(), control_type);
        // The scene tab hides the room panel and the gateway row and uses a three-column grid. The
        // other tabs rebuild the floor and room list from the devices of the matching control info
        // and reset to the "selected devices" view.
        if (control_type == 1) { // 情景
            roomLayout.setVisibility(View.GONE);
            rlvRight.setLayoutManager(new GridLayoutManager(wmActivity, 3));
        } else {
            roomLayout.setVisibility(View.VISIBLE);
            // 查询设备model获取
            deviceFloorAndRoomList = WallSwitchHandleUtil.getDeviceFloorAndRoomList(controlInfo.getDevices());
            floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
            rlvRight.setLayoutManager(new LinearLayoutManager(wmActivity));
            tvSelectNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, wallSwitchAdapter.getSelectedCount())));
            isShowSelectedDevices(true, -1);
        }
        // The adapter is set again because the layout manager may have just been replaced.
        rlvRight.setAdapter(wallSwitchAdapter);
        wallSwitchAdapter.notifyDataSetChanged();
        if (moteInfo != null) {
            updateDescAndKey(control_type, moteInfo.getChannel());
        }
    }

    /**
     * isAll true marks the count label selected and not clickable, clears the room highlight
     * (position -1) and shows only the selected devices. false makes the label clickable again to
     * get back to that view, and highlights the room at position.
     */
    private void isShowSelectedDevices(boolean isAll, int position) {
        tvSelectNum.setSelected(isAll);
        tvSelectNum.setClickable(!isAll);
        floorRoomAdapter.changeSelectItem(position);
        if (isAll) {
            wallSwitchAdapter.showSelectedDevices();
        }
        wallSwitchAdapter.notifyDataSetChanged();
    }

    /**
     * Tabs 0 and 1 highlight only the key; tabs 2 and 3 also highlight its partner. The scene tab
     * shows the selected scene's name when there is one. Any other type changes nothing.
     */
    private void updateDescAndKey(int control_type, int channel) {
        switch (control_type) {
            case 0:
                selectOneKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_device_selected);
                break;
            case 1:
                selectOneKey(channel);
                SceneInfo selectedScene = wallSwitchAdapter.getSelectedScene();
                if (selectedScene != null) {
                    tvSelectDesc.setText(Html.fromHtml(getString(R.string.wall_switch_scene_selected, selectedScene.getName())));
                } else {
                    tvSelectDesc.setText(getString(R.string.wall_switch_no_scene_selected));
                }
                break;
            case 2:
                selectCombineKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_light_selected);
                break;
            case 3:
                selectCombineKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_curtain_selected);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mote_key1:
            case R.id.mote_key2:
            case R.id.mote_key3:
            case R.id.mote_key4:
                // -1 when the view is not one of the four keys; otherwise the index gives the
                // 1-based channel.
                int indexInList = moteKeys.indexOf(v);
                if (indexInList == -1) {
                    return;
                }
                nextChannelToSelect = indexInList + 1;
                dialogTypeBack = -1;
                //设置为相同的按钮
                if (moteInfo != null && Math.abs(nextChannelToSelect - moteInfo.getChannel()) == 0) {
                    return;
                }
                //设置联动后，选择了对应的联动按钮，可直接切换；否则有修改时先提示保存
                if (moteInfo != null && WallSwitchHandleUtil.isCombineButton(wallSwitchAdapter.getControlType()) && Math.abs(nextChannelToSelect - moteInfo.getChannel()) == 2) {
                    selectKey(nextChannelToSelect);
                } else {
                    if (isModifyList()) {
                        if (isSelectedEmpty()) {
                            showDialog(3);
                        } else {
                            showDialog(1);
                        }
                    } else {
                        selectKey(nextChannelToSelect);
                    }
                }
                break;
            case R.id.wallswitch_save:
                dialogTypeBack = -1;
                // An empty selection asks through dialog 3 first; otherwise the save starts at
                // once.
                if (isSelectedEmpty()) {
                    showDialog(3);
                } else {
                    saveMoteInfo();
                }
                break;
            case R.id.wallswitch_back:
                if (isModifyList()) {
                    // dialogTypeBack stays set until a key or the save button is pressed. Until
                    // then a save success, or the left button of dialog 3, also finishes the activity.
                    dialogTypeBack = 0;
                    // Without changes the activity closes at once. With changes, dialog 3 warns
                    // about an empty selection, otherwise dialog 0 offers to save before leaving.
                    if (isSelectedEmpty()) {
                        showDialog(3);
                    } else {
                        showDialog(0);
                    }
                } else {
                    wmActivity.finish();
                }
                break;
            case R.id.tv_select_num:
                // Tapping the count label returns the right list to the selected devices.
                isShowSelectedDevices(true, -1);
                break;
            case R.id.layout_gateway_linked:
                // Turning multi-gateway on also shows a one-button notice; turning it off just
                // toggles. The adapter is told in both cases.
                boolean enableMultiGateway = !gatewayLinked.isSelected();
                if (enableMultiGateway) {
                    OomiOneOptionsDialog dialog = new OomiOneOptionsDialog();
                    dialog.setViewData(getString(R.string.prompt), getString(R.string.wall_switch_gateway_prompt_desc));
                    dialog.show(getFragmentManager(), null);
                }
                gatewayLinked.setSelected(enableMultiGateway);
                wallSwitchAdapter.updateMultiGatewayAllowableView(enableMultiGateway);
                break;

        }
    }

    /**
     * Dialog types: 0 leave with unsaved changes, 1 switch key with unsaved changes, 2 warns about
     * a paired tab, 3 warns about an empty selection, 4 warns about a single-key tab and lists the
     * partner channels. Types 0 and 1 label the right button Save.
     */
    private void showDialog(int dialogType) {
        OomiTwoOptionsDialog dialog = new OomiTwoOptionsDialog();
        switch (dialogType) {
            case 0:
                dialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_exit_save_desc), null, getString(R.string.save));
                break;
            case 1:
                dialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_save_desc), null, getString(R.string.save));
                break;
            case 2:
                dialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.combine_buttons_desc));
                break;
            case 3:
                dialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.wall_switch_save_attention_desc));
                break;
            case 4:
                List<MoteInfo> combineMoteList = WallSwitchHandleUtil.getCombineMoteInfo(moteInfoList, moteInfo, allMoteInfo.getChannelSize());
                // Partner channels are joined with "、" and the trailing separator is cut off:
                // channels 1 and 3 give "1、3、" then "1、3". An empty partner list gives an empty
                // string.
                String buttons = "";
                if (combineMoteList.size() > 0) {
                    for (MoteInfo tempMoteInfo : combineMoteList) {
                        buttons += tempMoteInfo.getChannel() + "、";
                    }
                    buttons = buttons.substring(0, buttons.length() - 1);
                }
                dialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.single_button_desc, buttons));
                break;
        }
        dialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
            @Override
            public void onLeftClick() {
                // Left button: 0 closes without saving, 1 drops the changes and switches key, 3
                // closes when it came from back, then switches key. Types 2 and 4 do nothing, so
                // the blocked tab stays unchanged.
                switch (dialogType) {
                    case 0:
                        wmActivity.finish();
                        break;
                    case 1:
                        selectKey(nextChannelToSelect);
                        break;
                    case 3:
                        if (dialogTypeBack == 0) {
                            wmActivity.finish();
                        }
                        selectKey(nextChannelToSelect);
                        break;
                }
            }

            @Override
            public void onRightClick() {
                // Right button: 0, 1 and 3 save. Types 2 and 4 update the key highlights and force
                // the stored tab past the interceptor.
                switch (dialogType) {
                    case 0:
                    case 1:
                    case 3:
                        saveMoteInfo();
                        break;
                    case 2:
                        selectCombineKey(nextChannelToSelect);
                        moteTabStrip.switchIgnoreIntercept(nextTabToSelect);
                        break;
                    case 4:
                        selectOneKey(nextChannelToSelect);
                        moteTabStrip.switchIgnoreIntercept(nextTabToSelect);
                        break;
                }
            }
        });
        if (!dialog.isVisible()) {
            dialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Asks the adapter whether nothing at all is selected for the current key; save, key-switch
     * and back all check this before choosing a dialog.
     */
    private boolean isSelectedEmpty() {
        return wallSwitchAdapter.isSelectedEmpty();
    }

    private boolean isModifyList() {
        // Returns false while the adapter does not exist yet.
        return wallSwitchAdapter != null && wallSwitchAdapter.isMoteModify();
    }

    /**
     * 保存开关设置
     */
    private void saveMoteInfo() {
        // The adapter builds only the forms that changed; they are logged as JSON before being
        // sent.
        List<MoteInfoForm> modifyMoteInfoList = wallSwitchAdapter.getModifyMoteInfo();
        FTLogUtil.getInstance().d("DEV_LOG", JsonUtils.toJson(modifyMoteInfoList));
        // The update runs on an IO thread and reports on the main thread. The loading dialog opens
        // on subscribe, and doFinally hides it after success or error.
        UpdateWallSwitchHelper.update(wallMoteModel, modifyMoteInfoList).
                compose(RxUtil.ioToMainCompletable()).
                doFinally(DialogUtils.getInstance()::hideOomiDialog).
                subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(wmActivity);
                        // The disposable is handed to the base fragment through
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast(getString(R.string.wall_switch_set_success));
                        // After a successful save the adapter commits its local data, then the key
                        // the user last chose is reselected and every label is rebuilt. Save is
                        // then disabled, and the activity closes if the save came from the back
                        // flow.
                        wallSwitchAdapter.updateLocalDataAfterSaveSuccess();
                        selectKey(nextChannelToSelect);
                        updateKeyText();
                        wmActivity.changeSaveStatus(false);
                        if (dialogTypeBack == 0) {
                            wmActivity.finish();
                        }
                    }

                    @Override
                    protected void onActionError(Throwable throwable) {
                        // On failure nothing local changes; the edits stay and Save stays enabled.
                        showError(throwable, R.string.wall_switch_set_failed);
                    }
                });
    }

    /**
     * Drops every entry whose channel is outside 1..4. The list must support removal
     * through its iterator, and a null entry would throw on getChannel().
     */
    private void clearErrorMoteInfo(List<MoteInfo> moteInfoList) {
        Iterator<MoteInfo> iterator = moteInfoList.iterator();
        while (iterator.hasNext()) {
            MoteInfo info = iterator.next();
            int channel = info.getChannel();
            // For example channel 0 or 5 is removed; only 1, 2, 3 and 4 remain, matching the four
            // buttons.
            if (1 != channel && 2 != channel && 3 != channel && 4 != channel) {
                iterator.remove(); //移除错误数据
            } else {
                continue;
            }
        }
    }
}
