/*
 * Holds string identifiers for widget kinds as public static final constants, grouped by blank
 * lines into families such as sensors, entry and security, lights and switches, scenes and
 * automation steps, and infrared remote controls. The class has no methods or state, and the
 * values do not all follow one naming pattern, so any code that matches an identifier has to use
 * the exact, case-sensitive string held here.
 */
package com.fenrorel.phonecn.config;

/**
 * Only static constants are declared, so nothing in the class needs an instance.
 */
public class WidgetID {

    /**
     * The multisensor entries share the widgetMultisensor prefix: one value names the combined
     * widget and one names each reading (brightness, humidity, motion, temperature), and each
     * value is distinct.
     */
    public static final String WIDGET_D_W_SENSOR = "widgetDWSensor";
    public static final String WIDGET_MULTISENSOR_BRIGHTNESS = "widgetMultisensorBrightness";
    public static final String WIDGET_MULTISENSOR_HUMIDITY = "widgetMultisensorHumidity";
    public static final String WIDGET_MULTISENSOR_MOTION = "widgetMultisensorMotion";
    public static final String WIDGET_MULTISENSOR_TEMPERATURE = "widgetMultisensorTemperature";
    public static final String WIDGET_MULTISENSOR = "widgetMultisensor";

    public static final String WIDGET_ENTRY_CONTROL = "widgetEntryControl";
    public static final String WIDGET_SECURITY = "widgetSecurity";

    public static final String WIDGET_PHLIGHT = "widgetPHLight";
    public static final String WIDGET_CURTAIN = "widgetCurtain";
    public static final String WIDGET_PLUG = "widgetPlug";

    public static final String WIDGET_WEATHER = "widgetWeather";
    public static final String WIDGET_NEST = "widgetNest";
    public static final String WIDGET_DIMMER = "widgetDimmer";
    public static final String WIDGET_LED_STRIP = "widgetLedStrip";
    public static final String WIDGET_CAMERA = "widgetCamera";
    public static final String WIDGET_AIR = "widgetAir";
    public static final String WIDGET_RGB_BULB = "widgetRgbBulb";
    public static final String WIDGET_ENVIRONMENT = "widgetEnvironment";
    public static final String WIDGET_WALLSWITCH = "widgetWallSwitch";
    /**
     * A separate identifier from WIDGET_WALLSWITCH, with the Single suffix appended to the same
     * base value.
     */
    public static final String WIDGET_WALLSWITCH_SINGLE = "widgetWallSwitchSingle";

    public static final String WIDGET_IN_WALL_SWITCH = "widgetInWallSwitch";
    public static final String WIDGET_IN_WALL_DIMMER = "widgetInWallDimmer";
    public static final String WIDGET_IN_WALL_SHUTTER = "widgetInWallShutter";

    public static final String WIDGET_DEVGROUP = "widgetDevgroup";
    public static final String WIDGET_SIREN = "widgetSiren";
    public static final String WIDGET_SWITCH_BINARY = "widgetSwitchBinary";

    public static final String WIDGET_ALERT = "widgetAlert";

    /**
     * This value is lower case with an underscore ("widget_tv"), unlike the camel-case values
     * around it, so it cannot be produced from the constant name by the camelCase rule the other
     * entries follow.
     */
    public static final String WIDGET_TV = "widget_tv";

    public static final String WIDGET_AC = "widgetAC";
    public static final String WIDGET_POWER = "widgetPower";

    public static final String WIDGET_REMOTE = "widgetRemote";
    /**
     * The trailing 1 makes this a separate identifier from WIDGET_SECURITY, not an alias of it.
     */
    public static final String WIDGET_SECURITY1 = "widgetSecurity1";

    public static final String WIDGET_SIREN_SET_SOUND="widgetSirenSetSound";

    public static final String WIDGET_GOINGHOME_SCENE = "widgetGoinghomeScene";

    public static final String WIDGET_ROOMS_DEFAULT = "widgetRoomsDefault";

    public static final String WIDGET_MUSIC_PLAYER = "widgetMusicPlayer";

    public static final String WIDGET_SCENE = "widgetScene";
    public static final String WIDGET_TIME_TRIGGERS = "widgetTimeTriggers";
    public static final String WIDGET_TIME_CONDITIONS = "widgetTimeConditions";
    public static final String WIDGET_DELAY = "widgetDelay";

    //IR Accessory

    public static final String WIDGET_IR_TV_REMOTE = "widgetIRTVRemote";
    /**
     * From here most infrared entries come in pairs: a base value and the same value with a
     * Desktop suffix, for example widgetACRemote and widgetACRemoteDesktop.
     */
    public static final String WIDGET_AC_REMOTE = "widgetACRemote";
    public static final String WIDGET_IR_TV_REMOTE_DESKTOP = "widgetIRTVRemoteDesktop";
    public static final String WIDGET_AC_REMOTE_DESKTOP = "widgetACRemoteDesktop";

    public static final String WIDGET_IR_TV = "widgetIRTV";
    public static final String WIDGET_IR_AC = "widgetIRAC";
    public static final String WIDGET_IR_TV_DESKTOP = "widgetIRTVDesktop";
    public static final String WIDGET_IR_AC_DESKTOP = "widgetIRACDesktop";

    public static final String WIDGET_IR_TVVOLUME = "widgetIRTVolume";
    public static final String WIDGET_IR_TVVOLUME_DESKTOP = "widgetIRTVolumeDesktop";

    public static final String WIDGET_IR_NAVIGATION = "widgetIRNavigation";
    public static final String WIDGET_IR_NAVIGATION_DESKTOP = "widgetIRNavigationDesktop";

    public static final String WIDGET_IR_COLORBUTTONS = "widgetIRColorButtons";
    public static final String WIDGET_IR_COLORBUTTONS_DESKTOP = "widgetIRColorButtonsDesktop";

    public static final String WIDGET_IR_PLAY_BACK = "widgetIRPlayBack";
    public static final String WIDGET_IR_PLAY_BACK_DESKTOP = "widgetIRPlayBackDesktop";

    public static final String WIDGET_IR_VOL_CHAN = "widgetIRVolChan";
    public static final String WIDGET_IR_VOL_CHAN_DESKTOP = "widgetIRVolChanDesktop";

    public static final String WIDGET_IR_NUMBERPAD = "widgetIRNumberPad";
    public static final String WIDGET_IR_NUMBERPAD_DESKTOP = "widgetIRNumberPadDesktop";

    public static final String WIDGET_IR_GENERIC = "widgetIRGeneric";
    public static final String WIDGET_IR_GENERIC_DESKTOP = "widgetIRGenericDesktop";

    /**
     * It has no Desktop counterpart, unlike the paired infrared entries above it.
     */
    public static final String WIDGET_IR_MUSIC1 = "widgetIRMusic1";

    public static final String WIDGET_TVOC = "widgetTVOC";

    public static final String WIDGET_LEARN_TUTORIAL = "widgetLearnTutorial";
    public static final String WIDGET_IQ_AUTOMATIONS = "widgetIQAutomations";

    /**
     * Together with WIDGET_MUSIC_PLAYER these make three distinct music-player identifiers: the
     * plain value, a Learn variant and a Desktop variant.
     */
    public static final String WIDGET_MUSIC_PLAYER_LEARN = "widgetMusicPlayerLearn";
    public static final String WIDGET_MUSIC_PLAYER_DESKTOP = "widgetMusicPlayerDesktop";

    /**
     * The value mixes upper case, mixed case and underscores instead of the widget camel-case
     * prefix, so it must be matched exactly as written.
     */
    public static final String WIDGET_TOUCH_PHYSICAL_BUTTONS = "WIDGET_TOUCH_Physical_Buttons";
}
