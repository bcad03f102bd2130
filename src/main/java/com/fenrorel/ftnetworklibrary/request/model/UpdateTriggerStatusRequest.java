package com.fenrorel.ftnetworklibrary.request.model;

/**
 * Request to switch whether a device sets off the sirens (enabled 1) or not (0).
 */
public class UpdateTriggerStatusRequest {
    private String auid;
    private String pushToken;
    private String homeId;
    private String devUuid;
    private Integer enabled;

    public UpdateTriggerStatusRequest() {
    }

    public UpdateTriggerStatusRequest(String auid, String pushToken, String homeId, String devUuid, int enabled) {
        this.auid = auid;
        this.pushToken = pushToken;
        this.homeId = homeId;
        this.devUuid = devUuid;
        this.enabled = enabled;
    }
}
