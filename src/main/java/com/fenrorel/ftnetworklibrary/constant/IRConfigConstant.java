/*
 * Holds IR controller window flags, show 0 and hidden 1, and string widget type keys. The index
 * and template keys are deprecated, leaving popup, edit and scene in current use.
 */
package com.fenrorel.ftnetworklibrary.constant;

public class IRConfigConstant {
    /**
     * IRController窗口控制
     */
    public static final int IRController_SHOW = 0;
    public static final int IRController_Hidden = 1;

    /**
     * IR控件界面类型
     */
    @Deprecated
    public static final String WIDGET_DESKTOP_KEY = "index";
    public static final String WIDGET_CONTROL_KEY = "popup";
    @Deprecated
    public static final String WIDGET_TEMPLATE_KEY = "template";
    public static final String WIDGET_LEARN_KEY = "edit";
    public static final String WIDGET_SCENE_KEY = "scene";

}
