/*
 * Settings screen for one wall switch: the user picks a channel on the control panel, chooses what
 * that channel drives (devices by room, or a scene), can toggle an attached relay control, and
 * saves. All switch data comes from the activity-scoped WallMoteViewModel, and the fragment tracks
 * the current channel, tab and pending action. Leaving the page or changing channel first passes
 * through an interceptor that shows a save dialog when the activity's save button is enabled. The
 * dialog's left button resumes the pending action through autoNavigate, and its right button
 * saves. A save sends the relay request before the mote-info update, then refreshes local state
 * and resumes the pending action. onViewCreated must build the adapters and panel before
 * onActivityCreated calls initSwitch and initMoteStatus, which use them.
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
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.constant.data.SystemLanguage;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.MoteControlInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.linklevel.SceneInfo;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.SwitchControlConfig;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.UpdateWallSwitchHelper;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.view.WallSwitchPanelWrapView;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.DividerGridItemDecoration;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.phonecn.view.WallswitchTabStrip;
import com.fenrorel.util.LanguageUtil;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WallSwitchSettingsFragment extends BaseFragment implements InterfaceUtil.OnPageTabStripListener, InterfaceUtil.OnPageTabStripInterceptor, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static String TAG = "WsSetting";
    /**
     * Action codes stored in currentAction, so autoNavigate knows what to resume after the save
     * dialog or a successful save; the values only need to be distinct.
     */
    private static final int ACTION_BACK = 37001;
    private static final int ACTION_SWITCH = 37002;
    private static final int ACTION_TAB = 37003;
    private static final int ACTION_SAVE = 37004;

    private WallSwitchSettingsActivity wsActivity;
    private WallMoteViewModel wallMoteModel;
    private SwitchControlConfig switchControlConfig;

    private WallSwitchPanelWrapView layoutControlPanel;

    /**
     * Channel the panel tried to switch to when it was intercepted; autoNavigate replays it for
     * ACTION_SWITCH. It stays -1 until the first attempt.
     */
    private int nextChanelWillToNav = -1;
    /**
     * Tab recorded by intercept; autoNavigate only replays it when it is 0 or 1.
     */
    private int nextTabWillToNav = -1;
    private int currentTab = -1;
    /**
     * Control type of the selected channel, taken from its MoteInfo on channel change and from
     * currentTab after a successful save.
     */
    private int currentChannelDefaultControlType = 0;
    private int currentChannel;
    private int currentAction;


    private WallswitchTabStrip switchTabStrip;
    private SwitchButton sbAttachedInfo;
    private TextView tvSelectedDesc;
    private TextView tvSelectedNum;
    private View mask;
    private View layoutFloorRoom;

    private Group groupHint;
    private ImageView ivEmptyHint;
    private TextView tvEmptyHint;

    private OomiTwoOptionsDialog saveDialog;

    private RecyclerView rvSwitch;
    private WallSwitchAdapter wallSwitchAdapter;
    private FloorRoomAdapter floorRoomAdapter;

    private List<DeviceFloorAndRoomInfo> deviceFloorAndRoomList;
    private MoteInfo currentMoteInfo;

    //Multi gateway linked
    private ConstraintLayout gatewayLinked;
    /**
     * One reused request: auid, function name and service id are set once in onAttach, and
     * getCheckRequest replaces only its property list for each save.
     */
    private DeviceControlV2 updateAttachRequest = new DeviceControlV2();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be WallSwitchSettingsActivity; any other context makes this cast throw
        // ClassCastException.
        wsActivity = (WallSwitchSettingsActivity) context;
        // The ViewModel is scoped to the activity, so other fragments of the same activity get
        // this same instance and its data.
        wallMoteModel = ViewModelProviders.of(wsActivity).get(WallMoteViewModel.class);
        switchControlConfig = wallMoteModel.getSwitchControlConfig();
        updateAttachRequest.setAuid(wallMoteModel.getAuid());
        updateAttachRequest.setFunctionName("setProperty");
        // With no switch control config, the service id falls back to an empty string.
        updateAttachRequest.setServiceId(switchControlConfig != null ? switchControlConfig.getServiceName() : "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Save and back views belong to the activity but send their clicks here, where onClick
        // tells them apart by view id.
        wsActivity.getTvSave().setVisibility(View.VISIBLE);
        wsActivity.getTvSave().setOnClickListener(this);
        wsActivity.getRbBack().setOnClickListener(this);
        // initSwitch needs the panel and room adapter created in onViewCreated, and initMoteStatus
        // asks the adapter which buttons are set.
        initSwitch();
        initMoteStatus();
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_wallswitch_settings_layout, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sbAttachedInfo = view.findViewById(R.id.switchButton);
        sbAttachedInfo.setOnCheckedChangeListener(this);
        // Starts unchecked without firing onCheckedChanged; showInitRelayStatus later sets the
        // real value for each channel.
        sbAttachedInfo.setCheckedImmediatelyNoEvent(false);
        view.findViewById(R.id.questionmark).setOnClickListener(this);
        switchTabStrip = view.findViewById(R.id.wallswitchtabstrip);
        switchTabStrip.setOnPageTabStripListener(this);
        // The tab strip reports each attempted change to intercept and each completed selection to
        // pageTabIndex.
        switchTabStrip.setOnPageTabStripInterceptor(this);

        tvSelectedDesc = view.findViewById(R.id.wallswitch_select_desc);
        tvSelectedNum = view.findViewById(R.id.tv_select_num);
        tvSelectedNum.setOnClickListener(this);


        mask = view.findViewById(R.id.mask);
        // The mask is shown while the attached relay switch is on (see onCheckedChanged), so the
        // lists beneath cannot be edited then.
        mask.setOnClickListener(v -> {
            //Empty implement since we only need the mask to block the main elements.
        });
        // Only the English layout centres the selected-count label.
        if (SystemLanguage.ENGLISH.equals(LanguageUtil.getAppLanguage(getContext()))) {
            tvSelectedNum.setGravity(Gravity.CENTER);
        }
        layoutFloorRoom = view.findViewById(R.id.floor_room_layout);
        groupHint = view.findViewById(R.id.group_empty_hint);
        gatewayLinked = view.findViewById(R.id.layout_gateway_linked);
        gatewayLinked.setOnClickListener(this);
        tvEmptyHint = view.findViewById(R.id.tv_empty_hint);
        ivEmptyHint = view.findViewById(R.id.iv_empty_hint);


        rvSwitch = view.findViewById(R.id.rlv_right);
        rvSwitch.addItemDecoration(new DividerGridItemDecoration(getContext()));


        // Tapping the background toggles the control panel; the arrow is marked selected while the
        // panel is hidden.
        view.findViewById(R.id.iv_bg).setOnClickListener(v -> {
            layoutControlPanel.setVisibility(layoutControlPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.iv_arrow).setSelected(layoutControlPanel.getVisibility() == View.GONE);
        });


        RecyclerView rvRoom = view.findViewById(R.id.rlv_rooms);
        rvRoom.setLayoutManager(new LinearLayoutManager(getContext()));
        floorRoomAdapter = new FloorRoomAdapter(getContext());
        // Picking a room filters the device list to that room and leaves the selected-devices
        // view, which makes the count label clickable to return to it.
        floorRoomAdapter.setListener((v, position) -> {
            wallSwitchAdapter.setLocation(deviceFloorAndRoomList.get(position));
            isShowSelectedDevices(false, position);
        });
        rvRoom.setAdapter(floorRoomAdapter);


        wallSwitchAdapter = new WallSwitchAdapter(view.getContext());
        wallSwitchAdapter.setOriginalData(wallMoteModel.getAllMoteInfo());
        wallSwitchAdapter.setViewNotification(new WallSwitchAdapter.ViewNotification() {
            @Override
            public void selectedCount(int num) {
                // The string resource carries markup, so it is parsed with Html.fromHtml before
                // display.
                tvSelectedNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, num)));
                tvSelectedDesc.setText(num > 0 ? "" : getString(R.string.wall_switch_no_device_selected));
            }

            @Override
            public void currentPageItemStatus(int location, int type, boolean isEmpty) {

                // Type 1 means no selected devices, 2 means an empty current room and 3 means no
                // scenes; any other type only switches between the list and the hint.
                rvSwitch.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                groupHint.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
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
                    default:
                        break;
                }

            }

            @Override
            public void onSelectedStatusModify(boolean status) {
                // The adapter reports whether its selection differs from the saved one, and that
                // turns the activity's Save button on or off.
                wsActivity.changeSaveStatus(status);
            }

            @Override
            public void onSceneInfoSelected(SceneInfo sceneInfo) {
                // A scene pick only changes the description text, which updateSelectInfo rebuilds
                // from the adapter.
                updateSelectInfo();
            }

            @Override
            public void onMultiGatewayAllowable(boolean allowable) {
                gatewayLinked.setSelected(allowable);
            }
        });


        layoutControlPanel = view.findViewById(R.id.wallswitch_control_panel);
        // The panel layout is chosen by the channel count, passed as a string.
        layoutControlPanel.setWallSwitchModel(String.valueOf(wallMoteModel.getAllMoteInfo().getChannelSize()));
        layoutControlPanel.setSwitchListener(new WallSwitchPanelWrapView.OnSwitchListener() {
            @Override
            public void onItemSelected(int position) {
                onSwitchChannelChange(position);
            }

            @Override
            public boolean isIntercept(int channelWillToChecked) {
                return onIsSwitchChannelChangeIntercept(channelWillToChecked);
            }
        });
        // Scene controllers have no relay trigger row, so the row and its gap are hidden and the
        // panel is resized to wrap its content.
        if (isSceneController()) {
            view.findViewById(R.id.layout_trigger).setVisibility(View.GONE);
            view.findViewById(R.id.view_gap).setVisibility(View.GONE);

            ViewGroup.LayoutParams params = layoutControlPanel.getLayoutParams();
            params.width = 0;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutControlPanel.setLayoutParams(params);
        }
        // No-relay controllers also hide the trigger row but keep the panel's size.
        if (isNoRelayController()) {
            view.findViewById(R.id.layout_trigger).setVisibility(View.GONE);
            view.findViewById(R.id.view_gap).setVisibility(View.GONE);
        }
    }

    /**
     * Scene controllers have no relay, so they only clear the mask; other controllers restore the
     * switch and mask from the saved config. The tab is then selected by the channel's control
     * type (0 devices, 1 scenes) without going through intercept.
     */
    private void onSwitchChannelChange(int channel) {
        if (!isSceneController()) {
            showInitRelayStatus(channel);
        } else {
            mask.setVisibility(View.GONE);
        }
        currentMoteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(wallMoteModel.getAllMoteInfo().getMoteInfos(), channel);
        currentChannel = channel;
        wallSwitchAdapter.updateChannel(channel);
        currentChannelDefaultControlType = currentMoteInfo.getControlType();
        switchTabStrip.selectedWithoutIntercept(currentMoteInfo.getControlType());
    }

    /**
     * The target and action are recorded before the check, so autoNavigate can replay the change
     * if the user discards edits. The method returns true only when unsaved changes exist.
     */
    private boolean onIsSwitchChannelChangeIntercept(int channelWillToChecked) {
        nextChanelWillToNav = channelWillToChecked;
        currentAction = ACTION_SWITCH;
        if (isShowDialog()) {
            showSaveDialog();
            return true;
        }
        return false;
    }

    @Override
    public void pageTabIndex(int position) {
        // Tab 1 (scenes) hides the multi-gateway row, and the save state is recomputed because the
        // tab changes what the adapter compares.
        currentTab = position;
        refreshTypeList(position);
        gatewayLinked.setVisibility(1 == position ? View.GONE : View.VISIBLE);
        wsActivity.changeSaveStatus(isModifyList());
    }

    @Override
    public boolean intercept(int position) {
        nextTabWillToNav = position;
        currentAction = ACTION_TAB;
        return false;
    }


    /**
     * Sets the switch without firing onCheckedChanged, so restoring a channel's saved state does
     * not enable Save.
     */
    private void showInitRelayStatus(int channel) {
        sbAttachedInfo.setCheckedNoEvent(switchControlConfig.isChecked(channel));
        mask.setVisibility(switchControlConfig.isChecked(channel) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The device tab shows the selected count; the scene tab shows the chosen scene's name or a
     * no-scene text; nothing changes before the adapter exists.
     */
    private void updateSelectInfo() {
        if (wallSwitchAdapter != null) {
            if (wallSwitchAdapter.isDeviceType()) {
                int num = wallSwitchAdapter.getSelectedCount();
                tvSelectedNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, num)));
                tvSelectedDesc.setText(num > 0 ? "" : getString(R.string.wall_switch_no_device_selected));
            } else if (wallSwitchAdapter.isSceneType()) {
                SceneInfo sceneInfo = wallSwitchAdapter.getSelectedScene();
                if (sceneInfo != null) {
                    tvSelectedDesc.setText(Html.fromHtml(getString(R.string.wall_switch_scene_selected, sceneInfo.getName())));
                } else {
                    tvSelectedDesc.setText(getString(R.string.wall_switch_no_scene_selected));
                }
            }
        }
    }


    /**
     * The activity's save-enabled state doubles as the unsaved-changes flag, kept current through
     * changeSaveStatus.
     */
    private boolean isShowDialog() {
        return wsActivity != null && wsActivity.isSaveEnable();
    }

    private void initSwitch() {
        // The first channel that has settings is selected without intercept, then the room list is
        // built from the type-0 (device) control. If there is no type-0 control, the room adapter
        // is never filled and deviceFloorAndRoomList stays null.
        currentMoteInfo = WallSwitchHandleUtil.getFirstSetMoteInfo(wallMoteModel.getAllMoteInfo().getMoteInfos());

        int channel = currentMoteInfo.getChannel();
        layoutControlPanel.selectWithoutIntercept(channel);

        List<MoteControlInfo> controlLists = wallMoteModel.getAllMoteInfo().getControls();
        for (MoteControlInfo control : controlLists) {
            if (control.getControlType() == 0) {
                //devices
                MoteControlInfo moteControlInfo = WallSwitchHandleUtil.getMoteControlInfoByType(controlLists, 0);
                if (moteControlInfo != null) {
                    deviceFloorAndRoomList = WallSwitchHandleUtil.getDeviceFloorAndRoomList(moteControlInfo.getDevices());
                }
                floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
                isShowSelectedDevices(true, -1);
            }
        }
    }

    /**
     * Refreshes the panel's set indicator for every channel the model lists.
     */
    private void initMoteStatus() {
        List<MoteInfo> moteInfos = wallMoteModel.getAllMoteInfo().getMoteInfos();
        for (int i = 0; i < moteInfos.size(); i++) {
            updateCtrlStatus(moteInfos.get(i).getChannel());
        }
    }


    /**
     * The layout manager is changed only when a control of this type exists: scenes get a
     * three-column grid, and devices get a linear list of selected devices with no room
     * highlighted. Otherwise the previous manager is kept. The room column is hidden for scenes.
     */
    private void refreshTypeList(int position) {

        wallSwitchAdapter.updateControlType(position);
        List<MoteControlInfo> controlLists = wallMoteModel.getAllMoteInfo().getControls();
        for (MoteControlInfo control : controlLists) {
            if (control.getControlType() == position) {
                switch (position) {
                    case 1:
                        //scene
                        rvSwitch.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        break;
                    case 0:
                        //devices
                        tvSelectedNum.setSelected(true);
                        floorRoomAdapter.changeSelectItem(-1);
                        rvSwitch.setLayoutManager(new LinearLayoutManager(getContext()));
                        wallSwitchAdapter.showSelectedDevices();
                        break;
                    default:
                        break;
                }
            }
        }
        rvSwitch.setAdapter(wallSwitchAdapter);
        wallSwitchAdapter.notifyDataSetChanged();
        layoutFloorRoom.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        updateSelectInfo();
    }

    private void showSaveDialog() {
        // Created once and reused; the left button discards edits and resumes the pending action,
        // and the right button saves.
        if (saveDialog == null) {
            saveDialog = new OomiTwoOptionsDialog();
            saveDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    autoNavigate();
                }

                @Override
                public void onRightClick() {
                    tryToSaveSwitch();
                }
            });
        }
        // An empty selection (or relay on for a non-scene controller) gets the warning text first;
        // otherwise the text depends on whether the user is leaving or switching.
        if (isEmptySelected()) {
            saveDialog.setViewData(getString(R.string.wall_switch_save_attention),
                    getString(R.string.wall_switch_save_attention_desc));
        } else if (currentAction == ACTION_BACK) {
            saveDialog.setViewData(getString(R.string.wall_switch_save_title),
                    getString(R.string.wall_switch_exit_save_desc), null, getString(R.string.save));
        } else {
            saveDialog.setViewData(getString(R.string.wall_switch_save_title),
                    getString(R.string.wall_switch_save_desc), null, getString(R.string.save));
        }

        // Avoids showing the same dialog twice when it is already visible.
        if (!saveDialog.isVisible()) {
            saveDialog.show(getChildFragmentManager(), null);
        }
    }

    private void updateRelayStatus() {
        // Stores the switch state as the channel's saved relay state, so isRelayModify returns
        // false afterwards.
        switchControlConfig.updateSwitchStatus(currentChannel, sbAttachedInfo.isChecked());
    }

    private void updateMoteInfo() {
        // The adapter takes its current edits as the new saved baseline.
        wallSwitchAdapter.updateLocalDataAfterSaveSuccess(sbAttachedInfo.isChecked());
    }

    private void hideSaveDialog() {
        if (saveDialog != null && saveDialog.isVisible()) {
            saveDialog.dismiss();
        }
    }

    private void showAttachedGuide() {
        // Explains attached switch control; nothing is shown while no fragment manager is
        // available.
        if (getFragmentManager() != null) {
            OomiOneOptionsDialog oomiTwoOptionsDialog = new OomiOneOptionsDialog();
            oomiTwoOptionsDialog.setViewData(getString(R.string.attached_switch_control), getString(R.string.attached_switch_control_context));
            oomiTwoOptionsDialog.show(getFragmentManager(), null);
        }
    }

    private boolean isModifyList() {
        // Changes are pending when the adapter reports edits or the relay switch differs from the
        // saved config.
        return (wallSwitchAdapter != null && wallSwitchAdapter.isMoteModify()) || isRelayModify();
    }

    private boolean isRelayModify() {
        // Relay changes never count for scene controllers; otherwise the saved value for
        // currentChannel is compared with the switch.
        return !isSceneController() && switchControlConfig.isChecked(currentChannel) != sbAttachedInfo.isChecked();
    }

    private boolean isEmptySelected() {
        // The selection counts as empty when the adapter has nothing selected, or when a non-scene
        // controller has its relay switch on.
        return wallSwitchAdapter.isSelectedEmpty() || (!isSceneController() && sbAttachedInfo.isChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallswitch_back:
                currentAction = ACTION_BACK;
                tryToNavBack();
                break;

            case R.id.questionmark:
                showAttachedGuide();
                break;

            case R.id.tv_select_num:
                isShowSelectedDevices(true, -1);
                break;

            // With an empty selection the user confirms first through the dialog's right button;
            // otherwise saving starts directly.
            case R.id.wallswitch_save:
                currentAction = ACTION_SAVE;
                if (isEmptySelected()) {
                    showSaveDialog();
                } else {
                    tryToSaveSwitch();
                }
                break;

            case R.id.layout_gateway_linked:
                controlMultiGateway();
                break;

            default:
                break;
        }
    }

    /**
     * Control whether the multi-gateway is allowed to link to switch
     */
    private void controlMultiGateway() {
        // Toggles the linked state; turning it on also shows a prompt, but the change applies at
        // once either way.
        boolean currentStatus = !gatewayLinked.isSelected();
        if (currentStatus) {
            OomiOneOptionsDialog dialog = new OomiOneOptionsDialog();
            dialog.setViewData(getString(R.string.prompt), getString(R.string.wall_switch_gateway_prompt_desc));
            dialog.show(getFragmentManager(), null);
        }
        gatewayLinked.setSelected(currentStatus);
        wallSwitchAdapter.updateMultiGatewayAllowableView(currentStatus);
    }


    /**
     * With isHide true, only selected devices are listed and the count label is marked selected
     * and made unclickable. With false, the room at position is highlighted and the label becomes
     * clickable to return. A position of -1 clears the room highlight.
     */
    private void isShowSelectedDevices(boolean isHide, int position) {
        tvSelectedNum.setSelected(isHide);
        tvSelectedNum.setClickable(!isHide);
        floorRoomAdapter.changeSelectItem(position);
        if (isHide) {
            wallSwitchAdapter.showSelectedDevices();
        }
        wallSwitchAdapter.notifyDataSetChanged();
    }

    private void tryToNavBack() {
        if (isShowDialog()) {
            showSaveDialog();
        } else {
            finishCurrentPage();
        }
    }

    /**
     * Runs from the dialog's left button and after a successful save. ACTION_SAVE and unknown
     * actions do nothing. For example, edits on channel 1 followed by a tap on channel 2 record 2
     * and ACTION_SWITCH, and after Save succeeds channel 2 is selected.
     */
    private void autoNavigate() {
        switch (currentAction) {
            case ACTION_BACK:
                finishCurrentPage();
                break;
            case ACTION_SWITCH:
                layoutControlPanel.selectWithoutIntercept(nextChanelWillToNav);
                break;
            case ACTION_TAB:
                // Only tabs 0 and 1 are replayed, which also covers the -1 left when no tab
                // attempt was recorded.
                if (nextTabWillToNav >= 0 && nextTabWillToNav <= 1) {
                    switchTabStrip.selectedWithoutIntercept(nextTabWillToNav);
                    currentChannelDefaultControlType = nextTabWillToNav;
                }
                break;
            default:
                break;
        }
    }

    public void finishCurrentPage() {
        wsActivity.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the relay on shows the mask and turning it off hides it; the save state is
        // recomputed either way.
        mask.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        wsActivity.changeSaveStatus(isModifyList());
    }

    private DeviceControlV2 getCheckRequest(int channel, boolean check) {
        // The property name comes from the channel, and the value is "1" for on and "2" for off.
        // The shared request is mutated and returned, replacing any earlier property list.
        String proName = SwitchControlConfig.convertChannelToCtrl(channel);
        ArrayList<ResStatus> list = new ArrayList<>();
        ResStatus resStatus = new ResStatus();
        resStatus.setProName(proName);
        resStatus.setValue(check ? "1" : "2");
        list.add(resStatus);
        updateAttachRequest.setProperty(list);
        return updateAttachRequest;
    }

    public void updateCtrlStatus(int channel) {
        // The panel marks the channel as set according to whether the adapter reports its button
        // as set.
        layoutControlPanel.updateInitialStatus(channel, wallSwitchAdapter.isButtonSet(channel));
    }

    private boolean isSceneController() {
        return wallMoteModel != null && WallSwitchHandleUtil.isSceneController(wallMoteModel.getDeviceType());
    }

    public boolean isNoRelayController() {
        return wallMoteModel != null && WallSwitchHandleUtil.isNoRelayController(wallMoteModel.getDeviceType());
    }

    /**
     * If this is not a scene controller and the relay status has been changed, we send the request to save the relay status.
     *
     * @param checked whether the relay control is on
     * @return empty completable or the request completable
     */
    private Completable saveRelayStatus(boolean checked) {
        if (isRelayModify()) {
            return RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(getCheckRequest(currentChannel, checked))
                    .flatMapCompletable(new OomiHttpNoDataFunction());
        } else {
            return Completable.complete();
        }
    }

    private Completable saveSwitch(List<MoteInfoForm> infoForms) {
        return UpdateWallSwitchHelper.update(wallMoteModel, infoForms);
    }

    /**
     * 1.Collect the modified mote-info forms and save them.
     * 2.Save the relay status first if it has been changed.
     * 3.Refresh/Update the UI.
     */
    private void tryToSaveSwitch() {
        // A null result counts as a failure, and no request is sent.
        List<MoteInfoForm> requestForms = wallSwitchAdapter.getModifyMoteInfo(sbAttachedInfo.isChecked());
        if (requestForms == null) {
            showError(getString(R.string.wall_switch_set_failed));
            return;
        }

        Completable completable = saveSwitch(requestForms);
        // startWith subscribes the relay request first, so the mote-info update runs only after it
        // completes, and a relay error skips the update.
        completable.startWith(saveRelayStatus(sbAttachedInfo.isChecked()))
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(this::hideLoading)
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        showLoading();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    protected void onActionComplete() {
                        showTip(getString(R.string.wall_switch_set_success));
                        updateMoteInfo();
                        updateRelayStatus();
                        currentChannelDefaultControlType = currentTab;
                        isShowSelectedDevices(true, -1);
                        updateCtrlStatus(currentChannel);
                        layoutControlPanel.selectWithoutIntercept(currentChannel);
                        wsActivity.changeSaveStatus(false);
                        autoNavigate();
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        // No local state is updated here, so the edits remain on screen for
                        // another attempt.
                        showError(e, R.string.wall_switch_set_failed);
                    }
                });
    }
}
