/*
 * Serializable state for a gateway connection and setup flow: the current step, a loading-dialog
 * flag, a command string and a countdown. The step starts at STEP_NONE (-1) and setStep stores any
 * int unchecked; the named steps run from 0 to 6.
 */
package com.fenrorel.phonecn.bean;

import java.io.Serializable;

public class NetworkStatus implements Serializable {

    public static final int STEP_NONE = -1;
    /**
     * 连接到OoMI热点
     */
    public static final int STEP_CONNECT_AP = 0;

    /**
     * 连接到OoMI
     */
    public static final int STEP_CONNECT_P2P = 1;

    /**
     * 获取OoMI版本号
     */
    public static final int STEP_GET_GATEWAY_VERSION = 2;

    /**
     * 绑定OoMI
     */
    public static final int STEP_GATEWAY_BIND = 3;

    /**
     * 恢复出厂设置成功
     */
    public static final int STEP_GET_GATEWAY_RESET_STATUS = 4;

    /**
     * 查询OoMI网络状态
     */
    public static final int STEP_AP_NETWORK_STATE = 5;

    /**
     * 检查当前网关是否已添加
     */
    public static final int STEP_CHECK_GATEWAY_ADD_STATUS = 6;

    /**
     * Static and not final: any code can reassign it, and as a static field it is not written out
     * when an instance is serialized.
     */
    public static String KEY = "NetworkStatus";

    private int step = STEP_NONE;

    private boolean isShowOomiLoadingDialog;
    /**
     * cmd
     * cmd  0: restore factory，1：close sound , others: always
     */
    private String value;
    /**
     * Starts at 0; nothing here decrements it.
     */
    private int countdown;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isShowOomiLoadingDialog() {
        return isShowOomiLoadingDialog;
    }

    public void setShowOomiLoadingDialog(boolean showOomiLoadingDialog) {
        isShowOomiLoadingDialog = showOomiLoadingDialog;
    }
}
