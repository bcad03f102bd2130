/*
 * Holds property name strings for the shared resource types plus the OOMI door lock property. The
 * values are in camel case, for example "mtLevel", "savingMode" and "currentMode", and must match
 * that case exactly.
 */
package com.fenrorel.ftnetworklibrary.constant;

public interface ResTypeProName {
    // 界面通用
    String SWITCH1 = "switch1";
    String SWITCH2 = "switch2";
    String MTLEVEL  = "mtLevel";
    String SAVINGMODE = "savingMode";
    String POWERRATE = "powerRate";
    String PATTERN = "pattern";
    String CURRENTMODE   = "currentMode";
    String COLOR   = "color";
    String RAINBOW   = "rainbow";
    String POSITION = "position";
    String RECORDMODE = "recordMode";
    String RANDOM = "random";
    String DIRECTION = "direction";
    String STATUS = "status";
    String DISPAIR = "dispair";
    // OOMI
    String OOMI_DOOR_LOCK = "doorLock";

}
