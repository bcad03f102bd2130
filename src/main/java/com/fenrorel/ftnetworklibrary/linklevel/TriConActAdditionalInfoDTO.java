package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Data of a time, delay or alert entry of the other actions.
 */
public class TriConActAdditionalInfoDTO implements Serializable {
    private String uniqueId;
    private String model;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getModel() {
        return model;
    }
}
