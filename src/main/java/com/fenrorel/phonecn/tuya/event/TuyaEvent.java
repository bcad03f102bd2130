package com.fenrorel.phonecn.tuya.event;

/**
 * EventBus message between the Tuya pairing screens; type "exit" closes the Wi-Fi set-up screen.
 */
public class TuyaEvent {
    private final String type;

    public TuyaEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
