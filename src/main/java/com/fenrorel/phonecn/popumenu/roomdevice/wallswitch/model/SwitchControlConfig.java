/*
 * Keeps the per-relay check state of a wall switch, keyed by control names such as "ctrl1".
 * Setting the status list fills two maps from each entry's property name: one holds a boolean
 * checked flag and the other the raw value. updateSwitchStatus, isChecked and isNeedFixStatus take
 * a key number, turn it into a control name through convertChannelToCtrl, and then read or write
 * those maps. Until a status list is set, isChecked gives false and isNeedFixStatus gives true for
 * every key.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model;

import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchControlConfig {

    public static final String RELAY_STATUS_OPEN = "1";
    public static final String RELAY_STATUS_CLOSE = "2";
    public static final String RELAY_REMOTE_BOTH_OPEN = "3";

    private String serviceName;
    private List<ResStatusPropertyInfo> switchControlStatus;
    private Map<String, Boolean> ctrlBindCheckStatus = new HashMap<>();//ctrl:是否绑定
    private Map<String, String> isNeedToFitCheckStatus = new HashMap<>();//ctrl:原始状态(true:need false:not)

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<ResStatusPropertyInfo> getSwitchControlStatus() {
        return switchControlStatus;
    }

    public void setSwitchControlStatus(List<ResStatusPropertyInfo> switchControlStatus) {
        this.switchControlStatus = switchControlStatus;
        // The maps are refilled each time the list is set; entries are added or overwritten but
        // never cleared, so names from an earlier list stay.
        mapStatus();
    }

    private void mapStatus() {
        if (switchControlStatus != null) {
            for (ResStatusPropertyInfo info : switchControlStatus) {
                ctrlBindCheckStatus.put(info.getResTypeProName(), convertCheckOrNot(info.getResValue()));
                isNeedToFitCheckStatus.put(info.getResTypeProName(), info.getResValue());
            }
        }
    }

    private boolean convertCheckOrNot(String value) {
        // Values "1" and "3" count as checked; "2", null or any other value counts as unchecked.
        return RELAY_STATUS_OPEN.equals(value) || RELAY_REMOTE_BOTH_OPEN.equals(value);
    }

    private boolean convertNeedFixOrNot(String value) {
        // Only "1" and "2" need no fix; "3", null or any other value does. For example, "3" gives
        // checked true and need-fix true.
        return !RELAY_STATUS_OPEN.equals(value) && !RELAY_STATUS_CLOSE.equals(value);
    }

    public void updateSwitchStatus(int channel, boolean checked) {
        String channel4 = convertChannelToCtrl(channel);
        // Only names that are already mapped are updated. A key outside 1 to 4 (which maps to "")
        // or a control absent from the status list changes nothing.
        if (ctrlBindCheckStatus.containsKey(channel4)) {
            ctrlBindCheckStatus.put(channel4, checked);
        }
        if (isNeedToFitCheckStatus.containsKey(channel4)) {
            // Storing "1" makes isNeedFixStatus give false for this control from now on.
            isNeedToFitCheckStatus.put(channel4, RELAY_STATUS_OPEN);
        }
    }

    public boolean isChecked(int key) {
        String channel = convertChannelToCtrl(key);
        if (ctrlBindCheckStatus.containsKey(channel))
            return ctrlBindCheckStatus.get(channel);
        else return false;
    }

    public boolean isNeedFixStatus(int key) {
        String channel = convertChannelToCtrl(key);
        if (isNeedToFitCheckStatus.containsKey(channel))
            return convertNeedFixOrNot(isNeedToFitCheckStatus.get(channel));
        else return true;
    }

    /**
     * Keys 1 to 4 map to "ctrl1" to "ctrl4". Key 5, key 6 and any other value give an empty
     * string, which finds no map entry unless the status list has a property named that way.
     */
    public static String convertChannelToCtrl(int key) {
        switch (key) {
            case WallSwitchConstant.KEY_1:
                return WallSwitchConstant.SWITCH_CTR1;
            case WallSwitchConstant.KEY_2:
                return WallSwitchConstant.SWITCH_CTR2;
            case WallSwitchConstant.KEY_3:
                return WallSwitchConstant.SWITCH_CTR3;
            case WallSwitchConstant.KEY_4:
                return WallSwitchConstant.SWITCH_CTR4;
            default:
                return "";
        }
    }

}
