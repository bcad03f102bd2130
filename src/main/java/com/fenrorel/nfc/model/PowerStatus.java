package com.fenrorel.nfc.model;

/**
 * Whether the tag's energy harvesting output is on, as its control register reports it.
 */
public class PowerStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
