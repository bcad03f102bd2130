/*
 * Picks the SceneViewType used to display an edit-item node from a tab index and a device model
 * string. Each tab has a fixed, ordered list of candidate types. getViewType scans the chosen
 * tab's list and returns the first type whose models array contains the model, falling back to
 * TYPE_DEFAULT. The sensor types appear in both the trigger and condition lists, and TYPE_SWITCH
 * appears in both the condition and action lists, so one model can resolve on more than one tab.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.util;

import com.fenrorel.phonecn.popumenu.automation.iqedit.model.SceneViewType;

import java.util.Arrays;
import java.util.List;

/**
 * 节点显示的工具类，根据Tab页面和设备型号确定节点的显示类型
 */
public class EditItemViewTypeUtil {

    //Tab按钮，代表不同的界面
    public static final int TAB_TRIGGER = 0;//触发源节点
    public static final int TAB_CONDITION = 1;//条件节点
    public static final int TAB_ACTION = 2;//动作节点

    /**
     * The order of each list decides the result when a model is listed under more than one type,
     * because getViewType returns the first match.
     */
    private static List<SceneViewType> triggerList = Arrays.asList(
            SceneViewType.TYPE_CUBE_SENSOR,
            SceneViewType.TYPE_WATER_SENSOR,
            SceneViewType.TYPE_DOOR_WINDOW_SENSOR,
            SceneViewType.TYPE_OTHER_SENSOR,
            SceneViewType.TYPE_TRIGGER_TIME
    );

    private static List<SceneViewType> conditionList = Arrays.asList(
            SceneViewType.TYPE_CUBE_SENSOR,
            SceneViewType.TYPE_WATER_SENSOR,
            SceneViewType.TYPE_DOOR_WINDOW_SENSOR,
            SceneViewType.TYPE_OTHER_SENSOR,
            SceneViewType.TYPE_CONDITION_TIME,
            SceneViewType.TYPE_CONDITION_BULB_SWITCH,
            SceneViewType.TYPE_SWITCH,
            SceneViewType.TYPE_CONDITION_DIMMER
    );

    private static List<SceneViewType> actionList = Arrays.asList(
            SceneViewType.TYPE_SWITCH,
            SceneViewType.TYPE_THERMOSTAT,
            SceneViewType.TYPE_ACTION_BULB,
            SceneViewType.TYPE_ACTION_DIMMER,
            SceneViewType.TYPE_DOORBELL,
            SceneViewType.TYPE_ALERT,
            SceneViewType.TYPE_DELAY,
            SceneViewType.TYPE_IR,
            SceneViewType.TYPE_WISE,
            SceneViewType.TYPE_CURTAIN,
            SceneViewType.TYPE_SHUTTER
    );

    private static List<SceneViewType> initViewType(int tabType) {
        if (tabType == TAB_TRIGGER) return triggerList;
        if (TAB_CONDITION == tabType) return conditionList;
        if (TAB_ACTION == tabType) return actionList;

        // Any tabType other than 0, 1 or 2 yields null. getViewType iterates the result without a
        // check, so callers must pass one of the three TAB constants.
        return null;
    }

    public static SceneViewType getViewType(int tabType, String model) {
        List<SceneViewType> viewTypes = initViewType(tabType);
        for (SceneViewType viewType : viewTypes) {
            // Matching uses equals on the models array. For example, a model found only in
            // TYPE_SWITCH's models gives TYPE_SWITCH on TAB_ACTION and TAB_CONDITION, and
            // TYPE_DEFAULT on TAB_TRIGGER.
            if (Arrays.asList(viewType.getModels()).contains(model))
                return viewType;
        }
        return SceneViewType.TYPE_DEFAULT;
    }
}
