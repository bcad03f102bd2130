package com.fenrorel.phonecn.tuya.bean;

/**
 * One row of the pairing progress: the step title and its description.
 */
public class TuyaPairDeviceBean {
    private String step;
    private String desc;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
