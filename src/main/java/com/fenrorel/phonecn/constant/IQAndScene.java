/*
 * Scene and IQ automation constants: six-digit page ID strings, integer item type codes, and
 * string keys for titles and subtitles, all implicitly public static final.
 */
package com.fenrorel.phonecn.constant;

public interface IQAndScene {
    String PAGEID_SCENE = "000005";
    String PAGEID_IQ_TRIGGER = "000006";
    String PAGEID_IQ_CONDITION = "000007";
    String PAGEID_IQ_ACTION = "000008";

    /**
     * The type codes are not sequential: device 0, delay 3, time 4, IR 5, alert 9.
     */
    int TYPE_DEVICE = 0;
    int TYPE_TIME = 4;
    int TYPE_DELAY = 3;
    int TYPE_ALERT = 9;
    int TYPE_IR = 5;

    String SUBTITLE_TIME = "time";
    String SUBTITLE_DELAY = "delay";
    String SUBTITLE_ALERT = "alert";
    String ALERT_CONTENT = "alertcontent";

    String TITLE_DEVICE = "device";
    String TITLE_OTHER = "other";
    String TITLE_IR = "ir";
    String setProperty = "setProperty";
    String resValue = "resValue";

}
