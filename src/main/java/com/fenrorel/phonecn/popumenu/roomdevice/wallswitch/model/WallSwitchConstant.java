/*
 * Constants shared by the wall switch screens: button function types, side and button type
 * strings, controller kind codes, key numbers with their control names, dialog styles and tab
 * states. Only KEY_1 to KEY_4 have matching control names, and
 * SwitchControlConfig.convertChannelToCtrl maps them one to one.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WallSwitchConstant {

    public static final int SCENE = 1;
    public static final int LIGHT = 2;
    public static final int CURTAIN = 3;
    public static final int SWITCH = 0;

    public static final String SIDE_TYPE_CUSTOM = "custom";
    public static final String SIDE_TYPE_LIGHT_SWITCH = "lightSwitch";
    public static final String SIDE_TYPE_MULT_LEVEL_SWITCH = "multLevelSwitch";

    public static final String BUTTON_TYPE_SWITCH = "switch";
    public static final String BUTTON_TYPE_SCENE = "scene";
    public static final String BUTTON_TYPE_UP = "up";
    public static final String BUTTON_TYPE_DOWN = "down";
    public static final String BUTTON_TYPE_MID = "mid";//if is 6 button

    public static final String CUSTOM_CTRL_WALL_MOTE = "0";//普通控制器
    public static final String CUSTOM_CTRL_WALL_SWITCH = "1";//继电器类型
    public static final String CUSTOM_CTRL_SCENE_CONTROLLER = "2";//场景控制器（非继电器类型）
    public static final String CUSTOM_CTRL_WALLSWITCH_SCENECTRL = "3";//带继电器的场景控制器（若isNeedControl=0，不需要执行setctrlStatus操作；若isNeedControl=1，需要）

    /**
     * SwitchControlConfig compares channel numbers against these keys. KEY_5 and KEY_6 have no
     * control name, so relay lookups for them find nothing.
     */
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;

    public static final String SWITCH_CTR1 = "ctrl1";
    public static final String SWITCH_CTR2 = "ctrl2";
    public static final String SWITCH_CTR3 = "ctrl3";
    public static final String SWITCH_CTR4 = "ctrl4";

    /**
     * ControlType is a source-only IntDef. It lets lint check that an annotated int is one of the
     * five dialog styles below and has no effect at runtime.
     */
    @IntDef({DIALOG_STYLE_BACK, DIALOG_STYLE_SAVE, DIALOG_STYLE_COMBINE, DIALOG_STYLE_INIT_KEY, DIALOG_STYLE_COVER_KEY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControlType {

    }

    public static final int DIALOG_STYLE_BACK = 0;
    public static final int DIALOG_STYLE_SAVE = 1;
    public static final int DIALOG_STYLE_COMBINE = 2;
    public static final int DIALOG_STYLE_INIT_KEY = 3;
    public static final int DIALOG_STYLE_COVER_KEY = 4;
    public static final int TAB_ORIGINAL_STATUS = 0;
    public static final int TAB_COMBINE_TO_SINGLE = 1;
    public static final int TAB_SINGLE_TO_COMBINE = 2;

}
