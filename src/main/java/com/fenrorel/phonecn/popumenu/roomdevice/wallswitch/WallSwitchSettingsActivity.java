/*
 * A host activity for customizing a wall switch or mote. onCreate restores the auto-saved
 * WallSwitchData and finds the title-bar views. initData then takes the device, account, home,
 * switch config, channel count and device type into the activity-scoped WallMoteViewModel and asks
 * the gateway API for all custom control info. The reply is normalized by convertData and stored
 * in the model. WallSwitchHandleUtil.getSetStatus then decides whether a type-specific settings
 * fragment or CustomizeSettingsInitFragment goes into the container. Hosted fragments drive the
 * title bar through getRbBack, getTvSave and changeSaveStatus.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllMoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.linklevel.WallSwitchInfoForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.SwitchControlConfig;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchData;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util.WallSwitchHandleUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WallSwitchSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gates the restore in onCreate; WallSwitchSettingsActivityAutoSaveState does the saving and
     * restoring.
     */
    private static boolean __prototype_z_enable_save_state = true;
    private RadioButton rbBack;
    private TextView tvSave;
    private TextView tvTitle;

    private WallMoteViewModel wallMoteModel;


    /**
     * Written to the bundle in onSaveInstanceState and read back in onCreate, so after recreation
     * initData uses it instead of the intent.
     */
    @AutoRestore
    WallSwitchData wallSwitchData;

    public WallSwitchSettingsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before initData so that a restored wallSwitchData is already in place when initData
        // checks it for null.
        if (__prototype_z_enable_save_state && savedInstanceState != null) {
            WallSwitchSettingsActivityAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_switch_settings);
        // initView must come first: initData ends in initTitleBar, which writes to tvTitle.
        initView();
        initData();
    }

    private void initView() {
        rbBack = findViewById(R.id.wallswitch_back);
        // Back finishes through onClick until a fragment such as SceneControlSettingsFragment sets
        // its own listener.
        rbBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.wallswitch_title);
        tvSave = findViewById(R.id.wallswitch_save);
    }

    private void initData() {
        // The intent is read only when no restored state filled the field.
        if (wallSwitchData == null) {
            wallSwitchData = ActivityIntent.getIntentData(this, WallSwitchData.class);
        }
        DeviceAndRoomItemInfo dri = wallSwitchData.getDeviceAndRoomItemInfo();
        // Without device-and-room info nothing can be requested, so the activity closes, and the
        // return keeps the code below from using dri.
        if (dri == null) {
            finish();
            return;
        }
        String deviceType = wallSwitchData.getDeviceType();
        DeviceInfo deviceInfo = dri.getDeviceInfo();
        SwitchControlConfig switchConfig = filterSwitchConfig(deviceInfo);
        String homeId = HomeInfoDOImpl.getSelectHomeId();
        String deviceUuid = deviceInfo.getDeviceUuid();
        String auid = AccountDOImpl.getLoginAccountAuid();

        String channels = deviceInfo.getChannel();
        // Activity-scoped, so fragments that call ViewModelProviders.of on this activity see the
        // values set here.
        wallMoteModel = ViewModelProviders.of(this).get(WallMoteViewModel.class);
        wallMoteModel.setDeviceAndRoomItemInfo(dri);
        wallMoteModel.setDeviceUuid(auid, homeId, deviceUuid);
        wallMoteModel.setSwitchControlConfig(switchConfig);
        wallMoteModel.setChannels(channels);
        wallMoteModel.setDeviceType(deviceType);
        // The request is asynchronous; no fragment is placed until it returns.
        getAllCustomControlInfo();
        initTitleBar(deviceType);
    }

    private void initTitleBar(String isMote) {
        // "0" and "2" show the mote title, and "1" and "3" show the switch title; any other value
        // keeps the layout's title. A null type throws NullPointerException, as a switch on a
        // String does.
        switch (isMote) {
            case "0":
                tvTitle.setText(R.string.customize_mote);
                break;
            case "1":
            case "3":
                tvTitle.setText(R.string.customize_switch);
                break;
            case "2":
                tvTitle.setText(R.string.customize_mote);
                break;
            default:
                break;
        }
    }

    /**
     * Looks through every resource whose type is "setting01" for a status property named "ctrl1".
     * On a match it stores that resource's id as the service name, along with its whole status
     * list, so a later matching resource overwrites an earlier one. A null info gives a config
     * with nothing set.
     */
    private SwitchControlConfig filterSwitchConfig(DeviceInfo info) {
        SwitchControlConfig ret = new SwitchControlConfig();
        if (info != null) {
            List<ResInfo> resInfoList = info.getResList();
            for (ResInfo resInfo : resInfoList) {
                if ("setting01".equals(resInfo.getResTypeId())) {
                    List<ResStatusPropertyInfo> resStatusList = resInfo.getResStatusList();
                    if (resStatusList != null) {
                        for (ResStatusPropertyInfo ri : resStatusList) {
                            if ("ctrl1".equals(ri.getResTypeProName())) {
                                ret.setServiceName(resInfo.getResId());
                                ret.setSwitchControlStatus(resStatusList);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    public RadioButton getRbBack() {
        return rbBack;
    }

    public TextView getTvSave() {
        return tvSave;
    }

    public void showSave() {
        tvSave.setVisibility(View.VISIBLE);
    }

    private void getAllCustomControlInfo() {
        // The query is keyed by home, floor, room and device uuid, all taken from the model filled
        // in initData.
        WallSwitchInfoForm form = new WallSwitchInfoForm();
        form.setHomeId(wallMoteModel.getHomeId());
        form.setFloorId(wallMoteModel.getDeviceAndRoomItemInfo().getFloorInfo().getFloorId());
        form.setRoomId(wallMoteModel.getDeviceAndRoomItemInfo().getRoomInfo().getRoomId());
        form.setDeviceUuid(wallMoteModel.getDeviceUuid());
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .getAllCustomControlInfo(form)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(this))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllMoteInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllMoteInfo t) {
                        super.onCustomNext(t);
                        // convertData changes the entries in place and returns the same object, so
                        // getSetStatus below reads the converted list, including any isSet flags
                        // it cleared.
                        AllMoteInfo convertData = convertData(t);
                        wallMoteModel.setAllMoteInfo(convertData);
                        boolean setStatus = WallSwitchHandleUtil.getSetStatus(t.getMoteInfos());
                        // Already-configured devices go to their detail fragment; otherwise the
                        // initial customize fragment is shown.
                        if (setStatus) {
                            jumpToDetailFragment(wallMoteModel.getDeviceType());
                        } else {
                            Fragment fragment = new CustomizeSettingsInitFragment();
                            replaceFragment(R.id.wallswitch_setting_container, fragment);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e);
                    }
                });
    }

    public AllMoteInfo convertData(AllMoteInfo info) {
        // Only a mote ("0") with six channels is rewritten; every other device keeps its data as
        // received.
        if ("0".equals(wallMoteModel.getDeviceType()) && wallMoteModel.getChannels().equals("6")) {
            for (MoteInfo mi : info.getMoteInfos()) {
                // Entries of another side type are forced to multLevelSwitch with control type 2
                // and marked not set. Entries already multLevelSwitch keep their isSet, and only
                // control types 0 and 1 are raised to 2.
                if (!"multLevelSwitch".equals(mi.getSideType())) {
                    mi.setSideType("multLevelSwitch");
                    mi.setControlType(2);
                    mi.setIsSet(ConstantUtils.FALSE_INT);
                } else if (mi.getControlType() == 0 || 1 == mi.getControlType()) {
                    mi.setControlType(2);
                }
                // The button position comes from the channel: 1/4 up, 2/5 mid, 3/6 down. Channel
                // 5, for example, becomes "mid", and other channels keep their button type.
                if (mi.getChannel() == 1 || mi.getChannel() == 4) {
                    mi.setButtonType("up");
                }
                if (mi.getChannel() == 2 || mi.getChannel() == 5) {
                    mi.setButtonType("mid");
                }
                if (mi.getChannel() == 3 || mi.getChannel() == 6) {
                    mi.setButtonType("down");
                }
            }
        }
        return info;
    }


    private void jumpToDetailFragment(String deviceType) {
        // For a mote, four channels open WallMoteSettingsFragment and six open
        // WallMoteSixSettingsFragment; any other count places nothing. Types "1" to "3" share
        // WallSwitchSettingsFragment, so "2" gets the mote title but the switch fragment.
        switch (deviceType) {
            case "0": { //Mote
                switch (wallMoteModel.getChannels()) {
                    case "4":
                        replaceFragment(R.id.wallswitch_setting_container, new WallMoteSettingsFragment());
                        break;
                    case "6":
                        replaceFragment(R.id.wallswitch_setting_container, new WallMoteSixSettingsFragment());
                        break;
                    default:
                        break;
                }
                break;
            }
            case "1":
            case "2":
            case "3": {
                // Reuses an instance already registered under the tag rather than creating a
                // second one.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(WallSwitchSettingsFragment.TAG);
                if (fragment == null) {
                    fragment = new WallSwitchSettingsFragment();
                }
                replaceFragment(R.id.wallswitch_setting_container, fragment, WallSwitchSettingsFragment.TAG);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on the back button here, so any click closes the activity.
        finish();
    }

    /**
     * 根据数据修改状态 更改保存按钮状态
     *
     * @param needShowSave 根据当前数据是否被修改来更改是否可以保存
     */
    public void changeSaveStatus(boolean needShowSave) {
        // Clickability and color always change together, which lets isSaveEnable read the
        // clickable flag as the enabled state.
        if (needShowSave) {
            tvSave.setClickable(true);
            tvSave.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        } else {
            tvSave.setClickable(false);
            tvSave.setTextColor(getResources().getColor(R.color.oomi_auxiliary_light_grey));
        }
    }

    /**
     * 保存按钮当前是否可用
     */
    public boolean isSaveEnable() {
        return tvSave.isClickable();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the @AutoRestore fields before the base class saves its own state.
        WallSwitchSettingsActivityAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
