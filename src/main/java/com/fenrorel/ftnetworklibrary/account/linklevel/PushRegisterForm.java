/*
 * Holds a push channel ID, guid, package name, platform and system type, all Strings with setters
 * only.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Registration of this phone's push channel.
 */
public class PushRegisterForm implements Serializable {
    /**
     * Stores the channel ID exactly as the caller passes it; nothing in this class checks it.
     */
    private String channelId;
    private String guid;
    private String packageName;
    private String platform;
    /**
     * ClientRegisterForm has a field of the same name, and each of the two forms carries its own
     * copy.
     */
    private String systemType;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
