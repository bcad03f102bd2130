package com.fenrorel.phonecn.mqtt.bean;

import java.util.List;

/**
 * What a controller made of one MQTT message: what the screen must do (toDoAction), the changed list
 * and two arguments for it.
 */
public class MqttResultBean {
    private int toDoAction;
    private List sourceNewList;
    private String arg1;
    private String arg2;

    public MqttResultBean(int toDoAction, List sourceNewList) {
        this.toDoAction = toDoAction;
        this.sourceNewList = sourceNewList;
    }

    public int getToDoAction() {
        return toDoAction;
    }

    public List getSourceNewList() {
        return sourceNewList;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }
}
