/*
 * Edits which devices or scene each key of a six-key wall switch controls, using data shared
 * through an activity-scoped WallMoteViewModel. onViewCreated loads the key list, drops channels
 * outside 1..6, wires two adapters and selects the first configured key. Tab changes pass through
 * intercept(), which may block them behind a dialog, and then reach pageTabIndex(), which reloads
 * the lists and highlights. Key clicks and the back button also open dialogs when
 * WallSwitchAdapter reports unsaved edits, keeping the pending key, pending tab and back intent in
 * fields. saveMoteInfo() pushes the edits and then reselects the pending key.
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
import android.widget.Button;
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

public class WallMoteSixSettingsFragment extends BaseFragment implements InterfaceUtil.OnPageTabStripListener, View.OnClickListener, InterfaceUtil.OnPageTabStripInterceptor {

    private MoteTabStrip moteTabStrip;
    private ImageView ivEmptyHint;
    private WallSwitchSettingsActivity wmActivity;
    private FloorRoomAdapter floorRoomAdapter;
    private WallSwitchAdapter wallSwitchAdapter;
    private RecyclerView rlvRight;
    private TextView tvEmptyHint;
    private Group groupHint;
    private ConstraintLayout roomLayout;
    private TextView tvSelectNum;
    private TextView tvSelectDesc;
    /**
     * Index i holds the button for channel i + 1, so channel 3 maps to moteKeys.get(2).
     */
    private List<Button> moteKeys = null;
    private MoteInfo moteInfo;
    private List<MoteInfo> moteInfoList = new ArrayList<>();
    private AllMoteInfo allMoteInfo;
    private List<DeviceFloorAndRoomInfo> deviceFloorAndRoomList = new ArrayList<>();
    private RecyclerView rlvFloorRoom;
    private WallMoteViewModel wallMoteModel;
    /**
     * Channel (1-based) the user asked for; it is applied after a dialog is answered or a save
     * succeeds.
     */
    private int nextChannelToSelect = -1;
    /**
     * Tab asked for in intercept(); it is applied only if a split or combine dialog is confirmed.
     */
    private int nextTabToSelect = -1;
    /**
     * Tab the current key opened on; pageTabIndex() compares against it to tell whether changing
     * tabs is itself an edit.
     */
    private int currentTab = -1;
    /**
     * 0 marks a dialog flow started by the back button, so the activity closes after the choice;
     * -1 for any other flow.
     */
    private int dialogTypeBack = -1;
    private ConstraintLayout gatewayLinked;

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_wallmote_6_settings_layout, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be WallSwitchSettingsActivity, or this cast throws ClassCastException; the
        // ViewModel is scoped to that activity, so its other screens see the same AllMoteInfo.
        wmActivity = (WallSwitchSettingsActivity) context;
        wallMoteModel = ViewModelProviders.of(wmActivity).get(WallMoteViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wmActivity.showSave();
        wmActivity.getTvSave().setOnClickListener(this);
        // Save starts disabled and is enabled only by the adapter's modification callback or by a
        // tab change.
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
        // With the app language set to English, the selected-count label is centred.
        if (SystemLanguage.ENGLISH.equals(LanguageUtil.getAppLanguage(getContext()))) {
            tvSelectNum.setGravity(Gravity.CENTER);
        }
        tvEmptyHint = view.findViewById(R.id.tv_empty_hint);
        ivEmptyHint = view.findViewById(R.id.iv_empty_hint);
        View moteControl = view.findViewById(R.id.mote_control);
        // Tapping the background shows or hides the key panel; the arrow is marked selected while
        // the panel is collapsed.
        view.findViewById(R.id.iv_bg).setOnClickListener(v -> {
            moteControl.setVisibility(View.VISIBLE == moteControl.getVisibility() ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.iv_arrow).setSelected(View.GONE == moteControl.getVisibility());
        });
        Button moteKey1 = view.findViewById(R.id.mote_key1);
        Button moteKey2 = view.findViewById(R.id.mote_key2);
        Button moteKey3 = view.findViewById(R.id.mote_key3);
        Button moteKey4 = view.findViewById(R.id.mote_key4);
        Button moteKey5 = view.findViewById(R.id.mote_key5);
        Button moteKey6 = view.findViewById(R.id.mote_key6);
        moteKey1.setOnClickListener(this);
        moteKey2.setOnClickListener(this);
        moteKey3.setOnClickListener(this);
        moteKey4.setOnClickListener(this);
        moteKey5.setOnClickListener(this);
        moteKey6.setOnClickListener(this);
        moteTabStrip.setOnPageTabStripListener(this);
        moteTabStrip.setOnPageTabStripInterceptor(this);
        tvSelectNum.setOnClickListener(this);
        moteTabStrip.hideTapByIndex(0, 1);
        gatewayLinked = view.findViewById(R.id.layout_gateway_linked);
        gatewayLinked.setOnClickListener(this);
        // Built after every button has its click listener, so onClick() can turn a tapped button
        // into its channel with indexOf.
        moteKeys = Arrays.asList(moteKey1, moteKey2, moteKey3, moteKey4, moteKey5, moteKey6);
        allMoteInfo = wallMoteModel.getAllMoteInfo();
        moteInfoList = allMoteInfo.getMoteInfos();
        // Must run before any key is selected, because selectOneKey() indexes the six buttons by
        // channel - 1.
        clearErrorMoteInfo(moteInfoList);
        floorRoomAdapter = new FloorRoomAdapter(wmActivity);
        floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
        rlvFloorRoom.setLayoutManager(new LinearLayoutManager(wmActivity));
        rlvFloorRoom.setAdapter(floorRoomAdapter);

        // A room tap narrows the right-hand list to that room and leaves the selected-devices
        // summary mode.
        floorRoomAdapter.setListener((view1, position) -> {
            // Reads the deviceFloorAndRoomList field at click time, so it sees the list that
            // pageTabIndex() last assigned.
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
            public void currentPageItemStatus(int noDeviceResId, int type, boolean noDeviceVisibility) {
                rlvRight.setVisibility(noDeviceVisibility ? View.GONE : View.VISIBLE);
                groupHint.setVisibility(noDeviceVisibility ? View.VISIBLE : View.GONE);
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
            public void onSelectedStatusModify(boolean saveButtonEnable) {
                wmActivity.changeSaveStatus(saveButtonEnable);
            }

            @Override
            public void onSceneInfoSelected(SceneInfo sceneInfo) {
                // Needs moteInfo to be non-null, because the channel is read from it.
                updateDescAndKey(wallSwitchAdapter.getControlType(), moteInfo.getChannel());
            }

            @Override
            public void onMultiGatewayAllowable(boolean allowable) {
                gatewayLinked.setSelected(allowable);
            }
        });
        // Runs last, once both adapters and all listeners exist, because selecting a key drives
        // the adapter and the tab strip.
        initStatus();
    }

    private void initStatus() {
        updateKeyText();
        // Starts on the channel of the first configured key, and stores it as the pending channel
        // for later reselects.
        nextChannelToSelect = WallSwitchHandleUtil.getFirstSetMoteInfo(moteInfoList).getChannel();
        selectKey(nextChannelToSelect);
    }

    private void selectKey(int channel) {
        moteInfo = WallSwitchHandleUtil.getMoteInfoByChannel(moteInfoList, channel);
        if (moteInfo != null) {
            // Keys that are not set yet open on tab 2
            int tab = ConstantUtils.FALSE_INT == moteInfo.getIsSet() ? 2 : moteInfo.getControlType();
            // The adapter learns the channel before the tab switch, so the page built for the new
            // tab belongs to this key.
            wallSwitchAdapter.updateChannel(channel);
            // Recorded before switching tabs so that pageTabIndex() sees no change and keeps Save
            // disabled unless the adapter reports edits.
            currentTab = tab;
            moteTabStrip.switchIgnoreIntercept(tab);
            // A "custom" key lights only its own button; a "multLevelSwitch" key lights the whole
            // half of the panel it belongs to.
            switch (moteInfo.getSideType()) {
                case "custom":
                    selectOneKey(channel);
                    break;
                case "multLevelSwitch":
                    WallSwitchHandleUtil.getCombineMoteInfo(moteInfoList, moteInfo, allMoteInfo.getChannelSize());
                    selectCombineKey(channel);
                    break;
                default:
                    break;
            }
        } else {
            selectCombineKey(nextChannelToSelect);
            moteTabStrip.switchIgnoreIntercept(2);
        }
    }

    private void selectOneKey(int channel) {
        for (Button key : moteKeys) {
            key.setSelected(false);
        }
        // Precondition: channel is between 1 and 6; channel 6 selects moteKeys.get(5).
        moteKeys.get(channel - 1).setSelected(true);
    }

    private void selectCombineKey(int channel) {
        for (Button key : moteKeys) {
            key.setSelected(false);
        }
        // With a channel size of 6 the half is 3: channel 2 gives start 0 and lights keys 1-3,
        // while channel 5 gives start 3 and lights keys 4-6.
        int halfChannelSize = allMoteInfo.getChannelSize() / 2;
        int start = channel <= halfChannelSize ? 0 : 3;
        for (int i = start; i < start + halfChannelSize; i++) {
            moteKeys.get(i).setSelected(true);
        }
    }

    /**
     * 0: switch tab freely, 1: combined buttons must be split first, 2: buttons must be combined first.
     */
    private int tabInterceptStatus(int tabIndex) {
        // With no entry for the key, only tabs 2 and 3 are blocked, and they ask the user to
        // combine buttons.
        if (moteInfo == null) {
            if (2 == tabIndex || 3 == tabIndex) {
                return 2;
            } else {
                return 0;
            }
        }

        // A key that is not set yet may move to any of tabs 0 to 3 without a dialog.
        if (ConstantUtils.FALSE_INT == moteInfo.getIsSet() && (2 == tabIndex || 3 == tabIndex)) {
            return 0;
        }
        if (ConstantUtils.FALSE_INT == moteInfo.getIsSet() && (0 == tabIndex || 1 == tabIndex)) {
            return 0;
        }

        String sideType = moteInfo.getSideType();
        // A single key needs combining before tab 2 or 3, and a combined key needs splitting
        // before tab 0 or 1; every other case switches freely.
        if ("custom".equals(sideType) && (2 == tabIndex || 3 == tabIndex)) {
            return 2;
        }
        if ("multLevelSwitch".equals(sideType) && (0 == tabIndex || 1 == tabIndex)) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean intercept(int next) {
        // Stored before the check so that the dialog's confirm action can switch to this tab
        // later.
        nextTabToSelect = next;
        switch (tabInterceptStatus(next)) {
            case 0:
                return false;
            case 1:
                showDialog(4);
                // Returning true keeps the current tab until the dialog is confirmed; status 0
                // lets the tab change go ahead.
                return true;
            case 2:
                showDialog(2);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void pageTabIndex(int position) {
        // The adapter's control type is set first, so later calls such as getSelectedCount() and
        // getSelectedScene() answer for the new tab.
        wallSwitchAdapter.updateControlType(position);
        // Save is enabled when the tab differs from the one the key opened on or when the adapter
        // holds edits; for example, a key opened on tab 2 and moved to tab 3 enables Save.
        wmActivity.changeSaveStatus(currentTab != position || isModifyList());
        // The gateway-link option is hidden on tab 1 and shown on every other tab.
        gatewayLinked.setVisibility(1 == position ? View.GONE : View.VISIBLE);
        MoteControlInfo currentMoteControlInfo = WallSwitchHandleUtil.getMoteControlInfoByType(allMoteInfo.getControls(), position);
        // If the switch has no control entry for this tab, the method stops here and leaves the
        // right-hand list and layout as they were.
        if (currentMoteControlInfo == null) {
            return;
        }
        // Tab 1 lists scenes in a three-column grid with no room panel; the other tabs rebuild the
        // floor and room list from that control's devices.
        if (1 == position) {
            roomLayout.setVisibility(View.GONE);
            rlvRight.setLayoutManager(new GridLayoutManager(wmActivity, 3));
        } else {
            roomLayout.setVisibility(View.VISIBLE);
            deviceFloorAndRoomList = WallSwitchHandleUtil.getDeviceFloorAndRoomList(currentMoteControlInfo.getDevices());
            floorRoomAdapter.setDeviceFloorAndRoomInfoList(deviceFloorAndRoomList);
            rlvRight.setLayoutManager(new LinearLayoutManager(wmActivity));
            tvSelectNum.setText(Html.fromHtml(getString(R.string.wall_switch_selected_num, wallSwitchAdapter.getSelectedCount())));
            // Each non-scene tab opens in the selected-devices summary, with no room highlighted.
            isShowSelectedDevices(true, -1);
        }
        // The adapter is set again after the layout manager changes, and then fully refreshed.
        rlvRight.setAdapter(wallSwitchAdapter);
        wallSwitchAdapter.notifyDataSetChanged();
        if (moteInfo != null) {
            updateDescAndKey(position, moteInfo.getChannel());
        }
    }


    private void isShowSelectedDevices(boolean tvSelectedStatus, int position) {

        // In summary mode the count label is marked selected and made unclickable, so tapping it
        // again does nothing; tapping a room makes it clickable again as a way back.
        tvSelectNum.setSelected(tvSelectedStatus);
        tvSelectNum.setClickable(!tvSelectedStatus);
        // Summary mode passes -1 here instead of a room index.
        floorRoomAdapter.changeSelectItem(position);

        if (tvSelectedStatus) {
            // Only summary mode switches the adapter to selected devices; the room filter itself
            // was set through setLocation() before this call.
            wallSwitchAdapter.showSelectedDevices();
        }
        wallSwitchAdapter.notifyDataSetChanged();
    }

    private void updateDescAndKey(int position, int channel) {
        switch (position) {
            case 0:
                // Tabs 0 and 1 highlight the single key, while tabs 2 and 3 highlight the key's
                // half of the panel, matching the split and combine rules in tabInterceptStatus().
                selectOneKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_device_selected);
                break;
            case 2:
                selectCombineKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_light_selected);
                break;
            case 3:
                selectCombineKey(channel);
                tvSelectDesc.setText(R.string.wall_switch_no_curtain_selected);
                break;
            case 1:
                selectOneKey(channel);
                SceneInfo sceneInfo = wallSwitchAdapter.getSelectedScene();
                if (sceneInfo != null) {
                    tvSelectDesc.setText(Html.fromHtml(getString(R.string.wall_switch_scene_selected, sceneInfo.getName())));
                } else {
                    tvSelectDesc.setText(getString(R.string.wall_switch_no_scene_selected));
                }
                break;
            default:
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
            case R.id.mote_key5:
            case R.id.mote_key6:
                // Converts the tapped button to a 1-based channel; for example, mote_key4 sits at
                // index 3 and becomes channel 4.
                int channelToSelect = moteKeys.indexOf(v);
                if (channelToSelect == -1) {
                    return;
                }
                nextChannelToSelect = channelToSelect + 1;
                // A key change is not a back action, so closing after the dialog or save is
                // cancelled.
                dialogTypeBack = -1;
                // Tapping the key that is already current does nothing.
                if (moteInfo != null && Math.abs(nextChannelToSelect - moteInfo.getChannel()) == 0) {
                    return;
                }
                boolean isCombineButton = WallSwitchHandleUtil.isCombineButton(wallSwitchAdapter.getControlType());
                List<Integer> otherChannels = moteInfo == null ? new ArrayList<Integer>() : WallSwitchHandleUtil.getMoteCombineButtonOtherChannel(moteInfo.getChannel(), allMoteInfo.getChannelSize());
                // In a combined mode, moving to one of the channels the helper returns for the
                // current key skips the unsaved-changes dialog and selects it directly.
                if (isCombineButton && otherChannels.contains(nextChannelToSelect)) {
                    selectKey(nextChannelToSelect);
                    return;
                }
                // Unsaved edits ask first: with nothing selected the "nothing selected" dialog
                // opens, otherwise the "save before switching" dialog.
                if (isModifyList()) {
                    if (isSelectedEmpty()) {
                        showDialog(3);
                    } else {
                        showDialog(1);
                    }
                } else {
                    selectKey(nextChannelToSelect);
                }
                break;
            case R.id.tv_select_num:
                // Tapping the count label returns from a room view to the selected-devices
                // summary.
                isShowSelectedDevices(true, -1);
                break;
            case R.id.wallswitch_back:
                if (isModifyList()) {
                    // Marks this as a back flow so the dialog choice or a successful save closes
                    // the activity.
                    dialogTypeBack = 0;
                    if (isSelectedEmpty()) {
                        showDialog(3);
                    } else {
                        showDialog(0);
                    }
                } else {
                    wmActivity.finish();
                }
                break;
            case R.id.wallswitch_save:
                dialogTypeBack = -1;
                // Saving with nothing selected opens the warning dialog, whose right button still
                // saves.
                if (isSelectedEmpty()) {
                    showDialog(3);
                } else {
                    saveMoteInfo();
                }
                break;
            case R.id.layout_gateway_linked:
                // Each tap flips the stored choice; a notice appears only when multi-gateway use
                // is being turned on.
                boolean isMultiGatewayAllow = !gatewayLinked.isSelected();
                if(isMultiGatewayAllow){
                    OomiOneOptionsDialog oneOptionsDialog = new OomiOneOptionsDialog();
                    oneOptionsDialog.setViewData(getString(R.string.prompt), getString(R.string.wall_switch_gateway_prompt_desc));
                    oneOptionsDialog.show(getFragmentManager(), null);
                }
                gatewayLinked.setSelected(isMultiGatewayAllow);
                // The adapter is told about the new choice as well as the view, so it can count it
                // among the edits to save.
                wallSwitchAdapter.updateMultiGatewayAllowableView(isMultiGatewayAllow);
                break;
            default:
                break;
        }
    }

    /**
     * 0: leaving with unsaved changes, 1: switching key with unsaved changes, 2: buttons must be combined,
     * 3: nothing selected, 4: combined buttons must be split.
     */
    private void showDialog(int type) {
        OomiTwoOptionsDialog twoOptionsDialog = new OomiTwoOptionsDialog();
        String btnDesc = null;
        switch (type) {
            case 2:
                twoOptionsDialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.combine_buttons_desc));
                break;
            case 4:
                String desc = "";
                // Lists the channels of the combined group; channels 4, 5 and 6 become "4、5、6"
                // once the trailing separator is cut off, and an empty group leaves the text
                // empty.
                List<MoteInfo> combineMoteInfo = WallSwitchHandleUtil.getCombineMoteInfo(moteInfoList, moteInfo, allMoteInfo.getChannelSize());
                if(combineMoteInfo.size()>0){
                    for (MoteInfo moteInfo : combineMoteInfo) {
                        desc = desc + moteInfo.getChannel() + "、";
                    }
                    desc = desc.substring(0,desc.length()-1);
                }
                twoOptionsDialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.single_button_desc, desc));
                break;
            case 1:
                btnDesc = getString(R.string.save);
                twoOptionsDialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_save_desc), null, btnDesc);
                break;
            case 0:
                btnDesc = getString(R.string.save);
                twoOptionsDialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_exit_save_desc), null, btnDesc);
                break;
            case 3:
                twoOptionsDialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.wall_switch_save_attention_desc));
                break;
            default:
                break;
        }
        twoOptionsDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
            @Override
            public void onLeftClick() {
                // The left button discards edits: on a back flow it closes, on a key change it
                // moves to the pending key. Types 2 and 4 do nothing here, so the tab stays put.
                switch (type) {
                    case 0:
                        wmActivity.finish();
                        break;
                    case 1:
                        selectKey(nextChannelToSelect);
                        break;
                    case 3:
                        // On a back flow the activity is finished, yet selectKey() still runs on
                        // the pending channel afterwards.
                        if (dialogTypeBack == 0) {
                            wmActivity.finish();
                        }
                        selectKey(nextChannelToSelect);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRightClick() {
                switch (type) {
                    case 2:
                        // Confirming combine or split highlights the pending channel in its new
                        // layout and then forces the tab that intercept() blocked.
                        selectCombineKey(nextChannelToSelect);
                        moteTabStrip.switchIgnoreIntercept(nextTabToSelect);
                        break;
                    case 4:
                        selectOneKey(nextChannelToSelect);
                        moteTabStrip.switchIgnoreIntercept(nextTabToSelect);
                        break;
                    case 1:
                    case 0:
                    case 3:
                        // The pending channel and dialogTypeBack stay set, so the save's success
                        // handler selects that key and closes on a back flow.
                        saveMoteInfo();
                        break;
                    default:
                        break;
                }
            }
        });
        if (!twoOptionsDialog.isVisible()) {
            twoOptionsDialog.show(getChildFragmentManager(), null);
        }
    }

    private boolean isSelectedEmpty() {
        return wallSwitchAdapter.isSelectedEmpty();
    }

    private boolean isModifyList() {
        return null != wallSwitchAdapter && wallSwitchAdapter.isMoteModify();
    }

    private void saveMoteInfo() {
        // Only the adapter's modified entries are sent, as MoteInfoForm objects, and they are
        // logged as JSON first.
        List<MoteInfoForm> list = wallSwitchAdapter.getModifyMoteInfo();
        FTLogUtil.getInstance().d("ALEX_LOG",JsonUtils.toJson(list));
        UpdateWallSwitchHelper.update(wallMoteModel, list)
                .compose(RxUtil.ioToMainCompletable())
                .doFinally(DialogUtils.getInstance()::hideOomiDialog)
                .subscribe(new DefaultCompletableObserver() {

                    @Override
                    protected void onStart(Disposable disposable) {
                        DialogUtils.getInstance().showOomiDialog(wmActivity);
                        // The subscription is registered with the fragment so that it is disposed
                        // when the fragment is destroyed.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    protected void onActionComplete() {
                        OomiToast.showOomiToast(getString(R.string.wall_switch_set_success));
                        // The adapter's local data is updated first, then the activity receives
                        // the AllMoteInfo, and the pending key is reselected, which also resets
                        // currentTab.
                        wallSwitchAdapter.updateLocalDataAfterSaveSuccess();
                        wmActivity.convertData(allMoteInfo);
                        selectKey(nextChannelToSelect);
                        updateKeyText();
                        wmActivity.changeSaveStatus(false);
                        if (dialogTypeBack == 0) {
                            wmActivity.finish();
                        }
                    }

                    @Override
                    protected void onActionError(Throwable e) {
                        // On failure the edits stay in the adapter and Save keeps its state, so
                        // the user can retry.
                        showError(e, R.string.wall_switch_set_failed);
                    }
                });
    }

    /**
     * Drops every entry whose channel is outside 1..6.
     */
    private void clearErrorMoteInfo(List<MoteInfo> list) {
        // Removes entries through the iterator, so the list passed in is changed in place without
        // a ConcurrentModificationException.
        Iterator<MoteInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            MoteInfo moteinfo = iterator.next();
            int channel = moteinfo.getChannel();
            if (channel < 1 || channel > 6) {
                iterator.remove();
            } else {
                continue;
            }
        }
    }

    private void updateKeyText() {
    }

}
