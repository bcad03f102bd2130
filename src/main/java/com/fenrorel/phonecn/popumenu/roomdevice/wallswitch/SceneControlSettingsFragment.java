/*
 * A fragment for picking which of six channel buttons to configure and which control-type tab to
 * use for it, inside WallSwitchSettingsActivity. In onAttach it takes the mote list and switch
 * config from the activity-scoped WallMoteViewModel. It also fills a DeviceControlV2 request with
 * the account id, "setProperty" and the service id, and takes over the activity's back and save
 * views. Channel buttons, back, save and tab interception all set currentAction, and channel and
 * tab targets are kept in nextChanelWillToNav and nextTabWillToNav. When isModifyList reports a
 * change, a two-option dialog is shown, and its left option replays the recorded action through
 * autoNavigate. Choosing a channel looks up that channel's MoteInfo and moves the tab strip to its
 * stored control type.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.SwitchControlConfig;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.view.InterfaceUtil;
import com.fenrorel.phonecn.view.WallswitchTabStrip;

import java.util.List;

@Deprecated
// 此版本已废弃
public class SceneControlSettingsFragment extends BaseFragment implements InterfaceUtil.OnPageTabStripListener, InterfaceUtil.OnPageTabStripInterceptor, View.OnClickListener {

    /**
     * Codes stored in currentAction so that autoNavigate knows which deferred step to replay; only
     * their being distinct matters.
     */
    private static final int ACTION_BACK = 1001;
    private static final int ACTION_SWITCH = 1002;
    private static final int ACTION_TAB = 1003;
    private static final int ACTION_SAVE = 1004;

    // 当前的操作
    private int currentAction;
    // 将要切换到的tab
    private int nextTabWillToNav = -1;
    // 将要切换到的channel
    private int nextChanelWillToNav = -1;

    /**
     * Activity-scoped model that WallSwitchSettingsActivity fills before this fragment is added;
     * the list and config below are read from it once, in onAttach.
     */
    private WallMoteViewModel wallMoteModel;
    private List<MoteInfo> moteInfoList;
    private WallswitchTabStrip switchTabStrip;
    private RecyclerView rvSwitch;
    private TextView tvSelectedInfo;
    private OomiTwoOptionsDialog saveDialog;

    /**
     * Channel n maps to scene_ctrl_key n everywhere: in onClick, autoNavigate and
     * resetButtonBackGround.
     */
    private Button scene_ctrl_key1;
    private Button scene_ctrl_key2;
    private Button scene_ctrl_key3;
    private Button scene_ctrl_key4;
    private Button scene_ctrl_key5;
    private Button scene_ctrl_key6;

    /**
     * Its isModify and isSelectedEmpty results feed isModifyList and isEmptySelected, so both need
     * onViewCreated to have run.
     */
    private WallSwitchAdapter wallSwitchAdapter;
    //当前选择的channel
    private int currentChannel;
    //当前的tab
    private int currentTab = -1;
    private SwitchControlConfig switchControlConfig;
    //当前的switch
    private MoteInfo currentSwitchInfo;


    /**
     * Created in the constructor so that onAttach, which runs before any view exists, can fill in
     * its account id, function name and service id.
     */
    private DeviceControlV2 updateAttachRequest;
    private WallSwitchSettingsActivity wsActivity;
    //当前channel默认的control type 非页面上选中的
    private int currentChannelDefaultControlType = 0;


    public SceneControlSettingsFragment() {
        updateAttachRequest = new DeviceControlV2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes hosting this fragment in any other activity throw ClassCastException
        // here. Setting this fragment as the back listener replaces the activity's own listener,
        // which would finish directly, so back now goes through tryToNavBack.
        wsActivity = (WallSwitchSettingsActivity) context;
        wsActivity.getTvSave().setVisibility(View.VISIBLE);
        wsActivity.getTvSave().setOnClickListener(this);
        wsActivity.getRbBack().setOnClickListener(this);

        // Scoped to the activity, so this returns the same instance that initData filled, with its
        // mote list and config already set.
        wallMoteModel = ViewModelProviders.of(wsActivity).get(WallMoteViewModel.class);
        moteInfoList = wallMoteModel.getMoteInfoList();
        switchControlConfig = wallMoteModel.getSwitchControlConfig();
        updateAttachRequest.setAuid(wallMoteModel.getAuid());
        updateAttachRequest.setFunctionName("setProperty");
        updateAttachRequest.setServiceId(switchControlConfig.getServiceName());
        // Save starts greyed out and unclickable; pageTabIndex re-enables it once isModifyList
        // reports a change.
        wsActivity.changeSaveStatus(false);
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_scene_control_settings, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scene_ctrl_key1 = view.findViewById(R.id.scene_ctrl_key1);
        scene_ctrl_key2 = view.findViewById(R.id.scene_ctrl_key2);
        scene_ctrl_key3 = view.findViewById(R.id.scene_ctrl_key3);
        scene_ctrl_key4 = view.findViewById(R.id.scene_ctrl_key4);
        scene_ctrl_key5 = view.findViewById(R.id.scene_ctrl_key5);
        scene_ctrl_key6 = view.findViewById(R.id.scene_ctrl_key6);
        scene_ctrl_key1.setOnClickListener(this);
        scene_ctrl_key2.setOnClickListener(this);
        scene_ctrl_key3.setOnClickListener(this);
        scene_ctrl_key4.setOnClickListener(this);
        scene_ctrl_key5.setOnClickListener(this);
        scene_ctrl_key6.setOnClickListener(this);

        switchTabStrip = view.findViewById(R.id.wallswitchtabstrip);
        tvSelectedInfo = view.findViewById(R.id.wallswitch_select_desc);
        switchTabStrip.setOnPageTabStripListener(this);
        switchTabStrip.setOnPageTabStripInterceptor(this);
        rvSwitch = view.findViewById(R.id.rlv_right);
        wallSwitchAdapter = new WallSwitchAdapter(getContext());
        rvSwitch.setAdapter(wallSwitchAdapter);

        // Must run after the views above are found, because the default selection below touches
        // the buttons and the tab strip.
        initSwitch();

        //change default selected channel
        selectButton(scene_ctrl_key1, 1);
    }

    private void onSwitchChannelChange(int channel) {
        currentChannel = channel;
        reRenderChannelList(channel);
    }

    private void initSwitch() {
        if (moteInfoList != null && moteInfoList.size() > 0) {
            for (MoteInfo mi : moteInfoList) {
                if (mi.getControl() != null) {
                    mi.getChannel();
                    return;
                }
            }
        }
    }

    private void updateMoteInfo() {
    }


    private void updateSelectInfo() {
    }

    /**
     * Looks up the MoteInfo for the channel and keeps its control type as the stored type, or 0
     * when there is no entry or no control. For example, channel 3 stored with control type 1 puts
     * the strip on tab 1, and isModifyList later compares currentTab with that 1.
     */
    private void reRenderChannelList(@IntRange(from = 1, to = 6) int channel) {
        currentSwitchInfo = null;
        currentSwitchInfo = WallSwitchHandleUtil.getMoteInfoByChannel(moteInfoList, channel);
        if (currentSwitchInfo != null && currentSwitchInfo.getControl() != null) {
            currentChannelDefaultControlType = currentSwitchInfo.getControl().getControlType();
        } else {
            currentChannelDefaultControlType = 0;
        }

        switchTabStrip.selectedWithoutIntercept(currentChannelDefaultControlType);
    }

    @Override
    public void pageTabIndex(int index) {
        // Each tab change rechecks for edits. With stored type 0, choosing tab 1 makes
        // isModifyList true and makes Save clickable.
        currentTab = index;
        refreshTypeList(currentTab);
        updateSelectInfo();
        wsActivity.changeSaveStatus(isModifyList());
    }

    @Override
    public boolean intercept(int whereYouWillNavTo) {
        // Only records the target tab and marks the action as a tab switch for a later
        // autoNavigate; the return value is false in every case.
        nextTabWillToNav = whereYouWillNavTo;
        currentAction = ACTION_TAB;
        return false;
    }

    private void tryToSaveSwitch() {
    }


    private boolean isModifyList() {
        // True when the adapter reports edits or the shown tab differs from the channel's stored
        // type. Because currentTab starts at -1, the second test is true for any stored type until
        // pageTabIndex first runs.
        return (wallSwitchAdapter != null && wallSwitchAdapter.isModify()) || (currentTab != currentChannelDefaultControlType);
    }

    private boolean isEmptySelected() {
        return wallSwitchAdapter.isSelectedEmpty();
    }

    /**
     * 显示保存dialog
     */
    private void showSaveDialog() {
        // The dialog is built once and reused. Its left option discards changes and carries on
        // with the pending action, and its right option goes to tryToSaveSwitch.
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
        // The wording depends on whether nothing is selected in the adapter; both variants label
        // the right option with the save string.
        if (isEmptySelected()) {
            saveDialog.setViewData(getString(R.string.wall_switch_save_attention), getString(R.string.wall_switch_save_attention_desc), null, getString(R.string.save));
        } else {
            saveDialog.setViewData(getString(R.string.wall_switch_save_title), getString(R.string.wall_switch_save_desc), null, getString(R.string.save));
        }
        // Prevents a second show while the dialog is already on screen.
        if (!saveDialog.isVisible()) {
            saveDialog.show(getChildFragmentManager(), null);
        }
    }

    private void hideSaveDialog() {
        if (saveDialog != null && saveDialog.isVisible()) {
            saveDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch records its action, and for channels the target, before checking for edits,
        // so a dialog choice made later still knows where to go.
        switch (v.getId()) {
            case R.id.wallswitch_back:
                currentAction = ACTION_BACK;
                tryToNavBack();
                break;

            case R.id.wallswitch_save:
                currentAction = ACTION_SAVE;
                // Save asks first only when something changed and the adapter has nothing
                // selected; in any other case it goes straight to tryToSaveSwitch.
                if (isModifyList() && isEmptySelected()) {
                    showSaveDialog();
                } else {
                    tryToSaveSwitch();
                }
                break;

            // Switches channel at once when nothing changed; otherwise the dialog decides, and
            // channel 1 stays in nextChanelWillToNav for autoNavigate.
            case R.id.scene_ctrl_key1:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 1;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 1);
                }
                break;
            case R.id.scene_ctrl_key2:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 2;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 2);
                }
                break;
            case R.id.scene_ctrl_key3:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 3;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 3);
                }
                break;
            case R.id.scene_ctrl_key4:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 4;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 4);
                }
                break;
            case R.id.scene_ctrl_key5:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 5;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 5);
                }
                break;
            case R.id.scene_ctrl_key6:
                currentAction = ACTION_SWITCH;
                nextChanelWillToNav = 6;
                if (isModifyList()) {
                    showSaveDialog();
                } else {
                    selectButton(v, 6);
                }
                break;
            default:
                break;
        }
    }

    /**
     * All buttons are reset before the chosen one is highlighted, since a reset afterwards would
     * clear the highlight. The tab strip then follows the channel's stored type.
     */
    private void selectButton(View view, int channel) {
        currentAction = ACTION_SWITCH;
        currentChannel = channel;
        resetButtonBackGround();
        setButtonBackGround(view);
        reRenderChannelList(channel);
    }

    private void setButtonBackGround(View view) {
        // Orange background with white text marks the selected channel.
        view.setBackgroundResource(R.drawable.shape_circle_orange);
        ((Button) view).setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns every channel button to the white background with deep grey text, the unselected
     * look.
     */
    private void resetButtonBackGround() {
        scene_ctrl_key1.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));
        scene_ctrl_key2.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));
        scene_ctrl_key3.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));
        scene_ctrl_key4.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));
        scene_ctrl_key5.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));
        scene_ctrl_key6.setTextColor(getResources().getColor(R.color.oomi_normal_deep_grey));

        scene_ctrl_key1.setBackgroundResource(R.drawable.shape_circle_white);
        scene_ctrl_key2.setBackgroundResource(R.drawable.shape_circle_white);
        scene_ctrl_key3.setBackgroundResource(R.drawable.shape_circle_white);
        scene_ctrl_key4.setBackgroundResource(R.drawable.shape_circle_white);
        scene_ctrl_key5.setBackgroundResource(R.drawable.shape_circle_white);
        scene_ctrl_key6.setBackgroundResource(R.drawable.shape_circle_white);
    }

    /**
     * Leaves only when isModifyList reports no edits; otherwise the dialog's left option finishes
     * through autoNavigate.
     */
    private void tryToNavBack() {
        if (isModifyList()) {
            showSaveDialog();
        } else {
            finishCurrentPage();
        }
    }

    /**
     * 自动执行退出或channel/tab切换
     */
    private void autoNavigate() {
        // Replays the action recorded before the dialog appeared, after the user chose to discard
        // changes.
        switch (currentAction) {
            case ACTION_BACK:
                finishCurrentPage();
                break;
            case ACTION_TAB:
                // Only tab indexes 0 and 1 are applied. The stored type is set to the target so
                // that the new tab no longer counts as a change in isModifyList.
                if (nextTabWillToNav >= 0 && nextTabWillToNav <= 1) {
                    switchTabStrip.selectedWithoutIntercept(nextTabWillToNav);
                    currentChannelDefaultControlType = nextTabWillToNav;
                }
                break;
            case ACTION_SWITCH:
                // The initial -1 and any value outside 1..6 do nothing; otherwise, for example, 4
                // selects scene_ctrl_key4 and reloads channel 4.
                if (nextChanelWillToNav >= 1 && nextChanelWillToNav <= 6) {
                    if (nextChanelWillToNav == 1) {
                        selectButton(scene_ctrl_key1, 1);
                    } else if (nextChanelWillToNav == 2) {
                        selectButton(scene_ctrl_key2, 2);
                    } else if (nextChanelWillToNav == 3) {
                        selectButton(scene_ctrl_key3, 3);
                    } else if (nextChanelWillToNav == 4) {
                        selectButton(scene_ctrl_key4, 4);
                    } else if (nextChanelWillToNav == 5) {
                        selectButton(scene_ctrl_key5, 5);
                    } else if (nextChanelWillToNav == 6) {
                        selectButton(scene_ctrl_key6, 6);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 退出当前页面
     */
    public void finishCurrentPage() {
        // Ends the host activity, not just this fragment.
        wsActivity.finish();
    }

    private void refreshTypeList(int index) {
    }

}
