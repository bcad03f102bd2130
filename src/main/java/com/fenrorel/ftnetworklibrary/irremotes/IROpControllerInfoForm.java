/*
 * Locates one IR controller key through the auid, home, floor, room, device UUID and resource ID,
 * and adds a key ID and a value. Every field has a setter only.
 */
package com.fenrorel.ftnetworklibrary.irremotes;

import java.io.Serializable;

/**
 * Request to send or learn one key of an IR controller.
 */
public class IROpControllerInfoForm implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String roomId;
    private String devUUId;
    private String resId;
    /**
     * Boxed Integer, so a key ID that is never set stays null rather than 0.
     */
    private Integer keyId;
    /**
     * Free-form String; nothing in this class ties its content to keyId.
     */
    private String value;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDevUUId(String devUUId) {
        this.devUUId = devUUId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
