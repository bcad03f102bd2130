/*
 * Holds a detected-devices reply as plain data: a cause code, a boolean result, and a value object
 * that wraps a list of TPDDeviceInfo. It has only getters and setters; value and its list stay
 * null until they are set.
 */
package com.fenrorel.phonecn.third.base.response;

import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;

import java.util.List;

public class DetectedDevicesResponse {

    private int causeCode;
    private ValueBean value;
    private boolean result;

    public int getCauseCode() {
        return causeCode;
    }

    public void setCauseCode(int causeCode) {
        this.causeCode = causeCode;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


    /**
     * The nested payload. getList returns null unless setList has been called.
     */
    public static class ValueBean {
        private List<TPDDeviceInfo> list;

        public List<TPDDeviceInfo> getList() {
            return list;
        }

        public void setList(List<TPDDeviceInfo> list) {
            this.list = list;
        }
    }
}
