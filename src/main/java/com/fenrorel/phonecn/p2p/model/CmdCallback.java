/*
 * Mutable carrier for a command outcome: a success flag, an integer cause code and a typed value,
 * each set on its own; they read false, 0 and null until set, and toString prints all three.
 */
package com.fenrorel.phonecn.p2p.model;

public class CmdCallback<T> {
    private int causeCode;
    private boolean result;
    private T value;

    public int getCauseCode() {
        return causeCode;
    }

    public void setCauseCode(int causeCode) {
        this.causeCode = causeCode;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CmdCallback{" +
                "causeCode=" + causeCode +
                ", result=" + result +
                ", value=" + value +
                '}';
    }
}
