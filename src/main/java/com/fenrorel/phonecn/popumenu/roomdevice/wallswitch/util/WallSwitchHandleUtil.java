/*
 * Static helpers for wall switch buttons, built around MoteInfo lists keyed by channel number.
 * They sort and search those lists, find the partner channels that join a button into a
 * combination, turn a button's function type into side and button type strings, flatten floors and
 * their rooms into one list, and test controller codes. On a four-button panel, channel c pairs
 * with c+2 or c-2; on a six-button panel, channels 1–3 and 4–6 form two groups of three. Several
 * methods iterate or index their list without null checks, so callers must pass non-null lists.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.util;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteControlInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.ftnetworklibrary.request.model.MoteInfoDeviceForm;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.BUTTON_TYPE_DOWN;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.BUTTON_TYPE_MID;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.BUTTON_TYPE_SCENE;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.BUTTON_TYPE_SWITCH;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.BUTTON_TYPE_UP;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.CUSTOM_CTRL_SCENE_CONTROLLER;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.CUSTOM_CTRL_WALLSWITCH_SCENECTRL;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.SIDE_TYPE_CUSTOM;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.SIDE_TYPE_LIGHT_SWITCH;
import static com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchConstant.SIDE_TYPE_MULT_LEVEL_SWITCH;

public class WallSwitchHandleUtil {

    private static final int SWITCH = 0;
    private static final int SCENE = 1;
    private static final int LIGHT = 2;
    private static final int CURTAIN = 3;

    /**
     * 获取按钮是否配置了场景的状态
     *
     * @param moteInfoList 列表元素正序
     * @return true .配置了场景, false .没有配置场景
     */

    public static boolean getSetStatus(List<MoteInfo> moteInfoList) {
        // Sorts the caller's list in place as a side effect. The order does not change the result,
        // and an empty list returns false.
        orderMoteInfoList(moteInfoList);
        for (MoteInfo moteInfo : moteInfoList) {
            if (ConstantUtils.TRUE_INT == moteInfo.getIsSet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得第一个配置了有效场景的MoteInfo
     */
    public static MoteInfo getFirstSetMoteInfo(List<MoteInfo> moteInfoList) {
        for (MoteInfo moteInfo : moteInfoList) {
            if (ConstantUtils.TRUE_INT == moteInfo.getIsSet()) {
                return moteInfo;
            }
        }
        // When no entry is set, the first element is returned; an empty list throws
        // IndexOutOfBoundsException here.
        return moteInfoList.get(0);
    }

    /**
     * 根据channel获得MoteInfo元素
     */
    public static MoteInfo getMoteInfoByChannel(List<MoteInfo> moteInfoList, int channel) {
        for (MoteInfo moteInfo : moteInfoList) {
            if (channel == moteInfo.getChannel()) {
                return moteInfo;
            }
        }
        // Null means that no entry has this channel. With duplicate channels, the first match in
        // list order wins.
        return null;
    }

    @Deprecated
    public static MoteInfo getCombineMoteInfo(List<MoteInfo> moteInfoList, MoteInfo mCurrentMoteInfo) {
        // Works only for four-button panels: channels 1 and 2 pair with 3 and 4, and channels 3
        // and up pair with the channel two below (for example, 4 gives 2). The result is null if
        // the partner is not in the list.
        int combineChannel = mCurrentMoteInfo.getChannel();
        MoteInfo combineMoteInfo;
        if (combineChannel < 3) {
            combineChannel += 2;
            combineMoteInfo = getMoteInfoByChannel(moteInfoList, combineChannel);
        } else {
            combineChannel -= 2;
            combineMoteInfo = getMoteInfoByChannel(moteInfoList, combineChannel);
        }
        return combineMoteInfo;
    }

    /**
     * 获得组合按钮
     */
    public static List<MoteInfo> getCombineMoteInfo(List<MoteInfo> moteInfoList, MoteInfo mCurrentMoteInfo, int buttonCount) {
        int combineChannel = mCurrentMoteInfo.getChannel();
        List<MoteInfo> combineMoteInfo = new ArrayList<>();
        // Any button count other than 4 or 6 gives an empty list.
        switch (buttonCount) {
            case 4:
                MoteInfo combine4MoteInfo;
                // For example, channel 2 gives 4 and channel 4 gives 2. A missing partner adds a
                // null element to the list.
                if (combineChannel < 3) {
                    combineChannel += 2;
                    combine4MoteInfo = getMoteInfoByChannel(moteInfoList, combineChannel);
                } else {
                    combineChannel -= 2;
                    combine4MoteInfo = getMoteInfoByChannel(moteInfoList, combineChannel);
                }
                combineMoteInfo.add(combine4MoteInfo);
                break;
            case 6:
                int unitCount = buttonCount / 2;
                // unitCount is 3, so channels 1–3 scan channels 1–3 and channels 4–6 scan 4–6. For
                // example, channel 5 gives initCount 3, the loop covers 4, 5 and 6, skips 5, and
                // returns the entries for 4 and 6.
                int initCount = combineChannel <= unitCount ? 0 : unitCount;
                for (int i = initCount; i < unitCount + initCount; i++) {
                    if (i + 1 == combineChannel) {
                        continue;
                    }
                    // A channel missing from the list adds null, so the result can hold null
                    // elements.
                    combineMoteInfo.add(getMoteInfoByChannel(moteInfoList, i + 1));
                }
                break;
        }
        return combineMoteInfo;
    }

    /**
     * 获取MoteControlInfo
     */
    public static MoteControlInfo getMoteControlInfoByType(List<MoteControlInfo> moteControlInfoList, int type) {
        for (MoteControlInfo moteControlInfo : moteControlInfoList) {
            // Returns the first entry whose control type matches, or null if none does.
            if (type == moteControlInfo.getControlType()) {
                return moteControlInfo;
            }
        }
        return null;
    }

    /**
     * 获得带有层级关系的楼层房间列表
     */
    public static List<DeviceFloorAndRoomInfo> getDeviceFloorAndRoomList(@NonNull List<DeviceFloorInfo> deviceFloorInfoList) {
        List<DeviceFloorAndRoomInfo> deviceFloorAndRoomInfoList = new ArrayList<>();
        if (deviceFloorInfoList.isEmpty()) {
            return deviceFloorAndRoomInfoList;
        }
        int floorCount = deviceFloorInfoList.size();
        int roomCount;
        for (int i = 0; i < floorCount; i++) {
            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
            DeviceFloorAndRoomInfo deviceFloorAndRoomInfo = new DeviceFloorAndRoomInfo();
            deviceFloorAndRoomInfo.setDeviceFloorInfo(deviceFloorInfo);
            // Each floor row, whose room is null, comes before its rooms' rows. For example, floor
            // A with rooms r1 and r2 and floor B with none give A, A/r1, A/r2, B.
            deviceFloorAndRoomInfoList.add(deviceFloorAndRoomInfo);
            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
            // A floor with a null or empty room list gets only its own floor row.
            if (null != deviceRoomInfoList && !deviceRoomInfoList.isEmpty()) {
                roomCount = deviceRoomInfoList.size();
                for (int j = 0; j < roomCount; j++) {
                    DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                    DeviceFloorAndRoomInfo deviceFloorAndRoomInfo2 = new DeviceFloorAndRoomInfo();
                    deviceFloorAndRoomInfo2.setDeviceFloorInfo(deviceFloorInfo);
                    deviceFloorAndRoomInfo2.setDeviceRoomInfo(deviceRoomInfo);
                    deviceFloorAndRoomInfoList.add(deviceFloorAndRoomInfo2);
                }
            }
        }
        return deviceFloorAndRoomInfoList;
    }

    /**
     * 给MoteInfoList按照Channel正序排序
     */
    public static void orderMoteInfoList(List<MoteInfo> moteInfoList) {
        if (moteInfoList.isEmpty()) {
            return;
        }
        // Sorts in place by ascending channel. Collections.sort is stable, so entries with equal
        // channels keep their relative order.
        Collections.sort(moteInfoList, (o1, o2) -> o1.getChannel() - o2.getChannel());
    }

    public static List<Integer> getMoteCombineButtonOtherChannel(int currentChannel, int buttonCount) {
        switch (buttonCount) {
            case 4:
                List<Integer> channelList = new ArrayList<>();
                // Four-button panels have exactly one partner channel.
                channelList.add(getMote4CombineButtonOtherChannel(currentChannel));
                return channelList;
            case 6:
                List<Integer> multLevelChannelList = new ArrayList<>();
                int unitCount = buttonCount / 2;
                // Uses the same grouping as getCombineMoteInfo but returns channel numbers and
                // never null. For example, channel 2 gives [1, 3] and channel 6 gives [4, 5].
                int initCount = currentChannel <= unitCount ? 0 : unitCount;
                for (int i = initCount; i < unitCount + initCount; i++) {
                    if (i + 1 == currentChannel) {
                        continue;
                    }
                    multLevelChannelList.add(i + 1);
                }
                return multLevelChannelList;
        }
        // Other button counts give an empty list.
        return new ArrayList<>();
    }

    @Deprecated
    public static String getButtonType(@IntRange(from = SWITCH, to = CURTAIN) int type, int channel) {
        switch (type) {
            case SWITCH:
                return BUTTON_TYPE_SWITCH;
            case SCENE:
                return BUTTON_TYPE_SCENE;
            case LIGHT:
            case CURTAIN:
                // Four-button rule: channels 1 and 2 are up, and any other channel is down.
                return channel < 3 ? BUTTON_TYPE_UP : BUTTON_TYPE_DOWN;
            default:
                throw new IllegalArgumentException();
        }
    }

    public static String getButtonType(@IntRange(from = SWITCH, to = CURTAIN) int type, int channel, int buttonCount) {
        switch (type) {
            case SWITCH:
                return BUTTON_TYPE_SWITCH;
            case SCENE:
                return BUTTON_TYPE_SCENE;
            case LIGHT:
            case CURTAIN:
                switch (buttonCount) {
                    case 4:
                        // Four-button panels put channels 1–2 on top and 3–4 below; channel 0 or
                        // less also gives up.
                        return channel < 3 ? BUTTON_TYPE_UP : BUTTON_TYPE_DOWN;
                    case 6:
                        // On six-button panels, 1 and 4 are up, 2 and 5 are mid, and 3, 6 or any
                        // other channel is down.
                        switch (channel) {
                            case 1:
                            case 4:
                                return BUTTON_TYPE_UP;
                            case 2:
                            case 5:
                                return BUTTON_TYPE_MID;
                            default:
                                return BUTTON_TYPE_DOWN;
                        }
                    // Other button counts break out of the inner switch and fall through into the
                    // outer default, which reaches the throw. So LIGHT or CURTAIN with a count
                    // other than 4 or 6 throws IllegalArgumentException, as does any type outside
                    // 0–3.
                    default:
                        break;
                }
            default:
                break;
        }
        throw new IllegalArgumentException();
    }

    @Deprecated
    public static String getSideType(@IntRange(from = SWITCH, to = CURTAIN) int type) {
        switch (type) {
            case SWITCH:
            case SCENE:
                return SIDE_TYPE_CUSTOM;
            case LIGHT:
            case CURTAIN:
                return SIDE_TYPE_LIGHT_SWITCH;
            default:
                throw new IllegalArgumentException();
        }
    }

    public static String getSideType(@IntRange(from = SWITCH, to = CURTAIN) int type, int buttonCount) {
        switch (type) {
            case SWITCH:
            case SCENE:
                return SIDE_TYPE_CUSTOM;
            case LIGHT:
            case CURTAIN:
                // As in getButtonType, a count other than 4 or 6 falls through to the throw below.
                switch (buttonCount) {
                    case 4:
                        return SIDE_TYPE_LIGHT_SWITCH;
                    case 6:
                        return SIDE_TYPE_MULT_LEVEL_SWITCH;
                    default:
                        break;
                }
            default:
                break;
        }
        throw new IllegalArgumentException();
    }

    public static MoteInfoDeviceForm convert(DeviceInfo deviceInfo) {
        MoteInfoDeviceForm moteInfoDeviceForm = new MoteInfoDeviceForm();
        // The enabled flag is always set. With a null deviceInfo it is the only field filled.
        moteInfoDeviceForm.setEnable(ConstantUtils.TRUE_INT);
        if (null != deviceInfo) {
            moteInfoDeviceForm.setChannel(deviceInfo.getChannel());
            moteInfoDeviceForm.setDeviceUuid(deviceInfo.getDeviceUuid());
            moteInfoDeviceForm.setDeviceName(deviceInfo.getDeviceName());
        }
        return moteInfoDeviceForm;
    }

    /**
     * 场景控制器（非继电器类型）
     */
    public static boolean isSceneController(String moteCtrl) {
        // True only for controller code "2".
        return CUSTOM_CTRL_SCENE_CONTROLLER.equals(moteCtrl);
    }

    /**
     * 是否为 CUSTOM_CTRL_WALLSWITCH_SCENECTRL 类型的控制器
     */
    public static boolean isNoRelayController(String moteCtrl) {
        // True only for controller code "3", the CUSTOM_CTRL_WALLSWITCH_SCENECTRL value.
        return CUSTOM_CTRL_WALLSWITCH_SCENECTRL.equals(moteCtrl);
    }

    /**
     * For example, 1 gives 3, 2 gives 4, 3 gives 5, which is above 4, so the result is 1, and 4
     * gives 2. The input is not range-checked, so 0 gives 2 and 7 gives 5.
     */
    private static int getMote4CombineButtonOtherChannel(int currentChannel) {
        int otherChannel = currentChannel + 2;
        if (otherChannel > 4) {
            otherChannel = currentChannel - 2;
        }
        return otherChannel;
    }

    /**
     * Only LIGHT and CURTAIN count as combination types. They are also the only types for which
     * getButtonType and getSideType depend on channel or button count.
     */
    public static boolean isCombineButton(@IntRange(from = SWITCH, to = CURTAIN) int combineButtonType) {
        return combineButtonType == LIGHT ||
                combineButtonType == CURTAIN;
    }
}
