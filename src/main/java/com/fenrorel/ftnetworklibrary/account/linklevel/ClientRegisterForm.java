/*
 * Describes this client device and its app as eleven Strings: identifiers, system and application
 * versions, maker, model, name and hardware version. Each field has only a setter, so the form is
 * filled one field at a time and then handed on whole. Because it is Serializable, Java
 * serialization can carry it.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Registration of this phone as a client.
 */
public class ClientRegisterForm implements Serializable {
    private String type;
    private String sn;
    private String uuid;
    private String systemVersion;
    private String applicationVersion;
    private String manufacturer;
    private String model;
    private String systemType;
    private String name;
    private String hardwareVersion;
    /**
     * A field of the same name also appears in LoginForm and PushRegisterForm.
     */
    private String guid;

    public void setType(String type) {
        this.type = type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
