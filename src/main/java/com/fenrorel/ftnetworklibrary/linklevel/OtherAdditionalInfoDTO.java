package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One entry of the other actions (time, delay, alert) with its data.
 */
public class OtherAdditionalInfoDTO implements Serializable {
    private String subTitle;
    private Object data;

    public String getSubTitle() {
        return subTitle;
    }

    public Object getData() {
        return data;
    }
}
